/*
 * Binds one promotions-list item. The holder binds the item template to its data, loads the shop
 * logo into the logo view at 60dp square, and asks GetImageColorHelper for the logo's colour. When
 * the colour arrives, it is stored in the item data under _logoImageColor as a six-digit hex
 * string. The root view is then bound again, but only if the holder still shows that same data
 * object. A click on the root opens the promotion's jumpUrl and sends a click event with the
 * promotion and shop ids, under an spm id built from the item index.
 */
package com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.resolver.promotions;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.DynamicUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolver;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolverHolder;
import com.alipay.android.phone.wallet.o2ointl.base.util.GetImageColorHelper;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlImageUrlBinder;

/**
 * Resolver for one coloured item in the promotions list.
 */
public class PromotionsListColorItemResolver
        extends IntlResolver
{
    @Override
    protected IntlResolverHolder createHolder(View view) {
        return new PromotionsListColorItemResolver.Holder(view);
    }
    @Override
    protected boolean bindInternal(IntlResolverHolder holder) {
        ((PromotionsListColorItemResolver.Holder) holder).refresh();
        return true;
    }

    /**
     * Data keys used by a promotions list item; the values must match the keys in the item data.
     */
    public static class Attrs
    {
        public static final String promotion = "promotion";
        public static final String jumpUrl = "jumpUrl";
        public static final String promotionId = "promotionId";
        public static final String promotionName = "promotionName";
        public static final String promotionContent = "promotionContent";
        public static final String validTime = "validTime";
        public static final String useCondition = "useCondition";
        public static final String useScope = "useScope";
        public static final String shopId = "shopId";
        public static final String _itemIndex = "_itemIndex";
        public static final String _logoImageColor = "_logoImageColor";
        public static final String shopInfo = "shopInfo";
        public static final String merchantName = "merchantName";
        public static final String shopName = "shopName";
        public static final String shopLogoUrl = "shopLogoUrl";
        public static final String collectedCount = "collectedCount";
    }

    /**
     * Holds one item of the promotions list: the template is bound to the item data, the shop logo is
     * loaded, and the item's colour is the logo's main colour, kept in the data as _logoImageColor
     * (a client-side key) once worked out, so a rebind shows it at once.
     */
    static class Holder extends IntlResolverHolder {
        private final ImageView logoImage = (ImageView) findViewWithTag("logo_image");

        Holder(View view) {
            super(view);
        }

        public void refresh() {
            // Captured as a final local so the colour callback and the click listener keep the
            // item they were made for, even after the holder is rebound to other mBizData.
            final JSONObject data = mBizData;
            // Binds the template with the current data, before any colour is known; it runs again
            // once the colour is stored.
            bindRootView();
            final JSONObject shopInfo = data.getJSONObject(PromotionsListColorItemResolver.Attrs.shopInfo);
            final JSONObject promotion = data.getJSONObject(PromotionsListColorItemResolver.Attrs.promotion);
            // With no shopInfo the URL is null, which also skips the colour lookup below.
            String logoUrl = shopInfo != null ? shopInfo.getString(PromotionsListColorItemResolver.Attrs.shopLogoUrl) : null;
            if (logoImage != null) {
                int px = CommonUtils.dp2Px(60);
                IntlImageUrlBinder.newBinder().size(px, px).url(logoUrl)
                        .defaultImage(getDrawableResId("loading_img")).bizId("O2OIntl_promotions").bind(logoImage);
            }
            // The lookup runs once per data object: after _logoImageColor is stored, a rebind of
            // the same data skips it and the template reads the stored value.
            if (!TextUtils.isEmpty(logoUrl) && !data.containsKey(PromotionsListColorItemResolver.Attrs._logoImageColor)) {
                GetImageColorHelper.getBitmapColor(logoUrl, new GetImageColorHelper.Callback() {
                    @Override
                    public void onFinished(Bitmap coverBitmap, int color) {
                        // The mask drops the alpha byte and %06X pads to six digits: colour
                        // 0xFF3366CC gives "#3366CC", and 0xFF0000FF gives "#0000FF".
                        data.put(PromotionsListColorItemResolver.Attrs._logoImageColor, String.format("#%06X", 0xFFFFFF & color));
                        // Only when this holder still shows the same item.
                        if (mBizData == data) {
                            bindRootView();
                        }
                    }

                    // Nothing is stored on failure, so the next refresh of the same data tries the
                    // lookup again.
                    @Override
                    public void onError() {
                    }
                });
            }

            // _itemIndex is zero-based while the spm suffix is one-based: index 0 gives
            // "a108.b1607.c2903.1".
            final String spm = "a108.b1607.c2903." + (DynamicUtils.Json.getIntSafe(data, PromotionsListColorItemResolver.Attrs._itemIndex) + 1);
            setViewSpmTag(mRootView, spm);
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a promotion a click does nothing: no URL is opened and no click is
                    // tracked.
                    if (promotion == null) {
                        return;
                    }
                    AlipayUtils.executeUrl(promotion.getString(PromotionsListColorItemResolver.Attrs.jumpUrl));
                    // The shopid parameter is null when the item has no shopInfo.
                    newSpmTracker(spm)
                            .addExtParam("promotionid", promotion.getString(PromotionsListColorItemResolver.Attrs.promotionId))
                            .addExtParam("shopid", shopInfo != null ? shopInfo.getString(PromotionsListColorItemResolver.Attrs.shopId) : null)
                            .click(v.getContext());
                }
            });
        }
    }
}
