/*
 * Renders a life-service article card in several template variants: image-and-text, large image,
 * and two single-image layouts, plus a fallback for other template IDs. bindData reads the card's
 * template JSON into private fields and resets every per-card value it derives (contentType and
 * action are overwritten directly), so a recycled view does not keep values from an earlier card.
 * refreshView then turns those fields into view visibility, padding, text and image loads.
 * forceRefreshView only recomputes the relative time strings. onClick and the listeners built
 * during refreshView send taps to the card router, the phone dialer, the photo browser or the
 * report/delete menu, so refreshView must run after bindData.
 */
package com.alipay.mobile.cardbiz.lifecard.template;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.antui.dialog.AUCardMenu;
import com.alipay.mobile.antui.iconfont.model.IconInfo;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.beehive.template.view.CardInteractView;
import com.alipay.mobile.cardbiz.R;
import com.alipay.mobile.cardbiz.lifecard.ActionNumFormatter;
import com.alipay.mobile.cardbiz.lifecard.LifeCardMenuRouter;
import com.alipay.mobile.cardbiz.lifecard.view.RatioImageView;
import com.alipay.mobile.cardbiz.lifecard.view.TemplateBottomView;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.businesscard.utils.TextProcessUtil;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.menurouter.model.MenuModel;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯类卡片
 */
public class Article extends BaseCardView implements View.OnClickListener {
    // views
    private View menuButton;
    /**
     * Outer container for image and text; it becomes clickable with a default selector only when
     * the card has a non-empty action.
     */
    private LinearLayout articleContainer;
    private View imageContainer;
    private RatioImageView articleImage;
    private ImageView playIcon;
    private TextView titleView;
    private TextView contentView;
    private LinearLayout textContainer;
    private APTextView statusBar;//图片的状态条
    private TemplateBottomView bottomView;
    private APTextView dividerView;//分割线
    private APTextView timeView;

    private CardInteractView interactView;//单图卡片互动
    private View singleDivider;
    private APLinearLayout singleActionContainer;
    private View singleImageContainer;
    private RatioImageView singleImage;
    private APTextView singleStatusBar;
    private ImageView singlePlayIcon;

    /**
     * Pixel size of the large image: the screen width minus twice article_border_margin, and the
     * height that keeps a 16:9 ratio; both are passed to the image loader.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Height of the strip image in the single templates, derived from imageWidth and the fixed
     * ratio set on singleImage.
     */
    private int singleImageHeight;

    /*村口卡片扩展的menu*/
    private ArrayList<MenuModel> menuModels;
    /*跳转scheme*/
    private String action;
    /*是否显示actionBar菜单*/
    private boolean showActionBar = false;
    /*图片*/
    private String img;
    /**
     * A non-empty value switches the single templates from the interaction bar to the strip image
     * plus action buttons.
     */
    private String tinyImage;
    /*标题*/
    private String title;
    /*正文*/
    private String content;
    /*内容类型，video时显示播放图标*/
    private String contentType;
    /*图片区域跳转scheme*/
    private String imageAction;
    /*图片上面的提示*/
    private String imageTitle;
    /*卡片左下角服务的名字*/
    private String serviceTitle;
    /*左下角的时间*/
    private long leftTimestamp;
    /**
     * Time for the single templates, shown in timeView; leftTimestamp is shown in the bottom view
     * for the other templates, and bindData sets only one of the two for a given card.
     */
    private long singleTimestamp;
    /*左下角文案*/
    private String viewInfo;
    /*评论数文案*/
    private String commentText;
    /*右下角的文案*/
    private String rightTitle;



    public Article(Context context) {
        super(context);
    }

    /**
     * Builds one popup menu entry from a drawable resource and a string resource; the icon type
     * value 3 is passed through to IconInfo as it stands.
     */
    private MessagePopItem createMenuItem(int iconfont, int text) {
        MessagePopItem item = new MessagePopItem();
        IconInfo icon = new IconInfo();
        icon.type = 3;
        icon.drawable = ContextCompat.getDrawable(mContext, iconfont);
        item.title = getResources().getString(text);
        item.icon = icon;
        return item;
    }

    /**
     * 背景选择器设置
     */
    @Override
    protected void OnBackgroundDrawable() {
        // Applies the parent's background first, then gives the text area its own pressed-state
        // selector, because the text area takes its own clicks.
        super.OnBackgroundDrawable();
        setDefaultBackgroundSelector(mContext, textContainer);
    }

    @Override
    protected void inflateLayout(Context context) {
        // Binds every child view from card_article once per view instance; bindData and
        // refreshView assume all of these references are non-null.
        inflate(context, R.layout.card_article, this);
        menuButton = findViewById(R.id.ivMenu);
        articleContainer = (LinearLayout) findViewById(R.id.article_container);
        imageContainer = findViewById(R.id.article_image_container);
        articleImage = (RatioImageView) findViewById(R.id.article_image);
        playIcon = (ImageView) findViewById(R.id.article_play);
        titleView = (TextView) findViewById(R.id.article_title);
        contentView = (TextView) findViewById(R.id.article_content);
        textContainer = (LinearLayout) findViewById(R.id.article_text_container);
        statusBar = (APTextView) findViewById(R.id.article_status_bar);
        bottomView = (TemplateBottomView) findViewById(R.id.bottomView);
        dividerView = (APTextView) findViewById(R.id.tvDivider);
        timeView = (APTextView) findViewById(R.id.t_time);

        // The whole card, the text area and both image areas get their selector or click listener
        // once here; refreshView only switches visibility and clickability on them.
        setDefaultBackgroundSelector(mContext, this);
        textContainer.setOnClickListener(this);
        imageContainer.setOnClickListener(this);

        //newSingle模板的image区域
        interactView = (CardInteractView) findViewById(R.id.link_action_view);
        singleDivider = findViewById(R.id.single_divider);
        singleActionContainer = (APLinearLayout)findViewById(R.id.single_action_container);
        singleImageContainer = findViewById(R.id.single_image_container);
        singleImage = (RatioImageView) findViewById(R.id.single_image);
        singleStatusBar = (APTextView) findViewById(R.id.single_status_bar);
        singlePlayIcon = (ImageView) findViewById(R.id.single_play);
        singleImageContainer.setOnClickListener(this);

        //图片宽高比
        imageWidth = CommonUtil.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.article_border_margin) - context.getResources().getDimensionPixelSize(R.dimen.article_border_margin);
        // Worked example: for a 1000 px width, imageHeight is (int)(1000 / 1.7778), which is 562,
        // matching the 16:9 ratio that RatioImageView keeps on screen.
        imageHeight = (int) (imageWidth / (16f / 9f));
        articleImage.setRatio(16f / 9f);
        // Same derivation for the strip image: 1000 / 4.341772 is about 230.3, truncated to 230,
        // and the same ratio goes to singleImage so the layout and the loader agree.
        singleImageHeight = (int) (imageWidth / 4.341772F);
        singleImage.setRatio(4.341772F);

        /*村口卡片扩展的menu*/
        ArrayList<MenuModel> menuModels = new ArrayList<MenuModel>();
        // The order report, delete must match the order of popup items built in onClick, because a
        // tapped menu position indexes straight into this list.
        MenuModel report = new MenuModel();
        report.type = "report";
        menuModels.add(report);
        MenuModel delete = new MenuModel();
        delete.type = "delete";
        menuModels.add(delete);
        this.menuModels = menuModels;
    }

    /**
     * True for the two template IDs that use the single-image layout with its interaction bar,
     * action buttons and top-bar time.
     */
    private boolean isSingleTemplate() {
        return TextUtils.equals(mCardData.templateId, "lifeDetailSingle") ||
                TextUtils.equals(mCardData.templateId, "lifeSingle");
    }

    /**
     * Copies the card and listener, then extracts only the fields the current templateId uses; the
     * menuRouter and relationProcessor arguments are not read here. Templates other than the three
     * named below keep img, title, content and viewInfo null, so they show no text and only the
     * default image unless they are single or socialApplication templates.
     */
    @Override
    public void bindData(BaseCard itemData, BaseMenuRouter menuRouter, final CardDataChangedListener cardDataChangedListener, RelationProcessor relationProcessor) {
        this.mCardData = itemData;
        this.mCardDataChangedListener = cardDataChangedListener;
        JSONObject templateJson = itemData.getTemplateDataJsonObj();
        final String templateId = itemData.templateId;
        // optString yields an empty string rather than null when the key is missing, so
        // contentType is never null after this line.
        contentType = templateJson.optString("contentType");

        // Resets every derived field before parsing, so a missing key cannot leave the previous
        // card's text, image or time on a reused view.
        imageAction = null;
        img = null;
        tinyImage = null;
        title = null;
        content = null;
        imageTitle = null;
        serviceTitle = null;
        leftTimestamp = 0;
        singleTimestamp = 0;
        viewInfo = null;
        commentText = null;
        rightTitle = null;
        showActionBar = templateJson.optBoolean("showActionBar");

        JSONArray linkTags = templateJson.optJSONArray("linkTags");
        if (linkTags != null && linkTags.length() > 0) {
            // Only the first linkTags entry is read; its serviceTitle becomes the service tag in
            // the bottom view, and later entries are ignored.
            JSONObject serviceObject = linkTags.optJSONObject(0);
            if (serviceObject != null) {
                serviceTitle = serviceObject.optString("serviceTitle");

            }
        }

        action = templateJson.optString("action");
        imageTitle = templateJson.optString("imgTitle");
        // The image-and-text template reads its body from "desc", while the single templates read
        // "content" and also the optional "tinyImage"; all three variants use the card's action as
        // the image tap target.
        if (TextUtils.equals(templateId, "lifeSingleImageText")) {
            img = templateJson.optString("img");
            title = templateJson.optString("title");
            content = templateJson.optString("desc");
            viewInfo = templateJson.optString("newViewInfo");
            imageAction = action;
        } else if (TextUtils.equals(templateId, "lifeSingle") || TextUtils.equals(templateId, "lifeDetailSingle")) {
            img = templateJson.optString("img");
            tinyImage = templateJson.optString("tinyImage");
            content = templateJson.optString("content");
            title = templateJson.optString("title");
            viewInfo = templateJson.optString("newViewInfo");
            imageAction = action;
        } else if (TextUtils.equals(templateId, "lifeImage")) {
            img = templateJson.optString("img");
            viewInfo = templateJson.optString("newViewInfo");
            imageAction = action;
        }

        // topBar.formatDate goes to singleTimestamp for the single templates and to leftTimestamp
        // for the rest, so each layout shows the time in its own place; a missing value gives 0,
        // which hides the time.
        JSONObject topBar = templateJson.optJSONObject("topBar");
        if(topBar != null) {
            if (TextUtils.equals(templateId, "lifeDetailSingle") || TextUtils.equals(templateId, "lifeSingle")) {
                singleTimestamp = topBar.optLong("formatDate");
            }else{
                leftTimestamp = topBar.optLong("formatDate");
            }
        }
        // Scans the actions for the first entry whose widgetType is "comment"; its count, if
        // positive, becomes the formatted comment text.
        JSONArray actions = templateJson.optJSONArray("actions");
        if (actions != null && actions.length() > 0) {
            for (int i = 0; i < actions.length(); i++) {
                JSONObject object = actions.optJSONObject(i);
                if (object != null) {
                    if (TextUtils.equals("comment", object.optString("widgetType"))) {
                        int count = object.optInt("count");
                        if (count > 0) {
                            commentText = ActionNumFormatter.formatCount(count, mContext);
                        }
                        // The loop stops at the first comment entry even when its count is 0, so a
                        // later comment entry is never considered.
                        break;
                    }
                }
            }
        }
        // Hands the action to the base class as the tap target for the whole card.
        setWholeAction(action);
    }


    /**
     * Refreshes only the relative time strings, measured from the card's base timestamp, so
     * elapsed times can be updated without rebuilding the rest of the card. It uses the same >0
     * rule as refreshView.
     */
    @Override
    protected void forceRefreshView() {
        super.forceRefreshView();
        // A timestamp of 0 (absent in the data) clears the bottom-left title instead of printing a
        // time.
        if (leftTimestamp > 0) {
            String timeString = DateUtil.getCardTimeString(mContext, mCardData.getBaseTimeStamp(), leftTimestamp);
            bottomView.setLeftTtile(timeString);
        } else {
            bottomView.setLeftTtile(null);
        }
        // For the single templates the time sits in timeView; otherwise singleTimestamp is 0 and
        // the view stays hidden.
        if(singleTimestamp > 0){
            String timeString = DateUtil.getCardTimeString(mContext, mCardData.getBaseTimeStamp(), singleTimestamp);
            timeView.setText(timeString);
            timeView.setVisibility(VISIBLE);
        }else{
            timeView.setVisibility(GONE);
        }
    }

    /**
     * Rebuilds every view from the fields that bindData set, and must run after it. Each branch
     * sets visibility both ways, so a recycled view drops the state of the previous template.
     */
    @Override
    public void refreshView() {
        // bottomMargin pads below the image when no text follows it, and below the content when
        // the single templates show nothing after it; topMargin spaces the text block from the
        // image above.
        int bottomMargin = getResources().getDimensionPixelOffset(R.dimen.article_life_bottom_margin);
        int topMargin = getResources().getDimensionPixelOffset(R.dimen.article_life_top_margin);

        //取消标题加粗
        Paint textPaint = titleView.getPaint();
        // Clears fake bold on every refresh, because the paint belongs to a view that is reused
        // across cards.
        if(textPaint != null){
            textPaint.setFakeBoldText(false);
        }
        textContainer.setVisibility(VISIBLE);

        //是否有底部的图片缩进，默认没有
        int imageContainerBottomPadding = 0;
        //标题设置
        if (TextUtils.equals(mCardData.templateId, "lifeSingleImageText")) {
            //图文卡片
            articleContainer.setBackgroundResource(0);//不显示局部背景
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.article_title_text_size_large));//加大标题文字
            contentView.setSingleLine(false);
            contentView.setMaxLines(3);//内容行数限制为3行
            contentView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.article_life_text_margin), 0, 0);
            contentView.setTextColor(getResources().getColor(R.color.article_content_text_color_gray));//内容文字颜色-gray
            // With neither a title nor a body, the whole text block is hidden rather than left as
            // empty padding.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                textContainer.setVisibility(GONE);
            } else {
                textContainer.setPadding(0, topMargin, 0, 0);//文字容器顶部留白
            }
            // Example: an image-and-text card with no title, no body and a bottom operation panel
            // gets bottomMargin under the image, so the image does not touch the panel.
            if (mCardData.hasBottomOperationPanel() && textContainer.getVisibility() == GONE) {
                imageContainerBottomPadding = bottomMargin;
            }
        } else {
            //详情single和内容片，标题加大，内容多行
            articleContainer.setBackgroundResource(0);//不显示局部背景
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.article_title_text_size_large));//加大标题文字
            contentView.setSingleLine(false);
            contentView.setMaxLines(Integer.MAX_VALUE);//内容不限制行数
            contentView.setTextColor(getResources().getColor(R.color.text_color_black));//内容文字颜色-black
            // With no title the content is the first text line, so no top gap is added above it.
            if (TextUtils.isEmpty(title)) {
                //如果title为空，实际上就只有一行，不需要内容缩进
                contentView.setPadding(0, 0, 0, 0);//顶部空出0px
            } else {
                contentView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.article_life_text_margin), 0, 0);
            }
            textContainer.setPadding(0, topMargin, 0, 0);//文字容器顶部留白
        }
        // The single templates limit the title to one line; all other templates allow two.
        if (isSingleTemplate()) {
            titleView.setMaxLines(1);
        } else {
            titleView.setMaxLines(2);
        }

        //图片加载
        if (!TextUtils.isEmpty(img) && (!isSingleTemplate() || TextUtils.isEmpty(tinyImage))) {
            // The large image is loaded when img exists, except in single templates that also have
            // a tinyImage; those show the strip image further down instead. The loader uses the
            // precomputed width and height with smart cropping, falling back to a top-centred
            // crop.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .width(imageWidth)
                    .height(imageHeight)
                    .imageScaleType(CutScaleType.SMART_CROP)
                    .showImageOnLoading(mDefaultLoadDrawable)
                    .setSecondaryCutScaleType(CutScaleType.REGION_CROP_CENTER_TOP)
                    .build();
            loadImage(img, articleImage, options, mImgCallback, MultiCleanTag.ID_HOME_IMAGE);
            imageContainer.setVisibility(VISIBLE);
        } else if (!isSingleTemplate() && !TextUtils.equals(mCardData.templateId, "socialApplication")) {
            //没有图片时显示默认图
            articleImage.setImageDrawable(mDefaultLoadDrawable);
            // A non-single card without an image still shows the image area with the default
            // drawable, except for socialApplication, which falls through and hides it.
            imageContainer.setVisibility(VISIBLE);
        } else {
            imageContainer.setVisibility(GONE);
        }
        // Always written, so a padding set for a previous card is reset to 0 when this card does
        // not need it.
        imageContainer.setPadding(0, 0, 0, imageContainerBottomPadding);

        //状态信息设置
        if (TextUtils.isEmpty(imageTitle)) {
            statusBar.setVisibility(GONE);
        } else {
            statusBar.setVisibility(VISIBLE);
            RichTextManager.getInstance().setText(statusBar, imageTitle);
        }
        // Title, body and the image status line are drawn through RichTextManager and hidden when
        // empty, so blank strings never leave empty rows.
        if (!TextUtils.isEmpty((title))) {
            RichTextManager.getInstance().setText(titleView, title);
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            RichTextManager.getInstance().setText(contentView, content);
            contentView.setVisibility(VISIBLE);
        } else {
            contentView.setVisibility(GONE);
        }

        //播放图标设置
        if (TextUtils.equals(contentType, "video")) {
            playIcon.setVisibility(VISIBLE);
        } else {
            playIcon.setVisibility(GONE);
        }

        //内部的scheme
        if (!TextUtils.isEmpty(action)) {
            // The selector is added only if the container has no background, so a background
            // applied earlier on this view is kept.
            articleContainer.setClickable(true);
            if (articleContainer.getBackground() == null) {
                setDefaultBackgroundSelector(mContext, articleContainer);
            }
        } else {
            articleContainer.setClickable(false);
        }

        //大图模板支持点击查看图片
        if ("lifeImage".equals(mCardData.templateId)) {
            // Only the large-image template opens the photo browser on an image tap; other
            // templates remove the listener so the tap reaches the image container and its action.
            articleImage.setOnClickListener(imageClickListener);
            articleImage.setClickable(true);
        } else {
            articleImage.setOnClickListener(null);
            articleImage.setClickable(false);
        }

        // Repeats the time logic from forceRefreshView, so a full refresh also shows the correct
        // single-template time.
        if(singleTimestamp > 0){
            String timeString = DateUtil.getCardTimeString(mContext, mCardData.getBaseTimeStamp(), singleTimestamp);
            timeView.setText(timeString);
            timeView.setVisibility(VISIBLE);
        }else{
            timeView.setVisibility(GONE);
        }

        /*底部View*/
        boolean isbottomEmpty = true;//左侧是否为空
        // The bottom row is hidden when all four parts are empty, and the divider is shown only
        // when a right-hand title exists.
        boolean showDivider = true;//是否展示分割线
        // The service tag's click listener is this card, so it is handled by onClick's final
        // branch and jumps to imageAction.
        bottomView.setServiceTag(serviceTitle);
        bottomView.getServiceTagView().setOnClickListener(this);
        if (leftTimestamp > 0) {
            String timeString = DateUtil.getCardTimeString(mContext, mCardData.getBaseTimeStamp(), leftTimestamp);
            bottomView.setLeftTtile(timeString);
            isbottomEmpty = false;
        } else {
            bottomView.setLeftTtile(null);
        }
        if (!TextUtils.isEmpty(viewInfo)) {
            bottomView.setLeftTitle2(viewInfo);
            isbottomEmpty = false;
        } else {
            bottomView.setLeftTitle2(null);
        }
        if (!TextUtils.isEmpty(commentText)) {
            bottomView.setCommentText(commentText);
            isbottomEmpty = false;
        } else {
            bottomView.setCommentText(null);
        }
        // rightTitle is reset in bindData and not assigned there, so this branch follows whatever
        // value the field holds at refresh time.
        if (!TextUtils.isEmpty(rightTitle)) {
            bottomView.setRightTitle(rightTitle);
            isbottomEmpty = false;
        } else {
            bottomView.setRightTitle(null);
            showDivider = false;
        }
        if (isbottomEmpty) {
            bottomView.setVisibility(GONE);
        } else {
            bottomView.setVisibility(VISIBLE);
        }
        if (showDivider) {
            dividerView.setVisibility(VISIBLE);
        } else {
            dividerView.setVisibility(GONE);
        }

        // The menu button is visible and listening only when the data sets showActionBar; the
        // listener is removed otherwise, so a hidden button cannot open the menu.
        if (showActionBar) {
            menuButton.setVisibility(View.VISIBLE);
            menuButton.setOnClickListener(this);
        }else {
            menuButton.setVisibility(View.GONE);
            menuButton.setOnClickListener(null);
        }

        //newSingle模板的互动区域渲染
        if(isSingleTemplate()) {
            // A large image with no tinyImage uses the interaction bar built from the actions and
            // hides the divider, the button row and the strip image.
            if (TextUtils.isEmpty(tinyImage) && !TextUtils.isEmpty(img)) {
                if (!TextUtils.isEmpty(img)) {
                    //只有大图，使用互动栏展示按钮
                    ArrayList<CardInteractView.Interaction> interactions = buildInteractions();
                    if (!interactions.isEmpty()) {
                        interactView.setInteractions(interactions);
                        // Each interaction carries its widget type, so "phone" entries dial their
                        // number and every other entry jumps to its scheme.
                        interactView.setOnItemClickListener(new CardInteractView.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, CardInteractView.Interaction item, int itemPosition) {
                                if(StringUtils.equals("phone", item.type)){
                                    TextProcessUtil.goCall(item.schema, mContext);
                                }else{
                                    BaseCardRouter.jump(mCardData, item.schema);
                                }
                            }
                        });
                        interactView.setVisibility(View.VISIBLE);
                    } else {
                        interactView.setVisibility(View.GONE);
                    }
                    singleDivider.setVisibility(View.GONE);
                    singleActionContainer.setVisibility(View.GONE);
                    singleImageContainer.setVisibility(View.GONE);
                }
            } else {
                // With a tinyImage, or with no image at all, the actions become a row of buttons
                // and the interaction bar and large image area are hidden.
                refreshSingleActions();
                interactView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(tinyImage)) {
                    singleImageContainer.setVisibility(View.GONE);
                } else {
                    //显示单图部分
                    singleImageContainer.setVisibility(View.VISIBLE);
                    // The strip image uses the same width as the large image but the shorter
                    // singleImageHeight, and has its own play icon and status line driven by
                    // contentType and imageTitle.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .width(imageWidth)
                            .height(singleImageHeight)
                            .imageScaleType(CutScaleType.SMART_CROP)
                            .showImageOnLoading(mDefaultLoadDrawable)
                            .setSecondaryCutScaleType(CutScaleType.REGION_CROP_CENTER_TOP)
                            .build();
                    loadImage(tinyImage, singleImage, options, mImgCallback, MultiCleanTag.ID_HOME_IMAGE);

                    singlePlayIcon.setVisibility(TextUtils.equals(contentType, "video") ? View.VISIBLE : View.GONE);

                    if (TextUtils.isEmpty(imageTitle)) {
                        singleStatusBar.setVisibility(GONE);
                    } else {
                        singleStatusBar.setVisibility(VISIBLE);
                        RichTextManager.getInstance().setText(singleStatusBar, imageTitle);
                    }
                }
                imageContainer.setVisibility(View.GONE);
            }

            // When nothing follows the content, bottomMargin is added below it while its top
            // padding is kept from the earlier step.
            if(interactView.getVisibility() == View.GONE && singleDivider.getVisibility() == View.GONE){
                contentView.setPadding(0, contentView.getPaddingTop(), 0, bottomMargin);
            }

        }else{
            // Non-single templates hide every single-layout view, because the same layout is
            // shared and a recycled view may still show them.
            interactView.setVisibility(View.GONE);
            singleDivider.setVisibility(View.GONE);
            singleActionContainer.setVisibility(View.GONE);
            singleImageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 单图卡片营销信息互动部分
     */
    private void refreshSingleActions() {
        // Any exception while building the buttons is caught and logged, which can leave the row
        // partly built or with an earlier visibility.
        try {
            // Cleared first so repeated refreshes do not append buttons a second time.
            singleActionContainer.removeAllViews();//先清空

            // Without template data the row is left empty and its earlier visibility is unchanged.
            JSONObject cardJsonObj = mCardData.getTemplateDataJsonObj();
            if (cardJsonObj == null) {
                LogCatUtil.error("Article", "refreshNewSingleTemplateActions: cardJsonObj is null");
                return;
            }
            JSONArray array = cardJsonObj.optJSONArray("actions");
            if (array != null && array.length() > 0) {
                LogCatUtil.debug("Article", "refreshSingleActionAndImage: refresh action");
                // First pass: keeps only "default" and "phone" entries, so comment counts and
                // other widget types never become buttons.
                JSONArray bottomViewData = new JSONArray();//底部的按钮
                for (int i = 0; i < array.length(); i++) {
                    JSONObject actionObject = array.optJSONObject(i);
                    if (actionObject != null) {
                        String widgetType = actionObject.optString("widgetType");
                        //default或者phone才可作为底部按钮展示
                        if (StringUtils.equals("default", widgetType) || StringUtils.equals("phone", widgetType)) {
                            bottomViewData.put(actionObject);
                        }
                    }
                }
                // Despite its name, this value is a visibility: the divider and the row show only
                // when at least one button survived the filter.
                int margin = bottomViewData.length() == 0 ? View.GONE : View.VISIBLE;
                singleDivider.setVisibility(margin);
                singleActionContainer.setVisibility(margin);

                for (int i = 0; i < bottomViewData.length(); i++) {
                    final JSONObject actionObject = bottomViewData.optJSONObject(i);
                    if (actionObject != null) {
                        final String widgetType = actionObject.optString("widgetType");
                        if (StringUtils.equals("default", widgetType) || StringUtils.equals("phone", widgetType)) {
                            String name = actionObject.optString("name");
                            View itemView = LayoutInflater.from(mContext).inflate(R.layout.card_interact_item, singleActionContainer, false);
                            TextView text = (TextView) itemView.findViewById(R.id.interact_text);
                            View line = itemView.findViewById(R.id.interact_line);
                            // Example: with three buttons, the separator line is hidden on the
                            // first and shown on the second and third; with one button no
                            // separator appears.
                            if (i == 0 || bottomViewData.length() <= 1) {
                                line.setVisibility(View.GONE);
                            } else {
                                line.setVisibility(View.VISIBLE);
                            }
                            text.setText(name);
                            // Zero width with weight 1 gives each button an equal share of the
                            // row's width.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                            params.weight = 1.0f;
                            singleActionContainer.addView(itemView, params);
                            // The click handler keeps its own action entry: "default" jumps to its
                            // "action" scheme and "phone" dials its "number". The row shows the
                            // button even when these fields are empty.
                            text.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (StringUtils.equals("default", widgetType)) {
                                        LogCatUtil.debug("Article", "refreshSingleActionAndImage: click default scheme");
                                        BaseCardRouter.jump(mCardData, actionObject.optString("action"));
                                    } else if (StringUtils.equals("phone", widgetType)) {
                                        LogCatUtil.debug("Article", "refreshSingleActionAndImage: click phone number");
                                        String phoneNumber = actionObject.optString("number");
                                        TextProcessUtil.goCall(phoneNumber, mContext);
                                    }
                                }
                            });
                        }
                    }
                }
            } else {
                singleDivider.setVisibility(View.GONE);
                singleActionContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogCatUtil.error("Article", e);
        }
    }


    /**
     * 单图数据
     */
    private ArrayList<CardInteractView.Interaction> buildInteractions() {
        // Turns the actions array into interaction bar entries; an empty result makes refreshView
        // hide the bar.
        ArrayList<CardInteractView.Interaction> interactions = new ArrayList<CardInteractView.Interaction>();
        // Unlike refreshSingleActions this reads the template data without a null check, so it
        // relies on refreshView calling it only for a card that bindData has parsed.
        JSONArray actionArray = mCardData.getTemplateDataJsonObj().optJSONArray("actions");
        if (actionArray != null && actionArray.length() > 0) {
            for (int i = 0; i < actionArray.length(); i++) {
                JSONObject actionObject = actionArray.optJSONObject(i);
                if (actionObject != null) {
                    String widgetType = actionObject.optString("widgetType");
                    String name = actionObject.optString("name");
                    String schemeOrNumber;
                    if (StringUtils.equals("default", widgetType)) {
                        schemeOrNumber = actionObject.optString("action");
                    } else if (StringUtils.equals("phone", widgetType)) {
                        schemeOrNumber = actionObject.optString("number");
                    } else {
                        // Widget types other than "default" and "phone", such as the comment
                        // counter, are skipped.
                        continue;
                    }
                    // Entries missing either a label or a target are dropped, so every bar item
                    // has text and somewhere to go.
                    if (StringUtils.isNotEmpty(name) && StringUtils.isNotEmpty(schemeOrNumber)) {
                        CardInteractView.Interaction interaction = new CardInteractView.Interaction();
                        interaction.type = widgetType;
                        interaction.text = name;
                        interaction.schema = schemeOrNumber;
                        interaction.icon = null;
                        interaction.colorStyle = null;
                        interactions.add(interaction);
                    }
                }
            }
        }
        return interactions;
    }

    /**
     * Sends clicks on the menu button, the text area and everything else (both image containers
     * and the service tag) to their handlers. For the last two groups an event listener may claim
     * the tap first.
     */
    @Override
    public void onClick(View view) {
        if (view == menuButton) {
            /*打开菜单*/
            ArrayList<MessagePopItem> items = new ArrayList<MessagePopItem>();
            // Item positions here must line up with menuModels from inflateLayout: position 0 is
            // report and 1 is delete.
            items.add(createMenuItem(com.alipay.mobile.socialcardwidget.R.drawable.menu_report, R.string.report));
            items.add(createMenuItem(com.alipay.mobile.socialcardwidget.R.drawable.menu_delete,     R.string.delete));
            final AUCardMenu menu = new AUCardMenu(mContext);
            menu.setOnClickListener(new AUCardMenu.OnMessageItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    menu.hideDrop();
                    if (mMenuRouter != null) {
                        // The chosen MenuModel and this card go to the menu router, which performs
                        // the operation; without a router the tap only closes the menu.
                        mMenuRouter.operationDispatcher((MenuModel) menuModels.get(position), mCardData);
                    }
                }

                @Override
                public void onItemOptionsClick(int type, int position) {

                }
            });
            menu.showDrop(view, items);

            // After the menu opens, a LifeCardMenuRouter is also told that the card's menu was
            // opened.
            if (mMenuRouter instanceof LifeCardMenuRouter) {
                LifeCardMenuRouter lifeCardMenuRouter = (LifeCardMenuRouter) mMenuRouter;
                lifeCardMenuRouter.onCardMenuClick(mCardData);
            }
        } else if (view == textContainer) {
            //内部scheme
            if (!(null != mEventListener && mEventListener.onWholeEventTrigger(mCardData, action))) {
                // Reached only when no event listener is set or the listener returns false from
                // onWholeEventTrigger; the text area always goes to the card's main action.
                BaseCardRouter.jump(mCardData, action);
            }
        } else {
            //图片区域
            if (!(null != mEventListener && mEventListener.onWholeEventTrigger(mCardData, imageAction))) {
                // Same rule for image taps, which go to imageAction; that equals action for the
                // three templates parsed in bindData and is null for the others.
                BaseCardRouter.jump(mCardData, imageAction);
            }
        }
    }

    /*图片点击 实现图片的查看*/
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        // Attached only for the large-image template; opens the platform photo browser on the
        // single large image.
        @Override
        public void onClick(View v) {
            /*打开图片*/
            PhotoService photoService = (PhotoService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PhotoService.class.getName());
            // The browser receives a one-element list holding only the img URL, so just the
            // current image can be viewed.
            List<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();
            photoInfos.add(new PhotoInfo(img, null, null));
            photoService.browsePhoto(CommonUtil.getMicroApplication(mContext), photoInfos, null, null);
        }
    };


}
