/*
 * Renders the header row of a feed card: an avatar or logo, a rich-text name line, a
 * time/description line, an optional top title, a drop-down menu arrow and an optional follow
 * button. bindData reads the card's template JSON, builds the name, time and title strings, turns
 * them into Spanned text, and stores the results in fields. refreshView then applies those fields
 * to the child views. So bindData must run before refreshView, and setShowInfoAraeOnly must be
 * called before both, because each of them reads that flag. Child views are looked up once in
 * inflateLayout, and the follow button is inflated from its stub on first use.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.beehive.template.model.MessagePopItem;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.recyclabilitylist.generator.CardViewGenerator;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.common.RichTextView;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.businesscard.utils.MenuUtils;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.menurouter.model.MenuModel;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.BaseHelperUtil;
import com.alipay.mobile.socialcardwidget.utils.DateUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopBar extends BaseCardView {
    private ImageView logoView;
    private RichTextView nameView;
    private TextView timeView;
    private ImageView menuView;
    private TextView topTitleView;
    private View textArea;
    private View divider;
    private View infoArea;
    private ArrayList<MessagePopItem> popItems;
    private ArrayList<MenuModel> menuModels;
    private BaseMenuRouter menuRouter;
    private Drawable defaultLogo;
    private String logoUrl;
    private String actionUrl;
    private Spanned nameText;
	/**
	 * Cached on the card as processed data slot 2, the same way nameText uses slot 1.
	 */
	private Spanned topTitleText;
    private String contactId;
    /**
     * Read by bindData when it decides whether to drop the topBar and infoArea data, and by
     * refreshView when it decides whether to show the top title.
     */
    private boolean showInfoAreaOnly;
	/**
	 * Set to black in inflateLayout, then overwritten by every bindData. A colour set through
	 * setTitleColor only holds if it is set after bindData.
	 */
	private int titleColor;
	private int dateTextColor;
    private boolean socialFeed;
    /**
     * Copied from the card on each bind. The menu click handler and refreshView read it to handle
     * the uploading and failed states.
     */
    private int state;
    private int logoSize;
    /**
     * True when the JSON had an infoArea object, even if bindData later discarded it. refreshView
     * uses it in the infoArea visibility test.
     */
    private boolean hasInfoArea;
    private boolean infoHidden = false;
    private Spanned timeText;
    /**
     * The raw strings behind the three Spanned fields. imageLoadCallback compares them with the
     * src of each loaded image.
     */
    private String nameSource;
    private String timeSource;
    private String topTitleSource;
    private ViewStub followStub;
    View followButton;
    private ProgressBar followProgress;
    private TextView followText;
    /**
     * The template's "commonTopOptionButton" value. Only "1" and "0" show the follow button;
     * anything else, including "" when the key is absent, hides it.
     */
    private String topOptionButton;

    /**
     * When an image embedded in rich text finishes loading, this redraws only a view whose source
     * string equals src as a whole. postInvalidate allows the callback to arrive off the UI
     * thread.
     */
    private RichTextManager.OnNetImageLoadCallBack imageLoadCallback =
            new RichTextManager.OnNetImageLoadCallBack() {

                @Override
                public void loaded(String src) {
                    if (null != nameView && null != nameSource && nameSource.equals(src)) {
                        nameView.postInvalidate();
                    }
                    if (null != timeView && null != timeSource && timeSource.equals(src)) {
                        timeView.postInvalidate();
                    }
                    if (null != topTitleView && null != topTitleSource && topTitleSource.equals(src)) {
                        topTitleView.postInvalidate();
                    }
                }
            };

    public TopBar(Context context) {
        super(context);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(BaseCard cardObject, BaseMenuRouter router, CardDataChangedListener listener, RelationProcessor relationProcessor) {
    	bindData(cardObject, cardObject.getTemplateDataJsonObj(), router, relationProcessor);
    }

    /**
     * Works only on data and fields; it touches no views. Every source field is reset at the start
     * so values from an earlier bind cannot leak into this card. dataJson must be non-null, since
     * it is dereferenced at once.
     */
    public void bindData(BaseCard cardObject, JSONObject dataJson, BaseMenuRouter router, RelationProcessor relationProcessor) {
        mCardData = cardObject;
        menuRouter = router;
        state = cardObject.state;
        String nameStr = null;
        String timeStr = null;
        String topTitle = null;
        nameSource = null;
        timeSource = null;
        topTitleSource = null;

        JSONObject topBar = dataJson.optJSONObject("topBar");
        JSONObject infoArea = dataJson.optJSONObject("infoArea");
        // "altTopTitle" takes priority. optString returns "" for a missing key, so a missing or
        // empty alternate falls back to "topTitle".
        topTitle = dataJson.optString("altTopTitle");
        if(TextUtils.isEmpty(topTitle)) {
            topTitle = dataJson.optString("topTitle");
        }
        String action = dataJson.optString("action");

        hasInfoArea = infoArea != null;
        infoHidden = false;
        topOptionButton = null;
        // When CommonUtil.isShowTopTitleOnly returns false and the info-only flag is off, both
        // objects are discarded. The name and time then stay empty, and infoHidden later hides the
        // whole info area.
        if (!CommonUtil.isShowTopTitleOnly(mCardData) && !showInfoAreaOnly) {
            infoHidden = true;
            topBar = null;
            infoArea = null;
        }

        if (infoArea != null) {
            String name = infoArea.optString("name");
            logoUrl = infoArea.optString("logo");
            actionUrl = infoArea.optString("action");
            contactId = infoArea.optString("id");
            String tag = infoArea.optString("tag");
            String userType = infoArea.optString("type");
            String loginId = infoArea.optString("loginId");
            String sceneName = infoArea.optString("sceneName");
            ContactAccount personalAccount = null;
            // For "alipay" accounts whose JSON has no loginId, the current user's logon id is
            // filled in, but only when the card's id is that user's own id. It is written back
            // into the card's infoArea JSON and appended to actionUrl with "&".
            if(TextUtils.equals(userType, "alipay")) {
                if(TextUtils.isEmpty(loginId) && !TextUtils.isEmpty(contactId)) {
                    UserInfo userInfo = BaseHelperUtil.obtainUserInfo();
                    if(userInfo != null && TextUtils.equals(userInfo.getUserId(), contactId)) {
                        try {
                            infoArea.put("loginId", userInfo.getLogonId());
                        } catch (JSONException e) {
                            SocialLogger.error("cawd", "put loginId error: " + e.getMessage());
                        }
                        if (StringUtils.isNotBlank(actionUrl)) {
                            actionUrl += ("&loginId=" + userInfo.getLogonId());
                        }
                    }
                }
                // A matching contact in the relation map replaces the logo URL with that contact's
                // head image.
                Map<String, ContactAccount> relationMap = relationProcessor != null ? relationProcessor.getRelationMap() : null;
                if(relationMap != null && !TextUtils.isEmpty(contactId)) {
                    personalAccount = relationMap.get(contactId);
                }
                if (personalAccount != null) {// 优先获取从联系人列表头像
                    logoUrl = personalAccount.headImageUrl;
                    if (StringUtils.isNotBlank(actionUrl)) {
                        // The head image URL is URL-encoded before it is appended. If encoding
                        // throws, "&iconUrl=" is still appended, with an empty value.
                        actionUrl += "&source=by_persnal_feed&appClearTop=false";
                        if (StringUtils.isNotBlank(logoUrl)) {
                            String encodeUrl = "";
                            try {
                                encodeUrl = URLEncoder.encode(logoUrl, "UTF-8");
                            } catch (Exception e) {
                                SocialLogger.error("cawd", "logoUrl parse error");
                            }
                            actionUrl += ("&iconUrl=" + encodeUrl);
                        }
                    }
                }
            }
            
            // On the profile page the user tag is built from the card-level action. Elsewhere it
            // uses the info-area action, and only when that action is not blank.
            nameStr = generateBaseUserName(name,sceneName,personalAccount);
            if("personalProfile".equals(mSourceTag)){
                nameStr = CommonUtil.buildAlipayUserTag(nameStr, action);
            }else{
                if (StringUtils.isNotBlank(actionUrl)) 
                    nameStr = CommonUtil.buildAlipayUserTag(nameStr, actionUrl);
            }
            String contactName = infoArea.optString("contactName");
            // The contact name is appended in parentheses with no space, so "nick" plus "remark"
            // gives "nick(remark)".
            if(!TextUtils.isEmpty(contactName)){
        		nameStr+="("+contactName+")";
            }
            if (StringUtils.isNotBlank(tag)) {
                // The tag is wrapped in 4dp padding markup on both sides. RichTextManager turns
                // that markup into spacing when it builds the Spanned.
                String padding = "<alipay:padding width=\"4dp\"></alipay:padding>";
                nameStr += padding;
                nameStr += tag;
                nameStr += padding;
            }
        } else {
            // Clears the fields that refreshView reads, so the logo and its click target from a
            // previously bound card are not reused.
            nameStr = "";
            logoUrl = "";
            actionUrl = "";
            contactId = "";
        }

        if (topBar != null) {
            // optLong returns 0 when "formatDate" is absent. DateUtil then gets the card's base
            // timestamp together with that value.
            timeStr = DateUtil.getCardTimeString(mContext, mCardData.getBaseTimeStamp(),
                    topBar.optLong("formatDate"));
            String location = topBar.optString("location");
            if (StringUtils.isNotEmpty(location)) {
                // Location and title are appended straight onto the name markup, with no
                // separator.
                nameStr += location;
            }
            String title = topBar.optString("title");
            if (StringUtils.isNotEmpty(title)) {
                nameStr += title;
            }
            String prefixDesc = topBar.optString("prefixDesc");
            if (StringUtils.isNotEmpty(prefixDesc)) {
                // Each part is joined with a space, and the app name with " · ". For example, time
                // "3m", prefixDesc "via" and appName "App" give "3m via · App". A country is used
                // only when there is no app name.
                timeStr += ((" " + prefixDesc));
            }
            JSONObject appInfo = topBar.optJSONObject("appInfo");
            if (appInfo != null && !TextUtils.isEmpty(appInfo.optString("appName"))) {
                timeStr += (" · " + appInfo.optString("appName"));
            } else {
                String country = topBar.optString("country");
                if (StringUtils.isNotEmpty(country)) {
                    timeStr += (" " + country);
                }
            }
            String desc = topBar.optString("desc");
            if (StringUtils.isNotEmpty(desc)) {
                timeStr += (" " + desc);
            }
            String star = topBar.optString("star");
            if (StringUtils.isNotEmpty(star)) {
                // The star text goes on its own line above everything built so far.
                timeStr = star + "\n" + timeStr;
            }
        }

        // Recorded after all concatenation, so image-load callbacks match the exact strings that
        // were parsed.
        nameSource = nameStr;
        timeSource = timeStr;
        topTitleSource = topTitle;

        // The global link colour applies only to Spanned text built before resetGlobalStyle below.
        // All three parses must stay between these two calls.
        RichTextManager.getInstance().addGlobalStyle("linkColor", "#ff1c1c1c");
        // A Spanned already cached on the card wins over the freshly built nameStr. Changes to the
        // name JSON therefore appear only if slot 1 is cleared.
        nameText = (Spanned) mCardData.getProcessedData(1);
        if(null == nameText && StringUtils.isNotBlank(nameStr)) {
            nameText = RichTextManager.getInstance().getSpannedString(nameStr,
                    relationProcessor !=null? relationProcessor.getRelationMap():null, imageLoadCallback);
            mCardData.putProcessedData(1, nameText);
        }

        // Time text is never cached on the card. It is rebuilt on every bind, because it depends
        // on the current time.
        timeText = StringUtils.isNotBlank(timeStr) ? RichTextManager.getInstance()
                .getSpannedString(timeStr, relationProcessor !=null? relationProcessor.getRelationMap():null, imageLoadCallback) : null;
        topTitleText = (Spanned) mCardData.getProcessedData(2);
        if(null == topTitleText && StringUtils.isNotBlank(topTitle)) {
            topTitleText = RichTextManager.getInstance().getSpannedString(topTitle,
                    relationProcessor != null ? relationProcessor.getRelationMap():null, imageLoadCallback);
            mCardData.putProcessedData(2, topTitleText);
        }
        RichTextManager.getInstance().resetGlobalStyle();

        setWholeAction(action);

        socialFeed = CommonUtil.isSocialFeed(mCardData);
        // Social feeds get a black title and the head-sized avatar. Other cards get a gray title
        // and the smaller logo size.
        int titleColor = Color.parseColor("#000000");
        if (socialFeed) {
            logoSize = getResources().getDimensionPixelOffset(R.dimen.top_bar_head_size);
        } else {
            titleColor = Color.parseColor("#888888");
            logoSize = getResources().getDimensionPixelOffset(R.dimen.top_bar_logo_size);
        }

        this.titleColor = titleColor;
        // Assigned last. Together with the reset earlier, this means the value always comes from
        // the current JSON.
        this.topOptionButton = dataJson.optString("commonTopOptionButton");
    }

    @Override
    protected void inflateLayout(Context context) {
        // Runs once, to look up the child views. Their contents are filled by refreshView.
        inflate(context, R.layout.card_top_bar, this);
        logoView = (ImageView) findViewById(R.id.top_bar_logo);
        nameView = (RichTextView) findViewById(R.id.top_bar_name);
        timeView = (TextView) findViewById(R.id.top_bar_time);
        menuView = (ImageView) findViewById(R.id.top_bar_menu);
        topTitleView = (TextView) findViewById(R.id.top_bar_top_title);
        textArea = findViewById(R.id.top_bar_text_area);
        divider = findViewById(R.id.divider);
        infoArea = findViewById(R.id.info_area);
        defaultLogo = getResources().getDrawable(R.drawable.logo_default);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	/** mCardData.state:0:init 1:uploading 2:published fail*/
            	if ( state == 1){
            		// While the card is uploading, the menu shows a toast instead of opening.
            		CommonUtil.showUploadingToast(mContext);
            		return;
            	}
                if (mCardData != null && mCardData.getTemplateDataJsonObj() != null) {
                    // Menus are parsed again from the card on each click. If the card or its
                    // template data is null, the lists from the previous click are passed on
                    // unchanged.
                    JSONArray menuArray = mCardData.getTemplateDataJsonObj().optJSONArray("menus");
                    popItems = MenuUtils.parseMenuList(mContext, menuArray,
                            mRelationProcessor != null ?
                                    mRelationProcessor.getRelationMap() : null);
                    menuModels = MenuUtils.parseMenuModelList(menuArray);
                }
                MenuUtils.showMessagePopMenu(mContext, menuView, mCardData, menuModels, popItems, menuRouter);
            }
        });
        titleColor = Color.parseColor("#000000");
        dateTextColor = Color.parseColor("#888888");
        // A global generator flag that forces this header onto a software layer.
        if (CardViewGenerator.mCloseHardwareAccelerated) {
			SocialLogger.error("cawd", "关闭topbar的硬件加速");
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
        // Only the stub is kept here. refreshView inflates it the first time a follow button is
        // needed.
        followStub = (ViewStub) findViewById(R.id.top_bar_follow);
    }

    @Override
    public boolean isHoldSameData(BaseCard card) {

        return false;
    }

    /**
     * True only when the last bind produced a non-blank time string.
     */
    public boolean isTimeShow(){
    	return timeText!=null;
    }
    
    @Override
    public void refreshView() {
        // Social feeds let the name and title wrap freely, with the avatar top-aligned. Other
        // cards clip to one line with an ellipsis and centre the logo vertically. The size is
        // applied only if bindData computed a positive one.
        if (socialFeed) {
            nameView.setMaxLines(Integer.MAX_VALUE);
            nameView.setEllipsize(null);
            topTitleView.setMaxLines(Integer.MAX_VALUE);
            topTitleView.setEllipsize(null);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) logoView.getLayoutParams();
            if (lp != null) {
                lp.gravity = Gravity.NO_GRAVITY;
                if (logoSize > 0) {
                    lp.width = logoSize;
                    lp.height = logoSize;
                }
                logoView.setLayoutParams(lp);
            }
        } else {
            nameView.setMaxLines(1);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            topTitleView.setMaxLines(1);
            topTitleView.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) logoView.getLayoutParams();
            if (lp != null) {
                lp.gravity = Gravity.CENTER_VERTICAL;
                if (logoSize > 0) {
                    lp.width = logoSize;
                    lp.height = logoSize;
                }
                logoView.setLayoutParams(lp);
            }
        }

        // The menu padding starts out equal on all four sides. menuTop and menuBottom may change
        // below, and they feed the menu's maximum size later on.
        int menuPadding = mContext.getResources().getDimensionPixelSize(R.dimen.top_bar_arrow_padding);
        int menuLeft = menuPadding;
        int menuTop = menuPadding;
        int menuRight = menuPadding;
        int menuBottom = menuPadding;

        String logoAliasPath = null;
        // The logo is clickable only when there is an action and the card is not on the profile
        // page. Otherwise the listener is cleared, so the handler from an earlier card cannot
        // fire.
        if (StringUtils.isNotBlank(actionUrl) && !"personalProfile".equals(mSourceTag)) {
            logoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    boolean handle = false;
                    if (mEventListener != null) {
                        try {
                            handle = mEventListener.onSubViewEventTrigger(mCardData, "TopBar_logo", null);
                        } catch (Exception e) {
                            SocialLogger.error("cawd", e);
                        }
                        SocialLogger.info("cawd", "logo view clicked=" + handle);
                    }

                    // The page jump happens unless the event listener returns true. If the
                    // listener throws, handle stays false and the jump still happens.
                    if (!handle) {
                        BaseCardRouter.jump(mCardData, actionUrl);
                    }
                }
            });
        } else {
            logoView.setOnClickListener(null);
        }

        // For example, templateId "biz012" with no logo URL hides the logo, while "biz028" keeps
        // it. When there is no time line either, the menu's bottom padding drops to 0.
        if (TextUtils.isEmpty(logoUrl) && mCardData.getTemplateId() != null 
                && mCardData.getTemplateId().startsWith("biz") && !mCardData.getTemplateId().equals("biz028")) {
            logoView.setVisibility(GONE);
            menuBottom = timeText==null? 0:menuBottom;
        } else {
            logoView.setVisibility(VISIBLE);
            // This local shadows the field and falls back to the head size when bindData produced
            // 0.
            int logoSize = this.logoSize > 0 ? this.logoSize : getResources().getDimensionPixelSize(R.dimen.top_bar_head_size);
            DisplayImageOptions logoImageOpts = null;
            if (!TextUtils.isEmpty(contactId)) {
                // The contact id becomes the image alias path. With no contact id, the alias stays
                // null.
                logoAliasPath = contactId;
            }
            if (socialFeed) {
                logoImageOpts = new DisplayImageOptions.Builder()
                        .width(logoSize)
                        .height(logoSize)
                        .showImageOnLoading(defaultLogo)
                        .aliasPath(logoAliasPath)
                        .build();
            } else {
                logoImageOpts = new DisplayImageOptions.Builder()
                        .width(logoSize)
                        .height(logoSize)
                        .showImageOnLoading(mDefaultLoadDrawable)
                        .aliasPath(logoAliasPath)
                        .build();
            }

            // The specific source tags are checked before socialFeed. The ID_ICON default is left
            // only for social-feed cards from other sources.
            String sourceTag = MultiCleanTag.ID_ICON;
            if (TextUtils.equals(mSourceTag, "circle") || TextUtils.equals(mSourceTag, "circleDetail")) {
                sourceTag = "club";
            } else if (TextUtils.equals(mSourceTag, "publicPlatform")) {
                sourceTag = "life";
            } else if (TextUtils.equals(mSourceTag, "collapseCard")) {
                sourceTag = "collapse";
            } else if (!socialFeed) {
                sourceTag = "AlipayHome";
            }
            loadImage(logoUrl, logoView, logoImageOpts, mImgCallback, sourceTag);
        }

		if (timeText != null) {
			timeView.setVisibility(View.VISIBLE);
			timeView.setTextColor(dateTextColor);
			RichTextManager.getInstance().setText(timeView, timeText);
		} else {
			timeView.setVisibility(View.GONE);
		}

        if (topTitleText != null && !showInfoAreaOnly) {
            topTitleView.setVisibility(View.VISIBLE);
            topTitleView.setTextColor(titleColor);
            RichTextManager.getInstance().setText(topTitleView, topTitleText);
            // The top title uses its own top padding for the menu arrow. menuTop is updated as
            // well, so the maximum-size sum below uses it.
            menuTop = mContext.getResources().getDimensionPixelSize(R.dimen.top_title_arrow_padding_top);
            menuView.setPadding(menuLeft, menuTop, menuRight, menuBottom);
        } else {
            topTitleView.setVisibility(View.GONE);
            menuView.setPadding(menuLeft, menuPadding, menuRight, menuBottom);
            menuTop = menuPadding;
        }

        // && binds tighter than ||. The area hides when infoHidden is set, or when there was no
        // infoArea JSON and both the name and the time are empty.
        if (infoHidden || !hasInfoArea && TextUtils.isEmpty(nameText) && TextUtils.isEmpty(timeText)) {
            infoArea.setVisibility(View.GONE);
        } else {
            infoArea.setVisibility(View.VISIBLE);
        }

        if (nameText != null) {
            nameView.setTextColor(titleColor);
            // Name tag clicks go to the event listener as "TopBar_title" events. The handled flag
            // is returned to RichTextView, and an exception counts as not handled.
            nameView.setOnTagEventListener(new RichTextView.onTagEvnentListener() {

                @Override
                public boolean onClick(String actionTag, String text) {

                    boolean handle = false;
                    if (mEventListener != null) {
                        try {
                            handle = mEventListener.onSubViewEventTrigger(mCardData, "TopBar_title", actionTag);
                        } catch (Exception e) {
                            SocialLogger.error("cawd", e);
                        }
                    }
                    SocialLogger.info("cawd", "name view clicked=" + handle + " tag="
                            + actionTag);
                    return handle;
                }

            });
            RichTextManager.getInstance().setText(nameView, nameText);
        } else {
            nameView.setText("");
        }

        // This depends on the visibility set above, so it must stay after both of those decisions.
        if (infoArea.getVisibility() == View.VISIBLE && topTitleView.getVisibility() == View.VISIBLE) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }

        int toptitleH = mContext.getResources().getDimensionPixelSize(R.dimen.top_bar_toptitle_h);
        int textLeftPadding = mContext.getResources().getDimensionPixelSize(R.dimen.top_bar_text_left_padding);
        int textRightPadding = mContext.getResources().getDimensionPixelSize(R.dimen.top_bar_text_right_padding);
        int textRightPaddingMin = mContext.getResources().getDimensionPixelSize(R.dimen.top_bar_text_right_padding_min);
        // With no logo, the text starts flush left.
        if (logoView.getVisibility() == GONE) {
            textLeftPadding = 0;
        }

        // The arrow appears only when the card has menu data and a router is available. It is
        // disabled in the failed state.
        if (MenuUtils.isMenuDataExist(mCardData) && menuRouter != null) {
			menuView.setEnabled(2 != state);
            /** mCardData.state:0:init 1:uploading 2:published fail*/
            if ( 2 == state) {
            	// Maximum size is the padding plus the icon size plus 2. For example, top padding
            	// 8, bottom padding 0 and a 24 px icon give a maximum height of 34.
            	menuView.setMaxHeight(menuTop + menuBottom + getResources().getDimensionPixelOffset(R.dimen.top_bar_menu_fail_size) + 2);
            	menuView.setMaxWidth(menuLeft + menuRight + getResources().getDimensionPixelOffset(R.dimen.top_bar_menu_fail_size) + 2);
                ImgResLoadUtil.loadResSync(menuView, R.drawable.published_fail);
           }else{
            	
        		menuView.setMaxHeight(menuTop + menuBottom + getResources().getDimensionPixelOffset(R.dimen.top_bar_menu_h) + 2);
        		menuView.setMaxWidth(menuLeft + menuRight + getResources().getDimensionPixelOffset(R.dimen.top_bar_menu_w) + 2);
        		if ("biz030".equals(mCardData.templateId)) {
        		    ImgResLoadUtil.loadResSync(menuView, R.drawable.arrow_down_white);
                } else {
                    ImgResLoadUtil.loadResSync(menuView, R.drawable.arrow_down);
                }
            }
            menuView.setVisibility(VISIBLE);
            // When the arrow shows, the text gets the wider right padding. Without the arrow, the
            // minimum padding is used.
            textArea.setPadding(textLeftPadding, 0, textRightPadding, 0);
            topTitleView.setPadding(textRightPaddingMin, toptitleH, textRightPadding, toptitleH);
        } else {
            menuView.setVisibility(GONE);
            textArea.setPadding(textLeftPadding, 0, textRightPaddingMin, 0);
            topTitleView.setPadding(textRightPaddingMin, toptitleH, textRightPaddingMin, toptitleH);
        }

        if(TextUtils.equals(topOptionButton, "1") || TextUtils.equals(topOptionButton, "0")){
            // The stub is inflated once. After that the found views are kept in fields and reused
            // on later refreshes.
            if(null == followButton){
                followStub.inflate();
                followButton = findViewById(R.id.public_platform_follow_btn);
                followText = (TextView) findViewById(R.id.public_platform_follow_tv);
                followProgress = (ProgressBar) findViewById(R.id.public_platform_follow_progress);
                followButton.setTag("follow");
                followButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(null != mEventListener){
                            // The button view itself is passed as the event source, and its tag is
                            // set to "follow" above.
                            mEventListener.onSubViewEventTrigger(mCardData, followButton, null);
                        }
                    }
                });
            }
            followButton.setVisibility(View.VISIBLE);
            // The card's "follow_status" extra switches the label to a spinner while a follow
            // request is in progress.
            if(TextUtils.equals(mCardData.getFeedExtInfo("follow_status"), "showProgressbar")){
                followText.setVisibility(View.GONE);
                followProgress.setVisibility(View.VISIBLE);
                followProgress.invalidate();
            }else{
                followText.setVisibility(View.VISIBLE);
                followProgress.setVisibility(View.GONE);
                if(TextUtils.equals(topOptionButton, "1")){
                    followText.setText(R.string.top_bar_follow);
                }else if(TextUtils.equals(topOptionButton, "0")){
                    followText.setText(R.string.top_bar_view);
                }
            }
            // Without a visible top title, the follow button replaces the menu arrow.
            if(topTitleView.getVisibility() != View.VISIBLE && menuView.getVisibility() == View.VISIBLE){
                menuView.setVisibility(View.GONE);
            }
        } else {
            // The stub may never have been inflated, so the button can still be null here.
            if(null != followButton){
                followButton.setVisibility(View.GONE);
            }
        }

    }

	public void setTitleColor(int color){
		// bindData overwrites this field, so this setter only takes effect when called after
		// bindData.
		this.titleColor = color;
	}
	
	public void setDateTextColor(int color){
		// Only refreshView reads this colour, and bindData does not reset it.
		this.dateTextColor = color;
	}
	
    /**
     * Must be called before bindData, which reads it when deciding whether to discard the info
     * data.
     */
    public void setShowInfoAraeOnly(boolean showInfoAreaOnly) {
        this.showInfoAreaOnly = showInfoAreaOnly;
    }
}
