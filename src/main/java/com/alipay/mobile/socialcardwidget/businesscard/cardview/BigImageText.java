/*
 * Renders a card with a large background image, an optional middle block of up to four text lines,
 * and an optional copyable bottom text. bindData pulls every value from the card's template JSON
 * into fields, choosing keys by template id. refreshView then turns those fields into visibility,
 * text and styling, so bindData must run before refreshView. inflateLayout runs first and finds
 * the fixed views. The middle block sits behind a ViewStub that is inflated only the first time
 * refreshView has middle text to show; its views are then cached in fields and reused.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.common.CommonTextView;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;
import com.alipay.mobile.socialcardwidget.richtext.UiTagParser;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 顶部大图加文字
 *
 */

public class BigImageText extends BaseCardView {
    /**
     * Kept from bindData so refreshView can pass its relation map when rendering thirdTitle as
     * rich text; refreshView calls it whenever thirdTitle is non-empty, so it must be set by then.
     */
    private RelationProcessor relationProcessor;
    private String              title;
    private UiTagParser.UiFontConfig titleFontConfig;
    private String              subTitle;
    private UiTagParser.UiFontConfig subTitleFontConfig;
    private String              thirdTitle;
    private String              recommendDesc;
    private String               bgImg;
    private String               hideMask;
    private String               action;
    private ImageView            bgImage;
    private View                 maskView;

    private View                 middleContainer;
    private TextView             titleView;
    private TextView             subTitleView;
    private TextView             starView;
    private TextView             discView;
    private CommonTextView       bottomDesc;
    private ViewStub             middleStub;
    /**
     * Bottom text: reset to empty on every bind and filled only for template biz022, so the bottom
     * view is hidden for every other template.
     */
    private String               desc;

    public BigImageText(Context context) {
        super(context);
    }

    @Override
    public void bindData(BaseCard card, BaseMenuRouter router, CardDataChangedListener listener,
                         RelationProcessor relationProcessor) {
        this.relationProcessor = relationProcessor;
        // 读取数据
        JSONObject obj = card.getTemplateDataJsonObj();
        bgImg = obj.optString("bgImg");
        hideMask = obj.optString("hideMask");
        // By default the keys name, desc1 and desc2 feed the three middle lines; templates biz010
        // and biz022 below override them with title, subTitle and thirdTitle, including their
        // UiTag font configs.
        title = obj.optString("name");
        titleFontConfig = UiTagParser.getUiTag(obj, "name");
        subTitle = obj.optString("desc1");
        subTitleFontConfig = UiTagParser.getUiTag(obj, "desc1");
        thirdTitle = obj.optString("desc2");
        recommendDesc = obj.optString("recommendDesc");
        JSONArray articles = obj.optJSONArray("articles");
        // The first article, when present, replaces both bgImg and hideMask even with empty
        // values, since optString returns an empty string for a missing key; e.g. an article
        // without hideMask makes the mask show.
        if (articles != null && articles.length() > 0) {
            JSONObject article = articles.optJSONObject(0);
            if (article != null) {
                bgImg = article.optString("img");
                hideMask = article.optString("hideMask");
            }
        }
        // Reset before the template branch so a reused view does not keep the bottom text of an
        // earlier biz022 card.
        desc = "";
        if ("biz010".equals(mCardData.templateId)) {
            title = obj.optString("title");
            subTitle = obj.optString("subTitle");
            thirdTitle = obj.optString("thirdTitle");
            titleFontConfig = UiTagParser.getUiTag(obj, "title");
            subTitleFontConfig = UiTagParser.getUiTag(obj, "subTitle");
        } else if ("biz022".equals(mCardData.templateId)) {
            title = obj.optString("title");
            subTitle = obj.optString("subTitle");
            thirdTitle = obj.optString("thirdTitle");
            desc = obj.optString("desc");
            titleFontConfig = UiTagParser.getUiTag(obj, "title");
            subTitleFontConfig = UiTagParser.getUiTag(obj, "subTitle");
        }
        // One action drives both the whole-card click and the link on the bottom text.
        action = obj.optString("action");
        setWholeAction(action);
        bottomDesc.setLink(action);
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.card_big_image_with_text, this);

        bgImage = (ImageView) findViewById(R.id.top_bar_img_bg);
        maskView = findViewById(R.id.top_bar_img_mask);
        maskView.setClickable(false);
        bottomDesc = (CommonTextView) findViewById(R.id.tvBottomDes);
        // The bottom text shows at most two lines, with no fold or unfold, and can be copied. It
        // can jump only when whole-card clicks are not shielded, and mShieldWholeClick is read
        // once, at inflate time.
        bottomDesc.setMaxLines(2);
        bottomDesc.setIsFold(false);
        bottomDesc.setSupportUnFold(false);
        bottomDesc.setCanCopy(true);
        bottomDesc.setCanJump(!mShieldWholeClick);
        bottomDesc.setCardEventListener(mEventListener);
        bottomDesc.setTextColor(ContextCompat.getColor(context, R.color.text_color_grey));

        // 使背景图不响应点击事件
        bgImage.setOnClickListener(null);
        bgImage.setClickable(false);
        // 动态inflate
        middleStub = (ViewStub) findViewById(R.id.middle_stub);
    }

    @Override
    public void refreshView() {
        // 背景图
        DisplayImageOptions options = new DisplayImageOptions.Builder().width(getResources().getDimensionPixelOffset(R.dimen.top_bar_bg_img_size_w))
                                                                       .height(getResources().getDimensionPixelOffset(R.dimen.top_bar_bg_img_size_h))
                                                                       .showImageOnLoading(mDefaultLoadDrawable).build();
        // Loads bgImg at the fixed top-bar size, showing the default drawable until the image
        // arrives.
        loadImage(bgImg, bgImage, options, mImgCallback, MultiCleanTag.ID_HOME_IMAGE);
        // Only the exact string "1" hides the mask; null, empty or any other value shows it.
        if (hideMask != null && hideMask.equals("1")) {
            maskView.setVisibility(View.GONE);
        } else {
            maskView.setVisibility(View.VISIBLE);
        }

        // 中部
        if (!StringUtils.isNotEmpty(title) && !StringUtils.isNotEmpty(subTitle)
            && !StringUtils.isNotEmpty(thirdTitle) && !StringUtils.isNotEmpty(recommendDesc)) {
            // All four middle texts are empty: hide the block if it was ever inflated, otherwise
            // leave the stub uninflated.
            if (middleContainer != null) {
                middleContainer.setVisibility(View.GONE);
            }
        } else {
            // First time middle text is needed: inflate the stub and cache the four text views. A
            // non-null middleContainer therefore means the views are already found.
            if (middleContainer == null) {
                middleStub.inflate();
                middleContainer = findViewById(R.id.middle_container);

                titleView = (TextView) middleContainer.findViewById(R.id.middle_title);
                subTitleView = (TextView) middleContainer.findViewById(R.id.middle_sub_title);
                starView = (TextView) middleContainer.findViewById(R.id.middle_star);
                discView = (TextView) middleContainer.findViewById(R.id.middle_disc);
            }
            middleContainer.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
                // With a UiTag config, the font size is applied only when positive and the colours
                // come from the config strings. Color.parseColor throws on a string it cannot
                // parse; the catch logs it and keeps whatever size or colour was already applied.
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
                } else {
                    // Without a config, fall back to the white default style so a reused view
                    // drops styling left by an earlier card's config.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.top_bar_img_mid_title));
                    titleView.setTextColor(getResources().getColor(R.color.text_color_white));
                    titleView.setBackgroundColor(Color.TRANSPARENT);
                }
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(subTitle)) {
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
                } else {
                    // The subtitle's default style is restored for the same reason as the title's;
                    // its text is set after styling.
                    subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.top_bar_img_mid_disc));
                    subTitleView.setTextColor(getResources().getColor(R.color.notify_info_text_color));
                    subTitleView.setBackgroundColor(Color.TRANSPARENT);
                }

                subTitleView.setText(subTitle);
                subTitleView.setVisibility(View.VISIBLE);
            } else {
                subTitleView.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(thirdTitle)) {
                starView.setVisibility(View.VISIBLE);
                // Unlike the other lines, thirdTitle is rendered by RichTextManager, using the
                // relation map from the processor kept in bindData.
                RichTextManager.getInstance().setText(starView, thirdTitle, relationProcessor.getRelationMap());
            } else {
                starView.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(recommendDesc)) {
                discView.setText(recommendDesc);
                discView.setVisibility(View.VISIBLE);
            } else {
                discView.setVisibility(View.GONE);
            }
        }
        // 底部
        if (StringUtils.isNotEmpty(desc)) {
            // Card data is handed to the bottom view before its text is set; only biz022 cards can
            // reach this branch, since desc is empty otherwise.
            bottomDesc.setCardData(mCardData);
            bottomDesc.setText(desc);
            bottomDesc.setVisibility(View.VISIBLE);
        } else {
            bottomDesc.setVisibility(View.GONE);
        }
    }
}
