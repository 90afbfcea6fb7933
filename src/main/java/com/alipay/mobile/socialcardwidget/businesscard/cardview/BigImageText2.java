/*
 * Renders a card with a top bar, a large background image with an optional mask, an optional
 * tappable link label, and an optional middle block of title and subtitle. bindData reads the
 * template JSON into fields, binds the TopBar and picks a colour scheme. Template biz030 gets
 * translucent white text and a light outline colour; every other template gets resource colours
 * and no mask. refreshView applies those fields to the top bar, image, mask, link and middle
 * block, while forceRefreshView redoes only the top bar and the middle title. The middle block is
 * a ViewStub inflated on first use, with its views cached afterwards.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.richtext.HtmlUtils;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;
import com.alipay.mobile.socialcardwidget.richtext.UiTagParser;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 大图加TopBar
 *
 */

public class BigImageText2 extends BaseCardView {
    private String       title;
    private UiTagParser.UiFontConfig titleFontConfig;
    private String       subTitle;
    private UiTagParser.UiFontConfig subTitleFontConfig;
    private String               altTitle;
    private String               bgImg;
    private String               hideMask;
    private String               action;
    /**
     * Action from the first entry of the actions array; a tap on the link prefers it over action.
     */
    private String               secondaryAction;
    /**
     * Link label; the link view is shown only when this is non-empty.
     */
    private String               actionName;
    private ImageView            bgImage;
    private View                 maskView;

    private View                 middleContainer;
    private TextView             titleView;
    private TextView             subTitleView;
    private TextView             linkView;
    private ViewStub             middleStub;
    // 各字段颜色
    private int                  titleColor;
    private int                  dateTextColor;
    /**
     * Used as the link label's text colour and as its outline colour.
     */
    private int                  cardBgColor;
    /**
     * Fill colour of the link's background drawable.
     */
    private int                  linkBgColor;
    /**
     * Outline width in pixels; the initial 1 is replaced in inflateLayout by 1dp converted to
     * pixels.
     */
    private int                  strokeWidth = 1;

    private TopBar               topBar;
    private int                  imgCrop;                                             // 图片是否需要裁剪 0 不裁剪 1 裁剪

    public BigImageText2(Context context) {
        super(context);
    }

    /**
     * Called only right after middleStub.inflate(), since middle_container exists in the hierarchy
     * only once the stub is inflated.
     */
    private void findMiddleViews() {
        middleContainer = findViewById(R.id.middle_container);
        titleView = (TextView) middleContainer.findViewById(R.id.middle_title);
        subTitleView = (TextView) middleContainer.findViewById(R.id.middle_sub_title);
    }

    @Override
    public void bindData(BaseCard card, BaseMenuRouter router, CardDataChangedListener listener,
                         RelationProcessor processor) {
        // Reset on each bind so a card without imgCrop gets the plain image options instead of the
        // previous card's crop mode.
        imgCrop = 0;
        // 读取数据
        JSONObject obj = card.getTemplateDataJsonObj();
        bgImg = obj.optString("bgImg");
        hideMask = obj.optString("hideMask");
        // As in the other big-image card, the first article replaces bgImg and hideMask, and
        // optString turns missing keys into empty strings.
        JSONArray articles = obj.optJSONArray("articles");
        if (articles != null && articles.length() > 0) {
            JSONObject article = articles.optJSONObject(0);
            if (article != null) {
                bgImg = article.optString("img");
                hideMask = article.optString("hideMask");
            }
        }
        // 读取标题字段
        title = obj.optString("title");
        subTitle = obj.optString("subTitle");
        titleFontConfig = UiTagParser.getUiTag(obj, "title");
        subTitleFontConfig = UiTagParser.getUiTag(obj, "subTitle");
        altTitle = obj.optString("altTitle");
        action = obj.optString("action");
        setWholeAction(action);
        // 可点击的链接文字
        actionName = null;
        secondaryAction = null;
        JSONArray actions = obj.optJSONArray("actions");
        if (actions != null && actions.length() > 0) {
            JSONObject actionJsonObj = actions.optJSONObject(0);
            if (actionJsonObj != null) {
                actionName = actionJsonObj.optString("name");
                secondaryAction = actionJsonObj.optString("action");
            }
        }
        if (topBar != null) {
            topBar.bindData(card, router, listener, processor);
        }

        // has is checked so a missing key keeps the 0 set above; optInt still yields 0 for a key
        // whose value is not a number.
        if (obj.has("imgCrop")) {
            imgCrop = obj.optInt("imgCrop");
        }
        // 按模板设置颜色
        if (TextUtils.equals(mCardData.templateId, "biz030")) {
            // For biz030, alpha 179 of 255 gives white title and date text at about 70% opacity,
            // and the link is drawn with an rgb(245,245,249) outline and text over a transparent
            // fill.
            titleColor = Color.argb(179, 255, 255, 255);
            dateTextColor = Color.argb(179, 255, 255, 255);
            cardBgColor = Color.rgb(245, 245, 249);
            linkBgColor = Color.TRANSPARENT;
        } else {
            titleColor = getResources().getColor(R.color.text_color_deep_grey);
            dateTextColor = getResources().getColor(R.color.sub_text);
            cardBgColor = getResources().getColor(R.color.alipay_blue_black);
            linkBgColor = getResources().getColor(R.color.alipay_blue_black_a8);
            // 非biz030模板不显示遮罩
            hideMask = "1";
        }
    }

    @Override
    protected void forceRefreshView() {
        super.forceRefreshView();
        // topBar
        if (topBar != null && topBar.isTimeShow()) {
            topBar.bindData(mCardData, mMenuRouter, null, mRelationProcessor);
            topBar.setTitleColor(titleColor);
            topBar.setDateTextColor(dateTextColor);
            topBar.refreshView();
        }

        // 中部
        if (!StringUtils.isNotEmpty(title) && !StringUtils.isNotEmpty(altTitle)
            && !StringUtils.isNotEmpty(subTitle)) {
            if (middleContainer != null) {
                middleContainer.setVisibility(View.GONE);
            }
        } else {
            // The middle block is inflated lazily here too, so forceRefreshView works even if
            // refreshView has not yet inflated it.
            if (middleContainer == null) {
                middleStub.inflate();
                findMiddleViews();
            }
            middleContainer.setVisibility(View.VISIBLE);

            // 标题
            if (StringUtils.isNotEmpty(title) || StringUtils.isNotEmpty(altTitle)) {
                titleView.setVisibility(View.VISIBLE);
                // The baseline style (18sp, scheme title colour, transparent background) is set
                // first, so a UiTag config below can override it and a reused view loses an
                // earlier card's config.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                titleView.setTextColor(titleColor);
                titleView.setBackgroundColor(Color.TRANSPARENT);
                // A non-empty altTitle wins over title and is rendered as rich text with the
                // relation map, or with null when there is no processor; the title's UiTag config
                // is then ignored.
                if (StringUtils.isNotEmpty(altTitle)) {
                    RichTextManager.getInstance().setText(titleView, altTitle, mRelationProcessor != null ? mRelationProcessor.getRelationMap()
                            : null);
                } else {
                    titleView.setText(title);
                    if (titleFontConfig != null) {
                        // UiTag对字体大小、颜色做配置
                        try {
                            if (titleFontConfig.getFontSize(mContext) > 0) {
                                titleView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                                        titleFontConfig.getFontSize(mContext));
                            }
                            titleView.setTextColor(Color.parseColor(titleFontConfig.getForgroundColorStr()));
                            titleView.setBackgroundColor(Color.parseColor(titleFontConfig.getBackgroundColorStr()));
                        } catch (Exception e) {
                            SocialLogger.error("cawd", "UiTagParser failed: " + e);
                        }
                    }
                }
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.card_big_image_with_text2, this);

        topBar = (TopBar) findViewById(R.id.topBar);
        // Start with the biz030 scheme so the top bar and link have colours before any bind.
        titleColor = Color.argb(179, 255, 255, 255);
        dateTextColor = Color.argb(179, 255, 255, 255);
        cardBgColor = Color.rgb(245, 245, 249);
        strokeWidth = HtmlUtils.dp2Px(1);
        linkBgColor = Color.TRANSPARENT;
        topBar.setTitleColor(titleColor);
        topBar.setDateTextColor(dateTextColor);

        bgImage = (ImageView) findViewById(R.id.top_bar_img_bg);
        maskView = findViewById(R.id.top_bar_img_mask);
        maskView.setClickable(false);
        // 使背景图不响应点击事件
        bgImage.setOnClickListener(null);
        bgImage.setClickable(false);

        linkView = (TextView) findViewById(R.id.linkAction);
        // Resolves the target at tap time: secondaryAction if non-empty, otherwise the whole-card
        // action. The tap therefore follows the latest bind.
        linkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(secondaryAction)) {
                    BaseCardRouter.jump(mCardData, secondaryAction);
                } else {
                    BaseCardRouter.jump(mCardData, action);
                }
            }
        });
        // 动态inflate
        middleStub = (ViewStub) findViewById(R.id.middle_stub);
    }

    @Override
    public void refreshView() {
        // The top bar takes the current scheme colours before each redraw, since bindData may have
        // switched schemes.
        if (topBar != null) {
            topBar.setTitleColor(titleColor);
            topBar.setDateTextColor(dateTextColor);
            topBar.refreshView();
        }

        // 背景图
        // imgCrop为1时使用副图裁切模式, biz031不显示默认加载图
        Drawable defaultImgDrawable = mDefaultLoadDrawable;
        if (TextUtils.equals(mCardData.templateId, "biz031")) {
            defaultImgDrawable = null;
        }
        DisplayImageOptions options;
        // Both option sets use the same size. An imgCrop of 1 adds SMART_CROP with
        // REGION_CROP_CENTER_CENTER as the secondary cut type; any other value, e.g. 2, gets the
        // plain options.
        if (imgCrop == 1) {
            options = new DisplayImageOptions.Builder().width(getResources().getDimensionPixelOffset(R.dimen.top_bar_bg_img_size_w))
                                                       .height(getResources().getDimensionPixelOffset(R.dimen.biz030_image_height))
                                                       .showImageOnLoading(defaultImgDrawable)
                                                       .imageScaleType(CutScaleType.SMART_CROP)
                                                       .setSecondaryCutScaleType(CutScaleType.REGION_CROP_CENTER_CENTER)
                                                       .build();
        } else {
            options = new DisplayImageOptions.Builder().width(getResources().getDimensionPixelOffset(R.dimen.top_bar_bg_img_size_w))
                                                       .height(getResources().getDimensionPixelOffset(R.dimen.biz030_image_height))
                                                       .showImageOnLoading(defaultImgDrawable)
                                                       .build();
        }
        loadImage(bgImg, bgImage, options, mImgCallback, MultiCleanTag.ID_HOME_IMAGE);

        // Only "1" hides the mask; bindData forces it to "1" for every template but biz030.
        if (hideMask != null && hideMask.equals("1")) {
            maskView.setVisibility(View.GONE);
        } else {
            maskView.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isNotEmpty(actionName)) {
            // The cast requires the link's background in the layout to be a GradientDrawable,
            // whose fill and outline are recoloured in place. The text also takes cardBgColor, so
            // it matches the outline.
            GradientDrawable drawable = (GradientDrawable) linkView.getBackground();
            if (drawable != null) {
                drawable.setColor(linkBgColor);
                drawable.setStroke(strokeWidth, cardBgColor);
            }
            linkView.setVisibility(View.VISIBLE);
            linkView.setText(actionName);
            linkView.setTextColor(cardBgColor);
        } else {
            linkView.setVisibility(View.GONE);
        }

        // 中部
        if (!StringUtils.isNotEmpty(title) && !StringUtils.isNotEmpty(altTitle)
            && !StringUtils.isNotEmpty(subTitle)) {
            if (middleContainer != null) {
                middleContainer.setVisibility(View.GONE);
            }
        } else {
            // Same lazy inflation as in forceRefreshView; later refreshes reuse the cached views.
            if (middleContainer == null) {
                middleStub.inflate();
                findMiddleViews();
            }
            middleContainer.setVisibility(View.VISIBLE);

            // 标题
            if (StringUtils.isNotEmpty(title) || StringUtils.isNotEmpty(altTitle)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                titleView.setTextColor(titleColor);
                titleView.setBackgroundColor(Color.TRANSPARENT);
                // Title choice as in forceRefreshView. E.g. title "A" with altTitle "" shows plain
                // "A" styled by its UiTag config, while a non-empty altTitle shows rich text in
                // the baseline style.
                if (StringUtils.isNotEmpty(altTitle)) {
                    RichTextManager.getInstance().setText(titleView, altTitle, mRelationProcessor != null ? mRelationProcessor.getRelationMap()
                            : null);
                } else {
                    titleView.setText(title);
                    if (titleFontConfig != null) {
                        // UiTag对字体大小、颜色做配置
                        try {
                            if (titleFontConfig.getFontSize(mContext) > 0) {
                                titleView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                                        titleFontConfig.getFontSize(mContext));
                            }
                            titleView.setTextColor(Color.parseColor(titleFontConfig.getForgroundColorStr()));
                            titleView.setBackgroundColor(Color.parseColor(titleFontConfig.getBackgroundColorStr()));
                        } catch (Exception e) {
                            SocialLogger.error("cawd", "UiTagParser failed: " + e);
                        }
                    }
                }
            } else {
                titleView.setVisibility(View.GONE);
            }

            // 二级标题默认12sp
            if (StringUtils.isNotEmpty(subTitle)) {
                // The subtitle's default colour is dateTextColor, so it matches the top bar's date
                // text in either scheme.
                subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                subTitleView.setTextColor(dateTextColor);
                subTitleView.setBackgroundColor(Color.TRANSPARENT);

                // A subtitle UiTag config overrides the defaults above; an unparseable colour is
                // logged and the defaults set just before stay in place.
                if (subTitleFontConfig != null) {
                    // UiTag对字体大小、颜色做配置
                    try {
                        if (subTitleFontConfig.getFontSize(mContext) > 0) {
                            subTitleView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                                    subTitleFontConfig.getFontSize(mContext));
                        }
                        subTitleView.setTextColor(Color.parseColor(subTitleFontConfig.getForgroundColorStr()));
                        subTitleView.setBackgroundColor(Color.parseColor(subTitleFontConfig.getBackgroundColorStr()));
                    } catch (Exception e) {
                        SocialLogger.error("cawd", "UiTagParser failed: " + e);
                    }
                }

                subTitleView.setText(subTitle);
                subTitleView.setVisibility(View.VISIBLE);
            } else {
                subTitleView.setVisibility(View.GONE);
            }
        }
    }
}
