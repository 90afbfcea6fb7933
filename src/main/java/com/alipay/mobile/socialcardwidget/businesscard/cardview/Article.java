/*
 * Renders one feed card that can show a quoted text block, a large image, a title and content
 * block, extra rich info, a logo, a button and a status bar, choosing its layout by the card's
 * template id. bindData clears its string fields, then reads them from the card's template JSON.
 * refreshView reads those fields to set margins, text styles and visibility, and to load images,
 * so it relies on an earlier bindData for the same card. Taps on the text block, the image area or
 * the button each pick their own action URL, and the card's event listener can take the tap before
 * the card router jumps. For the praise homepage template, a nested action view reports praise
 * changes through an inner listener that updates the count text in place and then forwards the
 * change.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.common.CommonTextView;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.BaseHelperUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Card view that binds template JSON into fields and lays them out. Listens for taps on its text
 * container, image container and button.
 */
public class Article extends BaseCardView implements View.OnClickListener {
    private LinearLayout containerLayout;
    private View imageContainer;
    private CommonTextView wordsView;
    private ImageView imageView;
    private ImageView playIcon;
    private TextView titleView;
    private TextView contentView;
    private TextView extraInfoView;
    /**
     * Nested action widget. It is bound and shown only for the socialPraiseHomePage template, and
     * it reports praise changes through innerDataChangedListener.
     */
    private Action actionView;
    private ImageView logoView;
    private LinearLayout textContainer;
    private View praiseDivider;
    /**
     * Shows recommendDesc as rich text; only socialRecommend fills it.
     */
    private APTextView recommendView;
    private APTextView buttonView;
    /**
     * Shows statusText, read from "imgTitle" for every template, and is hidden when that text is
     * empty.
     */
    private APTextView statusBarView;

    /**
     * Only socialRecommend sets this. It feeds the foldable wordsView, which is hidden when the
     * text is empty.
     */
    private String wordsText;
    private String imageUrl;
    private String titleText;
    private String contentText;
    private String logoUrl;
    private String recommendDesc;
    private String buttonTitle;
    /**
     * Card-level action from "action". It is the target for taps on the text container and the
     * whole card, and the fallback when the article or button action is empty.
     */
    private String cardAction;
    /**
     * Rich text parsed from "viewInfo"; it stays null when the template supplies no viewInfo, and
     * refreshView then hides extraInfoView.
     */
    private Spanned extraInfoText;

    /**
     * Button target for socialApplication; it falls back to cardAction when bottomArea gives an
     * empty action.
     */
    private String buttonAction;
    /**
     * When equal to "video", refreshView shows the play icon over the image.
     */
    private String contentType;
    /**
     * Target used when the image container is tapped, because it is the default branch in onClick.
     */
    private String articleAction;
    private String statusText;

    /**
     * Count of the "praise" widget in the actions array. It moves by one on each praise callback,
     * and the content text is rebuilt from it.
     */
    private int praiseCount;

    public Article(Context context) {
        super(context);
    }

    /**
     * After the base class sets up its backgrounds, this reapplies the default selector to the
     * text container so that it keeps its own pressed background.
     */
    @Override
    protected void OnBackgroundDrawable() {
        super.OnBackgroundDrawable();

        setDefaultBackgroundSelector(mContext, textContainer);
    }

    /**
     * Views can be bound again with another card, so every derived field is cleared first;
     * otherwise a template that does not set a field would show the previous card's value.
     * optString returns "" rather than null for a missing key, so checks below use
     * TextUtils.isEmpty, which treats both the same. An unknown template id leaves everything
     * empty except cardAction, statusText and contentType.
     */
    @Override
    public void bindData(BaseCard data, BaseMenuRouter menuRouter, CardDataChangedListener dataChangedListener, RelationProcessor relationProcessor) {
        mCardData = data;
        mCardDataChangedListener = dataChangedListener;
        JSONObject jsonCardData = data.getTemplateDataJsonObj();

        String templateId = data.templateId;
        contentType = jsonCardData.optString("contentType");

        praiseCount = 0;
        articleAction = null;
        imageUrl = null;
        titleText = null;
        contentText = null;
        logoUrl = null;
        buttonTitle = null;
        buttonAction = null;
        wordsText = null;
        recommendDesc = null;
        statusText = null;
        extraInfoText = null;

        // cardAction is read before the template branches because several of them copy it into
        // articleAction or buttonAction.
        cardAction = jsonCardData.optString("action");
        String infoJson = null;
        statusText = jsonCardData.optString("imgTitle");
        // Text and image come from a nested "article" object. If that object is missing or has no
        // action, articleAction falls back to cardAction, for example {"action":"a"} with no
        // article gives articleAction "a".
        if (TextUtils.equals(templateId, "socialRecommend")) {
            wordsText = jsonCardData.optString("title");
            JSONObject article = jsonCardData.optJSONObject("article");
            if (article != null) {
                imageUrl = article.optString("img");
                titleText = article.optString("title");
                contentText = article.optString("desc");
                articleAction = article.optString("action");
            }
            if (TextUtils.isEmpty(articleAction)) {
                articleAction = cardAction;
            }
            logoUrl = null;
            recommendDesc = jsonCardData.optString("recommendDesc");
        } else if (TextUtils.equals(templateId, "lifeSingleImageText")) {
            imageUrl = jsonCardData.optString("img");
            titleText = jsonCardData.optString("title");
            contentText = jsonCardData.optString("desc");
            infoJson = jsonCardData.optString("viewInfo");
            articleAction = cardAction;
            wordsText = null;
            logoUrl = null;
            recommendDesc = null;
        } else if (TextUtils.equals(templateId, "lifeSingle")
                || TextUtils.equals(templateId, "lifeDetailSingle")) {
            imageUrl = jsonCardData.optString("img");
            contentText = jsonCardData.optString("content");
            titleText = jsonCardData.optString("title");
            infoJson = jsonCardData.optString("viewInfo");
            articleAction = cardAction;
            wordsText = null;
            logoUrl = null;
            recommendDesc = null;
        } else if (TextUtils.equals(templateId, "lifeImage")) {
            imageUrl = jsonCardData.optString("img");
            infoJson = jsonCardData.optString("viewInfo");
            titleText = null;
            articleAction = cardAction;
            contentText = null;
            wordsText = null;
            logoUrl = null;
            recommendDesc = null;
        } else if (TextUtils.equals(templateId, "socialPraiseHomePage")) {
            imageUrl = jsonCardData.optString("bgImg");
            titleText = jsonCardData.optString("name");
            articleAction = cardAction;
            wordsText = null;
            logoUrl = jsonCardData.optString("logo");
            JSONArray actionArray = jsonCardData.optJSONArray("actions");
            if (actionArray != null && actionArray.length() > 0) {
                for (int i = 0; i < actionArray.length(); i++) {
                    JSONObject actionObject = actionArray.optJSONObject(i);
                    if (actionObject != null && StringUtils.equals("praise", actionObject.optString("widgetType"))) {
                        praiseCount = actionObject.optInt("count");
                    }
                }
            }
            // The count goes before a resource suffix, so a count of 12 gives "12" followed by
            // that string. This text is never empty for this template.
            contentText = praiseCount + mContext.getResources().getString(R.string.article_praise_count);
            // actionView gets innerDataChangedListener rather than the caller's listener, so
            // praise changes update praiseCount here before they are forwarded.
            actionView.bindData(data, menuRouter, innerDataChangedListener, relationProcessor);
            recommendDesc = null;
        } else if (TextUtils.equals(templateId, "socialApplication")) {
            JSONObject mainImage = jsonCardData.optJSONObject("mainImg");
            if (mainImage != null) {
                imageUrl =  mainImage.optString("src");
                articleAction = mainImage.optString("action");
                if (TextUtils.isEmpty(articleAction)) {
                    articleAction = cardAction;
                }
            }

            JSONObject bottomArea = jsonCardData.optJSONObject("bottomArea");
            if (bottomArea != null) {
                logoUrl = bottomArea.optString("icon");
                titleText = bottomArea.optString("title");
                contentText = bottomArea.optString("desc");
                buttonTitle = bottomArea.optString("buttonTitle");
                buttonAction = bottomArea.optString("action");
                if (TextUtils.isEmpty(buttonAction)) {
                    buttonAction = cardAction;
                }
            }
            wordsText = null;
            recommendDesc = null;
        }



        // The relation map is passed only when a processor exists. imageLoadCallback triggers a
        // redraw when network images inside the rich text finish loading.
        if (!TextUtils.isEmpty(infoJson)) {
            extraInfoText = RichTextManager.getInstance().getSpannedString(infoJson, relationProcessor != null ? relationProcessor.getRelationMap() : null, imageLoadCallback);
        }

        setWholeAction(cardAction);
    }

    /**
     * Inflates the shared article layout and caches every child view. The three clickable regions
     * all route to onClick, which tells them apart by identity.
     */
    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.card_article, this);

        containerLayout = (LinearLayout) findViewById(R.id.article_container);
        imageContainer = findViewById(R.id.article_image_container);
        wordsView = (CommonTextView) findViewById(R.id.article_words);
        imageView = (ImageView) findViewById(R.id.article_image);
        playIcon = (ImageView) findViewById(R.id.article_play);
        titleView = (TextView) findViewById(R.id.article_title);
        contentView = (TextView) findViewById(R.id.article_content);
        extraInfoView = (TextView) findViewById(R.id.extralInfo);
        logoView = (ImageView) findViewById(R.id.article_logo);
        actionView = (Action) findViewById(R.id.article_action);
        textContainer = (LinearLayout) findViewById(R.id.article_text_container);
        statusBarView = (APTextView) findViewById(R.id.article_status_bar);

        actionView.setInArticle(true);
        praiseDivider = findViewById(R.id.article_praise_divider);
        recommendView = (APTextView) findViewById(R.id.article_recommend);
        buttonView = (APTextView) findViewById(R.id.tv_btn_text);

        // The default pressed selector is applied here at inflate time, and OnBackgroundDrawable
        // applies it again later.
        setDefaultBackgroundSelector(mContext, textContainer);

        textContainer.setOnClickListener(this);
        imageContainer.setOnClickListener(this);
        buttonView.setOnClickListener(this);
    }

    /**
     * Picks the URL by tapped view: buttonView uses buttonAction, textContainer uses cardAction,
     * and anything else (the image container) uses articleAction. When mEventListener returns
     * true, the tap is consumed and no jump happens.
     */
    @Override
    public void onClick(View v) {
        String url = articleAction;
        if (v == buttonView) {
            url = buttonAction;
        } else if (v == textContainer) {
            url = cardAction;
        }
        if (mEventListener != null && mEventListener.onWholeEventTrigger(mCardData, url)) {
            SocialLogger.info("cawd", "Article listener clicked");
            return;
        }
        BaseCardRouter.jump(mCardData, url);
    }

    /**
     * postInvalidate schedules the redraw through the UI thread's message queue, so it works
     * whichever thread the callback arrives on. It does nothing before any extra info has been
     * parsed.
     */
    private RichTextManager.OnNetImageLoadCallBack imageLoadCallback = new RichTextManager.OnNetImageLoadCallBack() {
        @Override
        public void loaded(String url) {
            if (extraInfoView != null && extraInfoText != null) {
                extraInfoView.postInvalidate();
            }
        }
    };

    /**
     * Runs in two stages. A per-template block sets margins, text styles and default visibility,
     * and then shared blocks fill content and set the final visibility. Some later blocks override
     * the template block; for example buttonView and logoView end up visible only when buttonTitle
     * or logoUrl is non-empty.
     */
    @Override
    public void refreshView() {

        // The existing params object is changed in place by the template branches and applied
        // again once at the end.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
        int marging = mContext.getResources().getDimensionPixelOffset(R.dimen.article_border_margin);

        int mainMargin = getResources().getDimensionPixelOffset(R.dimen.article_main_bottom_margin);
        int lifeMargin = getResources().getDimensionPixelOffset(R.dimen.article_life_bottom_margin);
        int mainTopMargin = getResources().getDimensionPixelOffset(R.dimen.article_life_top_margin);

        // only a life image-text card whose text is hidden above a bottom panel keeps a gap under the image
        int imageBotMargin = 0;

        // Fake bold is reset first because only socialRecommend turns it on, and the view may be
        // reused for another template.
        Paint paint = titleView.getPaint();
        if (paint != null) {
            paint.setFakeBoldText(false);
        }
        // Set back to visible every time, because each template branch may hide it when its texts
        // are empty.
        textContainer.setVisibility(View.VISIBLE);
        if (TextUtils.equals(mCardData.templateId, "socialRecommend")) {
            layoutParams.setMargins(marging, marging, marging, 0);
            titleView.setSingleLine(false);
            titleView.setMaxLines(2);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.article_title_text_size_small));
            if (paint != null) {
                paint.setFakeBoldText(true);
            }
            contentView.setSingleLine(true);
            contentView.setPadding(0, 0, 0, 0);
            contentView.setTextColor(getResources().getColor(R.color.article_content_text_color_gray));
            logoView.setVisibility(View.GONE);
            actionView.setVisibility(View.GONE);
            buttonView.setVisibility(View.GONE);
            praiseDivider.setVisibility(View.GONE);
            // With neither title nor content, the whole text block is hidden instead of leaving
            // empty padding.
            if (TextUtils.isEmpty(titleText) && TextUtils.isEmpty(contentText)) {
                textContainer.setVisibility(View.GONE);
            } else {
                textContainer.setPadding(0, mainMargin, 0, mainMargin);
            }
            if (!TextUtils.isEmpty(recommendDesc)) {
                recommendView.setVisibility(View.VISIBLE);
                RichTextManager.getInstance().setText(recommendView, recommendDesc, mRelationProcessor != null ? mRelationProcessor.getRelationMap() : null);
            } else {
                recommendView.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(mCardData.templateId, "lifeSingleImageText")) {
            // Life image-text runs edge to edge horizontally and keeps only a top margin.
            containerLayout.setPadding(0, 0, 0, 0);
            layoutParams.setMargins(0, marging, 0, 0);
            titleView.setSingleLine(true);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.article_title_text_size_large));
            contentView.setSingleLine(false);
            contentView.setMaxLines(2);
            contentView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.article_life_text_margin), 0, 0);
            contentView.setTextColor(getResources().getColor(R.color.article_content_text_color_gray));
            logoView.setVisibility(View.GONE);
            actionView.setVisibility(View.GONE);
            buttonView.setVisibility(View.GONE);
            praiseDivider.setVisibility(View.GONE);
            recommendView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(titleText) && TextUtils.isEmpty(contentText)) {
                textContainer.setVisibility(View.GONE);
            } else {
                textContainer.setPadding(0, mainMargin, 0, lifeMargin);
            }

            // This reads the visibility just decided above, so it must stay after the empty-text
            // check.
            if (mCardData.hasBottomOperationPanel() && textContainer.getVisibility() == View.GONE) {
                imageBotMargin = lifeMargin;
            }
        } else if (TextUtils.equals(mCardData.templateId, "socialPraiseHomePage")) {

            titleView.setSingleLine(true);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.article_title_text_size_small));
            contentView.setSingleLine(true);
            contentView.setPadding(0, 0, 0, 0);
            contentView.setTextColor(getResources().getColor(R.color.article_content_text_color_gray));
            layoutParams.setMargins(marging, marging, marging, 0);
            logoView.setVisibility(View.VISIBLE);
            actionView.setVisibility(View.VISIBLE);
            praiseDivider.setVisibility(View.VISIBLE);
            buttonView.setVisibility(View.GONE);
            recommendView.setVisibility(View.GONE);
            // The nested action view is refreshed here, after being made visible, using the data
            // bound in bindData.
            actionView.refreshView();
            if (TextUtils.isEmpty(titleText) && TextUtils.isEmpty(contentText) && TextUtils.isEmpty(logoUrl)) {
                textContainer.setVisibility(View.GONE);
            } else {
                textContainer.setPadding(0, mainMargin, 0, mainMargin);
            }

        } else if (TextUtils.equals(mCardData.templateId, "socialApplication")) {
            // With no description, the title may wrap to two lines; with one, the title stays on a
            // single line so that both fit.
            if (TextUtils.isEmpty(contentText)) {
                titleView.setSingleLine(false);
                titleView.setMaxLines(2);
            } else {
                titleView.setSingleLine(true);
                titleView.setMaxLines(1);
            }
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.article_title_text_size_small));
            contentView.setSingleLine(true);
            contentView.setPadding(0, 0, 0, 0);
            contentView.setTextColor(getResources().getColor(R.color.article_content_text_color_gray));
            layoutParams.setMargins(marging, marging, marging, marging);
            logoView.setVisibility(View.VISIBLE);
            actionView.setVisibility(View.GONE);
            praiseDivider.setVisibility(View.GONE);
            buttonView.setVisibility(View.VISIBLE);
            recommendView.setVisibility(View.GONE);
            // Hidden only when all four texts are empty; the text block's padding is cleared so
            // the logo and button sit flush.
            if (TextUtils.isEmpty(titleText) && TextUtils.isEmpty(contentText) && TextUtils.isEmpty(logoUrl) && TextUtils.isEmpty(buttonTitle)) {
                textContainer.setVisibility(View.GONE);
            } else {
                textContainer.setPadding(0, 0, 0, 0);
            }

        } else {
            containerLayout.setPadding(0, 0, 0, 0);
            layoutParams.setMargins(0, marging, 0, 0);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.article_title_text_size_large));
            titleView.setSingleLine(false);
            titleView.setMaxLines(2);
            contentView.setSingleLine(false);
            contentView.setMaxLines(Integer.MAX_VALUE);
            contentView.setTextColor(getResources().getColor(R.color.text_color_black));
            // The gap above the content is added only when a title sits above it.
            if (StringUtils.isNotEmpty(titleText)) {
                contentView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.article_life_text_margin), 0, 0);
            } else {
                contentView.setPadding(0, 0, 0, 0);
            }
            logoView.setVisibility(View.GONE);
            actionView.setVisibility(View.GONE);
            praiseDivider.setVisibility(View.GONE);
            buttonView.setVisibility(View.GONE);
            recommendView.setVisibility(View.GONE);

            // Top padding separates the text from the image, so it is used only when an image URL
            // exists.
            if (StringUtils.isNotEmpty(imageUrl)) {
                textContainer.setPadding(0, mainTopMargin, 0, lifeMargin);
            } else {
                textContainer.setPadding(0, 0, 0, lifeMargin);
            }
        }
        containerLayout.setLayoutParams(layoutParams);

        // When mTVUnfold is set, the text shows all lines and offers no unfold control. Otherwise
        // it is capped at 6 lines, and unfold support depends on mSourceTag. setCanJump is false
        // while whole-card clicks are shielded.
        if (TextUtils.isEmpty(wordsText)) {
            wordsView.setVisibility(View.GONE);
        } else {
            wordsView.setCardData(mCardData);
            wordsView.setIsFold(!mTVUnfold);
            if (mTVUnfold) {
                wordsView.setSupportUnFold(false);
                wordsView.setMaxLines(Integer.MAX_VALUE);
            } else {
                wordsView.setMaxLines(6);
                wordsView.setSupportUnFold(BaseHelperUtil.isSupportUnfoldText(mSourceTag));
            }
            wordsView.setCanCopy(true);
            wordsView.setText(wordsText);
            wordsView.setCanJump(!mShieldWholeClick);
            wordsView.setCardEventListener(mEventListener);
            wordsView.setLink(cardAction);
            wordsView.setCardEventListener(mEventListener);
            wordsView.setVisibility(View.VISIBLE);
            wordsView.getTextView().setLineSpacing(0f, 1.2f);
        }

        if (StringUtils.isNotEmpty(imageUrl)) {
            // Target width is the screen width less the card padding on both sides, for example
            // 1080 - 2 × 36 = 1008 px. The height is a fixed dimension, and smart crop fills that
            // box.
            int defaultWidth = CommonUtil.getScreenWidth(mContext) - getResources().getDimensionPixelOffset(R.dimen.card_container_padding) * 2;
            DisplayImageOptions options = new DisplayImageOptions.Builder().width(defaultWidth)
                    .height(getResources().getDimensionPixelOffset(R.dimen.article_image_height)).imageScaleType(CutScaleType.SMART_CROP)
                    .showImageOnLoading(mDefaultLoadDrawable).build();
            loadImage(imageUrl, imageView, options, mImgCallback, MultiCleanTag.ID_HOME_IMAGE);
            imageContainer.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(mCardData.templateId, "lifeSingle")
                || TextUtils.equals(mCardData.templateId, "lifeDetailSingle")
                || TextUtils.equals(mCardData.templateId, "socialApplication")) {
            imageContainer.setVisibility(View.GONE);
        } else {
            imageView.setImageDrawable(mDefaultLoadDrawable);
            imageContainer.setVisibility(View.VISIBLE);
        }

        // Applied after the visibility choice; it is nonzero only in the lifeSingleImageText case
        // set earlier.
        imageContainer.setPadding(0, 0, 0, imageBotMargin);

        if (TextUtils.isEmpty(statusText)) {
            statusBarView.setVisibility(View.GONE);
        } else {
            statusBarView.setVisibility(View.VISIBLE);
            RichTextManager.getInstance().setText(statusBarView, statusText);
        }
        if (StringUtils.isNotEmpty(titleText)) {
            RichTextManager.getInstance().setText(titleView, titleText);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(contentText)) {
            RichTextManager.getInstance().setText(contentView, contentText);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }

        if (extraInfoText != null) {
            extraInfoView.setText(extraInfoText);
            extraInfoView.setVisibility(View.VISIBLE);
        } else {
            extraInfoView.setVisibility(View.GONE);
        }

        // Overrides the visibility set by the template branch, so socialApplication still hides
        // the button when buttonTitle is empty.
        if (!TextUtils.isEmpty(buttonTitle)) {
            buttonView.setText(buttonTitle);
            buttonView.setVisibility(View.VISIBLE);
        } else {
            buttonView.setVisibility(View.GONE);
        }

        // socialApplication uses its own placeholder while loading, and other templates use the
        // shared default. The logo is requested as a square of link_box_image_size.
        if (StringUtils.isNotEmpty(logoUrl)) {
            Drawable defaultBitmapDrawable = mDefaultLoadDrawable;
            if (TextUtils.equals("socialApplication", mCardData.templateId)) {
                defaultBitmapDrawable = getResources().getDrawable(R.drawable.social_application);
            }
            int logoSize = mContext.getResources().getDimensionPixelOffset(R.dimen.link_box_image_size);
            DisplayImageOptions options = new DisplayImageOptions.Builder().width(logoSize).height(logoSize).showImageOnLoading(defaultBitmapDrawable).build();
            loadImage(logoUrl, logoView, options, mImgCallback, MultiCleanTag.ID_HOME_IMAGE);
            logoView.setVisibility(View.VISIBLE);
        } else {
            logoView.setVisibility(View.GONE);
        }

        if (StringUtils.equals(contentType, "video")) {
            playIcon.setVisibility(View.VISIBLE);
        } else {
            playIcon.setVisibility(View.GONE);
        }

        // The container is made clickable only when a card action exists. An existing background
        // is kept, and with no action the background resource is cleared so that no pressed state
        // shows.
        if (!TextUtils.isEmpty(cardAction)) {
            containerLayout.setClickable(true);
            if (containerLayout.getBackground() == null) {
                setDefaultBackgroundSelector(mContext, containerLayout);
            }
        } else {
            containerLayout.setClickable(false);
            containerLayout.setBackgroundResource(0);
        }

        // Only lifeImage opens the photo browser on image tap. Other templates clear the listener
        // so a reused view does not keep it. While imageView is clickable, it takes the tap before
        // the image container's action.
        if ("lifeImage".equals(mCardData.templateId)) {
            imageView.setOnClickListener(imageClickListener);
            imageView.setClickable(true);
        } else {
            imageView.setOnClickListener(null);
            imageView.setClickable(false);
        }

    }

    /**
     * 图片展示大图
     */
    private OnClickListener imageClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads imageUrl when the tap happens, so the browser shows the image from the latest
            // bind, wrapped as a single-item list.
            PhotoService photoService = (PhotoService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                    PhotoService.class.getName());
            List<PhotoInfo> photoList = new ArrayList<PhotoInfo>();
            PhotoInfo photoInfo = new PhotoInfo(imageUrl, null, null);
            photoList.add(photoInfo);
            photoService.browsePhoto(CommonUtil.getMicroApplication(mContext), photoList, null, null);
        }
    };

    /**
     * 卡片数据变化监听
     */
    private CardDataChangedListener innerDataChangedListener = new CardDataChangedListener() {
        // Forwards unchanged when an outer listener exists; otherwise the change is dropped.
        @Override
        public void onDataChanged(BaseCard baseCard) {
            if (mCardDataChangedListener != null) {
                mCardDataChangedListener.onDataChanged(baseCard);
            }
        }

        @Override
        public void onRewardCallback(BaseCard baseCard, String payInfo) {
            if (mCardDataChangedListener != null) {
                mCardDataChangedListener.onRewardCallback(baseCard, payInfo);
            }
        }

        @Override
        public void onReplyCallback(BaseCard baseCard) {
            if (mCardDataChangedListener != null) {
                mCardDataChangedListener.onReplyCallback(baseCard);
            }
        }

        // Adjusts the count by one and rebuilds the text the same way bindData does; for example
        // 12 with addOrSub true gives 13 plus the suffix. contentView is updated directly without
        // a full refreshView, and the change is forwarded afterwards.
        @Override
        public void onPraiseCallback(BaseCard baseCard, boolean addOrSub) {
            if (addOrSub) {
                praiseCount++;
            } else {
                praiseCount--;
            }
            contentText = praiseCount + mContext.getResources().getString(R.string.article_praise_count);
            contentView.setText(contentText);
            if (mCardDataChangedListener != null) {
                mCardDataChangedListener.onPraiseCallback(baseCard, addOrSub);
            }
        }
    };


}
