/*
 * Renders one card of a pass list from a PassListInfoDTO. onFinishInflate looks up the child views
 * and caches pixel sizes, and bindData then fills those views, so bindData needs inflation to have
 * finished first. bindData sizes the item from the bottom actions and an A/B experiment,
 * optionally greys the images, and loads a remote background or paints a solid color. It then sets
 * the title, tags, bottom text and an optional get-card button. bindEntry wires each bottom entry
 * to exposure and click tracking and opens the entry's URL on tap.
 */
package com.alipay.mobile.alipassapp.ui.list.activity.v2.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.mobilesdk.abtest.model.ExperimentParam;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.ActionItem;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassListInfoDTO;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.experiment.ExperimentConfig;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.helper.AlipassServiceProvider;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.alipassapp.util.DensityUtil2;
import com.alipay.mobile.alipassapp.ui.util.PassViewUtils;
import com.alipay.mobile.alipassapp.ui.util.ReadStateVisibility;
import com.alipay.mobile.alipassapp.ui.carddetail.v2.CardContent;
import com.alipay.mobile.alipassapp.ui.widget.BorderCircleImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Holds no card data of its own. Each bindData call rewrites the visibility, margins, layout rules
 * and listeners it touches, so an item bound more than once shows only the latest card.
 */
public class CardItem extends FrameLayout {

    private AppLogger logger = AppLogger.getLogger(CardItem.class);

    private CardRoundCornerImageView backgroundView;
    private BorderCircleImageView logoView;
    private TextView titleView;
    private TextView recommendReasonView;

    private AUTextView tagView1, tagView2;

    /**
     * Pixel height requested from the image service for background loads. It is set in
     * onFinishInflate from the plain item height, rounded to the nearest pixel.
     */
    private int backgroundHeight;

    private TextView bottomInfoView;
    private LinearLayout bottomEntriesLayout;

    private ViewGroup getCardGroup;
    private TextView getCardButton;

    private ImageView newCardHintView;

    /**
     * Created lazily on the first grey bind and then kept for this view's lifetime.
     */
    private ColorFilter colorFilter;
    private Drawable grayDrawable = new ColorDrawable(Color.parseColor("#B1B1B1"));

    /**
     * Static, so every item draws its logo border in the same white.
     */
    private static int borderColor = Color.parseColor("#FFFFFF");

    /**
     * These two values are the reference height and the visible card width, and their ratio picks
     * the background scale type. For example, with screenWidth 1080, card_container_padding 24 and
     * card_margin_left 30, the width is 1080 - 48 - 60 - 48 = 924.
     */
    int imageHeight;
    int imageContainerWidth;
    /**
     * Static and shared by every item. It is read from the display once, by the first item
     * inflated with a non-positive cache.
     */
    private static int screenWidth;

    public CardItem(Context context) {
        this(context, null);
    }

    public CardItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Returns silently when either the view or the item is null. The position is zero-based, but
     * the tracking code receives position + 1, so the left entry reports 1 and the right entry
     * reports 2. The pattern also switches on inABTest, which keeps the two groups' events apart.
     * The click listener reuses the same params map built for the exposure.
     */
    private void bindEntry(@Nullable AUTextView view, @Nullable final ActionItem item,
                           final int position, final String cardId, final boolean inABTest) {
        if (view == null || item == null) {
            return;
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("title", item.actionText);
        params.put("templateId", cardId);
        SpmTracker.expose(CardItem.this,
                String.format(inABTest ? "a144.b1450.c20995.%d" : "a144.b1450.c17477.%d",
                        position + 1),
                "CardHolder", params);

        view.setText(item.actionText);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Tracking and the URL launch share one try, so a failure in either is logged
                // instead of thrown from the handler. If tracking throws, the launch is skipped.
                try {
                    SpmTracker.click(CardItem.this,
                            String.format(inABTest ? "a144.b1450.c20995.%d" : "a144.b1450.c17477.%d",
                                    position + 1),
                            "CardHolder", params);
                    AlipayUtils.executeUrl(item.actionUrl);
                } catch (Exception e) {
                    LogCatUtil.error("b", e);
                }
            }
        });
    }

    /**
     * Null data leaves the view exactly as it was. Order matters below: tag texts are set before
     * their visibility is read for margins, and the get-card defaults are restored before the
     * actionItem case overrides them.
     */
    public final void bindData(final PassListInfoDTO data, boolean isGray) {
        if (data == null) {
            return;
        }

        int height;

        // The strip appears only with at least two actions, and actions beyond the second are
        // ignored. With exactly one action the strip is hidden, as it is with none.
        if (data.bottomActions != null && data.bottomActions.size() >= 2) {
            bottomEntriesLayout.setVisibility(VISIBLE);

            AUTextView leftEntry = (AUTextView) bottomEntriesLayout.findViewById(R.id.tv_entry_left);
            AUTextView rightEntry = (AUTextView) bottomEntriesLayout
                    .findViewById(R.id.tv_entry_right);
            // 是否命中小程序卡包的A/B实验
            String expName = "alpCardMiniAppEntranceKey";
            String expValue = null;
            boolean expFound = false;
            // Takes the value of the first non-null param whose key matches. A null list or no
            // match leaves expValue empty, which counts as outside the test.
            List<ExperimentParam> expParams = ExperimentConfig.getExperimentParams("kabaoprod",
                    "alpCardMiniAppEntrance");
            if (expParams != null) {
                for (ExperimentParam param : expParams) {
                    if (param != null && expName.equals(param.getKey())) {
                        expValue = param.getValue();
                        expFound = true;
                        LoggerFactory.getTraceLogger().info("DarwinExperimentResolver",
                                "abtest result:key=" + expName + ", value=" + expValue);
                        break;
                    }
                }
            }
            if (!expFound) {
                LoggerFactory.getTraceLogger().info("DarwinExperimentResolver",
                        "abtest result:key=" + expName + ", value is null");
                expValue = "";
            }
            // Only the exact value "A" selects the alternate style; any other value, including the
            // empty string, keeps the default.
            boolean inABTest = StringUtils.equals(expValue, "A") ? true : false;

            // In the test group the item keeps the plain item height, the same as with no entries.
            // Otherwise it uses the taller height that leaves room for the entries.
            height = getContext().getResources().getDimensionPixelSize(
                    inABTest ? R.dimen.di_offers_item_height : R.dimen.di_offers_item_height_with_entries);
            bottomEntriesLayout.setBackgroundDrawable(getContext().getResources().getDrawable(
                    inABTest ? R.drawable.card_item_bottom_rounded_gray_bg : R.drawable.card_item_bottom_rounded_bg));

            leftEntry.setTextColor(getContext().getResources().getColor(
                    inABTest ? R.color.white : R.color.card_entry_text_color));
            rightEntry.setTextColor(getContext().getResources().getColor(
                    inABTest ? R.color.white : R.color.card_entry_text_color));

            bindEntry(leftEntry, data.bottomActions.get(0), 0, data.templateId, inABTest);
            bindEntry(rightEntry, data.bottomActions.get(1), 1, data.templateId, inABTest);

            // 按样式设置底部入口高度
            int itemHeight = getContext().getResources().getDimensionPixelSize(inABTest ? R.dimen.card_item_bottom_black : R.dimen.card_item_bottom_white);
            // The cast assumes the strip sits in a RelativeLayout. If the strip has no layout
            // params yet, its height is left unchanged.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomEntriesLayout.getLayoutParams();
            if (params != null) {
                params.height = itemHeight;
                bottomEntriesLayout.setLayoutParams(params);
            }

        } else {
            height = getContext().getResources().getDimensionPixelSize(
                    R.dimen.di_offers_item_height);
            bottomEntriesLayout.setVisibility(GONE);
        }

        // If this view has no layout params yet because it has not been added to a parent, the
        // computed height is dropped.
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        }

        // The desaturating filter is built once per view and shared by background and logo. It is
        // removed here when isGray is false.
        if (isGray && colorFilter == null) {
            // setSaturation(0) keeps each pixel's brightness and removes its color.
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            colorFilter = new ColorMatrixColorFilter(colorMatrix);
        }
        backgroundView.setColorFilter(isGray ? colorFilter : null);
        logoView.setColorFilter(isGray ? colorFilter : null);

        // The new-card hint stays visible until the read state says the card has been read.
        int newCardHintViewVisibility = ReadStateVisibility.isRead(data.isRead) ? View.GONE
                : View.VISIBLE;
        newCardHintView.setVisibility(newCardHintViewVisibility);

        AlipassHelper.loadImageWithDimens(logoView, data.logo, R.drawable.default_lorrezo,
                R.dimen.di_offers_item_logo_width, R.dimen.di_offers_item_logo_width);

        // A background image takes priority over backgroundColor and uses the shadow overlay.
        // requestLayout lets the view lay out again with the new mask setting.
        if (StringUtils.isNotEmpty(data.backgroundImg)) {
            backgroundView.setMaskType(CardRoundCornerImageView.MaskType.SHADOW);
            backgroundView.requestLayout();

            Context context = backgroundView.getContext();
            ImageView imageView = backgroundView;
            String uri = data.backgroundImg;
            int defaultDrawableRes = R.drawable.dr_card_item_default_bg;

            // The load is sized to the full screen width and the plain item height, not to the
            // narrower visible card width.
            int containerWidth = screenWidth;
            int containerHeight = backgroundHeight;

            // This drawable serves both as the loading placeholder and as the fallback when the
            // displayer receives no drawable.
            final Drawable defaultDrawable =
                    defaultDrawableRes > 0 ? context.getResources().getDrawable(defaultDrawableRes)
                            : null;

            AlipassServiceProvider
                    .getImageService().loadImage(
                    uri, imageView,
                    new DisplayImageOptions.Builder().width(containerWidth).height(containerHeight)
                            .showImageOnLoading(defaultDrawable)
                            .displayer(new APDisplayer() {
                                @Override
                                public final void display(View imageView, Drawable drawable,
                                                          String s) {
                                    // A null result, for example from a failed load, shows the
                                    // default background instead of leaving the view empty.
                                    if (drawable == null) {
                                        drawable = defaultDrawable;
                                    }

                                    if (drawable != null) {
                                        ImageView imageView_ = (ImageView) imageView;
                                        imageView_.setImageDrawable(drawable);

                                        int intrinsicHeight = drawable.getIntrinsicHeight();
                                        int intrinsicWidth = drawable.getIntrinsicWidth();
                                        // A width or height of 0 or -1 means the drawable has no
                                        // usable intrinsic size; a color drawable, for instance,
                                        // reports -1. In that case no ratio is computed and MATRIX
                                        // is used.
                                        if (intrinsicWidth != 0 && intrinsicHeight != 0
                                                && intrinsicHeight != -1 && intrinsicWidth != -1) {
                                            double balanceRatio = (double) imageHeight
                                                    / (double) imageContainerWidth;
                                            double currImageRatio = (double) intrinsicHeight
                                                    / (double) intrinsicWidth;
                                            // For example, with imageHeight 300 and
                                            // imageContainerWidth 900 the target ratio is 0.33. A
                                            // 1000x200 image (0.2) is relatively wider and gets
                                            // CENTER_CROP, while a 1000x500 image (0.5) gets
                                            // MATRIX.
                                            if (balanceRatio > currImageRatio) {
                                                imageView_
                                                        .setScaleType(ImageView.ScaleType.CENTER_CROP);
                                            } else {
                                                imageView_.setScaleType(ImageView.ScaleType.MATRIX);
                                            }
                                        } else {
                                            imageView_.setScaleType(ImageView.ScaleType.MATRIX);
                                        }
                                    }
                                }
                            }).build(),
                    null, "ALPPass"
            );
        } else {

            // Without an image, the bottom-line overlay replaces the shadow.
            backgroundView.setMaskType(CardRoundCornerImageView.MaskType.BOTTOM_LINE);
            // In grey mode a flat grey drawable is used, and backgroundColor is not read at all.
            if (isGray) {
                backgroundView.setImageDrawable(grayDrawable);
            } else {
                boolean colorSet = false;

                if (StringUtils.isNotEmpty(data.backgroundColor)) {
                    try {
                        // Color.parseColor throws IllegalArgumentException on a malformed string.
                        // The exception is caught here, and colorSet stays false, so the default
                        // background is used instead.
                        int colorInt = Color.parseColor(data.backgroundColor);
                        backgroundView.setImageDrawable(PassViewUtils.getColorDrawable(colorInt));
                        colorSet = true;
                    } catch (Exception e) {
                        logger.warn("Parse color exception,which = " + data.backgroundColor + "," + e.getMessage());
                    }
                }
                if (!colorSet) {
                    backgroundView.setImageResource(R.drawable.dr_card_item_default_bg);
                }
            }
        }

        // Falls back to secondLogoText only when logoText is null or empty.
        String title = StringUtils.isEmpty(data.logoText) ? data.secondLogoText : data.logoText;
        titleView.setText(title);
        recommendReasonView.setText(StringUtils.trim(data.remarkTip));

        // Missing tags become empty strings, so setTagText runs for both views on every bind and
        // can clear a tag left over from a previous card. Only the first two tags are shown.
        String tag1 = "";
        String tag2 = "";
        List<String> tagList = data.tags;
        if (tagList != null && !tagList.isEmpty()) {
            tag1 = tagList.get(0);
            if (tagList.size() > 1) {
                tag2 = tagList.get(1);
            }
        }

        CardContent.setTagText(tagView1, tag1);
        CardContent.setTagText(tagView2, tag2);
        String bottomText = StringUtils.trim(data.bottomText);
        bottomInfoView.setText(bottomText);

        if (StringUtils.isNotEmpty(bottomText)) {
            bottomInfoView.setVisibility(VISIBLE);
        } else {
            bottomInfoView.setVisibility(GONE);
        }

        // These visibilities are read after setTagText has run, so they reflect this card's tags.
        // Any visible tag selects the second top margin for the title and the reason text.
        if (tagView1.getVisibility() == VISIBLE || tagView2.getVisibility() == VISIBLE) {
            PassViewUtils.setTopMargin(titleView, R.dimen.di_card_title_top_margin_2);
            PassViewUtils.setTopMarginWithShift(recommendReasonView, R.dimen.di_card_title_top_margin_2,
                    R.dimen.di_card_recommend_reason_shift);
        } else {
            PassViewUtils.setTopMargin(titleView, R.dimen.di_card_title_top_margin_1);
            PassViewUtils.setTopMarginWithShift(recommendReasonView, R.dimen.di_card_title_top_margin_1,
                    R.dimen.di_card_recommend_reason_shift);
        }

        // Restores the plain layout on every bind, so a view last bound to an actionItem card does
        // not keep its button or its narrowed title.
        getCardGroup.setVisibility(GONE);
        recommendReasonView.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView
                .getLayoutParams();
        // A subject of 0 removes the LEFT_OF rule, letting the title extend again when no button
        // sits beside it.
        titleParams.addRule(RelativeLayout.LEFT_OF, 0);
        titleView.setLayoutParams(titleParams);

        // Only the exact value "actionItem" swaps the recommend reason for the get-card button and
        // keeps the title left of that button.
        if (StringUtils.equals(data.belongSet, "actionItem")) {
            getCardGroup.setVisibility(VISIBLE);
            recommendReasonView.setVisibility(GONE);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) titleView
                    .getLayoutParams();
            layoutParams2.addRule(RelativeLayout.LEFT_OF, R.id.vg_get_card_group);
            titleView.setLayoutParams(layoutParams2);

            getCardButton.setText(data.guideBtnText);
            // The listener captures this bind's data, and a later bind replaces the listener with
            // its own.
            getCardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlipayUtils.executeUrl(data.jumpUrl);
                }
            });
        }


    }

    @Override
    protected void onFinishInflate() {
        // super runs first so the children are in place before findViewById looks them up.
        super.onFinishInflate();
        logoView = (BorderCircleImageView) findViewById(R.id.iv_card_logo);
        // Adding 0.5 before floor rounds to the nearest pixel: 2.6 becomes 3 and 2.4 becomes 2.
        int LogoBorderWith = (int) Math.floor(getResources().getDimension(R.dimen.di_card_logo_border_width) + 0.5f);
        logoView.setBorderWidth(LogoBorderWith);
        logoView.setBorderColor(borderColor);

        backgroundView = (CardRoundCornerImageView) findViewById(R.id.iv_card_background);
        bottomEntriesLayout = (LinearLayout) findViewById(R.id.ll_bottom_entries);
        titleView = (TextView) findViewById(R.id.tv_card_title);
        recommendReasonView = (TextView) findViewById(R.id.tv_recommend_reason);
        tagView1 = (AUTextView) findViewById(R.id.tv_tag_1);
        tagView2 = (AUTextView) findViewById(R.id.tv_tag_2);
        bottomInfoView = (TextView) findViewById(R.id.tv_bottom_extra_info);
        getCardGroup = (ViewGroup) findViewById(R.id.vg_get_card_group);
        getCardButton = (TextView) findViewById(R.id.tv_get_card);
        newCardHintView = (ImageView) findViewById(R.id.iv_new_card_hint);

        if (screenWidth <= 0) {
            screenWidth = DensityUtil2.getScreenWidth();
        }
        // Truncating after adding 0.5 rounds the positive dimension to the nearest pixel.
        backgroundHeight = (int) (getContext().getResources().getDimension(
                R.dimen.di_offers_item_height) + 0.5f);

        //原图高度
        imageHeight = getResources().getDimensionPixelSize(R.dimen.di_offers_item_image_height);
        //可显示区域宽度
        imageContainerWidth = screenWidth
                - getResources().getDimensionPixelSize(R.dimen.card_container_padding) * 2       //容器margin
                - getResources().getDimensionPixelSize(R.dimen.card_margin_left) * 2    //列表margin
                - getResources().getDimensionPixelSize(R.dimen.card_container_padding) * 2;      //card 可显示区域padding

    }
}
