/*
 * Renders a two-level tabbed, paginated grid of cards inside a dynamic homepage section. refresh
 * seeds the parent and child tabs, the first page of items and the per-tab caches from the
 * section's business data. A child-tab change then swaps the shown list from the cache or requests
 * page 0, and scrolling to the bottom of the grid appends the next page. All of this state lives
 * in Holder: items, pageIndex, hasMore, loadingMore and footerViewType, and the adapter reads it
 * to decide whether a trailing footer row exists and which kind it is. RPC callbacks drop replies
 * whose bizType, tab or tag no longer match the current selection.
 */
package com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.resolver;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.O2OFlowLayout;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.AreaInfo;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oError;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oLBSLocation;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProviderCallback;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.impl.StackedGridDataProvider;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlStackedGridRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlStackedGridResponse;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.DynamicUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.delegate.holder.CommonViewHolder;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolver;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolverHolder;
import com.alipay.android.phone.wallet.o2ointl.base.util.ErrorUtils;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlImageUrlBinder;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlUtils;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlLbsManager;
import com.alipay.android.phone.wallet.o2ointl.base.widget.CommonTabLayout;
import com.alipay.android.phone.wallet.o2ointl.base.widget.RoundCornerImageView;
import com.alipay.android.phone.wallet.o2ointl.base.widget.fixedratio.FixedRatioFrameLayout;
import com.alipay.android.phone.wallet.o2ointl.base.widget.stackedgrid.CustomLinearLayoutManager;
import com.alipay.android.phone.wallet.o2ointl.base.widget.stackedgrid.StackedGridErrorView;
import com.alipay.android.phone.wallet.o2ointl.base.widget.stackedgrid.StackedGridLoadingView;
import com.alipay.android.phone.wallet.o2ointl.base.widget.stackedgrid.StackedGridNoMoreView;
import com.alipay.android.phone.wallet.o2ointl.base.widget.stackedgrid.StackedGridRecyclerView;
import com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.widget.GetVoucherLoadingLayout;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.GetVoucherHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Connects the dynamic framework to Holder: createHolder builds one Holder per dynamic view, and
 * bindInternal hands it the configured item layout name through refresh.
 */
public class StackedGridResolver extends IntlResolver {
    /**
     * JSON keys read from the section data, from each tab and tag, and from each item object.
     * Config holds the one key that is read from the resolver config instead.
     */
    private static class Attrs {
        public static final String data = "data";
        public static final String bizType = "bizType";
        public static final String tabs = "tabs";

        public static final String tabId = "tabId";
        public static final String name = "name";
        public static final String tags = "tags";
        public static final String tagId = "tagId";
        public static final String itemList = "itemList";

        public static final String hasMore = "hasMore";

        public static final String objectId = "objectId";
        public static final String type = "type";
        public static final String supportIcon = "supportIcon";
        public static final String imageUrl = "imageUrl";
        public static final String supportText = "supportText";
        public static final String distance = "distance";
        public static final String price = "price";
        public static final String saleCount = "saleCount";
        public static final String likeCount = "likeCount";
        public static final String recommendReason = "recommendReason";
        public static final String author = "author";
        public static final String readCount = "readCount";
        public static final String label = "label";
        public static final String promotionId = "promotionId";
        public static final String collected = "collected";
        public static final String used = "used";
        public static final String actionText = "actionText";
        public static final String jumpUrl = "jumpUrl";
        public static final String actionUrl = "actionUrl";

        /**
         * Keys read from getResolverConfig() rather than from the business data. item names the
         * card layout that refresh stores and onCreateViewHolder inflates.
         */
        private static class Config {
            public static final String item = "item";
        }
    }

    /**
     * Holds all list, tab and cache state for one section view. It acts as its own RecyclerView
     * adapter host, and the tab listeners and the scroll listener all mutate the same fields.
     */
    static class Holder extends IntlResolverHolder {
        /**
         * Read from the "_areaInfo" entry of the business data in refresh and may be null. A
         * voucher request is only sent when it is set.
         */
        AreaInfo areaInfo;
        /**
         * Read from "_chInfo" in refresh. It is forwarded unchanged to every page request and
         * every voucher request.
         */
        String chInfo;

        // same value as VIEW_TYPE_ITEM, so no extra footer row is shown
        private final static int FOOTER_HIDE = 0x101;
        /**
         * The footer constants reuse the VIEW_TYPE numbers, so footerViewType can be returned
         * straight from getItemViewType. FOOTER_NO_MORE gives the no-more row and FOOTER_ERROR
         * gives the error row.
         */
        private final static int FOOTER_NO_MORE = 0x103;
        private final static int FOOTER_ERROR = 0x105;

        /**
         * Only VIEW_TYPE_ITEM indexes into items. The loading-more and initial-loading types have
         * no FOOTER alias and are assigned to footerViewType directly.
         */
        private final static int VIEW_TYPE_ITEM = 0x101;
        private final static int VIEW_TYPE_LOAD_MORE = 0x102;
        private final static int VIEW_TYPE_NO_MORE = 0x103;
        private final static int VIEW_TYPE_INITIAL_LOADING = 0x104;
        private final static int VIEW_TYPE_ERROR = 0x105;

        private CommonTabLayout parentTabLayout;
        /**
         * Together with bizType, parentTabId and childTagId identify the list on screen. They form
         * the cache key and are captured by fetchPage to detect stale replies.
         */
        String parentTabId;
        String parentTabName;
        private View gapView;
        private CommonTabLayout childTabLayout;
        String childTagId;
        String childTabName;
        private StackedGridRecyclerView recyclerView;

        private String bizType;
        /**
         * These indexes are zero-based and become one-based in spm ids. parentTabIndex is the
         * tab's index in the JSON tabs array, not its position among the tabs shown.
         */
        private int parentTabIndex;
        private int childTabIndex;

        /**
         * True while the server may supply another page for the current list. Loading on scroll
         * only starts when it is set.
         */
        private boolean hasMore;
        /**
         * Dynamic layout name inflated for every card row. refresh sets it before the adapter is
         * notified.
         */
        private String itemLayoutName;
        /**
         * Next page number to request. Cache hits that have more pages, and refresh, set it to 1
         * because page 0 is already shown. A child tab with no cache resets it to 0, and each
         * non-empty success adds one, so a failed request leaves it unchanged and scrolling again
         * retries the same page.
         */
        private int pageIndex;
        /**
         * Sets both whether one extra row is counted and which view type that last row gets.
         */
        private int footerViewType = FOOTER_HIDE;
        /**
         * Computed in refresh and applied as the recycler's maximum height. The full-size loading
         * and error rows use it minus 6dp.
         */
        private int listHeight;

        /**
         * Child TabInfo lists keyed by the parent's JSON array index, which is what TabInfo.index
         * holds for parent tabs.
         */
        private Map<Integer, List<CommonTabLayout.TabInfo>> childTabsByParent = new HashMap<>();

        /**
         * The list being shown. It is cleared and refilled in place, and the adapter reads it
         * directly.
         */
        private List<JSONObject> items = new ArrayList<>();
        /**
         * Last chosen child index for each parent tabId. It is restored when that parent tab is
         * selected again.
         */
        private Map<String, Integer> selectedChildIndex = new HashMap<>();
        /**
         * First page of items for each buildCacheKey key. Appended pages are never stored, so
         * going back to a tab shows only its first page and loading resumes from page 1.
         */
        private Map<String, List<JSONObject>> itemsCache = new HashMap<>();
        /**
         * The hasMore value saved together with each cached first page.
         */
        private Map<String, Boolean> hasMoreCache = new HashMap<>();

        private StackedGridDataProvider dataProvider = new StackedGridDataProvider(mContext);

        /**
         * Blocks a second append request while one is running. It is cleared when the append
         * succeeds or fails and on every child-tab change.
         */
        private boolean loadingMore;

        /**
         * The item count is items.size() plus one footer row unless the footer is hidden. For
         * example, 10 items with FOOTER_NO_MORE give 11 rows, and row 10 is the no-more view.
         */
        private RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return (items != null ? items.size() : 0) + (footerViewType == FOOTER_HIDE ? 0 : 1);
            }

            @Override
            public int getItemViewType(int position) {
                // Only the final position can take footerViewType. For example, with 3 items and
                // FOOTER_ERROR the count is 4: position 3 returns VIEW_TYPE_ERROR and positions 0
                // to 2 return VIEW_TYPE_ITEM.
                return (position == getItemCount() - 1) ? footerViewType : VIEW_TYPE_ITEM;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // When items is empty, the only row is the initial-loading or error placeholder,
                // and neither needs binding.
                if (items == null || items.size() == 0) {
                    return;
                }

                int itemViewType = getItemViewType(position);
                // Footer rows need no data binding. Only item rows read from items, and they read
                // the nested data object of each entry.
                if (itemViewType == VIEW_TYPE_ITEM) {
                    JSONObject item = items.get(position);
                    if (item == null || item.getJSONObject(Attrs.data) == null) {
                        return;
                    }
                    bindItem(holder.itemView, item.getJSONObject(Attrs.data), position);
                }
            }

            @Override
            public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                // Any non-item row is made full-span in a staggered grid, so the loading, no-more
                // and error views stretch across every column.
                if (getItemViewType(holder.getLayoutPosition()) != VIEW_TYPE_ITEM
                        && holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
                }
                // The loading animation starts on every attach, because recycled loading rows are
                // attached again each time they come into view.
                if (holder instanceof LoadMoreViewHolder || holder instanceof LoadingViewHolder) {
                    ((StackedGridLoadingView) holder.itemView).play();
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                RecyclerView.ViewHolder holder;
                // Each footer kind gets its own view, wrapped in a marker ViewHolder subclass.
                // onViewAttachedToWindow checks these subclasses with instanceof.
                if (viewType == VIEW_TYPE_LOAD_MORE) {
                    StackedGridLoadingView loadingView = new StackedGridLoadingView(getContext());
                    holder = new LoadMoreViewHolder(loadingView);
                } else if (viewType == VIEW_TYPE_NO_MORE) {
                    StackedGridNoMoreView noMoreView = new StackedGridNoMoreView(getContext());
                    holder = new NoMoreViewHolder(noMoreView);
                } else if (viewType == VIEW_TYPE_INITIAL_LOADING) {
                    StackedGridLoadingView loadingView = new StackedGridLoadingView(getContext());
                    // The initial-loading and error placeholders are sized to listHeight minus
                    // 6dp, so a single row fills the list area.
                    loadingView.setHeight(listHeight - CommonUtils.dp2Px(6));
                    holder = new LoadingViewHolder(loadingView);
                } else if (viewType == VIEW_TYPE_ERROR) {
                    StackedGridErrorView errorView = new StackedGridErrorView(getContext());
                    errorView.setHeight(listHeight - CommonUtils.dp2Px(6));
                    holder = new ErrorViewHolder(errorView);
                } else {
                    // Any other type means VIEW_TYPE_ITEM. The card layout is inflated by name,
                    // and its container tagged cover_image_layout is fixed to a 1.43 ratio.
                    View view = inflate(itemLayoutName, parent, false);
                    FixedRatioFrameLayout imageLayout = ((FixedRatioFrameLayout) view.findViewWithTag("cover_image_layout"));
                    imageLayout.getFixedRatioSupporter().setRatio(1.43f);
                    holder = new CommonViewHolder(view);
                }
                return holder;
            }
        };

        /**
         * Looks up the tab layouts, gap view and recycler by tag, wires the tab and scroll
         * listeners, then attaches the adapter. refresh must run before the lists hold anything.
         */
        public Holder(View itemView) {
            super(itemView);

            parentTabLayout = ((CommonTabLayout) findViewWithTag("parent_tab_layout"));
            parentTabLayout.setTabNameNormalSize(16);
            parentTabLayout.setTabNameSelectedSize(18);
            parentTabLayout.setTabNameSelectedColor(Color.parseColor("#333333"));
            parentTabLayout.setTabUIStyle(CommonTabLayout.TabUIStyle.WithBottomLine);
            parentTabLayout.showBottomLine(false);
            // A parent tab change loads no items here. It records the parent's id, index and name,
            // gives the child layout new spm info, rebuilds the child tabs for that parent's array
            // index, and reselects the child remembered in selectedChildIndex.
            parentTabLayout.setTabChangeListener(new CommonTabLayout.TabChangeListener() {
                @Override
                public void onTabChanged(@android.support.annotation.NonNull CommonTabLayout.TabInfo tabInfo) {
                    parentTabId = tabInfo.tabId;
                    parentTabIndex = tabInfo.index;
                    parentTabName = tabInfo.name;

                    // The spm suffix uses the one-based parent index, so array index 0 becomes
                    // "_1".
                    childTabLayout.setTabSpmInfo(getSpmHandler(), "a108.b553.c19293_" + (parentTabIndex + 1));
                    childTabLayout.setParentTabId(parentTabId);
                    childTabLayout.refreshTab(childTabsByParent.get(tabInfo.index));
                    childTabLayout.setSelectedTab(selectedChildIndex.get(tabInfo.tabId));
                }
            });

            gapView = findViewWithTag("gap_view");
            childTabLayout = ((CommonTabLayout) findViewWithTag("child_tab_layout"));
            childTabLayout.showBottomLine(false);
            // Switching the child tag is where the shown list is replaced, either from the cache
            // or through a new page-0 request.
            childTabLayout.setTabChangeListener(new CommonTabLayout.TabChangeListener() {
                @Override
                public void onTabChanged(@android.support.annotation.NonNull CommonTabLayout.TabInfo tabInfo) {
                    childTagId = tabInfo.tabId;
                    childTabIndex = tabInfo.index;
                    childTabName = tabInfo.name;

                    // The choice is stored under the current parent id, so reselecting that parent
                    // restores this child.
                    selectedChildIndex.put(parentTabId, tabInfo.index);

                    // The list is cleared and scrolled to the top before the data source is
                    // chosen. loadingMore is reset so that an append still running for the old
                    // tag, whose reply will be dropped as stale, cannot block loading for the new
                    // one.
                    items.clear();
                    recyclerView.getLayoutManager().scrollToPosition(0);
                    loadingMore = false;
                    String cacheKey = buildCacheKey();

                    if (itemsCache.get(cacheKey) != null) {
                        items.addAll(itemsCache.get(cacheKey));
                    }
                    // With no cached page, a single full-height loading row is shown. hasMore is
                    // false so the scroll listener cannot start an append during this load, and
                    // page 0 is requested.
                    if (items.size() == 0) {
                        footerViewType = VIEW_TYPE_INITIAL_LOADING;
                        hasMore = false;
                        adapter.notifyDataSetChanged();

                        // Lets the enclosing list scroll again while this grid holds only a
                        // placeholder row.
                        enableParentScroll();

                        pageIndex = 0;
                        fetchPage(false);
                    } else {
                        // A cache hit restores hasMore as it was saved. When more pages exist,
                        // pageIndex becomes 1 because the cached list is page 0. Otherwise the
                        // no-more footer is shown and no fetch can start.
                        hasMore = hasMoreCache.get(cacheKey);
                        if (hasMore) {
                            footerViewType = FOOTER_HIDE;
                            pageIndex = 1;
                        } else {
                            footerViewType = FOOTER_NO_MORE;
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            recyclerView = ((StackedGridRecyclerView) findViewWithTag("recycler_view"));
            // Turning off change animations keeps the notifyItemChanged calls on the footer row
            // from cross-fading.
            SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
            animator.setSupportsChangeAnimations(false);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // canScrollVertically(1) returns false once the grid is at its bottom. An
                    // append starts only when none is running, more pages exist and the footer is
                    // hidden, so the error, no-more and loading rows all block it. The footer sits
                    // at position items.size().
                    if (!Holder.this.recyclerView.canScrollVertically(1)) {
                        if (!loadingMore && hasMore && footerViewType == FOOTER_HIDE) {
                            loadingMore = true;
                            footerViewType = VIEW_TYPE_LOAD_MORE;
                            adapter.notifyItemChanged(items.size());
                            fetchPage(true);
                        }
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }

        /**
         * Walks up the ancestors to the first RecyclerView whose layout manager is a
         * CustomLinearLayoutManager and enables its scrolling. It stops at that match and does
         * nothing if no ancestor matches.
         */
        private void enableParentScroll() {
            ViewParent parent = recyclerView.getParent();
            while (parent != null && parent != recyclerView) {
                if (parent instanceof RecyclerView && ((RecyclerView) parent).getLayoutManager() instanceof CustomLinearLayoutManager) {
                    ((CustomLinearLayoutManager) ((RecyclerView) parent).getLayoutManager()).setScrollEnabled(true);
                    break;
                }
                parent = parent.getParent();
            }
        }

        /**
         * LoadMoreViewHolder, NoMoreViewHolder, LoadingViewHolder and ErrorViewHolder carry no
         * state. Their types only let onViewAttachedToWindow recognise loading rows.
         */
        private class LoadMoreViewHolder extends RecyclerView.ViewHolder {

            public LoadMoreViewHolder(View itemView) {
                super(itemView);
            }
        }

        private class NoMoreViewHolder extends RecyclerView.ViewHolder {

            public NoMoreViewHolder(View itemView) {
                super(itemView);
            }
        }

        private class LoadingViewHolder extends RecyclerView.ViewHolder {

            public LoadingViewHolder(View itemView) {
                super(itemView);
            }
        }

        private class ErrorViewHolder extends RecyclerView.ViewHolder {

            public ErrorViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Styles the promotion button from the item's flags. used takes priority over collected,
         * and a used promotion is also disabled. For example, collected true and used true gives a
         * grey, disabled button. The text is always actionText.
         */
        final void updatePromotionState(View promotionLayout, JSONObject promotion) {
            TextView promotionText = ((TextView) promotionLayout.findViewWithTag("promotion_text"));
            boolean collected = DynamicUtils.Json.getBooleanSafe(promotion, Attrs.collected);
            boolean used = DynamicUtils.Json.getBooleanSafe(promotion, Attrs.used);

            String actionText = promotion.getString(Attrs.actionText);
            promotionText.setText(actionText);
            promotionLayout.setEnabled(!used);

            if (used) {
                promotionLayout.setBackgroundResource(getDrawableResId("home_promotion_action_background_grey"));
                promotionText.setTextColor(0xFF999999);
            } else if (collected) {
                promotionLayout.setBackgroundResource(getDrawableResId("home_promotion_action_background_yellow"));
                promotionText.setTextColor(0xFFF5A911);
            } else {
                promotionLayout.setBackgroundResource(getDrawableResId("home_promotion_action_background_blue"));
                promotionText.setTextColor(0xFF108EE9);
            }
        }

        /**
         * Requests the page at pageIndex for the current bizType, tab and tag. With append false
         * the result becomes the first page and is cached; with append true it is added to the end
         * of items.
         */
        private void fetchPage(final boolean append) {
            // The selection is captured here so that isStale can compare it with the live fields
            // when the reply arrives.
            final String rpcBizType = bizType;
            final String rpcTabId = parentTabId;
            final String rpcTagId = childTagId;

            IntlStackedGridRequest request = new IntlStackedGridRequest();
            request.bizType = bizType;
            request.tabId = parentTabId;
            request.tagId = childTagId;
            request.pageIndex = pageIndex;
            request.chInfo = chInfo;
            // The location is optional. Without a valid one, latitude and longitude keep their
            // default values.
            O2oLBSLocation location = O2oIntlLbsManager.getInstance().getValidLbsLocation();
            if (location != null) {
                request.latitude = location.getLatitude();
                request.longitude = location.getLongitude();
            }

            dataProvider.fetchFromRpc(request,
                    new DataProviderCallback<IntlStackedGridResponse>() {
                        // The bizType, tab and tag were captured before the request. If any of
                        // them changed while it was in flight, the answer belongs to another
                        // list and is dropped without touching state.
                        private boolean isStale() {
                            return !(TextUtils.equals(bizType, rpcBizType)
                                    && TextUtils.equals(parentTabId, rpcTabId)
                                    && TextUtils.equals(childTagId, rpcTagId));
                        }

                        @Override
                        public void onSuccess(IntlStackedGridResponse response) {
                            if (isStale()) {
                                return;
                            }

                            if (response != null && response.success) {
                                // An empty page has two outcomes. During an append it means the
                                // end of the list, so the no-more footer is shown. For a first
                                // page it shows the full-height error row.
                                if (response.data == null || response.data.size() == 0) {
                                    // 无数据
                                    if (append) {
                                        footerViewType = FOOTER_NO_MORE;
                                        hasMore = false;
                                        loadingMore = false;
                                        adapter.notifyItemChanged(items.size());
                                    } else {
                                        footerViewType = FOOTER_ERROR;
                                        hasMore = false;
                                        adapter.notifyDataSetChanged();

                                        enableParentScroll();
                                    }
                                    return;
                                }

                                // pageIndex advances only after a non-empty page, so the next
                                // append asks for the page after this one.
                                pageIndex++;
                                hasMore = response.hasMore;

                                // The footer follows the server's hasMore: hidden so scrolling can
                                // fetch again, or the no-more row.
                                footerViewType = hasMore ? FOOTER_HIDE : FOOTER_NO_MORE;

                                // Copies each element of the response array into a new list, which
                                // becomes the cached first page when append is false.
                                List<JSONObject> parsedItems = new ArrayList<>();
                                for (int i = 0; i < response.data.size(); i++) {
                                    parsedItems.add(response.data.getJSONObject(i));
                                }

                                // Items are added in both modes. For a first page, items was
                                // already emptied by the tab change, so the result is exactly this
                                // page.
                                items.addAll(parsedItems);
                                if (append) {
                                    loadingMore = false;
                                } else {
                                    // Only first pages are cached. Because the reply is not stale,
                                    // buildCacheKey gives the same key the request was made for.
                                    itemsCache.put(buildCacheKey(), parsedItems);
                                    hasMoreCache.put(buildCacheKey(), hasMore);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // A fixed fallback message is shown when the response is null or
                                // has an empty desc.
                                String errorMessage = response == null || TextUtils.isEmpty(response.desc) ? "系统异常，请稍后再试" : response.desc;
                                ErrorUtils.toast(mContext, errorMessage);
                                // A failed append hides the footer again without changing
                                // pageIndex, so scrolling back to the bottom retries the same
                                // page. A failed first page shows the error row and stops further
                                // loading.
                                if (append) {
                                    footerViewType = FOOTER_HIDE;
                                    loadingMore = false;
                                    adapter.notifyDataSetChanged();
                                } else {
                                    footerViewType = FOOTER_ERROR;
                                    hasMore = false;
                                    adapter.notifyDataSetChanged();

                                    enableParentScroll();
                                }
                            }
                        }

                        @Override
                        public void onFailure(O2oError error) {
                            if (isStale()) {
                                return;
                            }
                            ErrorUtils.toast(mContext, error);
                            if (append) {
                                footerViewType = FOOTER_HIDE;
                                loadingMore = false;
                                adapter.notifyDataSetChanged();
                            } else {
                                footerViewType = FOOTER_ERROR;
                                hasMore = false;
                                adapter.notifyDataSetChanged();

                                enableParentScroll();
                            }
                        }
                    });
        }

        /**
         * Fills the card through bindView, then sets the cover image, hides rows with no content,
         * builds label chips, sets up the promotion button, and adds spm tags, an exposure log and
         * a click handler. Every bind rebuilds all of these, because card views are recycled.
         */
        private void bindItem(View view, final JSONObject item, final int index) {
            bindView(view, item);

            RoundCornerImageView coverImageView = ((RoundCornerImageView) view.findViewWithTag("cover_image"));
            // Only the two top corners of the cover are rounded.
            coverImageView.setCornerRadius(4, 4, 0, 0);
            // The cover image is requested at half the screen width.
            IntlImageUrlBinder.newBinder()
                    .width(CommonUtils.getScreenWidth() / 2)
                    .url(item.getString(Attrs.imageUrl))
                    .bizId("O2OIntl_home")
                    .bind(coverImageView);

            FrameLayout supportLayout = (FrameLayout) view.findViewWithTag("support_layout");
            // The support row is shown if any of supportIcon, supportText or distance is
            // non-empty.
            boolean supportLayoutVisible = !TextUtils.isEmpty(item.getString(Attrs.supportIcon))
                    || !TextUtils.isEmpty(item.getString(Attrs.supportText))
                    || !TextUtils.isEmpty(item.getString(Attrs.distance));
            supportLayout.setVisibility(supportLayoutVisible ? View.VISIBLE : View.GONE);

            View priceSaleLayout = view.findViewWithTag("price_sale_layout");
            // Each two-value row is shown when either value exists, but its gap is shown only when
            // both do. For example, price "12" with an empty saleCount shows the row and hides
            // price_gap.
            View priceGap = view.findViewWithTag("price_gap");
            boolean priceSaleLayoutVisible = !TextUtils.isEmpty(item.getString(Attrs.price))
                    || !TextUtils.isEmpty(item.getString(Attrs.saleCount));
            priceSaleLayout.setVisibility(priceSaleLayoutVisible ? View.VISIBLE : View.GONE);
            priceGap.setVisibility((!TextUtils.isEmpty(item.getString(Attrs.price))
                    && !TextUtils.isEmpty(item.getString(Attrs.saleCount))) ? View.VISIBLE : View.GONE);

            View likeRecommendLayout = view.findViewWithTag("like_recommend_layout");
            View recommendGap = view.findViewWithTag("recommend_gap");
            boolean likeRecommendLayoutVisible = !TextUtils.isEmpty(item.getString(Attrs.likeCount))
                    || !TextUtils.isEmpty(item.getString(Attrs.recommendReason));
            likeRecommendLayout.setVisibility(likeRecommendLayoutVisible ? View.VISIBLE : View.GONE);
            recommendGap.setVisibility((!TextUtils.isEmpty(item.getString(Attrs.likeCount))
                    && !TextUtils.isEmpty(item.getString(Attrs.recommendReason))) ? View.VISIBLE : View.GONE);

            View authorReadLayout = view.findViewWithTag("author_read_layout");
            View authorGap = view.findViewWithTag("author_gap");
            boolean authorReadLayoutVisible = !TextUtils.isEmpty(item.getString(Attrs.author))
                    || !TextUtils.isEmpty(item.getString(Attrs.readCount));
            authorReadLayout.setVisibility(authorReadLayoutVisible ? View.VISIBLE : View.GONE);
            authorGap.setVisibility((!TextUtils.isEmpty(item.getString(Attrs.author))
                    && !TextUtils.isEmpty(item.getString(Attrs.readCount))) ? View.VISIBLE : View.GONE);

            // labels is split on single spaces, and each part becomes one chip. removeAllViews
            // runs first so that a recycled card does not keep its old chips.
            O2OFlowLayout labelFlow = ((O2OFlowLayout) view.findViewWithTag("label_flow"));
            labelFlow.setChildrenMargin(0, 0, CommonUtils.dp2Px(5), CommonUtils.dp2Px(5));
            String labels = item.getString(Attrs.label);
            if (!TextUtils.isEmpty(labels)) {
                labelFlow.setVisibility(View.VISIBLE);
                labelFlow.removeAllViews();
                for (String label : labels.split(" ")) {
                    TextView labelTextView = new TextView(mRootView.getContext());
                    // This padding is given in pixels, while the text size is given in dip.
                    labelTextView.setPadding(8, 3, 8, 3);
                    labelTextView.setText(label);
                    labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    labelTextView.setTextColor(0xFFF27941);
                    labelTextView.setMaxLines(1);
                    labelTextView.setIncludeFontPadding(false);
                    labelTextView.setGravity(Gravity.CENTER);
                    labelTextView.setBackground(mRootView.getResources().getDrawable(getDrawableResId("content_label_bg")));
                    labelFlow.addView(labelTextView);
                }
            } else {
                labelFlow.setVisibility(View.GONE);
            }

            final FrameLayout promotionLayout = ((FrameLayout) view.findViewWithTag("promotion_layout"));
            TextView descTextView = ((TextView) view.findViewWithTag("desc"));
            // A non-empty promotionId switches the description to the promoted style and shows the
            // voucher button.
            if (!TextUtils.isEmpty(item.getString(Attrs.promotionId))) {
                descTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                descTextView.setTextColor(Color.parseColor("#FB6165"));
                descTextView.setTypeface(null, Typeface.BOLD);

                promotionLayout.setVisibility(View.VISIBLE);

                updatePromotionState(promotionLayout, item);

                final TextView promotionText = ((TextView) view.findViewWithTag("promotion_text"));
                final GetVoucherLoadingLayout loadingLayout = ((GetVoucherLoadingLayout) view.findViewWithTag("loading"));

                // The indexes are made one-based. For example, parentTabIndex 0, childTabIndex 2
                // and index 4 give "a108.b553.c19293_1_3.d34961_5".
                final String promotionSpmId = String.format("a108.b553.c19293_%d_%d.d34961_%d",
                        parentTabIndex + 1, childTabIndex + 1, index + 1);
                setViewSpmTag(promotionLayout, promotionSpmId);

                promotionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A voucher that is already collected opens actionUrl and logs a "use"
                        // click. Otherwise the button text is cleared, a loading indicator is
                        // shown and the voucher is requested.
                        final String objectId = item.getString(Attrs.objectId);
                        final String promotionId = item.getString(Attrs.promotionId);
                        boolean collected = DynamicUtils.Json.getBooleanSafe(item, Attrs.collected);
                        if (collected) {
                            AlipayUtils.executeUrl(item.getString(Attrs.actionUrl));

                            newSpmTracker(promotionSpmId)
                                    .addExtParam("couponid", promotionId)
                                    .addExtParam("coupontype", "use")
                                    .addExtParam("shopid", objectId)
                                    .addExtParam("areaType", areaInfo != null ? areaInfo.areaType : null)
                                    .addExtParam("areaCode", areaInfo != null ? areaInfo.areaCode : null)
                                    .click(view.getContext());
                            return;
                        }

                        promotionText.setText("");
                        loadingLayout.showLoading();

                        // The voucher request needs areaInfo for its area type, so without
                        // areaInfo no request is sent.
                        if (areaInfo != null) {
                            new GetVoucherHelper(getContext()) {
                                @Override
                                protected void notifyVoucherChanged(boolean success, String couponId, boolean loadFromServer, String actionText, String actionUrl) {
                                    // Callbacks for another coupon id leave this card alone. On
                                    // success the item JSON is changed in place, and since items
                                    // and the cache hold the same object, later binds also show
                                    // the voucher as collected.
                                    if (TextUtils.equals(couponId, promotionId)) {
                                        loadingLayout.hideLoading();

                                        if (success) {
                                            item.put(Attrs.collected, true);
                                            item.put(Attrs.actionText, actionText);
                                            item.put(Attrs.actionUrl, actionUrl);
                                        }

                                        updatePromotionState(promotionLayout, item);
                                    }

                                    // The "apply" click is logged for every callback, with
                                    // couponstatus set to success or fail.
                                    Holder.this.newSpmTracker(promotionSpmId)
                                            .addExtParam("couponid", promotionId)
                                            .addExtParam("coupontype", "apply")
                                            .addExtParam("couponstatus", success ? "success" : "fail")
                                            .addExtParam("shopid", objectId)
                                            .addExtParam("areaType", areaInfo.areaType)
                                            .addExtParam("areaCode", areaInfo.areaCode)
                                            .click(Holder.this.getContext());
                                }
                            }.addVoucher(promotionId, objectId, areaInfo.areaType, chInfo, promotionSpmId);
                        }
                    }
                });
            } else {
                // Cards without a promotion reset the description style and hide the button,
                // because a recycled view may still show the promoted style.
                descTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                descTextView.setTextColor(Color.parseColor("#999999"));
                descTextView.setTypeface(null, Typeface.NORMAL);

                promotionLayout.setVisibility(View.GONE);
            }

            // The item spm id uses one-based tab, tag and position indexes. Exposure is logged on
            // every bind, so a rebound card is logged again.
            final String itemSpmId = String.format("a108.b553.c19293_%d_%d.%d", parentTabIndex + 1, childTabIndex + 1, index + 1);
            setViewSpmTag(view, itemSpmId);

            newSpmTracker(itemSpmId)
                    .addExtParam("tabid", parentTabId)
                    .addExtParam("tagid", childTagId)
                    .addExtParam("tabname", parentTabName)
                    .addExtParam("tagname", childTabName)
                    .addExtParam("type", item.getString(Attrs.type))
                    .addExtParam("name", item.getString(Attrs.name))
                    .addExtParam("couponid", item.getString(Attrs.promotionId))
                    .addExtParam("objectid", item.getString(Attrs.objectId))
                    .exposure(view.getContext());

            // A card tap opens jumpUrl and logs a click with the same parameters as the exposure.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlipayUtils.executeUrl(item.getString(Attrs.jumpUrl));

                    newSpmTracker(itemSpmId)
                            .addExtParam("tabid", parentTabId)
                            .addExtParam("tagid", childTagId)
                            .addExtParam("tabname", parentTabName)
                            .addExtParam("tagname", childTabName)
                            .addExtParam("type", item.getString(Attrs.type))
                            .addExtParam("name", item.getString(Attrs.name))
                            .addExtParam("couponid", item.getString(Attrs.promotionId))
                            .addExtParam("objectid", item.getString(Attrs.objectId))
                            .click(view.getContext());
                }
            });
        }

        /**
         * Builds the key for itemsCache and hasMoreCache. For example, bizType "food", tab "t1"
         * and tag "g2" give "stacked_grid_food_t1_g2", and a null part is written as "null".
         */
        private String buildCacheKey() {
            return String.format("stacked_grid_%s_%s_%s", bizType, parentTabId, childTagId);
        }

        /**
         * Resets the lists, caches and loading flag, then reads the section's area, channel,
         * bizType and hasMore. It builds the tabs and seeds first pages from the embedded item
         * lists, then sizes and redraws the grid. It returns true only when some tag supplied
         * items.
         */
        public boolean refresh(String itemLayoutName) {
            this.itemLayoutName = itemLayoutName;

            items.clear();
            selectedChildIndex.clear();
            itemsCache.clear();
            hasMoreCache.clear();

            loadingMore = false;

            areaInfo = ((AreaInfo) mBizData.get("_areaInfo"));
            chInfo = mBizData.getString("_chInfo");

            bizType = mBizData.getString(Attrs.bizType);
            // hasMore defaults to true when the data has no hasMore key.
            if (mBizData.containsKey(Attrs.hasMore)) {
                hasMore = mBizData.getBoolean(Attrs.hasMore);
            } else {
                hasMore = true;
            }

            // The seeded items count as page 0, so the first append asks for page 1.
            if (hasMore) {
                footerViewType = FOOTER_HIDE;
                pageIndex = 1;
            } else {
                footerViewType = FOOTER_NO_MORE;
            }

            boolean hasChildTabs = false;

            int selectedParentIndex = 0;

            List<CommonTabLayout.TabInfo> parentTabInfos = new ArrayList<>();
            JSONArray tabs = mBizData.getJSONArray(Attrs.tabs);
            // Tabs without tags are skipped, while TabInfo.index keeps the JSON array index.
            // Skipped tabs therefore leave gaps in the indexes.
            if (tabs != null && tabs.size() > 0) {
                for (int i = 0; i < tabs.size(); i++) {
                    JSONObject tab = tabs.getJSONObject(i);
                    JSONArray tags = tab.getJSONArray(Attrs.tags);
                    if (tags == null || tags.size() <= 0) {
                        continue;
                    }

                    // The child tab row is shown only if at least one parent has more than one
                    // tag.
                    if (!hasChildTabs && tags.size() > 1) {
                        hasChildTabs = true;
                    }

                    CommonTabLayout.TabInfo parentTabInfo = new CommonTabLayout.TabInfo();
                    parentTabInfo.index = i;
                    parentTabInfo.name = tab.getString(Attrs.name);
                    parentTabInfo.tabId = tab.getString(Attrs.tabId);
                    parentTabInfos.add(parentTabInfo);

                    List<CommonTabLayout.TabInfo> childTabInfos = new ArrayList<>();
                    int selectedChildIndex = 0;
                    for (int j = 0; j < tags.size(); j++) {
                        JSONObject tag = tags.getJSONObject(j);

                        CommonTabLayout.TabInfo childTabInfo = new CommonTabLayout.TabInfo();
                        childTabInfo.index = j;
                        childTabInfo.name = tag.getString(Attrs.name);
                        childTabInfo.tabId = tag.getString(Attrs.tagId);
                        childTabInfos.add(childTabInfo);

                        // A tag with no itemList still becomes a child tab but is not cached, so
                        // selecting it later requests page 0.
                        JSONArray itemList = tag.getJSONArray(Attrs.itemList);
                        if (itemList == null || itemList.size() <= 0) {
                            continue;
                        }

                        List<JSONObject> items = new ArrayList<>();
                        for (int k = 0; k < itemList.size(); k++) {
                            items.add(itemList.getJSONObject(k));
                        }

                        // the last tag that carries items becomes the current selection
                        parentTabId = parentTabInfo.tabId;
                        childTagId = childTabInfo.tabId;

                        // items is replaced on each seeded tag. The hasMore flag from the section
                        // data is saved for every seeded tag alike.
                        this.items.clear();
                        this.items.addAll(items);

                        String cacheKey = buildCacheKey();
                        itemsCache.put(cacheKey, items);
                        hasMoreCache.put(cacheKey, hasMore);

                        // The array indexes of the seeded tab and tag are recorded. They default
                        // to 0 when nothing is seeded.
                        selectedParentIndex = i;
                        selectedChildIndex = j;
                    }

                    childTabsByParent.put(i, childTabInfos);
                    // Each parent remembers either child 0 or the last of its tags that carried
                    // items.
                    this.selectedChildIndex.put(parentTabInfo.tabId, selectedChildIndex);
                }
            }

            // The parent tabs are refilled and the recorded tab is selected by its array index.
            parentTabLayout.setTabSpmInfo(getSpmHandler(), "a108.b553.c19293");
            parentTabLayout.refreshTab(parentTabInfos);
            parentTabLayout.setSelectedTab(selectedParentIndex);

            // gapView and the child tab layout are shown or hidden together.
            if (hasChildTabs) {
                gapView.setVisibility(View.VISIBLE);
                childTabLayout.setVisibility(View.VISIBLE);
            } else {
                gapView.setVisibility(View.GONE);
                childTabLayout.setVisibility(View.GONE);
            }

            // With child tabs this subtracts 91dp, without them 44dp. For example, at density 3
            // with a 2160px screen and a 72px status bar: 2160 − 72 − 144 − 159 − 1 − 273 =
            // 1511px, or 1652px without child tabs.
            listHeight = CommonUtils.getScreenHeight()
                    - IntlUtils.getStatusBarHeight()
                    - CommonUtils.dp2Px(48)
                    - CommonUtils.dp2Px(53)
                    - 1
                    - CommonUtils.dp2Px(hasChildTabs ? 91 : 44);

            recyclerView.setMaxHeight(listHeight);
            // Scrolls to the top and redraws, so the seeded list shows from its first card.
            recyclerView.getLayoutManager().scrollToPosition(0);
            adapter.notifyDataSetChanged();

            return this.items.size() > 0;
        }
    }

    /**
     * The holder is always one made by createHolder, so the cast holds. The layout name comes from
     * the config's item key, and refresh's result is returned unchanged.
     */
    @Override
    protected boolean bindInternal(IntlResolverHolder holder) {
        Holder stackedGridHolder = (Holder) holder;
        return stackedGridHolder.refresh(stackedGridHolder.getResolverConfig().getString(Attrs.Config.item));
    }

    @Override
    protected IntlResolverHolder createHolder(View dynamicView) {
        return new Holder(dynamicView);
    }
}
