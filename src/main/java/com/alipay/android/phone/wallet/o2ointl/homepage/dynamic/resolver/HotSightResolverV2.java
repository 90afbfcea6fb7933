/*
 * Shows a rotating set of themed shop cards in a horizontal pager, with a tab strip above it, one
 * tab and one page per JSON object in the bound itemList. refresh() reads layout names from the
 * _config object and builds the tab views. It then installs an adapter whose item count is the tab
 * count and whose pages each fill three shop slots, at most one of them as a tag card. Auto-scroll
 * is a main-thread Runnable re-posted every five seconds: it starts on attach and on the resume
 * broadcast, stops on detach and on the pause broadcast, and restarts whenever the pager is about
 * to scroll. selectedIndex, tabViews and the layout names are shared by the tab clicks, the pager
 * listeners and the adapter.
 */
package com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.resolver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.O2OFlowLayout;
import com.alipay.android.phone.o2o.common.view.horizonLoopView.RecyclerViewPager;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolver;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolverHolder;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlImageUrlBinder;
import com.alipay.android.phone.wallet.o2ointl.base.widget.fixedratio.FixedRatioFrameLayout;
import com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.widget.LanternRecyclerViewPager;
import com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.widget.ScrollSpeedLinearLayoutManger;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.mist.core.MistLayoutInflater;

import java.util.ArrayList;

public class HotSightResolverV2 extends IntlResolver {

    @Override
    protected IntlResolverHolder createHolder(View view) {
        return new Holder(view);
    }

    @Override
    protected boolean bindInternal(IntlResolverHolder intlResolverHolder) {
        // Binding succeeds only when refresh() finds a non-empty itemList; otherwise refresh()
        // returns false and that result is passed back.
        return ((Holder) intlResolverHolder).refresh();
    }

    @Override
    protected String getExposureSpmId() {
        return "a108.b553.c6835";
    }

    static class Holder extends IntlResolverHolder implements View.OnAttachStateChangeListener {
        /**
         * Colours are indexed by card slot 0 to 2: cardColors fills a whole tag card and tagColors
         * fills each tag inside it, so both arrays must keep three entries.
         */
        private final static int[] cardColors = {0xFFFF9800, 0xFFFFC21F, 0xFFFF6262};
        private final static int[] tagColors = {0xFFFF7E00, 0xFFFFB400, 0xFFFF3232};
        private LanternRecyclerViewPager viewPager;
        private Typeface typeface;
        private String tabLayoutName;
        private String cardLayoutName;
        private String flowTagLayoutName;
        /**
         * Layout names for image cards at [0] and tag cards at [1], read from _config in
         * refresh().
         */
        private String[] cardLayoutNames = new String[2];

        /**
         * Tab currently styled as selected, in 0 to tabViews.size() - 1; pager positions are
         * mapped to it with a modulo.
         */
        private int selectedIndex;
        private Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Holds one view per tab built in refresh(). Its size is also the adapter's item count and
         * decides whether auto-scroll and swiping are enabled.
         */
        private ArrayList<View> tabViews = new ArrayList<View>(3);
        /**
         * Advances the pager by one position, then re-posts itself without removing callbacks
         * first, since it is the callback that just ran; this keeps the five-second cycle going
         * until stopAutoScroll().
         */
        private Runnable autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                final int currentPosition = viewPager.getCurrentPosition() + 1;
                viewPager.smoothScrollToPosition(currentPosition);
                restartAutoScroll(false);
            }
        };

        public Holder(View view) {
            super(view);
            // The font is loaded from another bundle's assets; when those resources are missing,
            // typeface stays null and card index labels keep their default font.
            final Resources resources = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-o2ocommon");
            if (resources != null) {
                typeface = Typeface.createFromAsset(resources.getAssets(), "fonts/FjallaOneRegular.ttf");
            }
            viewPager = (LanternRecyclerViewPager) findViewWithTag("view_pager");
            ScrollSpeedLinearLayoutManger layoutManger = new ScrollSpeedLinearLayoutManger(mContext, ScrollSpeedLinearLayoutManger.HORIZONTAL, false);
            layoutManger.setSpeedCustomized(0.2f);
            viewPager.setLayoutManager(layoutManger);
            viewPager.setHasFixedSize(true);
            viewPager.setListener(new LanternRecyclerViewPager.Listener() {
                @Override
                public void onPreScrollToPosition(int position) {
                    // Any scroll the pager is about to make resets the five-second countdown. The
                    // target position is folded into a tab index: position 7 with three tabs
                    // selects tab 1.
                    restartAutoScroll(true);
                    selectedIndex = position % tabViews.size();
                }
            });
            viewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
                @SuppressLint("DefaultLocale")
                @Override
                public void OnPageChanged(int i, int i1) {
                    // Once the page changes, every tab is restyled against selectedIndex; with a
                    // single tab nothing is restyled.
                    if (tabViews.size() > 1) {
                        for (int i2 = 0; i2 < tabViews.size(); i2++) {
                            final View tabView = tabViews.get(i2);
                            applyTabStyle(tabView, i2 == selectedIndex);
                        }
                    }
                }
            });
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes the event. With zero or one tab, every move and
                    // cancel event is swallowed and the user cannot swipe, while down and up still
                    // pass through; with two or more tabs all events reach the pager.
                    return tabViews.size() <= 1 && event.getAction() != MotionEvent.ACTION_DOWN && MotionEvent.ACTION_UP != event.getAction();
                }
            });

            // Removing before adding keeps this holder registered at most once on the view.
            view.removeOnAttachStateChangeListener(this);
            view.addOnAttachStateChangeListener(this);
        }

        final void stopAutoScroll() {
            handler.removeCallbacks(autoScrollRunnable);
        }

        /**
         * Leaves the tab untouched when either tagged child is missing from its layout.
         */
        private static void applyTabStyle(View tabView, boolean selected) {
            TextView tabTextView = (TextView) tabView.findViewWithTag("tab_text");
            View tabBottomLine = tabView.findViewWithTag("tab_bottom_line");
            if (tabTextView != null && tabBottomLine != null) {
                if (selected) {
                    tabTextView.setTextColor(0xFF1C1C1C);
                    tabBottomLine.setBackgroundColor(0xFFFF6262);
                } else {
                    tabTextView.setTextColor(0xFF969696);
                    tabBottomLine.setBackgroundColor(0xFFF0F0F0);
                }
            }
        }

        /**
         * Pass true when a run may already be pending, so two runnables are not queued at once;
         * pass false only when nothing is pending. Nothing is posted with fewer than two tabs.
         */
        final void restartAutoScroll(boolean stopBeforeStart) {
            if (stopBeforeStart) {
                stopAutoScroll();
            }
            if (tabViews.size() > 1) {
                handler.postDelayed(autoScrollRunnable, 5000);
            }
        }

        /**
         * Adds one inflated label per tags entry, each cast to String, into the card's flow
         * layout, then tints the card; index must be 0 to 2 to fit the colour arrays.
         */
        private void bindTagShop(View itemView, JSONArray tags, int index) {
            O2OFlowLayout flowLayout = (O2OFlowLayout) itemView.findViewWithTag("flow");
            for (Object object : tags) {
                TextView tagView = (TextView) MistLayoutInflater.from(itemView.getContext()).inflate(flowTagLayoutName, null, false);
                tagView.setText((String) object);
                tagView.setBackgroundColor(tagColors[index]);
                flowLayout.addView(tagView);
            }
            itemView.setBackgroundColor(cardColors[index]);
        }

        // Starting at a random index in [start, start + range), returns the first shop that has tags, or -1
        private static int pickTaggedShopIndex(JSONArray shopList, int start, int range) {
            boolean hasTaggedShop = false;
            // A random start moves the tag card between slots from bind to bind. For example, with
            // start 0 and range 3, Math.random() of 0.8 gives 2.4, so index 2, and the loop then
            // checks 2, 0, 1 in that order.
            int nextTaggedShopIndex = (int) (Math.random() * range) + start;
            for (int i = 0; i < range; i++) {
                final JSONObject shop;
                // A null list or a null shop counts as untagged, and the loop moves on to the next
                // index.
                if (shopList != null && (shop = shopList.getJSONObject(nextTaggedShopIndex)) != null) {
                    JSONArray tags = shop.getJSONArray(Attrs.Config.tags);
                    if (tags != null && tags.size() > 0) {
                        hasTaggedShop = true;
                    }
                }
                if (hasTaggedShop) {
                    return nextTaggedShopIndex;
                }
                // Wraps within the range: from 2 with start 0 and range 3, (2 - 0 + 1) % 3 gives
                // 0.
                nextTaggedShopIndex = start + ((nextTaggedShopIndex - start + 1) % range);
            }
            return -1;
        }

        private void bindImageShop(View itemView, JSONObject shop, int index) {
            itemView.findViewWithTag("shopNameBg").setBackgroundResource(getDrawableResId("hot_sight_transparent_mask_v2"));
            ImageView imageView = (ImageView) itemView.findViewWithTag("shop_image");
            // The first slot uses the taller 1.526 ratio, matching the fixed ratio set on frame l0
            // in onBindViewHolder, and the other two use 2.062. Each image is sized for half the
            // screen width.
            float ratio = index == 0 ? 1.526f : 2.062f;
            IntlImageUrlBinder.newBinder().ratio(ratio).averageByScreenWidth(2).url(shop.getString(Attrs.imageUrl)).bizId("O2OIntl_home_mc").bind(imageView);
        }


        /**
         * Follows the host page lifecycle: the pause action cancels the pending scroll and the
         * resume action schedules a fresh one. It is registered only while the view is attached.
         */
        private BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if ("com.alipay.android.phone.wallet.o2ointl.o2ointlhome.O2oIntlWidgetGroup.onPause".equals(action)) {
                    stopAutoScroll();
                } else if ("com.alipay.android.phone.wallet.o2ointl.o2ointlhome.O2oIntlWidgetGroup.onResume".equals(action)) {
                    restartAutoScroll(true);
                }
            }
        };

        @Override
        public void onViewAttachedToWindow(View v) {
            // Any pending run is cleared before a new one is scheduled, so attaching again does
            // not queue a second runnable.
            restartAutoScroll(true);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.alipay.android.phone.wallet.o2ointl.o2ointlhome.O2oIntlWidgetGroup.onPause");
            intentFilter.addAction("com.alipay.android.phone.wallet.o2ointl.o2ointlhome.O2oIntlWidgetGroup.onResume");
            LocalBroadcastManager.getInstance(v.getContext()).registerReceiver(receiver, intentFilter);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Stopping here keeps the handler from scrolling a detached pager.
            stopAutoScroll();
            LocalBroadcastManager.getInstance(v.getContext()).unregisterReceiver(receiver);
        }

        public boolean refresh() {
            // Returns false, leaving the current views as they are, when there is no biz data or
            // itemList is missing or empty.
            boolean result = false;
            if (mBizData != null) {
                final JSONArray itemList = mBizData.getJSONArray(Attrs.itemList);
                if (itemList != null && !itemList.isEmpty()) {
                    // Cancels the pending run before the tabs and adapter are replaced; the
                    // schedule resumes at the end of this method.
                    stopAutoScroll();
                    bindRootView();
                    JSONObject config = mBizData.getJSONObject("_config");
                    // Without _config, the layout names from the previous refresh are kept.
                    if (config != null) {
                        tabLayoutName = config.getString(Attrs.Config.tab);
                        cardLayoutName = config.getString(Attrs.Config.page);
                        cardLayoutNames[0] = config.getString(Attrs.Config.cardImage);
                        cardLayoutNames[1] = config.getString(Attrs.Config.cardText);
                        flowTagLayoutName = config.getString(Attrs.Config.flowTag);
                    }
                    LinearLayout tabContainer = (LinearLayout) findViewWithTag("tab_container");
                    tabContainer.removeAllViews();
                    int itemSize = itemList.size();
                    selectedIndex = 0;
                    tabViews.clear();

                    // Only JSONObject entries get a tab, so tabViews can be shorter than itemList;
                    // the first tab starts styled as selected.
                    for (int i = 0; i < itemSize; i++) {
                        final int index = i;
                        Object item = itemList.get(i);
                        if (item instanceof JSONObject) {
                            View tabView = MistLayoutInflater.from(mContext).inflate(tabLayoutName, tabContainer, false);
                            JSONObject tabItem = (JSONObject) item;
                            TextView tabTextView = (TextView) tabView.findViewWithTag("tab_text");
                            tabTextView.setText(tabItem.getString("title"));
                            applyTabStyle(tabView, i == 0);
                            // Tab click ids are numbered from 1.
                            final String clickSpmId = IntlSpmTracker.buildSeedID__X_N("a108.b553.c6835.d11879", i + 1);
                            setViewSpmTag(tabView, clickSpmId);
                            tabView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping the selected tab does nothing. For another tab, the
                                    // pager moves by the tab difference from its current position:
                                    // current position 10, selectedIndex 1 and tapped index 2
                                    // scroll to 11. selectedIndex itself is not assigned in this
                                    // handler.
                                    if (index != selectedIndex) {
                                        newSpmTracker(clickSpmId).click(v.getContext());
                                        for (int i = 0; i < tabViews.size(); i++) {
                                            final View tabView = tabViews.get(i);
                                            applyTabStyle(tabView, i == index);
                                        }
                                        viewPager.smoothScrollToPosition(viewPager.getCurrentPosition() + index - selectedIndex);
                                    }
                                }
                            });
                            tabViews.add(tabView);
                            tabContainer.addView(tabView);
                        }
                    }
                    viewPager.setAdapter(new RecyclerView.Adapter<CardViewHolder>() {
                        @Override
                        public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                            // Each page inflates the same page layout, whose frames l0, l1 and l2
                            // receive the shop cards.
                            View view = inflate(cardLayoutName, parent, false);
                            return new CardViewHolder(view);
                        }

                        @Override
                        public void onBindViewHolder(CardViewHolder holder, int position) {
                            // The pager position is used directly as the itemList index. A page is
                            // left unfilled when its item has fewer than three shops.
                            JSONObject jsonObject = itemList.getJSONObject(position);
                            JSONArray shopList = jsonObject.getJSONArray(Attrs.shopList);
                            if (shopList == null || shopList.size() < 3) {
                                return;
                            }
                            // Returns -1 when none of the first three shops has tags, and then all
                            // three become image cards; otherwise the chosen slot becomes the one
                            // tag card.
                            final int taggedShopIndex = pickTaggedShopIndex(shopList, 0, 3);
                            FrameLayout[] shopCards = new FrameLayout[3];
                            for (int j = 0; j < 3; j++) {
                                final JSONObject shop = shopList.getJSONObject(j);
                                if (shop != null) {
                                    boolean shouldBindImage = j != taggedShopIndex;
                                    shopCards[j] = (FrameLayout) holder.itemView.findViewWithTag("l" + j);
                                    if (shopCards[j] != null) {
                                        // Cards are rebuilt on every bind because a recycled page
                                        // may still hold the other card type.
                                        shopCards[j].removeAllViews();
                                        View view = MistLayoutInflater.from(holder.itemView.getContext()).inflate(shouldBindImage ? cardLayoutNames[0] : cardLayoutNames[1], shopCards[j], false);
                                        shopCards[j].addView(view);
                                        TextView indexTextView = (TextView) view.findViewWithTag("cardIndex");
                                        // Labels read 01, 02 and 03.
                                        indexTextView.setText("0" + (j + 1));
                                        if (typeface != null) {
                                            indexTextView.setTypeface(typeface);
                                            // Only when the font is loaded, the label is shrunk by
                                            // 1 dp on screens below 300 dpi.
                                            if (indexTextView.getResources().getDisplayMetrics().densityDpi < 300) {
                                                indexTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                                        indexTextView.getTextSize() - CommonUtils.dp2Px(1));
                                            }
                                        }
                                        TextView shopNameTextView = (TextView) view.findViewWithTag("shopName");
                                        shopNameTextView.setText(shop.getString(Attrs.shopName));
                                        // The first, larger slot allows two lines of shop name and
                                        // the others one.
                                        shopNameTextView.setMaxLines(j == 0 ? 2 : 1);
                                        if (shouldBindImage) {
                                            bindImageShop(view, shop, j);
                                        } else {
                                            bindTagShop(view, shop.getJSONArray(Attrs.Config.tags), j);
                                        }
                                    }
                                }
                            }
                            ((FixedRatioFrameLayout) shopCards[0]).getFixedRatioSupporter().setRatio(1.526f);

                            final String jumpUrl = jsonObject.getString(Attrs.jumpUrl);
                            // Page click ids are numbered from 1 by position.
                            final String clickSpmId = IntlSpmTracker.buildSeedID__X_N("a108.b553.c6835.d11880", position + 1);
                            setViewSpmTag(holder.itemView, clickSpmId);
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    newSpmTracker(clickSpmId).click(v.getContext());
                                    AlipayUtils.executeUrl(jumpUrl);
                                }
                            });
                        }

                        @Override
                        public int getItemCount() {
                            // One page per tab, so page positions line up with the tab indexes
                            // used by selectedIndex.
                            return tabViews.size();
                        }
                    });
                    // Restarts the cycle stopped at the top of refresh; false is enough because
                    // nothing is pending.
                    restartAutoScroll(false);
                    result = true;
                }
            }

            return result;
        }
    }

    private static class CardViewHolder extends RecyclerView.ViewHolder {
        public CardViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * JSON keys read from the bound biz data. Config holds the keys of the _config object and,
     * through tags, the key of each shop's tag list.
     */
    private static class Attrs {
        public static final String itemList = "itemList";
        public static final String shopList = "shopList";
        public static final String shopName = "shopName";
        public static final String imageUrl = "imageUrl";
        public static final String jumpUrl = "jumpUrl";

        public static class Config {
            public static final String tab = "tab";
            public static final String page = "page";
            public static final String cardImage = "cardImage";
            public static final String cardText = "cardText";
            public static final String tags = "tags";
            public static final String flowTag = "flowTag";
        }
    }
}
