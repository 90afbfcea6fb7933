/*
 * Drives a block that shows a tab strip above a list, keeping separate paging state for each tab.
 * processOtherItems reads the template's tab config and turns bizData's "tabs" array into one
 * DynamicTabPage per tab. parseListInternal then emits the title, the tab strip, and the selected
 * tab's items or a blank placeholder, and starts loading any tab that has no data yet. loadTabPage
 * reads the cache first and then the RPC; the callbacks update the tab's state and call
 * notifyPagingDataChanged. tabBizType comes from preProcessInWorker and goes into every request
 * and cache key, so it must be set before any load.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.block.paging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oError;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oLBSLocation;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProvider;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProviderCallback;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.impl.CommonTabDataProvider;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlCommonTabRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlCommonTabResponse;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.DynamicUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.block.CommonWithSubTemplatesBlock;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.block.IntlTabAndListMixedBlock;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.block.WithSubTemplatesBlock;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.data.CommonTabBottomLineData;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.data.CommonTabContentBlankData;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.data.CommonTabLayoutData;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.data.CommonTabLoadCompleteFooterData;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.delegate.CommonTabBottomLineDelegate;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.delegate.CommonTabContentBlankDelegate;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.delegate.CommonTabLayoutDelegate;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.delegate.CommonTabLoadCompleteFooterDelegate;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmHandler;
import com.alipay.android.phone.wallet.o2ointl.base.interfaces.PagingBlockSupportInterface;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlLbsManager;
import com.alipay.android.phone.wallet.o2ointl.base.widget.CommonTabBlankLayout;
import com.alipay.android.phone.wallet.o2ointl.base.widget.CommonTabLayout;
import com.alipay.mobile.common.logging.LogCatLog;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateAppender;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
    "paging": {
        "tabBizType": "businessCommentTabs"
    }
 * 支持tab的Paging策略(用于Tab和列表混排的场景)
 * </pre>
 */
public class IntlPagingTabStrategy extends IntlBasePagingStrategy implements CommonTabLayoutData.TabBlockSupporter {

    // region 引擎属性
    public static class Attrs {
        public static final String paging = "paging";
        public static final String tabBizType = "tabBizType"; // 页面块的内部业务标识(如:商家页面的点评Tab、Feed页面的游记Tab、Bbs页面的话题Tab)

        /**
         * Keys read from each entry of the "tabs" array in bizData; itemList holds items sent
         * inline, and the tab's error text is read from the literal key "desc".
         */
        public static final String tabs = "tabs";
        public static final String name = "name";
        public static final String tabId = "tabId";
        public static final String iconUrl = "iconUrl";
        public static final String desc = "desc";
        public static final String itemList = "itemList";

        // loadMoreText: 加载更多文本
        // loadMoreJumpUrl: 加载更多跳转的地址
        public static final String loadMoreText = "loadMoreText";
        public static final String loadMoreJumpUrl = "loadMoreJumpUrl";

        /**
         * Keys read from the template config: tabConfig is a nested object holding the Tab keys,
         * while bottomLineHeight sits at the top level of the config.
         */
        public static class Config {
            public static final String tabConfig = "tabConfig";
            public static final String bottomLineHeight = "bottomLineHeight";

            public static class Tab {
                public static final String style = "style";
                public static final String spmAB = "spmAB";
                public static final String spmC = "spmC";
                public static final String emptyText = "emptyText";
                public static final String failedText = "failedText";
                public static final String blankHeight = "blankHeight";
            }
        }
    }

    // endregion

    private enum PageState {
        /**
         * Initial means the tab was never loaded. While CacheLoading or RpcLoading, loadMore is
         * ignored. NetworkFailed is retried automatically when the tab is shown and a network is
         * present; LoadFailed is not.
         */
        Initial,
        Ready,
        Empty,
        CacheLoading,
        RpcLoading,
        NetworkFailed,
        LoadFailed
    }

    /**
     * Per-tab paging state, kept in tabPages at the same position as the tab's TabInfo.index.
     */
    private static class DynamicTabPage {

        public CommonTabLayout.TabInfo mTabInfo;
        public List<TemplateData> mTabDataList = new ArrayList<>();

        @NonNull
        public PageState mPageState = PageState.Initial;

        /**
         * Sent as the request pageIndex. It is 0 for a tab with no data or with cached data, 1
         * after inline items, and goes up by one after each non-cache RPC success. Example: an
         * empty tab asks for page 0, which is cached, then moves to 1; the next loadMore asks for
         * 1 with no cache key and moves to 2.
         */
        public int mPageIndex = 0;
        public boolean mHasMore = true;
        public boolean mIsCacheData = false;
        public String mErrorMessage;

        /**
         * Scroll position saved by onPreTabChanged; it stays -1 until saved and is returned by
         * getTabScrolledPosition.
         */
        public int mPositionInList = -1;

        public DynamicTabPage(CommonTabLayout.TabInfo tabInfo) {
            mTabInfo = tabInfo;
        }

        /**
         * Drops only the items; the paging fields are reset by the caller.
         */
        public void clear() {
            mTabDataList.clear();
        }
    }

    /**
     * Captures the tab's item count at construction, before a new page is appended, so
     * bindExtraData can continue numbering across pages. For example, with 10 items already
     * present, the new page's item 0 is bound as index 10.
     */
    private static class TabBlockBindExtras extends WithSubTemplatesBlock.BlockBindExtras {
        public DynamicTabPage mTabPage;
        public int mCurrentItemCount;

        public TabBlockBindExtras(DynamicTabPage tabPage) {
            mTabPage = tabPage;
            mCurrentItemCount = mTabPage.mTabDataList.size();
        }
    }

    private String tabBizType;
    private CommonTabLayoutData tabLayoutData;
    private CommonTabBottomLineData bottomLineData;

    private CommonTabContentBlankData contentBlankData;

    private String emptyText;
    private String failedText;

    private String spmC;
    private String spmAB;

    /**
     * Parallel to tabLayoutData.tabInfoList and indexed by selectedTabIndex, which is why every
     * access checks that the index is in range.
     */
    private List<DynamicTabPage> tabPages = new ArrayList<>();
    /**
     * Serves both the cache reads and the RPC fetches for all tabs; only the first page of each
     * tab is written to the cache.
     */
    private CommonTabDataProvider dataProvider = new CommonTabDataProvider(mContext);
    private CommonTabLoadCompleteFooterData loadCompleteFooterData;

    // region TabBlockSupporter
    @Override
    public String getPagingBizType() {
        return tabBizType;
    }

    public boolean isLoadMoreFetch() {
        return loadMoreFetch;
    }

    /**
     * Returns -1 when the selection is out of range; otherwise returns the position saved for the
     * selected tab, which is also -1 if nothing was saved.
     */
    public int getTabScrolledPosition() {
        if (tabLayoutData.selectedTabIndex < 0 || tabLayoutData.selectedTabIndex >= tabPages.size()) {
            return -1;
        }
        return tabPages.get(tabLayoutData.selectedTabIndex).mPositionInList;
    }

    public CommonTabLayoutData getTabLayoutData() {
        return tabLayoutData;
    }

    @Override
    public IntlSpmHandler getTabSpmHandler() {
        return mPagingBlock.getSpmHandler();
    }

    /**
     * Ignored for an out-of-range selection or while the tab is already loading, which prevents
     * duplicate page requests. The notify right after starting the RPC lets parseListInternal add
     * the loading footer, since the tab is now RpcLoading.
     */
    @Override
    public void loadMore() {
        if (tabLayoutData.selectedTabIndex < 0 || tabLayoutData.selectedTabIndex >= tabPages.size()) {
            return;
        }

        DynamicTabPage currentTab = tabPages.get(tabLayoutData.selectedTabIndex);
        if (currentTab.mPageState == PageState.CacheLoading || currentTab.mPageState == PageState.RpcLoading) {
            return;
        }

        if (currentTab.mHasMore) {
            loadTabPage(currentTab, false, true);
            mPagingBlock.notifyPagingDataChanged();
        }
    }

    @Override
    public void onPreTabChanged(int newTabIndex) {
        // The index passed in is the one whose page receives the list's current position, which
        // getTabScrolledPosition can later return.
        int preTabIndex = newTabIndex;
        if (preTabIndex < 0 || preTabIndex >= tabPages.size()) {
            return;
        }
        PagingBlockSupportInterface paging = mPagingBlock.getPagingBlockSupporter();
        if (paging != null) {
            tabPages.get(preTabIndex).mPositionInList = paging.getCurrentPosition();
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onTabChanged(@NonNull CommonTabLayout.TabInfo newTabInfo) {
        // Rebuilds the list for the new selection, then clears loadMoreFetch so that
        // isLoadMoreFetch no longer reports the previous tab's load-more.
        LogCatLog.e("IntlPagingTabStrategy", String.format("<onTabChanged> tabBizType: %s, name: %s, id: %s, index: %d",
                tabBizType, newTabInfo.name, newTabInfo.tabId, newTabInfo.index));
        mPagingBlock.notifyPagingDataChanged();
        loadMoreFetch = false;
    }
    // endregion

    public IntlPagingTabStrategy(Context ctx, IntlTabAndListMixedBlock pagingBlock) {
        super(ctx, pagingBlock);
    }

    /**
     * 解析出Tab数据对象
     */
    @NonNull
    private List<CommonTabLayout.TabInfo> parseTabs(JSONObject cachedData) {
        // Null entries are skipped without using up an index, so TabInfo.index stays dense and
        // matches the tab's position in tabPages. A tab with inline items starts at page 1; if the
        // block cannot page, it is also marked Ready with no more pages. Only the first tab
        // without items gets a LoadFailed state and message. The other empty tabs stay Initial and
        // load when first shown.
        List<CommonTabLayout.TabInfo> tabInfoList = new ArrayList<>();
        JSONArray tabsArr = DynamicUtils.Json.getJSONArraySafe(cachedData, Attrs.tabs);
        if (tabsArr == null || tabsArr.isEmpty()) {
            return tabInfoList;
        }

        int tabIndex = 0;
        for (int i = 0; i < tabsArr.size(); i++) {
            JSONObject tabEntryObj = tabsArr.getJSONObject(i);
            if (tabEntryObj == null) {
                continue;
            }

            CommonTabLayout.TabInfo tabInfo = new CommonTabLayout.TabInfo();

            tabInfo.index = tabIndex++;
            tabInfo.name = tabEntryObj.getString(Attrs.name);
            tabInfo.tabId = tabEntryObj.getString(Attrs.tabId);
            tabInfo.iconUrl = tabEntryObj.getString(Attrs.iconUrl);
            tabInfoList.add(tabInfo);

            DynamicTabPage dynamicTabPage = new DynamicTabPage(tabInfo);
            JSONArray tabDataArr = tabEntryObj.getJSONArray(Attrs.itemList);

            if (tabDataArr != null && !tabDataArr.isEmpty()) {
                if (!mPagingBlock.isSupportPaging()) {
                    dynamicTabPage.mHasMore = false;
                    dynamicTabPage.mPageState = PageState.Ready;
                }

                dynamicTabPage.mPageIndex = 1;
                dynamicTabPage.mIsCacheData = false;
                parsePageItemList(dynamicTabPage, tabDataArr);
            } else if (tabInfo.index == 0) {
                // 仅给第一个Tab提供默认内容
                dynamicTabPage.mPageState = PageState.LoadFailed;
                dynamicTabPage.mErrorMessage = tabEntryObj.getString("desc");
                if (TextUtils.isEmpty(dynamicTabPage.mErrorMessage)) {
                    dynamicTabPage.mErrorMessage = mContext.getString(R.string.intl_common_system_error);
                }
            }
            tabPages.add(dynamicTabPage);
        }

        return tabInfoList;
    }

    @SuppressLint("DefaultLocale")
    private void fetchTabFromRpc(final DynamicTabPage tab, final String resultKey) {
        // Guards only against a second RPC for the same tab; a tab in CacheLoading still goes
        // ahead, because the cache callbacks chain into this call.
        if (tab.mPageState == PageState.RpcLoading) {
            return;
        }

        tab.mPageState = PageState.RpcLoading;
        final String tabId = tab.mTabInfo.tabId;
        final int pageIndex = tab.mPageIndex;
        IntlCommonTabRequest commonTabRequest = new IntlCommonTabRequest();
        commonTabRequest.tabBizType = tabBizType;
        commonTabRequest.tabId = tabId;
        commonTabRequest.pageIndex = pageIndex;

        O2oLBSLocation lbsLocation = O2oIntlLbsManager.getInstance().getValidLbsLocation();
        if (lbsLocation != null) {
            commonTabRequest.latitude = lbsLocation.getLatitude();
            commonTabRequest.longitude = lbsLocation.getLongitude();
        }

        LogCatLog.e("IntlPagingTabStrategy", String.format("<fetchTabFromRpc> tabBizType: %s, tabId: %s, pageIndex: %d",
                tabBizType, commonTabRequest.tabId, commonTabRequest.pageIndex));
        // Only the first page, with mPageIndex 0, is written under resultKey, so a later cache
        // read restores just the first page.
        String cacheKey = (tab.mPageIndex > 0) ? null : resultKey; // 只有首次才需要缓存
        dataProvider.fetchFromRpc(commonTabRequest, cacheKey, new DataProviderCallback<IntlCommonTabResponse>() {
            @Override
            public void onFailure(O2oError o2oError) {
                // Error type -2000 becomes NetworkFailed with the network message, and -1000 takes
                // the server message. Any other type keeps the tab's previous message, and any
                // empty message falls back to the system-error text. mHasMore is left as it was.
                tab.mPageState = PageState.LoadFailed;
                if (o2oError.errorType == -2000) {
                    // 网络错误
                    tab.mPageState = PageState.NetworkFailed;
                    tab.mErrorMessage = mContext.getString(R.string.common_tab_network_error);
                } else if (o2oError.errorType == -1000) {
                    // RPC错误, 使用RPC对应的错误消息
                    tab.mErrorMessage = o2oError.errorMessage;
                }
                if (TextUtils.isEmpty(tab.mErrorMessage)) {
                    tab.mErrorMessage = mContext.getString(R.string.intl_common_system_error);
                }
                // A toast is shown only when items are already on screen; otherwise the blank
                // LoadFailed view shows the message instead.
                if (!tab.mTabDataList.isEmpty()) {
                    showToast(tab.mErrorMessage);
                }
                mPagingBlock.notifyPagingDataChanged();
            }

            @Override
            public void onSuccess(IntlCommonTabResponse tabDataResponse) {
                // A response flagged as failed keeps the items already loaded and shows desc, or
                // failedText when desc is empty.
                if (!tabDataResponse.success) {
                    tab.mPageState = PageState.LoadFailed;
                    tab.mErrorMessage = tabDataResponse.desc;
                    if (TextUtils.isEmpty(tab.mErrorMessage)) {
                        tab.mErrorMessage = failedText;
                    }
                } else {
                    tab.mPageState = PageState.Ready;
                    tab.mHasMore = tabDataResponse.hasMore;

                    // Cached items are replaced rather than extended: the fresh first page becomes
                    // page 1, and the list is cleared before it is parsed.
                    if (tab.mIsCacheData) {
                        // 之前是缓存数据时,重置分页数据
                        tab.mPageIndex = 1;
                        tab.clear();
                    } else {
                        tab.mPageIndex++;
                    }

                    tab.mIsCacheData = false;

                    parsePageItemList(tab, tabDataResponse.data);
                    // Empty is set only when the tab has no items at all after this page is
                    // appended, so an empty later page leaves earlier items showing.
                    if (tab.mTabDataList.isEmpty()) {
                        tab.mPageState = PageState.Empty;
                        tab.mErrorMessage = tabDataResponse.desc;
                        if (TextUtils.isEmpty(tab.mErrorMessage)) {
                            tab.mErrorMessage = emptyText;
                        }
                    }
                }
                mPagingBlock.notifyPagingDataChanged();
            }
        });
    }

    /**
     * Records whether the most recent load started from loadMore; isLoadMoreFetch reports it.
     */
    private boolean loadMoreFetch;

    private void loadTabPage(final DynamicTabPage tab, boolean loadCache, boolean loadMore) {
        loadMoreFetch = loadMore;
        // Built from the biz type and tab id. For example, "businessCommentTabs" with tab "t1"
        // gives "intl_tab_businessCommentTabs_t1".
        final String cacheKey = String.format("intl_tab_%s_%s", tabBizType, tab.mTabInfo.tabId);

        // With loadCache, the RPC always follows the cache read: directly when the read fails, and
        // after the cached page is shown when it succeeds. A cached response flagged as failed is
        // still followed by an RPC.
        if (loadCache) {
            // 优先加载缓存
            tab.mPageState = PageState.CacheLoading;
            dataProvider.fetchFromCache(cacheKey, new DataProviderCallback<IntlCommonTabResponse>() {
                @Override
                public void onFailure(O2oError o2oError) {
                    fetchTabFromRpc(tab, cacheKey);
                }

                @Override
                public void onSuccess(IntlCommonTabResponse tabDataResponse) {
                    if (!tabDataResponse.success) {
                        tab.mPageState = PageState.LoadFailed;
                        tab.mErrorMessage = tabDataResponse.desc;
                        if (TextUtils.isEmpty(tab.mErrorMessage)) {
                            tab.mErrorMessage = failedText;
                        }
                    } else {
                        tab.mPageState = PageState.Ready;
                        tab.mHasMore = tabDataResponse.hasMore;

                        // Page 0 makes the follow-up RPC request the first page again and refresh
                        // the cache, and mIsCacheData makes that RPC replace these items.
                        tab.mPageIndex = 0;
                        tab.mIsCacheData = true;

                        parsePageItemList(tab, tabDataResponse.data);
                    }
                    mPagingBlock.notifyPagingDataChanged();

                    // 加载缓存完毕后,加载RPC数据
                    fetchTabFromRpc(tab, cacheKey);
                }
            });
        } else {
            fetchTabFromRpc(tab, cacheKey);
        }
    }

    /**
     * 解析列表型Tab页面数据
     *
     * @param outList 输出的数据列表
     * @return true: 有Tab数据; false: 没有Tab数据
     */
    @Override
    public boolean parseListInternal(List<IDelegateData> outList) {
        // Returns false only when there are no tabs. Otherwise the output order is the title, the
        // tab strip, and then the selected tab's content or a single blank placeholder.
        LogCatLog.e("IntlPagingTabStrategy", String.format("<parseListInternal> tabBizType: %s", tabBizType));
        if (tabPages.isEmpty()) {
            return false;
        }

        // 构建标题栏数据
        mPagingBlock.addTitleData(outList);

        // 构建TabLayout数据
        outList.add(tabLayoutData);

        LogCatLog.e("IntlPagingTabStrategy", String.format("<parseTabItems> tabBizType: %s, selectedTabIndex: %d",
                tabBizType, tabLayoutData.selectedTabIndex));

        // A selection outside the tabs is shown as an Empty placeholder using the configured
        // emptyText.
        if (tabLayoutData.selectedTabIndex < 0 || tabLayoutData.selectedTabIndex >= tabPages.size()) {
            // 此时，认为该区域没有数据
            addBlankData(outList, CommonTabBlankLayout.BlankReason.Empty, emptyText);
        } else {
            DynamicTabPage tab = tabPages.get(tabLayoutData.selectedTabIndex);
            if (!tab.mTabDataList.isEmpty()) {
                outList.addAll(tab.mTabDataList);
                if (bottomLineData != null) {
                    outList.add(bottomLineData);
                }

                // The loading footer follows the items and the bottom line only while a load-more
                // RPC is running and more pages are expected.
                if (isLoadMoreBlock() && tab.mHasMore && tab.mPageState == PageState.RpcLoading) {
                    mPagingBlock.addLoadingFootData(outList);
                }
            } else {
                // 之前没有数据
                if (tab.mPageState == PageState.Initial) {
                    // First display of a never-loaded tab reads the cache and then the RPC. A tab
                    // that failed for lack of network is retried by RPC alone once a network is
                    // available. The checks below read the state these calls set, so a tab that
                    // just started loading shows the Loading placeholder.
                    loadTabPage(tab, true, false);
                } else if (tab.mPageState == PageState.NetworkFailed && DataProvider.hasNetwork()) {
                    loadTabPage(tab, false, false);
                }

                if (tab.mPageState == PageState.Empty) {
                    addBlankData(outList, CommonTabBlankLayout.BlankReason.Empty, tab.mErrorMessage);
                } else if (tab.mPageState == PageState.NetworkFailed || tab.mPageState == PageState.LoadFailed) {
                    addBlankData(outList, CommonTabBlankLayout.BlankReason.LoadFailed, tab.mErrorMessage);
                } else {
                    boolean isLoadMoreBlock = isLoadMoreBlock();
                    if (tab.mPageState == PageState.CacheLoading || tab.mPageState == PageState.RpcLoading) {
                        if (tab.mTabDataList.isEmpty()) {
                            addBlankData(outList, CommonTabBlankLayout.BlankReason.Loading, tab.mErrorMessage);
                        } else if (isLoadMoreBlock && tab.mHasMore) {
                            // 正在loadMore
                            mPagingBlock.addLoadingFootData(outList);
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * A single shared placeholder object is updated in place and added, so at most one blank view
     * appears per rebuild.
     */
    private void addBlankData(List<IDelegateData> outList, CommonTabBlankLayout.BlankReason blankReason, String emptyMsg) {
        contentBlankData.blankReason = blankReason;
        contentBlankData.errorMessage = emptyMsg;
        outList.add(contentBlankData);
    }

    /**
     * 解析Tab页的条目数据
     */
    protected void parsePageItemList(DynamicTabPage dynamicTabPage, JSONArray dataArray) {
        // A null or empty array leaves the tab unchanged. Otherwise the block parses the items
        // into the tab's own list, and any new sub-delegates it produces are passed to the
        // appender. The extras are built first, so their item count is taken before the append.
        if (dataArray == null || dataArray.isEmpty()) {
            return;
        }

        IDelegateAppender appender = mPagingBlock.getAppender();
        TabBlockBindExtras tabBlockExtras = new TabBlockBindExtras(dynamicTabPage);

        ArrayList<DynamicDelegate> allSubDelegates = new ArrayList<>();
        appender.doAppend(allSubDelegates, mPagingBlock.parseItemList(allSubDelegates, dynamicTabPage.mTabDataList, appender.getStartViewType(), model.bizData, dataArray, tabBlockExtras));
    }

    // region 子模板协议
    @SuppressLint("DefaultLocale")
    @Override
    public void bindExtraData(JSONObject templateData, JSONObject itemData, int itemIndex, WithSubTemplatesBlock.BlockBindExtras extras) {
        // Item indices are offset only for tab items. For spm, a tab item gets spmC suffixed with
        // its 1-based tab index, for example "c9" on tab 0 becomes "c9_1", plus tabid and tabname
        // extras. Other items get the plain spmC, and nothing is set when spmC is empty.
        super.bindExtraData(templateData, itemData, itemIndex, extras);

        TabBlockBindExtras tabBlockExtras = null;
        if (extras instanceof TabBlockBindExtras) {
            tabBlockExtras = (TabBlockBindExtras) extras;
            templateData.put(mPagingBlock.getItemIndexKey(), itemIndex + tabBlockExtras.mCurrentItemCount);
        }

        if (!TextUtils.isEmpty(spmC)) {
            if (tabBlockExtras != null) {
                DynamicTabPage tabPage = tabBlockExtras.mTabPage;
                String spmC = String.format("%s_%d", this.spmC, tabPage.mTabInfo.index + 1);
                templateData.put("_spmIdReplace_c", spmC);

                Map<String, Object> spmExtras = new HashMap<>();
                spmExtras.put("tabid", tabPage.mTabInfo.tabId);
                spmExtras.put("tabname", tabPage.mTabInfo.name);
                templateData.put("_spmExtras", spmExtras);
            } else {
                templateData.put("_spmIdReplace_c", spmC);
            }
        }
    }
    //endregion

    protected boolean isLoadMoreBlock() {
        // True only when a paging supporter exists and allows load-more; without one, no loading
        // footer is added.
        PagingBlockSupportInterface pagingBlockSupport = mPagingBlock.getPagingBlockSupporter();
        return pagingBlockSupport != null && pagingBlockSupport.canPagingLoadMore();
    }

    @Override
    public void preProcessInWorker(JSONObject bizData) {
        // Read from bizData in the worker step and used for the requests, cache keys and logs of
        // every tab.
        tabBizType = bizData.getString(Attrs.tabBizType);
    }

    @Override
    public void processOtherItems() {
        // The tab config must be read before the tab layout is created, because it supplies the
        // style and the spm key. Tabs are parsed only after tabLayoutData exists, since each
        // page's state depends on the block's paging support. spmAB defaults to "a.b"; for
        // example, "a1.b2" with no spmC gives the key "a1.b2.c".
        super.processOtherItems();

        CommonTabLayout.TabUIStyle tabStyle;
        String blockId = model.templateModel.getBlockUniqueKey();

        loadCompleteFooterData = new CommonTabLoadCompleteFooterData(blockId);
        JSONObject bizData = model.bizData;
        JSONObject templateConfig = model.templateModel.getTemplateConfig();

        // 读取Tab相关配置
        JSONObject tabConfig = templateConfig.getJSONObject(Attrs.Config.tabConfig);
        String style = null;
        if (tabConfig != null) {
            style = tabConfig.getString(Attrs.Config.Tab.style);
            spmC = tabConfig.getString(Attrs.Config.Tab.spmC);
            spmAB = tabConfig.getString(Attrs.Config.Tab.spmAB);
        }
        if (TextUtils.isEmpty(spmAB)) {
            spmAB = "a.b";
        }

        tabStyle = "with_bottom_line".equals(style) ? CommonTabLayout.TabUIStyle.WithBottomLine : CommonTabLayout.TabUIStyle.Normal;
        String spmKey = spmAB + "." + (!TextUtils.isEmpty(spmC) ? spmC : "c");
        tabLayoutData = new CommonTabLayoutData(blockId, tabStyle, spmKey, this);
        tabLayoutData.tabInfoList = parseTabs(bizData);

        contentBlankData = new CommonTabContentBlankData(blockId);
        // Reads the same tabConfig object again. A blankHeight of -1 means a gray background with
        // a height taken from the screen through the paging supporter; any other value is treated
        // as dp on a white background.
        JSONObject emptyConfig = model.templateModel.getTemplateConfig().getJSONObject(Attrs.Config.tabConfig);
        if (emptyConfig != null) {
            emptyText = emptyConfig.getString(Attrs.Config.Tab.emptyText);

            int blankHeight = DynamicUtils.Json.getIntSafe(emptyConfig, Attrs.Config.Tab.blankHeight);
            failedText = emptyConfig.getString(Attrs.Config.Tab.failedText);
            if (blankHeight == -1) {
                contentBlankData.blankContentBkgColor = 0xFFF5F5F9;
                contentBlankData.blankContentHeight = 0;

                PagingBlockSupportInterface pagingBlockSupport = mPagingBlock.getPagingBlockSupporter();
                if (pagingBlockSupport != null) {
                    // 使用屏幕对应的Tab空白页高度
                    contentBlankData.blankContentHeight = pagingBlockSupport.getScreenTabBlankPageHeight();
                }
            } else {
                contentBlankData.blankContentBkgColor = 0xFFFFFFFF;
                contentBlankData.blankContentHeight = CommonUtils.dp2Px(blankHeight);
            }
        }

        // Any non-positive height, for example when there is no supporter or the config gives 0,
        // falls back to the default height on white.
        if (contentBlankData.blankContentHeight <= 0) {
            contentBlankData.blankContentHeight = PagingBlockSupportInterface.DEFAULT_TAB_BLANK_HEIGHT;
            contentBlankData.blankContentBkgColor = 0xFFFFFFFF;
        }

        // Missing texts fall back to string resources, so the blank views always have a message.
        if (TextUtils.isEmpty(emptyText)) {
            emptyText = mContext.getString(R.string.common_tab_empty);
        }
        if (TextUtils.isEmpty(failedText)) {
            failedText = mContext.getString(R.string.intl_common_system_error);
        }

        // The bottom line is created only for a positive height, in dp; otherwise bottomLineData
        // stays null and parseListInternal leaves it out.
        int bottomLineHeight = DynamicUtils.Json.getIntSafe(model.templateModel.getTemplateConfig(), Attrs.Config.bottomLineHeight);
        if (bottomLineHeight > 0) {
            bottomLineData = new CommonTabBottomLineData(blockId);
            bottomLineData.mBottomLineHeight = CommonUtils.dp2Px(bottomLineHeight);
        }
    }

    @NonNull
    protected CommonWithSubTemplatesBlock.TitleLoadMoreField getTitleLoadMoreField() {
        // Names the bizData keys that supply the title's load-more text and jump URL.
        return new CommonWithSubTemplatesBlock.TitleLoadMoreField(Attrs.loadMoreText, Attrs.loadMoreJumpUrl);
    }

    /**
     * @param templateModel 通用块的模板对象
     * @param newDelegates  输出参数（新生成的子delegate）
     * @param delegateIndex 第一个subtemplates生成的delegate的index
     * @return 下一个可用的delegate的index
     */
    @Override
    public int requireDelegate(TemplateModel templateModel, List<DynamicDelegate> newDelegates, int delegateIndex) {
        // Adds four delegates, for the tab strip, bottom line, blank placeholder and load-complete
        // footer, on consecutive indices after the parent's. For example, if the parent returns 5,
        // they take indices 5 to 8 and 9 is returned.
        int delegateIndexFresh = super.requireDelegate(templateModel, newDelegates, delegateIndex);
        int index = delegateIndexFresh;

        newDelegates.add(new CommonTabLayoutDelegate(templateModel, index++));
        newDelegates.add(new CommonTabBottomLineDelegate(templateModel, index++));
        newDelegates.add(new CommonTabContentBlankDelegate(templateModel, index++));
        newDelegates.add(new CommonTabLoadCompleteFooterDelegate(templateModel, index++));

        return index;
    }
}
