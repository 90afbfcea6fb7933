/*
 * Binds a home-page map card from the holder's business data: a shop strip that rotates, a row of
 * tabs, a background map image and a radar icon. createHolder builds an IntlMapHolder that finds
 * its child views by tag, and bindInternal calls refresh to rebind everything. A main-looper
 * Handler shows the next shop every 2500 ms when there is more than one shop. An attach listener
 * on the shop layout cancels this when the layout is detached and restarts it when reattached.
 * shopIndex, shops and jumpUrl are shared by refresh, the rotation runnable and the shop click
 * listener.
 */
package com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.resolver;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.DynamicUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolver;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolverHolder;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlImageUrlBinder;

public class IntlMapResolver extends IntlResolver {

    @Override
    protected IntlResolverHolder createHolder(View view) {
        return new IntlMapHolder(view);
    }

    @Override
    protected boolean bindInternal(IntlResolverHolder holder) {
        IntlMapHolder intlMapHolder = (IntlMapHolder) holder;
        intlMapHolder.refresh();
        return true;
    }

    static class IntlMapHolder extends IntlResolverHolder {

        private LinearLayout mapTabsLayout;
        private LinearLayout shopLayout;
        private RelativeLayout shopRelativeLayout;
        private ImageView radarImage;
        private ImageView mapImage;

        private JSONArray shops;

        /**
         * Only grows; readers take it modulo shops.size(), so with 3 shops an index of 4 means
         * shop 1.
         */
        private int shopIndex;
        /**
         * Jump URL of the shop now on screen, opened when the shop area is tapped.
         */
        private String jumpUrl;

        /**
         * Bound to the main looper, so the runnable's view updates run on the UI thread.
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        private UpdateMerchantRunnable updateMerchantRunnable = new UpdateMerchantRunnable();


        public IntlMapHolder(View view) {
            super(view);
            mapTabsLayout = (LinearLayout)findViewWithTag("map_tabs_layout");
            shopLayout = (LinearLayout)findViewWithTag("shop_layout");
            shopRelativeLayout = (RelativeLayout)findViewWithTag("shop_relative_layout");
            radarImage = (ImageView)findViewWithTag("radar_image");
            mapImage = (ImageView)findViewWithTag("map_image");
            shopLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Clears any pending post before scheduling, so reattaching never starts a
                    // second chain that would double the rotation speed.
                    handler.removeCallbacks(updateMerchantRunnable);
                    if (shops != null && shops.size() > 1) {
                        handler.postDelayed(updateMerchantRunnable, 2500);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    handler.removeCallbacks(updateMerchantRunnable);
                }
            });
        }

        /**
         * Reschedules itself every 2500 ms; refresh() or detaching the shop layout stops it.
         */
        private class UpdateMerchantRunnable implements Runnable {

            @Override
            public void run() {
                // Pre-increment then modulo: with 3 shops the strip shows 0, 1, 2, then 3 % 3
                // wraps to 0. It is only posted when shops has more than one entry, so the modulo
                // never divides by zero.
                JSONObject shop = shops.getJSONObject(++shopIndex % shops.size());
                bindView(shopLayout, shop);
                jumpUrl = shop.getString(Attrs.jumpUrl);
                // 每2.5秒更换商户
                handler.postDelayed(this, 2500);
            }

        }

        public void refresh() {
            // 停止自动更换商户
            handler.removeCallbacks(updateMerchantRunnable);

            // The running rotation was cancelled just above, so resetting the index here cannot
            // race with a pending tick.
            shopIndex = 0;
            shops = mBizData.getJSONArray(Attrs.shops);
            // A missing shops array counts as zero, which leaves the shop layout with its previous
            // binding and jumpUrl unchanged.
            int shopsSize = (shops != null) ? shops.size() : 0;
            if (shopsSize > 0) {
                JSONObject shop = shops.getJSONObject(0);
                bindView(shopLayout, shop);
                jumpUrl = shop.getString(Attrs.jumpUrl);
                if (shopsSize > 1) {
                    // 每2.5秒更换商户
                    handler.postDelayed(updateMerchantRunnable, 2500);
                }
            }
            JSONArray tabs = mBizData.getJSONArray(Attrs.tabs);
            if (tabs != null && tabs.size() > 0) {
                mapTabsLayout.setVisibility(View.VISIBLE);
                mapTabsLayout.removeAllViews();
                // Zero width with weight 1 gives every tab an equal share of the row. Both params
                // objects are reused for every tab and divider.
                LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams0.weight = 1f;
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(CommonUtils.dp2Px(1), CommonUtils.dp2Px(30));
                layoutParams1.gravity = Gravity.CENTER_VERTICAL;
                // The tab item layout comes from resolver config and is inflated once per tab.
                String tabItemLayoutId = getResolverConfig().getString(ResolverConfig.tabItem);
                for (int i=0; i<tabs.size(); i++) {
                    JSONObject tab = tabs.getJSONObject(i);
                    LinearLayout tabLayout = (LinearLayout) inflate(tabItemLayoutId, null, false);
                    bindView(tabLayout, tab);
                    TextView descTextView = (TextView) tabLayout.findViewWithTag("map_tab_desc");
                    // Both branches set colour and background, because the hot look and the plain
                    // look differ in both.
                    final boolean hot = DynamicUtils.Json.getBooleanSafe(tab, Attrs.hot);
                    if (hot) {
                        descTextView.setTextColor(Color.parseColor("#FFFFFF"));
                        descTextView.setBackgroundResource(getDrawableResId("home_map_tab_hot_background"));
                    } else {
                        descTextView.setTextColor(Color.parseColor("#999999"));
                        descTextView.setBackground(null);
                    }
                    // Each tab gets its own seed from the shared prefix and its 1-based position.
                    final String spmId = IntlSpmTracker.buildSeedID__X$N("a108.b553.c19248", i+1);
                    // Final copy so the click listener can read this tab's name and jump URL.
                    final JSONObject jsonObject = tab;
                    // An exposure event is sent for every tab each time refresh runs.
                    newSpmTracker(spmId).addExtParam(Attrs.name, jsonObject.getString(Attrs.name))
                            .addExtParam(Attrs.hot, hot).exposure();
                    setViewSpmTag(tabLayout, spmId);
                    tabLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            newSpmTracker(spmId).addExtParam(Attrs.name, jsonObject.getString(Attrs.name))
                                    .addExtParam(Attrs.hot, hot).click(v.getContext());
                            AlipayUtils.executeUrl(jsonObject.getString(Attrs.jumpUrl));
                        }
                    });
                    mapTabsLayout.addView(tabLayout, layoutParams0);
                    // Dividers go only between tabs: 3 tabs give 2 dividers, 5 children in all.
                    if (i < tabs.size() - 1) {
                        View divider = new View(getContext());
                        divider.setBackgroundColor(Color.parseColor("#EBEBEC"));
                        mapTabsLayout.addView(divider, layoutParams1);
                    }
                }
            } else {
                // With no tabs the row is hidden; old tab views stay in the layout until the next
                // non-empty bind clears them.
                mapTabsLayout.setVisibility(View.GONE);
            }
            // Loads the background map at the view's size and shows the default location drawable
            // until then or on failure.
            IntlImageUrlBinder.newBinder()
                    .useViewSize()
                    .defaultImage(getDrawableResId("common_location_bg_default"))
                    .url(mBizData.getString(Attrs.backgroundImageUrl))
                    .bizId("O2OIntl_home")
                    .bind(mapImage);
            // The radar icon may be animated, so GIF support is on, WebP conversion is off and no
            // placeholder is set.
            IntlImageUrlBinder.newBinder()
                    .useViewSize().defaultImage(0).supportGif(true).useWebpFormat(false)
                    .url(mBizData.getString(Attrs.iconUrl))
                    .bizId("O2OIntl_home").bind(radarImage);
            setViewSpmTag(shopRelativeLayout, "a108.b553.c19248.d34884");
            shopRelativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping before any shop data has been bound does nothing.
                    if (shops == null || shops.size() == 0) {
                        return;
                    }
                    // Uses the same modulo as the runnable, so the tracked shop name matches the
                    // shop shown and its jumpUrl.
                    JSONObject shop = shops.getJSONObject(shopIndex % shops.size());
                    newSpmTracker("a108.b553.c19248.d34884").addExtParam(Attrs.shopName, shop.getString(Attrs.shopName)).click(v.getContext());
                    AlipayUtils.executeUrl(jumpUrl);
                }
            });
        }

    }

    /**
     * Key in the resolver config that names the tab item layout.
     */
    private static class ResolverConfig {
        public static final String tabItem = "tabItem";
    }

    /**
     * JSON keys read from the business data, each tab and each shop; name, hot and shopName also
     * serve as tracking parameter names.
     */
    private static class Attrs {
        public static final String tabs = "tabs";
        public static final String name = "name";
        public static final String hot = "hot";
        public static final String backgroundImageUrl = "backgroundImageUrl";
        public static final String shops = "shops";
        public static final String jumpUrl = "jumpUrl";
        public static final String iconUrl = "iconUrl";
        public static final String shopName = "shopName";
    }

}
