/*
 * Shows an exchange-rate card: an optional top icon, a rate image, rate and note text, and a
 * footer with a description and an action link. bindData resets every string to empty, fills them
 * from "body" and "footerArea", works out the top icon's size, and attaches the footer click only
 * when a URL exists. refreshView then resizes and loads the images and sets the texts.
 * inflateLayout must run first, because bindData uses footerActionView and extraPadding, which it
 * sets.
 */
package com.alipay.mobile.socialcardwidget.businesscard.category;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;

import org.json.JSONObject;

/**
 * 汇率卡 顶部区
 * 可选
 * 头图
 * 标题
 * 子标题
 * 汇率条
 * 可选
 * 底部功能入口
 *
 */
public class ExchangeRateCategory extends BaseCardView {

    private ImageView topIconView;
    private ImageView exchangeImageView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView footerDescView;
    private TextView footerActionView;

    /**
     * The top icon size is set only from a valid "topIconStyleAnd" entry and otherwise keeps its
     * last value, which is 0 before any valid entry.
     */
    private int topIconWidth;
    private int topIconHeight;

    private int imageSize;

    private String topIconUrl;
    private String exchangeImageUrl;
    private String exchangeRateText;
    private String exchangeNoteText;
    private String footerTitleText;
    private String footerActionText;
    private String footerActionUrl;
    /**
     * 3 dp in pixels, added to both top icon dimensions.
     */
    private int extraPadding;

    public ExchangeRateCategory(Context context) {
        super(context);
    }

    public ExchangeRateCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private DisplayImageOptions getImageOptions() {
        return new DisplayImageOptions.Builder()
                .width(imageSize)
                .height(imageSize).build();
    }

    private DisplayImageOptions getTopIconOptions() {
        return new DisplayImageOptions.Builder()
                .width(topIconWidth)
                .height(topIconHeight).build();
    }

    @Override
    protected void bindData(BaseCard data, BaseMenuRouter router, CardDataChangedListener onCardDataChangedListener, RelationProcessor processor) {
        // Everything is cleared before reading, so keys missing from this card leave empty strings
        // rather than the previous card's values.
        topIconUrl = "";
        exchangeImageUrl = "";
        exchangeRateText = "";
        exchangeNoteText = "";
        footerTitleText = "";
        footerActionText = "";
        footerActionUrl = "";

        final JSONObject dataJC = data.getTemplateDataJsonObj();
        if (dataJC != null) {
            final JSONObject body = dataJC.optJSONObject("body");
            if (body != null) {
                topIconUrl = body.optString("topIcon");
                exchangeImageUrl = body.optString("exchangeImg");
                exchangeRateText = body.optString("exchangeRate");
                exchangeNoteText = body.optString("exchangeNote");
                final JSONObject iconStyleJO = body.optJSONObject("topIconStyleAnd");
                if (iconStyleJO != null) {
                    // The -1 defaults mark a missing key. Only when both values are positive are
                    // they treated as 3x design pixels: a width of 90 becomes 30 dp, converted to
                    // pixels, plus extraPadding.
                    final int width = iconStyleJO.optInt("width", -1);
                    final int height = iconStyleJO.optInt("height", -1);
                    if (width > 0 && height > 0) {
                        topIconWidth = CommonUtil.antuiDip2px(getContext(), width / 3f) + extraPadding;
                        topIconHeight = CommonUtil.antuiDip2px(getContext(), height / 3f) + extraPadding;
                    }
                }
            }
            final JSONObject footerJO = dataJC.optJSONObject("footerArea");
            if (footerJO != null) {
                footerTitleText = footerJO.optString("footerTitle");
                footerActionText = footerJO.optString("footerActionTitle");
                footerActionUrl = footerJO.optString("footerAction");
            }
        }

        // Without a URL the footer has no listener at all, so tapping its text does nothing.
        if (TextUtils.isEmpty(footerActionUrl)) {
            footerActionView.setOnClickListener(null);
        } else {
            footerActionView.setOnClickListener(clickListener);
        }
    }

    @Override
    protected void inflateLayout(Context context) {
        // The side padding is the small card padding minus the shadow width, clamped at zero; the
        // bottom padding is the shadow's bottom size.
        int padding = CommonUtil.antuiGetDimen(context, R.dimen.card_padding_small2) -
                CommonUtil.antuiGetDimen(context, R.dimen.category_shadow_left_right_size);
        int paddingBottom = CommonUtil.antuiGetDimen(context, R.dimen.category_shadow_bottom_padding);
        if (padding < 0) {
            padding = 0;
        }
        setPadding(padding, 0, padding, paddingBottom);

        inflate(context, R.layout.card_exchange_rate, this);
        topIconView = (ImageView)findViewById(R.id.exchange_top_icon);
        exchangeImageView = (ImageView)findViewById(R.id.exchange_img);
        titleView = (TextView)findViewById(R.id.exchange_title);
        subtitleView = (TextView)findViewById(R.id.exchange_subtitle);
        footerDescView = (TextView)findViewById(R.id.exchange_footer_desc);
        footerActionView = (TextView)findViewById(R.id.exchange_footer_action);
        // The shadow width is subtracted twice, once for each side, from the configured image
        // size.
        imageSize = CommonUtil.antuiGetDimen(context, R.dimen.exchange_rate_image_size) -
                CommonUtil.antuiGetDimen(context, R.dimen.category_shadow_left_right_size) * 2;
        extraPadding = CommonUtil.antuiDip2px(context, 3);
    }

    @Override
    protected void refreshView() {
        // A missing icon is set to GONE and frees its space. A missing rate image below is only
        // INVISIBLE, so its space is kept.
        if (TextUtils.isEmpty(topIconUrl)) {
            topIconView.setVisibility(GONE);
        } else {
            topIconView.setVisibility(VISIBLE);

            // The view is sized to the computed icon dimensions before loading, so it matches the
            // size requested in getTopIconOptions.
            ViewGroup.LayoutParams params = topIconView.getLayoutParams();
            if (params != null) {
                params.width = topIconWidth;
                params.height = topIconHeight;
                topIconView.setLayoutParams(params);
            }

            loadImage(topIconUrl, topIconView, getTopIconOptions(),
                    mImgCallback, "AlipayHome");
        }

        if (TextUtils.isEmpty(exchangeImageUrl)) {
            exchangeImageView.setVisibility(INVISIBLE);
        } else {
            exchangeImageView.setVisibility(VISIBLE);
            loadImage(exchangeImageUrl, exchangeImageView, getImageOptions(),
                    mImgCallback, "AlipayHome");
        }

        refreshRichTextView2(titleView, exchangeRateText);
        refreshRichTextView2(subtitleView, exchangeNoteText);
        refreshTextView2(footerDescView, footerTitleText);
        refreshTextView2(footerActionView, footerActionText);
    }

    /**
     * A non-null event listener gets the first chance at the click and suppresses the jump by
     * returning true. Otherwise the component string for index 1 is stored under key 102 on the
     * card, and the router jumps to footerActionUrl.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            if (mEventListener == null || !mEventListener.onWholeEventTrigger(mCardData, footerActionUrl)) {
                mCardData.putProcessedData(102, SocialLogUtil.getComponentSpmString(mCardData, 1));
                BaseCardRouter.jump(mCardData, footerActionUrl);
            }
        }
    };
}
