/*
 * Renders a single link-style card: a thumbnail, a title, up to four text lines, optional
 * right-side tips and an optional recommendation text above the box. bindData reads the card's
 * template JSON into plain fields, choosing which keys to read by templateId. refreshView then
 * styles the shared views for that template and fills them from those fields. It also loads the
 * thumbnail. onClick routes taps on the box area through the event listener or the card router.
 * Views are looked up in inflateLayout, so that must run before bindData or refreshView touches
 * them. bindData must run before refreshView so the fields hold the current card.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.common.CommonTextView;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;
import com.alipay.mobile.socialcardwidget.richtext.UiTagParser;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.BaseHelperUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 链接盒子
 */

public class LinkBox extends BaseCardView implements View.OnClickListener {
    /**
     * Thumbnail view. refreshView sizes it per template and fills it from imageUrl, a fallback
     * resource or the update icon.
     */
    private ImageView linkBoxImage;
    private TextView titleView;
    private TextView contentView;
    private LinearLayout boxZone;
    private LinearLayout textZone;
    /**
     * Shows rightTip; refreshView makes it visible only when rightTip is non-empty.
     */
    private TextView extCtrlView;
    private ImageView playIcon;
    private TextView desc1View;
    private TextView desc2View;
    private TextView desc3View;
    private View lineView;
    private CommonTextView publishCommentView;
    /**
     * Shows rightTopTip. For biz015 its size, colours and background may come from the font config
     * stored in fontConfigs.
     */
    private TextView extStatusView;
    /**
     * Text colours captured right after inflation, so biz015 can restore them before a font config
     * recolours the view again.
     */
    private ColorStateList extStatusDefaultColors;
    /**
     * Both update lines are hidden by bindData and shown only by the upgrade branch of
     * refreshView.
     */
    private View updateTopLine;
    private View updateBottomLine;
    /**
     * Container that refreshView shows when extStatusView or extCtrlView is visible and hides when
     * both are gone.
     */
    private ViewGroup waitNoZone;

    //模版id
    private String templateId;
    /**
     * Every text field below is reset by bindData when template data is present. refreshView hides
     * the matching view when a field is null or empty.
     */
    private String title;
    private String descText;
    private String rightTip;
    private String rightTopTip;
    private String imageUrl;
    /**
     * Set to false by every branch of bindData; refreshView maps it to the play icon's visibility.
     */
    private boolean showPlayIcon;
    /**
     * True only for biz015; controls the divider line's visibility.
     */
    private boolean showDivider;
    /**
     * Target for taps on the box zone. It falls back to actionUrl when a template supplies no link
     * of its own.
     */
    private String jumpUrl;
    /**
     * Resolved card action; it is also the link given to the recommendation text view.
     */
    private String actionUrl;
    /**
     * Text shown above the box in publishCommentView; the view is hidden when this is empty.
     */
    private String recommendTitle;

    /**
     * desc2Text, desc3Text and desc4Text feed desc1View, desc2View and desc3View respectively, one
     * position apart.
     */
    private String desc2Text;
    private String desc3Text;
    private String desc4Text;

    /**
     * Loading placeholder used only for the socialLink and socialLogLink templates.
     */
    protected Drawable defaultDrawable;

    /**
     * Value of the JSON "imgCrop" key, 0 when absent. A value of 1 selects smart cropping, but
     * only for biz002.
     */
    private int imgCropType;
    /**
     * TemplateId 为 biz015 的模板。主要存储  mExtStatusText 的 UiFontConfig
     * */
    private Map<String,UiTagParser.UiFontConfig> fontConfigs;

    /**
     * The map is created here, so bindData can clear it and refreshView can read it without null
     * checks.
     */
    public LinkBox(Context context) {
        super(context);
        if(fontConfigs == null) fontConfigs = new HashMap<String, UiTagParser.UiFontConfig>();
    }

    public LinkBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(fontConfigs == null) fontConfigs = new HashMap<String, UiTagParser.UiFontConfig>();
    }

    /**
     * Parses the template JSON into fields for refreshView. When the JSON is non-null, every field
     * is reset first, so nothing from a previous card on this recycled view survives. When it is
     * null, only templateId changes, and all other fields keep the previous bind's values.
     */
    @Override
    public void bindData(BaseCard cardData, BaseMenuRouter menuRouter, CardDataChangedListener listener, RelationProcessor processor) {
        JSONObject templateDataObj =  cardData.getTemplateDataJsonObj();
        templateId = cardData.templateId;
        if (null != templateDataObj) {
            //初始化数据
            extCtrlView.setVisibility(View.GONE);
            desc2Text = null;
            desc3Text = null;
            desc4Text = null;
            title = null;
            descText = null;
            rightTip = null;
            imageUrl = null;
            showPlayIcon = false;
            showDivider = false;
            jumpUrl = null;
            recommendTitle = null;

            rightTopTip = null;
            // Cleared so a biz015 style from an earlier card cannot be applied to this one.
            fontConfigs.clear();

            actionUrl = null;

            imgCropType = 0;

            // Update lines and the tip container start hidden; refreshView shows them again where
            // needed.
            updateTopLine.setVisibility(View.GONE);
            updateBottomLine.setVisibility(View.GONE);
            waitNoZone.setVisibility(GONE);

            recommendTitle = null;

            // socialLink and socialLogLink read a nested "link" object. Every other id is matched
            // below, and unknown ids become the upgrade card.
            if (!TextUtils.equals(templateId, "socialLink") && !TextUtils.equals(templateId, "socialLogLink")) {
                if (TextUtils.equals(templateId, "biz002")) {
                    title = templateDataObj.optString("title");
                    descText = templateDataObj.optString("desc");
                    // A missing "img" yields a single space rather than the empty string that
                    // optString returns by default.
                    imageUrl = templateDataObj.optString("img", " ");
                } else {
                    if (TextUtils.equals(templateId, "biz008")) {//商品卡
                        imageUrl = templateDataObj.optString("img");
                        title = templateDataObj.optString("name");
                        descText = templateDataObj.optString("desc1");
                        desc2Text = templateDataObj.optString("desc2");
                        desc3Text = templateDataObj.optString("desc3");
                        desc4Text = templateDataObj.optString("desc4");
                        showPlayIcon = false;
                    } else if (TextUtils.equals(templateId, "biz015")) {//标准卡
                        // biz015 takes its image from "logo" instead of "img".
                        imageUrl = templateDataObj.optString("logo");
                        title = templateDataObj.optString("name");
                        descText = templateDataObj.optString("desc1");
                        desc2Text = templateDataObj.optString("desc2");
                        rightTip = templateDataObj.optString("rightTip");
                        rightTopTip = templateDataObj.optString("rightTopTip");
                        // The style for the right-top tip is stored under the key
                        // "mExtStatusText". refreshView reads it both to style extStatusView and
                        // to choose plain text over rich text.
                        UiTagParser.UiFontConfig config = UiTagParser.getUiTag(templateDataObj,"rightTopTip");
                        if(config != null) fontConfigs.put("mExtStatusText",config);
                        showDivider = true;
                    } else if(TextUtils.equals(templateId, "lifeImageTitle")) {//生活卡片
                        title = templateDataObj.optString("title");
                        imageUrl = templateDataObj.optString("img");
                        jumpUrl = templateDataObj.optString("action");
                    } else if(TextUtils.equals(templateId, "socialLifeRecommend")) {//二清生活卡片
                        recommendTitle = templateDataObj.optString("title");
                        // The outer "title" becomes recommendTitle, while the box content comes
                        // from the nested "life" object. If "life" is missing, only recommendTitle
                        // is set.
                        JSONObject lifeObj = templateDataObj.optJSONObject("life");
                        if(null != lifeObj){
                            title = lifeObj.optString("title");
                            descText = lifeObj.optString("desc");
                            imageUrl = lifeObj.optString("img", " ");
                            jumpUrl = lifeObj.optString("action");
                        }
                    } else {//更新卡片
                        // Unknown templates are rewritten to "upgrade". The action logic below and
                        // refreshView then treat the card as an update prompt whose title comes
                        // from a string resource.
                        templateId="upgrade";
                        title = getContext().getString(R.string.please_update_wallet);
                    }
                }
            } else {//兼容 socialLink 的解析逻辑 和 二清卡片
                // The link's own "action" becomes jumpUrl. The outer "title" becomes the
                // recommendation text whether or not "link" exists.
                JSONObject linkObj = templateDataObj.optJSONObject("link");
                if (null != linkObj) {
                    title = linkObj.optString("title");
                    imageUrl = linkObj.optString("thumb", " ");
                    jumpUrl = linkObj.optString("action");
                }
                recommendTitle = templateDataObj.optString("title");
            }

            // The top-level "action" is used first. If it is empty, the "actions" array is
            // consulted only when it has exactly one entry. For example, [{"action":"a"}] gives
            // "a", while two entries leave actionUrl as "".
            if(!TextUtils.equals(templateId, "upgrade")){
                actionUrl = templateDataObj.optString("action");
                if(TextUtils.isEmpty(actionUrl) && templateDataObj.optJSONArray("actions")!=null && templateDataObj.optJSONArray("actions").length()==1){
                    JSONObject actionObj = templateDataObj.optJSONArray("actions").optJSONObject(0);
                    if(actionObj != null && !TextUtils.isEmpty(actionObj.optString("action"))){
                        actionUrl = actionObj.optString("action");
                    }
                }
            }else{
                // Upgrade cards always use this fixed URL and ignore the JSON actions.
                actionUrl = "https://ds.alipay.com/?nojump=true&from=lowVersionMessage";
            }

            // isEmpty covers both null and "". So biz008, which never sets jumpUrl, jumps to
            // actionUrl, while lifeImageTitle keeps its own "action" value whenever that value is
            // non-empty.
            if(TextUtils.isEmpty(jumpUrl)){
                jumpUrl = actionUrl;
            }

            // Passes the resolved action to the base class's setWholeAction; an upgrade card
            // passes the fixed URL.
            setWholeAction(actionUrl);

            // The has() check keeps imgCropType at 0 when the key is missing. optInt also returns
            // 0 for a value it cannot read as an int.
            if(templateDataObj.has("imgCrop")){
                imgCropType = templateDataObj.optInt("imgCrop");
            }
        }
    }

    /**
     * Inflates the shared layout into this view and caches every child reference that bindData,
     * refreshView and onClick use. Only the box zone gets a click listener.
     */
    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.card_link_box, this);
        publishCommentView = (CommonTextView)findViewById(R.id.publish_comment);
        linkBoxImage = (ImageView)findViewById(R.id.link_box_image);
        titleView = (TextView)findViewById(R.id.link_box_title);
        contentView = (TextView)findViewById(R.id.link_box_content);
        boxZone = (LinearLayout) findViewById(R.id.box_zone);
        boxZone.setOnClickListener(this);
        textZone = (LinearLayout)findViewById(R.id.text_zone);
        extCtrlView = (TextView)findViewById(R.id.ext_ctrl);
        playIcon = (ImageView)findViewById(R.id.play_icon);
        desc1View = (TextView)findViewById(R.id.desc1);
        desc2View = (TextView)findViewById(R.id.desc2);
        desc3View = (TextView)findViewById(R.id.desc3);
        lineView = findViewById(R.id.line);
        extStatusView = (TextView)findViewById(R.id.ext_status);
        // Read before any template styling runs, so this holds the layout's own colours.
        extStatusDefaultColors = extStatusView.getTextColors();

        updateTopLine = findViewById(R.id.update_top_line);
        updateBottomLine = findViewById(R.id.update_bottom_line);
        waitNoZone = (ViewGroup)findViewById(R.id.wait_no_zone);
        // Loaded once per view and reused as the placeholder for every social-link image load.
        defaultDrawable = getResources().getDrawable(R.drawable.default_link_icon_160_160);
    }

    /**
     * Only the box zone is handled. The event listener gets first chance with the "id_linkbox"
     * event and jumpUrl. The router jumps only when no listener is set or the listener returns
     * false.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.box_zone){
            if(null == mEventListener || !mEventListener.onSubViewEventTrigger(mCardData,
                    "id_linkbox", jumpUrl)){
                BaseCardRouter.jump(mCardData, jumpUrl);
            }
        }
    }

    /**
     * Applies template styling and then fills views from the fields set by bindData. Max lines,
     * spacing, text-zone gravity and padding are reset at the top. Properties set only inside a
     * branch, such as text sizes, colours and box margins, keep whatever value was last set on
     * this view instance. The shared tail then sets text-zone margins, the card's top padding,
     * text visibility and the thumbnail.
     */
    @Override
    public void refreshView() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        titleView.setMaxLines(2);
        contentView.setMaxLines(2);
        // lineSpacingMult is applied to the recommendation text; lineSpacingAdd is applied to the
        // title.
        float lineSpacingMult = 1;
        float lineSpacingAdd = 0;
        textZone.setGravity(Gravity.NO_GRAVITY);

        // This becomes the card's top padding; some templates override it below.
        int padding = getResources().getDimensionPixelSize(R.dimen.card_container_padding);
        //padding 和左侧图标的间距
        int textLeftPadding=getResources().getDimensionPixelOffset(R.dimen.link_box_text_zone_left_margin);
        //padding 和右侧图标的间距
        int textRightPadding=0;
        // Social link box: 12/10/12/0 dp margins and a 52 dp square thumbnail. At density 2.0 this
        // gives margins of 24/20/24/0 px and a 104 px image.
        if(TextUtils.equals(templateId, "socialLink") || TextUtils.equals(templateId, "socialLogLink")){
            MarginLayoutParams params = (MarginLayoutParams) boxZone.getLayoutParams();
            int left = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
            int top = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
            int right = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
            int bottom = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, metrics);
            params.setMargins(left,top,right,bottom);
            // With no recommendation text there is nothing above the box, so the card's top
            // padding drops to zero.
            padding=TextUtils.isEmpty(recommendTitle)?0:padding;
            boxZone.setLayoutParams(params);
            boxZone.setBackgroundColor(Color.parseColor("#f8f8f8"));
            boxZone.setGravity(Gravity.CENTER_VERTICAL);
            MarginLayoutParams params2 = (MarginLayoutParams) linkBoxImage.getLayoutParams();
            params2.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, metrics);
            params2.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, metrics);
            params2.leftMargin = 0;
            linkBoxImage.setLayoutParams(params2);
            linkBoxImage.setVisibility(View.VISIBLE);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            titleView.setTextColor(Color.BLACK);

            // Only this template gets a right text margin, equal to the left one. All other
            // templates leave textRightPadding at 0.
            textRightPadding = textLeftPadding;
            lineSpacingMult = 1.2f;
        }else if(TextUtils.equals(templateId, "socialLifeRecommend")){
            // Same look as the social link box, except for 9 dp top and 10 dp bottom margins and a
            // 7 dp gap under the title. The card padding keeps the dimension default.
            MarginLayoutParams params = (MarginLayoutParams) boxZone.getLayoutParams();
            int left = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
            int top = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, metrics);
            int right = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
            int bottom = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
            params.setMargins(left,top,right,bottom);
            boxZone.setLayoutParams(params);
            boxZone.setBackgroundColor(Color.parseColor("#f8f8f8"));
            boxZone.setGravity(Gravity.CENTER_VERTICAL);
            MarginLayoutParams params2 = (MarginLayoutParams) linkBoxImage.getLayoutParams();
            params2.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, metrics);
            params2.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, metrics);
            params2.leftMargin = 0;
            linkBoxImage.setLayoutParams(params2);
            linkBoxImage.setVisibility(View.VISIBLE);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            titleView.setTextColor(Color.BLACK);
            MarginLayoutParams params3 = (MarginLayoutParams) titleView.getLayoutParams();
            params3.setMargins(0,0,0,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, metrics));
            titleView.setLayoutParams(params3);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            contentView.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_grey));
        } else if(TextUtils.equals(templateId, "lifeImageTitle")) {
            // Uses the base class's default selector background and a larger 58 dp thumbnail with
            // a 14 dp title.
            setDefaultBackgroundSelector(mContext, boxZone);
            MarginLayoutParams marginParams = (MarginLayoutParams)linkBoxImage.getLayoutParams();
            marginParams.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, metrics);
            marginParams.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, metrics);
            marginParams.leftMargin = 0;
            linkBoxImage.setLayoutParams(marginParams);
            linkBoxImage.setVisibility(View.VISIBLE);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            boxZone.setGravity(Gravity.CENTER_VERTICAL);
            MarginLayoutParams params = (MarginLayoutParams) boxZone.getLayoutParams();
            int left = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
            int top = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
            int right = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
            int bottom = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
            params.setMargins(left,top,right,bottom);
            boxZone.setLayoutParams(params);
        } else if(TextUtils.equals(templateId, "biz002")) { //稍候卡片
            boxZone.setGravity(Gravity.TOP);
            boxZone.setGravity(Gravity.CENTER_VERTICAL);
            // Zero top margin and a 12.6 dp bottom margin. The cast truncates, so at density 3.0
            // the bottom margin is 37.8 px, which becomes 37.
            MarginLayoutParams params = (MarginLayoutParams) boxZone.getLayoutParams();
            int left = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
            int top = 0;
            int right = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
            int bottom = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.6f, metrics);
            params.setMargins(left,top,right,bottom);
            boxZone.setLayoutParams(params);
            boxZone.setBackgroundResource(0);

            int logoSize = getResources().getDimensionPixelOffset(R.dimen.top_bar_logo_size);
            int logoLeftMargin = getResources().getDimensionPixelOffset(R.dimen.top_bar_text_left_padding);
            lineSpacingAdd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,metrics);

            //设置图标距离左侧的距离为 LogoWIdth + LogoMargin
            MarginLayoutParams shouldParams = (MarginLayoutParams)linkBoxImage.getLayoutParams();
            // Square image: at density 2.0, 76.6 dp is 153.2 px, truncated to 153 for both sides.
            shouldParams.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 76.6f, metrics);
            shouldParams.height = shouldParams.width;
            shouldParams.leftMargin = logoSize + logoLeftMargin;
            // textRightPadding is still 0 here, because only the social link branch changes it.
            shouldParams.rightMargin = textRightPadding;
            shouldParams.bottomMargin = 0;
            shouldParams.topMargin = 0;
            linkBoxImage.setLayoutParams(shouldParams);
            linkBoxImage.setVisibility(View.VISIBLE);

            // This template overrides the shared text-zone left margin and the card's top padding
            // with fixed dp values.
            textLeftPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,11.6f,metrics);

            padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,metrics);

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            titleView.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_black));

            contentView.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_grey));
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        } else if(TextUtils.equals(templateId, "biz008")) { //商品卡
            // Product layout: a 76×106 dp portrait image, single-line title and description, and
            // grey 12 dp extra description lines.
            boxZone.setGravity(Gravity.TOP);
            MarginLayoutParams params = (MarginLayoutParams) boxZone.getLayoutParams();
            int left = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
            int top = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics);
            int right = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
            int bottom = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
            params.setMargins(left,top,right,bottom);
            boxZone.setLayoutParams(params);
            boxZone.setBackgroundResource(0);

            MarginLayoutParams params2 = (MarginLayoutParams) linkBoxImage.getLayoutParams();
            params2.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 76, metrics);
            params2.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 106, metrics);
            params2.leftMargin = 0;
            linkBoxImage.setLayoutParams(params2);
            linkBoxImage.setVisibility(View.VISIBLE);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            titleView.setTextColor(Color.parseColor("#1c1c1c"));
            titleView.setMaxLines(1);

            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            contentView.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_black));
            contentView.setMaxLines(1);

            desc1View.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_grey));
            desc1View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            desc2View.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_grey));
            desc2View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            desc3View.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_grey));
            desc3View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }else if(TextUtils.equals(templateId, "biz015")){ //标准卡片
            boxZone.setGravity(Gravity.CENTER_VERTICAL);
            MarginLayoutParams params = (MarginLayoutParams) boxZone.getLayoutParams();
            int left = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
            int top = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics);
            // Zero right margin lets the right-side tip container reach the edge.
            int right = 0;
            int bottom = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
            params.setMargins(left,top,right,bottom);
            boxZone.setLayoutParams(params);
            boxZone.setBackgroundResource(0);

            MarginLayoutParams params2 = (MarginLayoutParams) linkBoxImage.getLayoutParams();
            params2.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 76, metrics);
            params2.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 76, metrics);
            params2.leftMargin = 0;
            linkBoxImage.setVisibility(View.VISIBLE);
            linkBoxImage.setLayoutParams(params2);

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            titleView.setTextColor(Color.BLACK);
            titleView.setMaxLines(2);

            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            contentView.setTextColor(Color.BLACK);
            contentView.setMaxLines(1);

            desc1View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            desc1View.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_grey));

            extCtrlView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            extCtrlView.setTextColor(Color.BLACK);

            // extStatusView is first returned to its default size, colours and transparent
            // background. Styling from a previous biz015 card is undone before this card's config
            // is applied.
            extStatusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            extStatusView.setTextColor(extStatusDefaultColors);

            extStatusView.setBackgroundColor(Color.TRANSPARENT);
            extStatusView.setBackgroundResource(Color.TRANSPARENT);

            // Each config attribute is applied only when present. The font size is in pixels and
            // only if positive. A background colour or a border (width > 0 and a colour) creates
            // one GradientDrawable holding both. For example, a 2 px border with no background
            // colour gives a stroked drawable with no fill set. Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            final UiTagParser.UiFontConfig config = fontConfigs.get("mExtStatusText");
            if(config != null){
                if(config.getFontSize(getContext()) > 0) {
                    extStatusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.getFontSize(getContext()));
                }
                if(!TextUtils.isEmpty(config.getForgroundColorStr())){
                    extStatusView.setTextColor(Color.parseColor(config.getForgroundColorStr()));
                }
                GradientDrawable gradientDrawable = null;
                if(!TextUtils.isEmpty(config.getBackgroundColorStr())){
                    gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor(config.getBackgroundColorStr()));
                }
                if(config.getBorderWidthPx() > 0  && !TextUtils.isEmpty(config.getBorderColorStr())){
                    if(gradientDrawable == null)gradientDrawable = new GradientDrawable();
                    gradientDrawable.setStroke(config.getBorderWidthPx(),Color.parseColor(config.getBorderColorStr()));
                }
                if(gradientDrawable != null){
                    extStatusView.setBackgroundDrawable(gradientDrawable);
                }
            }
        } else if(TextUtils.equals(templateId, "upgrade")){ //更新卡片
            // Upgrade layout: 56 dp left and 18 dp right margins, and a 40 dp update icon loaded
            // from resources instead of imageUrl.
            MarginLayoutParams params = (MarginLayoutParams) boxZone.getLayoutParams();
            params.setMargins((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, metrics),
                              (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, metrics),
                              (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, metrics),
                              (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, metrics));
            MarginLayoutParams mlp = (MarginLayoutParams)linkBoxImage.getLayoutParams();
            mlp.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics);
            mlp.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics);
            mlp.leftMargin = 0;
            linkBoxImage.setVisibility(View.VISIBLE);

            ImgResLoadUtil.loadResSync(linkBoxImage, R.drawable.icon_update);

            titleView.setTextColor(Color.parseColor("#1c1c1c"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            boxZone.setLayoutParams(params);
            boxZone.setBackgroundResource(Color.TRANSPARENT);
            boxZone.setGravity(Gravity.CENTER_VERTICAL);

            // The upgrade card is the only template that shows the update lines.
            updateTopLine.setVisibility(View.VISIBLE);
            updateBottomLine.setVisibility(View.VISIBLE);
        }
        // Applied for every template. The left margin is the default dimension or biz002's 11.6
        // dp; the right margin is 0 except for the social link templates.
        MarginLayoutParams params6 = (MarginLayoutParams) textZone.getLayoutParams();
        params6.setMargins(textLeftPadding,0,textRightPadding,0);
        textZone.setLayoutParams(params6);

        // Only the top padding is variable; the other sides are zero for every template.
        setPadding(0, padding, 0, 0);

        // The added spacing is non-zero only for biz002 (3 dp); the multiplier stays 1.0.
        titleView.setLineSpacing(lineSpacingAdd,1.0f);

        // Recommendation text above the box. When mTVUnfold is set, it shows every line with no
        // unfold control. Otherwise it is capped at 6 lines, and BaseHelperUtil decides from
        // mSourceTag whether the unfold control is offered. Jumping from it is disabled when
        // mShieldWholeClick is set.
        if(!TextUtils.isEmpty(recommendTitle)){
            publishCommentView.setVisibility(VISIBLE);
            publishCommentView.setCardData(mCardData);
            publishCommentView.setText(recommendTitle, getCardData().getLinkTagMap());
            publishCommentView.getTextView().setLineSpacing(0, lineSpacingMult);
            publishCommentView.setIsFold(!mTVUnfold);
            if(mTVUnfold) {//全文展开
                publishCommentView.setSupportUnFold(false);
                publishCommentView.setMaxLines(Integer.MAX_VALUE);
            } else {
                publishCommentView.setMaxLines(6);
                publishCommentView.setSupportUnFold(BaseHelperUtil.isSupportUnfoldText(mSourceTag));
            }
            publishCommentView.setCanCopy(true);
            publishCommentView.setCanJump(!mShieldWholeClick);
            publishCommentView.setLink(actionUrl);
            publishCommentView.setCardEventListener(mEventListener);
        }else {
            publishCommentView.setVisibility(GONE);
        }

        // Each text view is filled through RichTextManager only when its field is non-empty.
        // Otherwise it is hidden, and its old text stays in place but is not shown.
        if(!TextUtils.isEmpty(title)){
            RichTextManager.getInstance().setText(titleView, title);
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(descText)){
            RichTextManager.getInstance().setText(contentView, descText);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(rightTip)){
            RichTextManager.getInstance().setText(extCtrlView, rightTip);
            extCtrlView.setVisibility(View.VISIBLE);
        } else {
            extCtrlView.setVisibility(View.GONE);
        }

        // With a font config, the tip is set as plain text, so the styling applied above is what
        // shows. Without a config, RichTextManager sets the text.
        if(!TextUtils.isEmpty(rightTopTip)){
            if(fontConfigs.get("mExtStatusText") == null) {
                RichTextManager.getInstance().setText(extStatusView, rightTopTip);
            } else {
                extStatusView.setText(rightTopTip);
            }
            extStatusView.setVisibility(View.VISIBLE);
        } else {
            extStatusView.setVisibility(View.GONE);
        }

        // The tip container follows its two children: it is hidden only when both tips are gone.
        if(extStatusView.getVisibility() == GONE && extCtrlView.getVisibility() == GONE){
            waitNoZone.setVisibility(GONE);
        } else {
            waitNoZone.setVisibility(VISIBLE);
        }

        // desc2Text goes into desc1View, and the next two follow the same one-position offset.
        if(!TextUtils.isEmpty(desc2Text)){
            RichTextManager.getInstance().setText(desc1View, desc2Text);
            desc1View.setVisibility(View.VISIBLE);
        } else {
            desc1View.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(desc3Text)){
            RichTextManager.getInstance().setText(desc2View, desc3Text);
            desc2View.setVisibility(View.VISIBLE);
        } else {
            desc2View.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(desc4Text)){
            RichTextManager.getInstance().setText(desc3View, desc4Text);
            desc3View.setVisibility(View.VISIBLE);
        } else {
            desc3View.setVisibility(View.GONE);
        }
        // The upgrade card skips this step because its icon was set in its own branch.
        if(!TextUtils.equals(templateId, "upgrade")) {
            if (null != getMultimediaImageService()) {
                // The size comes from the layout params set by the template branch. A non-positive
                // value, such as MATCH_PARENT or WRAP_CONTENT, falls back to the square
                // link_box_image_size dimension for both sides.
                int linkBoxWidth = linkBoxImage.getLayoutParams().width;
                int linkBoxHeight = linkBoxImage.getLayoutParams().height;
                if(linkBoxHeight <= 0 || linkBoxWidth <=0 ){
                    linkBoxHeight = getResources().getDimensionPixelOffset(R.dimen.link_box_image_size);
                    linkBoxWidth = getResources().getDimensionPixelOffset(R.dimen.link_box_image_size);
                }
                DisplayImageOptions options;
                if (TextUtils.equals(templateId, "socialLink") || TextUtils.equals(templateId, "socialLogLink")) {
                    options = new DisplayImageOptions.Builder().width(linkBoxWidth).height(linkBoxHeight).showImageOnLoading(defaultDrawable).build();
                } else {
                    // Smart cropping, with centre-region cropping as the secondary scale type, is
                    // used only when imgCropType is 1 and the template is biz002. Other templates
                    // load at the computed size with the base loading drawable.
                    if(imgCropType == 1 && TextUtils.equals(templateId, "biz002")) {
                        options = new DisplayImageOptions.Builder().width(linkBoxWidth).height(linkBoxHeight).imageScaleType(CutScaleType.SMART_CROP).setSecondaryCutScaleType(CutScaleType.REGION_CROP_CENTER_CENTER).showImageOnLoading(mDefaultLoadDrawable).build();
                    } else {
                        options = new DisplayImageOptions.Builder().width(linkBoxWidth).height(linkBoxHeight).showImageOnLoading(mDefaultLoadDrawable).build();
                    }
                }
                // Loads imageUrl into the thumbnail with the base class's image callback, tagged
                // with MultiCleanTag.ID_HOME_IMAGE.
                loadImage(imageUrl, linkBoxImage, options, mImgCallback, MultiCleanTag.ID_HOME_IMAGE);
            } else {
                // Without an image service, no URL is loaded: social link templates get the link
                // icon, and all others get the generic default image.
                if (TextUtils.equals(templateId, "socialLink") || TextUtils.equals(templateId, "socialLogLink")) {
                    ImgResLoadUtil.loadResSync(linkBoxImage, R.drawable.default_link_icon_160_160);
                } else {
                    linkBoxImage.setImageResource(R.drawable.default_image_drawable);
                }
            }
            linkBoxImage.setVisibility(View.VISIBLE);
        }

        // Both flags come from bindData; the divider can be visible only for biz015.
        playIcon.setVisibility(showPlayIcon? View.VISIBLE : View.GONE);
        lineView.setVisibility(showDivider? View.VISIBLE : View.GONE);
    }
}
