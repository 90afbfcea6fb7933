/*
 * Binds one recommended-shop card in a dynamic homepage list. The Holder looks up its child views
 * by tag once, in the constructor, and the resolver's bind step calls refresh() on every rebind.
 * refresh() sets the name line limit, label chips, price/sale row, first promotion with its
 * collect-or-use button, logo and collected count, then fires an exposure. The fields seedId,
 * promotion, areaInfo, extParams and voucherHelper are rebuilt in refresh() and read later by the
 * click handlers and tracking callbacks, so refresh() must run before any click is handled.
 */
package com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.resolver;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.O2OFlowLayout;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.AreaInfo;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.DynamicUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolver;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolverHolder;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlImageUrlBinder;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.GetVoucherHelper;
import com.alipay.mobile.commonui.widget.APProgressBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐商家列表 item 解析类
 */
public class ShopRecommendItemResolver extends IntlResolver {
    public static final String TAG = "ShopRecommendItemResolver";

    /**
     * Always reports success; the cast relies on the holder having come from createHolder below.
     */
    @Override
    protected boolean bindInternal(IntlResolverHolder holder) {
        ((Holder) holder).refresh();
        return true;
    }

    @Override
    protected IntlResolverHolder createHolder(View rootView) {
        return new Holder(rootView);
    }

    /**
     * The view fields are fixed after construction. The other fields hold per-bind state that
     * refresh() overwrites each time a recycled holder is bound to new data.
     */
    static class Holder extends IntlResolverHolder implements View.OnClickListener {
        private ImageView shopImage;
        private TextView nameView;
        private O2OFlowLayout labelFlow;
        private LinearLayout priceSaleLayout, priceV2Layout;
        private View priceGap;
        private TextView locationView;

        /**
         * Rebuilt on each refresh() and appended to every tracker made by newSpmTracker, so coupon
         * id, coupon name and showPromotion travel with both the exposure and whole-item clicks.
         */
        private Map<String, String> extParams = new HashMap<>();

        private LinearLayout promotionView;
        private TextView promotionNameView;
        TextView promotionActionView;
        APProgressBar loadingView;
        private View promotionActionBlock;

        /**
         * Set in refresh(); onClick and the voucher request both read it, so before the first
         * refresh it is null.
         */
        String seedId;
        JSONObject promotion;
        GetVoucherHelper voucherHelper;
        AreaInfo areaInfo;

        public Holder(View rootView) {
            super(rootView);
            // 宽度按屏宽精确测量，高度不限
            rootView.measure(
                    View.MeasureSpec.makeMeasureSpec(DynamicUtils.getScreenWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // Each cast assumes the template supplies a view with this tag. A missing tag yields
            // null, and the first call on it throws, starting with labelFlow just below.
            shopImage = (ImageView) findViewWithTag("shop_image");
            nameView = (TextView) findViewWithTag("name_view");
            labelFlow = (O2OFlowLayout)findViewWithTag("label_flow");
            // Gives each label chip 5dp of right and bottom spacing inside the flow layout.
            labelFlow.setChildrenMargin(0, 0, CommonUtils.dp2Px(5f), CommonUtils.dp2Px(5f));
            priceSaleLayout = (LinearLayout) findViewWithTag("price_sale_layout");
            priceV2Layout = (LinearLayout) findViewWithTag("price_v2_layout");
            priceGap = findViewWithTag("price_gap");
            locationView = (TextView) findViewWithTag("location_view");

            promotionView = (LinearLayout) findViewWithTag("promotion_view");
            promotionNameView = (TextView) findViewWithTag("promotion_name_view");
            promotionActionView = (TextView) findViewWithTag("promotion_action_view");
            loadingView = (APProgressBar) findViewWithTag("loading_view");
            promotionActionBlock = findViewWithTag("promotion_action_block");

            // The whole card opens the shop. The promotion button gets its own listener in
            // refresh(), which handles taps on that block.
            rootView.setOnClickListener(this);
        }

        /**
         * Location is shown only when no promotion row is visible. Callers pass false when a
         * promotion is shown and true otherwise. District wins over the general location, and if
         * both are empty the view is hidden even when requested.
         */
        private void updateLocation(boolean needLocation) {
            if (needLocation) {
                locationView.setVisibility(View.VISIBLE);
                String shopDistrict = mBizData.getString(Attrs.shopDistrict);
                String shopLocation = mBizData.getString(Attrs.shopLocation);
                if (!TextUtils.isEmpty(shopDistrict)) {
                    locationView.setText(shopDistrict);
                } else if (!TextUtils.isEmpty(shopLocation)) {
                    locationView.setText(shopLocation);
                } else {
                    locationView.setVisibility(View.GONE);
                }
            } else {
                locationView.setVisibility(View.GONE);
            }
        }

        /**
         * Requires promotion to be non-null. An empty actionText hides the promotion row, restores
         * the location and returns false. Otherwise it styles the button from the used/collected
         * flags and returns true, but it leaves making promotionView visible to the caller. It is
         * also re-run after a successful collect to restyle the button.
         */
        private boolean bindPromotion(final String spmId) {
            boolean showPromotion;
            String actionText = promotion.getString(Attrs.actionText);
            if (TextUtils.isEmpty(actionText)) {
                showPromotion = false;
                promotionView.setVisibility(View.GONE);
                updateLocation(true);
            } else {
                showPromotion = true;
                boolean used = DynamicUtils.Json.getBooleanSafe(promotion, Attrs.used);
                boolean collected = DynamicUtils.Json.getBooleanSafe(promotion, Attrs.collected);
                setViewSpmTag(promotionActionView, spmId);
                promotionActionView.setText(actionText);
                // A used coupon disables the action block, so its click listener cannot fire.
                promotionActionBlock.setEnabled(!used);
                if (used) {
                    promotionActionView.setBackgroundResource(getDrawableResId("promotion_used_text_bg"));
                    promotionActionView.setTextColor(Color.WHITE);
                } else {
                    // The three states map as follows: used gives the greyed background with white
                    // text, collected gives the action background with red text, and otherwise the
                    // collect background with white text.
                    if (collected) {
                        promotionActionView.setBackgroundResource(getDrawableResId("promotion_action_text_bg"));
                        promotionActionView.setTextColor(0xFFF60630);
                    } else {
                        promotionActionView.setBackgroundResource(getDrawableResId("promotion_collect_text_bg"));
                        promotionActionView.setTextColor(Color.WHITE);
                    }
                }
            }
            return showPromotion;
        }

        @Override
        public IntlSpmTracker newSpmTracker(String spmOrSeedId) {
            // Reads _areaInfo from mBizData at call time rather than the cached field. When it is
            // absent, areaType and areaCode are passed as null.
            AreaInfo areaInfo = (AreaInfo) mBizData.get("_areaInfo");
            String areaType = null;
            String areaCode = null;
            if (areaInfo != null) {
                areaType = areaInfo.areaType;
                areaCode = areaInfo.areaCode;
            }
            return (IntlSpmTracker) super.newSpmTracker(spmOrSeedId).addExtParam("shopid", mBizData.getString(Attrs.shopId))
                    .addExtParam("name", mBizData.getString(Attrs.shopName))
                    .addExtParam("jumpUrl", mBizData.getString(Attrs.jumpUrl))
                    .addExtParam("areaType", areaType)
                    .addExtParam("areaCode", areaCode)
                    .addExtParams(extParams);
        }

        @Override
        public void onClick(View v) {
            // Guards against a tap before any data has been bound.
            if (mBizData != null) {
                // 默认点击事件为整个商家item的跳转
                newSpmTracker(seedId).click(mContext);
                AlipayUtils.executeUrl(mBizData.getString(Attrs.jumpUrl));
            }
        }

        /**
         * Every visible section is reset here rather than only set, because the holder is reused
         * across list positions. The seed id uses a 1-based position. For example, _itemIndex 0
         * gives position 1, and a missing _itemIndex also reads as 0 through getIntValue, giving
         * 1. The exposure at the end runs after extParams is filled, so it carries the promotion
         * fields.
         */
        public void refresh() {
            areaInfo = (AreaInfo) mBizData.get("_areaInfo");
            seedId = IntlSpmTracker.buildSeedID__X$N(
                    "a108.b553.c1402",
                    mBizData.getIntValue(Attrs._itemIndex) + 1);
            setViewSpmTag(mRootView, seedId);

            // 商家名称
            int nameLines = DynamicUtils.Json.getIntSafe(mBizData, Attrs.nameLines);
            // Any value other than 2, including 0 from a missing key, clamps the name to one line.
            if (nameLines != 2) {
                nameLines = 1;
            }
            nameView.setMaxLines(nameLines);

            // 商家标签
            labelFlow.removeAllViews();
            String shopLabel = mBizData.getString(Attrs.shopLabel);
            boolean hasLabels = false;
            if (!TextUtils.isEmpty(shopLabel)) {
                // Labels are space-separated. "Cafe Wifi" yields two chips, while a string of only
                // spaces splits to a zero-length array and keeps the flow hidden.
                String[] labels = shopLabel.split(" ");
                if (labels.length != 0) {
                    hasLabels = true;
                    for (String lbl : labels) {
                        TextView labelView = new TextView(mRootView.getContext());
                        labelView.setPadding(CommonUtils.dp2Px(3f), CommonUtils.dp2Px(1f),
                                CommonUtils.dp2Px(3f), CommonUtils.dp2Px(1f));
                        labelView.setText(lbl);
                        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
                        labelView.setTextColor(0xFF999999);
                        labelView.setIncludeFontPadding(false);
                        labelView.setGravity(Gravity.CENTER);
                        labelView.setBackground(mRootView.getResources().getDrawable(
                                getDrawableResId("shop_recommend_label_bg")));
                        labelFlow.addView(labelView);
                    }
                }
            }
            if (hasLabels) {
                labelFlow.setVisibility(View.VISIBLE);
            } else {
                labelFlow.setVisibility(View.GONE);
            }

            // 商家均价及销量描述
            boolean hasPrice = !TextUtils.isEmpty(mBizData.getString(Attrs.averagePriceV2));
            boolean hasSale = !TextUtils.isEmpty(mBizData.getString(Attrs.saleDesc));
            if (hasPrice || hasSale) {
                priceSaleLayout.setVisibility(View.VISIBLE);
                priceV2Layout.setVisibility(hasPrice ? View.VISIBLE : View.GONE);
                priceGap.setVisibility(hasPrice && hasSale ? View.VISIBLE : View.GONE);
            } else {
                priceSaleLayout.setVisibility(View.GONE);
            }

            // 商家营销
            boolean hasPromotion = false;
            // Clearing first keeps a previous shop's coupon id and name out of this card's
            // tracking. Hiding the spinner drops any loading state left by an earlier bind.
            extParams.clear();
            loadingView.setVisibility(View.GONE);
            JSONArray promotions = mBizData.getJSONArray(Attrs.promotions);
            int promotionSize = promotions != null ? promotions.size() : 0;
            if (promotionSize > 0) {
                // Only the first promotion in the array is displayed and tracked.
                promotion = promotions.getJSONObject(0);
                if (promotion != null) {
                    hasPromotion = true;
                    // Button spm id at the same 1-based position. For example, _itemIndex 2 builds
                    // it with 3.
                    final String spmId = IntlSpmTracker.buildSeedID__X_N(
                            "a108.b553.c1402.d24171",
                            mBizData.getIntValue(Attrs._itemIndex) + 1);
                    final String promotionId = promotion.getString(Attrs.promotionId);
                    final String title = promotion.getString(Attrs.title);
                    extParams.put("couponid", promotionId);
                    extParams.put("couponname", title);
                    // If bindPromotion returns false, hasPromotion stays true, so promotion is
                    // kept. bindPromotion has already hidden the row and restored the location.
                    if (bindPromotion(spmId)) {
                        extParams.put("showPromotion", "true");
                        promotionNameView.setText(promotion.getString(Attrs.title));
                        promotionView.setVisibility(View.VISIBLE);
                        updateLocation(false);
                        // The collected flag is read at tap time, so once a successful collect
                        // updates promotion, the next tap uses the coupon instead of requesting it
                        // again.
                        promotionActionBlock.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                boolean collected = DynamicUtils.Json.getBooleanSafe(promotion, Attrs.collected);
                                if (collected) {
                                    // 使用优惠券
                                    AlipayUtils.executeUrl(promotion.getString(Attrs.actionUrl));
                                    IntlSpmTracker tracker = (IntlSpmTracker) Holder.super.newSpmTracker(spmId)
                                            .addExtParam("couponid", promotionId)
                                            .addExtParam("couponname", title)
                                            .addExtParam("coupontype", "use")
                                            .addExtParam("shopid", mBizData.getString(Attrs.shopId));
                                    if (areaInfo != null) {
                                        tracker.addExtParam("areaType", areaInfo.areaType)
                                                .addExtParam("areaCode", areaInfo.areaCode);
                                    }
                                    tracker.click(v.getContext());
                                } else {
                                    // 领取
                                    loadingView.setVisibility(View.VISIBLE);
                                    // Shows the spinner and requests the voucher. The outcome
                                    // arrives through notifyVoucherChanged below. The area type
                                    // falls back to "SHOP" when the item has no area info.
                                    voucherHelper.addVoucher(promotionId,
                                            mBizData.getString(Attrs.shopId),
                                            areaInfo != null ? areaInfo.areaType : "SHOP",
                                            mBizData.getString("_chInfo"), seedId);
                                }
                            }
                        });

                        // A new helper is created on every refresh. The listener above reads this
                        // field only when tapped, so assigning it after the listener is set still
                        // works.
                        voucherHelper = new GetVoucherHelper(getContext()) {
                            @Override
                            protected void notifyVoucherChanged(boolean isSuccess,
                                                                String promotionId, boolean collected,
                                                                String actionText, String actionUrl) {
                                if (promotion != null) {
                                    String currentPromotionId = promotion.getString(Attrs.promotionId);
                                    // A reply is ignored unless it matches the promotion currently
                                    // bound. This stops a late result from restyling a holder that
                                    // has since been rebound to another shop.
                                    if (TextUtils.equals(currentPromotionId, promotionId)) {
                                        loadingView.setVisibility(View.GONE);

                                        // On success the returned state is written into the
                                        // promotion object and the button is restyled. A failure
                                        // keeps the old state but is still tracked, with
                                        // couponstatus "fail".
                                        if (isSuccess) {
                                            promotion.put(Attrs.collected, collected);
                                            promotion.put(Attrs.actionText, actionText);
                                            promotion.put(Attrs.actionUrl, actionUrl);
                                            bindPromotion(spmId);
                                        }
                                        IntlSpmTracker tracker = (IntlSpmTracker) Holder.super.newSpmTracker(spmId)
                                                .addExtParam("couponid", currentPromotionId)
                                                .addExtParam("couponname", promotion.getString(Attrs.title))
                                                .addExtParam("coupontype", "apply")
                                                .addExtParam("couponstatus", isSuccess ? "success" : "fail")
                                                .addExtParam("shopid", mBizData.getString(Attrs.shopId));
                                        if (areaInfo != null) {
                                            tracker.addExtParam("areaType", areaInfo.areaType)
                                                    .addExtParam("areaCode", areaInfo.areaCode);
                                        }
                                        tracker.click(promotionActionView.getContext());
                                    }
                                }
                            }
                        };
                    } else {
                        extParams.put("showPromotion", "false");
                    }
                }
            }
            // Nulling promotion makes any pending voucher reply fail the null check above and
            // leave this card untouched.
            if (!hasPromotion) {
                promotion = null;
                extParams.put("showPromotion", "false");
                promotionView.setVisibility(View.GONE);
                updateLocation(true);
            }

            // 商家 logo
            IntlImageUrlBinder.newBinder()
                    .useViewSize()
                    .url(mBizData.getString(Attrs.shopLogoUrl))
                    .bizId("O2OIntl_home_mc")
                    .bind(shopImage);

            // 是否显示已收藏及人均多少或距离多少
            boolean showCollectedLayout = DynamicUtils.Json.getBooleanSafe(mBizData,
                    Attrs.showCollectedView);
            boolean hasCollectedCount = !TextUtils.isEmpty(mBizData.getString(Attrs.collectedCount));
            boolean hasDistance = !TextUtils.isEmpty(mBizData.getString(Attrs.distance));
            // The collected row needs the showCollectedView flag plus at least one of count or
            // distance. For example, flag true with both values empty keeps it hidden.
            if (!hasCollectedCount && !hasDistance) {
                showCollectedLayout = false;
            }
            findViewWithTag("collected_layout").setVisibility(showCollectedLayout ? View.VISIBLE : View.GONE);
            if (showCollectedLayout) {
                // 已收藏数
                TextView collectedView = (TextView) findViewWithTag("collected");
                if (hasCollectedCount) {
                    collectedView.setVisibility(View.VISIBLE);
                    // The heart icon follows the shop-level collected flag in mBizData, not the
                    // promotion's collected flag.
                    boolean collected = DynamicUtils.Json.getBooleanSafe(mBizData, Attrs.collected);
                    collectedView.setCompoundDrawablesWithIntrinsicBounds(mRootView.getResources().getDrawable(
                            getDrawableResId(collected ? "collected_red" : "collected_white")), null, null, null);
                } else {
                    collectedView.setVisibility(View.GONE);
                }
            }

            // spm
            newSpmTracker(seedId).exposure(mContext);
        }
    }

    /**
     * 支持绑定的属性
     */
    private static class Attrs {
        public static final String jumpUrl = "jumpUrl";
        public static final String shopId = "shopId";
        public static final String shopName = "shopName";
        public static final String nameLines = "nameLines";
        public static final String shopLabel = "shopLabel";
        public static final String averagePriceV2 = "averagePriceV2";
        public static final String saleDesc = "saleDesc";
        public static final String shopLocation = "shopLocation";
        public static final String shopDistrict = "shopDistrict";
        public static final String shopLogoUrl = "shopLogoUrl";
        public static final String showCollectedView = "showCollectedView";
        public static final String collectedCount = "collectedCount";
        public static final String collected = "collected";
        public static final String distance = "distance";
        public static final String promotions = "promotions";
        public static final String promotionId = "promotionId";
        public static final String title = "title";
        public static final String used = "used";
        public static final String actionText = "actionText";
        public static final String actionUrl = "actionUrl";
        /**
         * Zero-based list position; the spm ids above add 1 to it.
         */
        public static final String _itemIndex = "_itemIndex";
    }
}
