/*
 * Abstract base for search-result screens that turns launch parameters and user actions into paged
 * search requests and feeds the responses back into the view delegate. Intent extras are parsed
 * into menuInfo and paramsMap, each request is built by buildRequestData, and the location is
 * resolved either from passed-in coordinates or through an LBS task before doRequest hands the
 * request to SearchResultPresent. The presenter reports back through onSuccessBefore,
 * onSuccessInThread and onSuccessAfter, or through onFailed, which update paging state, logs and
 * cache. The fields lastGroupId, groupHasMore, hasMoreFlag, loadingMore and requestTokenId are
 * shared by the request and response paths and together decide which page and group is asked for
 * next.
 */
package com.alipay.android.phone.discovery.o2o.search.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.search.delegate.MvpSearchResultDelegate;
import com.alipay.android.phone.discovery.o2o.search.delegate.TagListener;
import com.alipay.android.phone.discovery.o2o.search.helper.MvpSearchhelper;
import com.alipay.android.phone.discovery.o2o.search.helper.SearchConfig;
import com.alipay.android.phone.discovery.o2o.search.helper.SearchResultCacheHelper;
import com.alipay.android.phone.discovery.o2o.search.menu.CategoryData;
import com.alipay.android.phone.discovery.o2o.search.menu.O2OSubMenuView;
import com.alipay.android.phone.discovery.o2o.search.model.MixedSearchResult;
import com.alipay.android.phone.discovery.o2o.search.model.ParsedSearchResult;
import com.alipay.android.phone.discovery.o2o.search.model.SearchHotword;
import com.alipay.android.phone.discovery.o2o.search.model.SearchMenuData;
import com.alipay.android.phone.discovery.o2o.search.rpc.RequestType;
import com.alipay.android.phone.discovery.o2o.search.rpc.SearchRpcUiProcessor;
import com.alipay.android.phone.discovery.o2o.search.utils.CommonUtil;
import com.alipay.android.phone.o2o.common.applydiscount.KbProtocolHelper;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSWrapListenerFullBack;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.VoiceHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.monitor.DtLogUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.performance.mainlink.LinkRecorder;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.kbsearch.common.service.facade.domain.ABTestResult;
import com.alipay.kbsearch.common.service.facade.domain.GroupRecord;
import com.alipay.kbsearch.common.service.facade.request.SearchRequest;
import com.alipay.kbsearch.common.service.facade.result.SearchResult;
import com.alipay.mobile.antui.basic.AUPullLoadingView;
import com.alipay.mobile.antui.basic.AUPullRefreshView;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Mvp模式，搜索结果页Activity基类
 */
public abstract class BaseResultActivity extends BaseSearchActivity<MvpSearchResultDelegate> implements TagListener, O2OSubMenuView.OnPopMenuListener {
    /**
     * Page size for a request starting at offset 0; any later offset uses NEXT_PAGE_SIZE instead.
     */
    protected static final int FIRST_PAGE_SIZE = 9;
    protected static final int NEXT_PAGE_SIZE = 14;
    /**
     * Group id to its latest hasMore flag, filled by updateHasMore and cleared only when a
     * response carries no groups, so entries from earlier pages persist.
     */
    private HashMap<String, Boolean> groupHasMore;
    /**
     * Guard so that only one MORE request runs at a time: onMore sets it with compareAndSet, and
     * onSuccessAfter and onFailed (when the delegate exists) reset it.
     */
    private AtomicBoolean loadingMore;
    /**
     * Regenerated for every request except MORE, so every page of one search carries the same
     * token.
     */
    private String requestTokenId;
    protected SearchResultPresent mSearchResultPresent;
    /**
     * Overall "more results" flag, used by hasMore() when no group is being paged; onFailed forces
     * it to false.
     */
    private boolean hasMoreFlag = true;
    /**
     * Group being paged; empty means no group. Non-MORE requests reset it, onMore sets it, and
     * updateHasMore may fill it from the response.
     */
    protected String lastGroupId = "";
    protected String ml_params;
    protected String searchBusinessExt = "";
    protected String searchSrc;
    /**
     * Selected menu code to value, parsed from the "menus" extra and sent as the request's
     * selectedMenus.
     */
    protected Map<String, String> menuInfo = new HashMap<>();
    protected String menus;
    protected Map<String, String> paramsMap = new HashMap<>();
    private MixedSearchResult mixedSearchResult;
    private BroadcastReceiver debugReceiver;
    /**
     * Set in onBaseCreatedAfter; onSuccessAfter only shows location tips, the red packet and saves
     * the cache once this is true.
     */
    private AtomicBoolean uiReady = new AtomicBoolean(false);
    /**
     * True only when the intent asked for "Yes" and both coordinates were supplied; requests then
     * use those coordinates instead of a fresh fix.
     */
    protected volatile boolean useLocation = false;
    protected boolean isFromCategory = false;
    private SearchRpcUiProcessor rpcUiProcessor;
    /**
     * When set, isPageHasData reports data regardless of the adapter count.
     */
    protected volatile boolean mHaveCache = false;
    protected String pidcontext;
    /**
     * -1 until initDiscountShop runs, then 1 for the discount menu and 0 otherwise; skipToAll can
     * drop it back to 0.
     */
    private int discountFilterType = -1;
    /**
     * Most recent request given to doRequest; refreshRunnable may resend it, and getExtParam reads
     * its source and business tag.
     */
    private SearchRequest lastRequest;
    /**
     * "1" only for the next built request, because setShowControl switches it to "0" after each
     * use.
     */
    private String showControlValue = "1";
    /**
     * Activity filter sent with every request; set by an ACTIVITY_FILTER tag request and cleared
     * by EMPTY_TIP.
     */
    protected int activityFilterType = 0;
    protected String activityFilterTag = null;

    /**
     * Current location request; its listener is cleared before a new one starts and in onDestroy,
     * so a stale fix cannot fire a second request.
     */
    private LBSLocationWrap.LocationTask locationTask;
    /**
     * Result code of the last location attempt, shown through showLocationTips; the
     * cached-location path gives -1 without a cached fix and 0 with one.
     */
    private Integer lastLocateCode;
    private SearchHintWordPresent searchHintPresent;
    private SearchHotword searchHotword;
    protected String navigationType;
    private MayaMaskPresent mayaMaskPresent;

    /**
     * Creates the red-packet presenter lazily; its callback goes through runOnUiThread, so the
     * delegate is updated on the main thread whichever thread the callback arrives on.
     */
    private MayaMaskPresent getMayaMask(){
        if(mayaMaskPresent==null){
            mayaMaskPresent=new MayaMaskPresent(new MayaMaskPresent.CdpSuccess() {
                @Override
                public void onRedPacket(final SpaceInfo spaceInfo) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(viewDelegate!=null){
                                viewDelegate.setRedPacketCdp(spaceInfo);
                            }
                        }
                    });
                }
            });
        }
        return mayaMaskPresent;
    }

    @Override
    protected Class<MvpSearchResultDelegate> getDelegateClass() {
        return MvpSearchResultDelegate.class;
    }

    /**
     * Retry action handed to SearchRpcUiProcessor. When the last request was not NEW and the list
     * has items, menu, pull, nav, tip and address types build a fresh first-page request, while
     * other types resend lastRequest unchanged. Otherwise the whole search restarts as NEW.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (viewDelegate != null) {
                boolean hasData = viewDelegate.getCount() > 0;
                RequestType requestType = mSearchResultPresent.getRequestType();
                if (requestType != RequestType.NEW && hasData) {
                    if (requestType == RequestType.PULL || requestType == RequestType.MENU_OTHER
                            || requestType == RequestType.MENU_CATEGORY || requestType == RequestType.NAV
                            || requestType == RequestType.TIP || requestType == RequestType.ADDRESS_UPDATE) {
                        startGetData(requestType, null);
                    } else {
                        showLoadingDialog();
                        // Resending the same object keeps its tokenId, start and groupIn, so a
                        // retried MORE asks again for the same page.
                        doRequest(lastRequest, mSearchResultPresent.getRequestType());
                    }
                } else {
                    // Empty page or NEW retry: a blocking dialog is used if items are still
                    // visible, otherwise the full-page progress, and a new NEW request is started.
                    rpcUiProcessor.hideFlowTipViewIfShow();
                    if (hasData) {
                        showLoadingDialog();
                    } else {
                        viewDelegate.showPageProgress(true);
                    }
                    startRpcInThread(false);
                }
            }
        }
    };

    /**
     * Log parameters for this page. sourceid and tag default to "" and are replaced from
     * lastRequest when one exists; tag becomes null if the log map has no business_ext entry.
     */
    @Override
    public HashMap<String, String> getExtParam() {
        HashMap<String, String> logMap = new HashMap<>();
        final Intent intent = getIntent();
        logMap.put("codeid", intent != null ? intent.getStringExtra("codeId") : "");
        logMap.put("query", query);
        logMap.put("sourceid", "");
        logMap.put("tag", "");
        logMap.put("searchtype", isFromCategory ? "category" : "search");
        logMap.put("catid", getMgCategory4Spm());
        logMap.put("showtype", getSemType());
        logMap.put("abtest", getAbTestParams());
        if (lastRequest != null) {
            logMap.put("sourceid", lastRequest.searchSrc);
            if (lastRequest.logParamsMap != null) {
                logMap.put("tag", lastRequest.logParamsMap.get("business_ext"));
            }
        }
        return logMap;
    }

    /**
     * Returns the semType of the first group whose id is taobao_shop. The scan stops at that group
     * even if it has no ext map, and "" is returned whenever the value is not found.
     */
    private String getSemType() {
        if (mixedSearchResult != null && mixedSearchResult.searchResult != null && mixedSearchResult.searchResult.ret != null && mixedSearchResult.searchResult.ret.groupRecords != null) {
            for (GroupRecord record : mixedSearchResult.searchResult.ret.groupRecords) {
                if ("taobao_shop".equals(record.groupId)) {
                    if (record.ext != null) {
                        String semType = record.ext.get("semType");
                        return (semType == null ? "" : semType);
                    }
                    break;
                }
            }
        }
        return "";
    }

    /**
     * Joins the response's experiment ids as key|value pairs separated by ';', in map iteration
     * order; for example {e1:100, e2:200} gives "e1|100;e2|200". An absent or empty map gives "".
     */
    private String getAbTestParams() {
        StringBuilder sb = new StringBuilder();
        if (mixedSearchResult != null && mixedSearchResult.searchResult != null
                && mixedSearchResult.searchResult.ret != null
                && mixedSearchResult.searchResult.ret.abResult != null) {
            ABTestResult abTestResult = mixedSearchResult.searchResult.ret.abResult;
            if (abTestResult.experimentIdMap != null && abTestResult.experimentIdMap.size() > 0) {
                for (Map.Entry<String, String> entry : abTestResult.experimentIdMap.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append(';');
                    }
                    sb.append(entry.getKey()).append('|').append(entry.getValue());
                }
            }
        }
        return sb.toString();
    }


    /**
     * True when the cache flag is set, otherwise when the delegate holds at least one item; false
     * when there is no delegate.
     */
    public boolean isPageHasData() {
        return mHaveCache ? mHaveCache : (viewDelegate != null ? viewDelegate.getCount() > 0 : false);
    }

    protected abstract void initSearchBar();

    /**
     * Reads menus, the JSON paramsMap, context, navigationType and the location opt-in from the
     * intent. A paramsMap string that fails to parse is logged and not rethrown. parseMenusInfo
     * must run before initDiscountShop, which reads menuInfo.
     */
    @Override
    protected void parseBundleParam() {
        super.parseBundleParam();
        Intent intent = getIntent();
        if (intent != null) {
            menus = intent.getStringExtra("menus");
            String paramsStr = intent.getStringExtra("paramsMap");
            paramsMap.clear();
            if (StringUtils.isNotEmpty(paramsStr)) {
                try {
                    JSONObject paramsObj = JSON.parseObject(paramsStr);
                    // Each value is stored through getString, so non-string JSON values reach the
                    // request as their string form.
                    for (String key : paramsObj.keySet()) {
                        String value = paramsObj.getString(key);
                        paramsMap.put(key, value);
                    }
                } catch (Exception e) {
                    O2OLog.getInstance().error("SearchBaseActivity", e);
                }
            }
            pidcontext = intent.getStringExtra("context");
            navigationType = intent.getStringExtra("navigationType");
            String uselocation = intent.getStringExtra("uselocation");
            if ("Yes".equalsIgnoreCase(uselocation)) {
                // 检查下外面传入的经纬度
                useLocation = StringUtils.isNotEmpty(longitude) && StringUtils.isNotEmpty(latitude);
            }
        }
        parseMenusInfo();
        replenishCityInfo();
        initDiscountShop();
    }

    /**
     * Turns on the discount filter when menuInfo maps mg_diccount to mg_hui (for example menus
     * "mg_diccount^mg_hui" gives 1) and resets show control to "1"; any other value gives 0.
     */
    protected void initDiscountShop() {
        boolean mgDiscount = "mg_hui".equals(menuInfo.get("mg_diccount"));
        if (mgDiscount) {
            discountFilterType = 1;
            showControlValue = "1";
        } else {
            discountFilterType = 0;
        }
        MvpSearchhelper.updateMenuInfo(discountFilterType, menuInfo);
    }

    /**
     * Parses menus of the form "code^value|code^value" into menuInfo, then removes entries with
     * empty values. For example "mg_category^101|sort^|tab" gives only {mg_category=101}, because
     * "sort" has an empty value and "tab" has no '^'. A repeated code keeps the last value, and
     * empty menus leave the map empty.
     */
    protected void parseMenusInfo() {
        menuInfo.clear();
        if (StringUtils.isNotEmpty(menus)) {
            String[] menuItems = menus.split("\\|");
            for (String item : menuItems) {
                String[] values = item.split("\\^");
                final String val = values.length < 2 ? "" : values[1];
                menuInfo.put(values[0], val);
            }
        }
        Iterator<Map.Entry<String, String>> iterator = menuInfo.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (StringUtils.isEmpty(entry.getValue())) {
                iterator.remove();
            }
        }
    }

    /**
     * Paging state, the RPC UI processor and the presenter are created before the first request,
     * because startRpcInThread reaches doRequest, which uses mSearchResultPresent.
     */
    @Override
    protected void onBaseCreated() {
        super.onBaseCreated();
        groupHasMore = new HashMap<>();
        loadingMore = new AtomicBoolean(false);
        rpcUiProcessor = new SearchRpcUiProcessor(this, refreshRunnable);
        mSearchResultPresent = new SearchResultPresent(this, isFromCategory, rpcUiProcessor);
        viewDelegate.onBaseCreated(isFromCategory, this);
        startRpcInThread(true);
    }

    /**
     * Marks the UI ready, wires the menu listener and pull-to-refresh, and then lets the subclass
     * build its search bar. A pull starts a PULL request, which skips the blocking dialog.
     */
    @Override
    protected void onBaseCreatedAfter(Bundle savedInstanceState) {
        super.onBaseCreatedAfter(savedInstanceState);
        uiReady.compareAndSet(false, true);
        viewDelegate.initView();
        getWindow().setBackgroundDrawable(null);
        viewDelegate.setPopMenuListener(this);
        viewDelegate.initPullRefreshView(new AUPullRefreshView.RefreshListener() {
            private AUPullLoadingView overView;

            @Override
            public boolean canRefresh() {
                return viewDelegate != null ? viewDelegate.canRefresh() : false;
            }

            @Override
            public AUPullLoadingView getOverView() {
                // The pull overview view is inflated on first use and reused afterwards.
                if (overView == null) {
                    overView = (AUPullLoadingView) LayoutInflater.from(BaseResultActivity.this)
                            .inflate(com.alipay.mobile.antui.R.layout.au_framework_pullrefresh_overview, null);
                    if (overView != null) {
                        overView.setBackgroundResource(com.alipay.mobile.antui.R.color.AU_COLOR_CLIENT_BG1);
                    }
                }
                return overView;
            }

            @Override
            public void onRefresh() {
                if (viewDelegate != null) {
                    viewDelegate.pullAutoRefresh();
                    startGetData(RequestType.PULL, null);
                }
            }
        });
        initSearchBar();
        LinkRecorder.getInstance().startLinkPhase(this, "QRCODE", "SEARCH_LOAD");
    }

    /**
     * Tag clicks arrive as JSON and take the same path as other JSON-driven searches.
     */
    @Override
    public void onTagRequestRpc(JSONObject json) {
        startSearchWrap(json);
    }

    @Override
    public void onMenuPreDisplay() {
        if (viewDelegate != null) {
            viewDelegate.onMenuPreDisplay();
        }
    }

    @Override
    public void onMenuPreDisappear() {
        if (viewDelegate != null) {
            viewDelegate.onMenuPreDisapeared();
        }
    }

    @Override
    public void onMenuDisplay() {
        if (viewDelegate != null) {
            viewDelegate.onMenuDisplay();
        }
    }

    @Override
    public void onMenuDisappeared() {
        if (viewDelegate != null) {
            viewDelegate.onMenuDisapeared();
        }
    }

    /**
     * Ignores a negative index, a null menu view, or a group missing from the delegate's menu
     * data. Category groups (mg_category or mg_category_v1) send MENU_CATEGORY and clear
     * limitCategory; any other group sends MENU_OTHER. Both kinds start a first-page request.
     */
    @Override
    public void onMenuSelected(int groupIndex, O2OSubMenuView.MenuView menuView) {
        if (viewDelegate == null) {
            return;
        }
        if (groupIndex < 0 || menuView == null) {
            return;
        }

        SearchMenuData indexData = viewDelegate.getSearchMenuData();
        final CategoryData groudUI = (indexData != null ? indexData.getGroupItem(groupIndex) : null);
        if (groudUI == null) {
            O2OLog.getInstance().error("o2o_search", "groupUI is null, groupIndex = " + groupIndex);
            return;
        }
        // 切换菜单，重新请求
        RequestType requestType = RequestType.MENU_OTHER;
        if ("mg_category_v1".equals(groudUI.code) || "mg_category".equals(groudUI.code)) {
            requestType = RequestType.MENU_CATEGORY;
            limitCategory = false;
        }
        viewDelegate.notifyMenuItemChanged(groupIndex);
        searchBusinessExt = null;
        startGetData(requestType, null);
        // spm
        ArrayMap<String, String> arg = new ArrayMap<>();
        // A multi-group panel reports a fixed spm id; a single selection reports its own spmClick
        // together with the item title.
        if (menuView.multiGroup != null) {
            SpmMonitorWrap.updateSrcSpm(this, "a13.b53.c161");
        } else if (menuView.selected != null) {
            arg.put("title", menuView.selected.name);
            SpmMonitorWrap.updateSrcSpm(this, menuView.selected.spmClick);
            SpmMonitorWrap.behaviorClick(this, menuView.selected.spmClick, arg);
        }
    }

    @Override
    public void onMenuUnselected(int groupIndex) {
        if (viewDelegate != null) {
            viewDelegate.onMenuUnselected();
        }
    }

    /**
     * The keyword goes out as recm_tags on a TAG request.
     */
    @Override
    public void updataReq(String keyWords) {
        startGetData(RequestType.TAG, keyWords);
    }

    /**
     * Any non-MORE type drops group paging, so the request starts from the first page of all
     * groups.
     */
    protected void startGetData(RequestType requestType, String keyWords) {
        if (requestType != RequestType.MORE) {
            lastGroupId = "";
        }
        startRequest(requestType, keyWords, lastGroupId);
    }

    /**
     * Runs a request described by JSON with keys requestType, queryKey, _isCategory,
     * activityFilterType and activityFilterTag. EMPTY_TIP either opens a new result screen
     * (category mode) or replaces the query and clears context, menus and activity filter.
     * ACTIVITY_FILTER only stores the filter before requesting.
     */
    protected void startSearchWrap(JSONObject json) {
        O2OLog.getInstance().info("SearchBaseActivity", json != null ? json.toString() : "json is null");
        if (json != null && json.containsKey("requestType")) {
            String requestTypeStr = json.getString("requestType");
            RequestType requestType = RequestType.transform(requestTypeStr);
            if (requestTypeStr != null) {
                String queryKey = json.getString("queryKey");
                if (requestType == RequestType.EMPTY_TIP) {
                    if (json.getBooleanValue("_isCategory")) {
                        // In category mode the new query opens a fresh SearchResultActivity
                        // carrying the current menus, with request code 100, and this screen sends
                        // no request.
                        Intent intent = new Intent(this, SearchResultActivity.class);
                        fillContextData(intent);
                        intent.putExtra("query", queryKey);
                        intent.putExtra("menus", menus);
                        intent.putExtra("searchSrc", "common");
                        AlipayUtils.startActivityForResult(this, intent, 100);
                        return;
                    }
                    query = queryKey;
                    ml_params = null;
                    searchBusinessExt = null;
                    searchSrc = "common";
                    parseMenusInfo();
                    if (viewDelegate != null) {
                        viewDelegate.updateQuery(query, VoiceHelper.isSearchResultVoiceEnabled());
                    }
                    activityFilterType = 0;
                    activityFilterTag = null;
                } else if (requestType == RequestType.ACTIVITY_FILTER) {
                    activityFilterType = json.getIntValue("activityFilterType");
                    activityFilterTag = json.getString("activityFilterTag");
                }
                if (requestType != RequestType.MORE) {
                    lastGroupId = "";
                }
                startRequest(requestType, queryKey, lastGroupId);
            }
        }
    }


    /**
     * Cancelling the loading dialog closes the whole screen.
     */
    public void showLoadingDialog() {
        showProgressDialog("", true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * For MORE the offset comes from the delegate for that group, and a negative offset is clamped
     * to 0. Other types start at 0 and show the blocking dialog, except PULL and ADDRESS_UPDATE.
     * TIP and EMPTY_TIP skip syncing menu selections from the delegate. Keywords become recm_tags
     * except for EMPTY_TIP, where they already replaced the query.
     */
    private void startRequest(RequestType requestType, String keyWords, String groupId) {
        if (viewDelegate == null) {
            return;
        }
        if (requestType != RequestType.TIP && requestType != RequestType.EMPTY_TIP) {
            MvpSearchhelper.makeSelectedMenu(menuInfo, viewDelegate.getSearchMenuData());
            MvpSearchhelper.updateMenuInfo(discountFilterType, menuInfo);
        }
        int start = 0;
        if (requestType == RequestType.MORE) {
            start = viewDelegate.getNextPageStart(groupId);
        } else {
            if (requestType != RequestType.PULL && requestType != RequestType.ADDRESS_UPDATE) {
                showLoadingDialog();
            }
            lastGroupId = "";
        }
        if (start < 0) {
            start = 0;
        }
        SearchRequest request = buildRequestData(start, requestType);
        if (!TextUtils.isEmpty(keyWords) && requestType != RequestType.EMPTY_TIP) {
            request.paramsMap.put("recm_tags", keyWords);
        }
        requestWithLocation(request, requestType);
    }

    /**
     * -360 marks an unknown coordinate. Any parse failure leaves both values at -360: if longitude
     * fails, latitude is never parsed, and if latitude fails, the catch resets the already parsed
     * longitude. Locale.US keeps '.' as the decimal mark, so 120.1 and 30.2 give
     * "120.100000,30.200000".
     */
    private void requestWithLocation(final SearchRequest request, final RequestType requestType) {
        double longi = -360;
        double lati = -360;
        if (useLocation) {
            try {
                longi = Double.valueOf(longitude);
                lati = Double.valueOf(latitude);
            } catch (Exception e) {
                longi = -360;
            }
            request.location = String.format(Locale.US, "%.6f,%.6f", longi, lati);
            O2OLog.getInstance().debug("SearchBaseActivity", "longitude:" + longi + "latitude:" + lati);
            // Even with given coordinates, a missing city code or a pending reverseCity still goes
            // through LBS, with updateLbs false so the given location is kept while the city is
            // resolved.
            if (shouldRelocate()) {
                requestWithLbs(request, requestType, false);
            } else {
                doRequest(request, requestType);
                // 更新热词
                updateSearchHint(requestType, request.currentCity, longitude, latitude);
            }
        } else {
            requestWithLbs(request, requestType, true);
        }
    }

    /**
     * Decides whether to run a real location request. When the city must be resolved it always
     * locates. Otherwise NEW locates (on low-end devices only if config forces it), PULL locates,
     * and every other type uses the last cached fix at once: code 0 with a fix, -1 without. A
     * pre-location is then started for later requests.
     */
    private void requestWithLbs(final SearchRequest request, final RequestType requestType, final boolean updateLbs) {
        // 定位
        if (locationTask != null) {
            locationTask.clearListener();
        }
        final long lbsStart = SystemClock.uptimeMillis();
        final boolean reverseCity = shouldRelocate();
        boolean runInThread = true;
        if (!reverseCity) {
            if (requestType == RequestType.NEW) {
                if (AlipayUtils.isLowEndDevice()) {
                    runInThread = SearchConfig.getInstance().isLowEndForce();
                }
            } else if (requestType == RequestType.PULL) {
                runInThread = true;
            } else {
                runInThread = false;
            }
        }
        if (!runInThread) {
            LBSLocation lastLocation = CommonUtil.getLastLocation("o2oSearch");
            requestAfterLocation(request, requestType, lastLocation == null ? -1 : 0, lastLocation, updateLbs);
            LBSLocationWrap.getInstance().startPreLocate4AliPay();
            return;
        }
        locationTask = new LBSLocationWrap.LocationTask();
        locationTask.logSource = "o2oSearch";// 设置日志来源
        locationTask.useAlipayReverse = reverseCity;
        locationTask.callbackNew = new LBSWrapListenerFullBack() {
            @Override
            public void onLocationResult(int i, LBSLocation lbsLocation) {
                // A failed fix that took 20 ms or more cancels the page timing log; any other
                // result records the elapsed time as the "lbs" stage, for example 150 for a 150 ms
                // fix.
                final long lbsEnd = SystemClock.uptimeMillis();
                if (i != 0 && lbsEnd - lbsStart >= 20) {
                    BaseResultActivity.this.onUeoCancel();
                } else {
                    mUeoPageLog.addStageTime("lbs", lbsEnd - lbsStart);
                }
                requestAfterLocation(request, requestType, i, lbsLocation, updateLbs);
            }
        };
        LBSLocationWrap.getInstance().startLocationInThread(locationTask);
    }

    /**
     * With updateLbs, a fix replaces request.location and the hint coordinates; without a fix the
     * hint gets "-360" while request.location keeps its earlier value. When relocation is needed
     * and a fix exists, adCode becomes the city code for "forceToCity" or the district adCode
     * otherwise, and the business area is cleared.
     */
    protected void requestAfterLocation(SearchRequest request, RequestType requestType, int locateCode,
            LBSLocation lbsLocation, boolean updateLbs) {
        this.lastLocateCode = locateCode;
        String longi = longitude, lati = latitude;
        if (updateLbs) {
            if (lbsLocation != null) {
                longi = String.valueOf(lbsLocation.getLongitude());
                lati = String.valueOf(lbsLocation.getLatitude());
                request.location = String.format(Locale.US, "%.6f", lbsLocation.getLongitude()) + "," + String.format(Locale.US, "%.6f", lbsLocation.getLatitude());
            } else {
                longi = "-360";
                lati = "-360";
            }
        }
        if (lbsLocation != null && shouldRelocate()) {
            if ("forceToCity".equalsIgnoreCase(reverseCity)) {
                adCode = lbsLocation.getCityCode();
            } else {
                adCode = lbsLocation.getAdCode();
            }
            bizAreaId = null;
            // 定位后，城市信息有更新
            request.currentCity = adCode;
            request.lbsBusiAreaId = bizAreaId;
        }
        // Clearing reverseCity means later requests relocate only while adCode stays empty.
        reverseCity = "";
        doRequest(request, requestType);
        // 更新热词
        updateSearchHint(requestType, request.currentCity, longi, lati);
    }

    /**
     * Stores the request for retries and moves the link timing from SEARCH_LOAD to SEARCH_RPC;
     * that phase is ended in onSuccessInThread for NEW or cancelled in onFailed.
     */
    protected void doRequest(SearchRequest request, RequestType requestType) {
        lastRequest = request;
        mSearchResultPresent.requestResults(request, requestType);
        LinkRecorder.getInstance().endLinkPhase(this, "QRCODE", "SEARCH_LOAD");
        LinkRecorder.getInstance().startLinkPhase(this, "QRCODE", "SEARCH_RPC");
        //查询口令红包
        if(mSearchResultPresent.isNeedShowMaya(requestType) ){
            getMayaMask().querySpaceCode(this, isFromCategory, request);
        }
    }

    /**
     * Hint words are fetched only for NEW or PULL, when no preset hint and no query exist and a
     * city is known.
     */
    protected void updateSearchHint(RequestType requestType, String city, String longitude, String latitude) {
        if ((requestType == RequestType.NEW || requestType == RequestType.PULL) && StringUtils.isEmpty(searchHint)
                && StringUtils.isEmpty(query) && StringUtils.isNotEmpty(city)) {
            if (searchHintPresent == null) {
                searchHintPresent = new SearchHintWordPresent(this);
            }
            searchHintPresent.requestHintWords(city, longitude, latitude, getMgCategoryV1(), getMgCategory());
        }
    }

    /**
     * The first request after the value is reset gets "1" and later ones get "0"; for example the
     * first build sends "1" and the second sends "0".
     */
    protected void setShowControl(SearchRequest request) {
        request.showControl = showControlValue;
        showControlValue = "0";
    }

    /**
     * Every build advances queryIndex, including MORE. Only non-MORE builds get a new token. Size
     * is 9 at offset 0 and 14 otherwise, so start=9 asks for 14 items. selectedMenus refers to the
     * same menuInfo map object, not a copy.
     */
    protected SearchRequest buildRequestData(int start, RequestType requestType) {
        SearchRequest request = new SearchRequest();
        request.location = "-360,-360";

        request.templateType = "DynamicDeployment";
        request.groupIn = lastGroupId;
        if (requestType != RequestType.MORE) {
            requestTokenId = UUID.randomUUID().toString();
        }
        request.tokenId = requestTokenId;
        request.actionSrc = "offlinetaobao";
        request.sceneSrc = "alipayclient_lorrezo_search";
        request.selectedMenus = menuInfo;
        request.start = start;
        if (start == 0) {
            request.size = FIRST_PAGE_SIZE;
        } else {
            request.size = NEXT_PAGE_SIZE;
        }
        // context
        if (!TextUtils.isEmpty(pidcontext)) {
            request.context = pidcontext;
        }
        request.currentCity = adCode;
        request.lbsBusiAreaId = bizAreaId;
        setShowControl(request);
        DtLogUtils.deleteBlackData(this, "sid");
        DtLogUtils.updateBlackData(this, "src", src);
        request.sessionId = sessionId;
        request.queryIndex = String.valueOf(queryIndex++);

        request.clientOs = "android";
        // add for protocol
        request.paramsMap = new HashMap<>();
        // The protocol key goes in first, so an intent-supplied protocol_key in paramsMap
        // overrides it.
        request.paramsMap.put("protocol_key", KbProtocolHelper.getInstance().getProtocolKey());
        if (paramsMap.size() > 0) {
            request.paramsMap.putAll(paramsMap);
        }
        // 活动筛选
        request.activityFilterType = activityFilterType;
        if (!CommonUtil.isEmpty(activityFilterTag)) {
            request.paramsMap.put("activityTag", activityFilterTag);
        }

        //外层传过来的action
        request.navigationType = navigationType;
        return request;
    }

    /**
     * Always starts a fresh first page as NEW.
     */
    public void startRpcInThread(boolean delayRequest) {
        requestWithLocation(buildRequestData(0, RequestType.NEW), RequestType.NEW);
    }

    /**
     * True when no city code is known or a reverse-city lookup is pending.
     */
    private boolean shouldRelocate() {
        return TextUtils.isEmpty(adCode) || StringUtils.isNotEmpty(reverseCity);
    }

    /**
     * compareAndSet lets only the first call through; later calls are dropped until a success or
     * failure resets loadingMore.
     */
    public void onMore(String groupId) {
        if (loadingMore.compareAndSet(false, true)) {
            lastGroupId = groupId;
            startRequest(RequestType.MORE, null, groupId);
        }
    }

    /**
     * Broadcasts a resume event tagged with this instance's hash code. In debug builds it also
     * registers a receiver that reloads the list with a PULL request when the update broadcast
     * arrives; onPause unregisters it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = new Intent("com.alipay.android.phone.discovery.o2o.search.resume");
        intent.putExtra("hash_code", hashCode());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        if (CommonUtils.isDebug) {
            if (debugReceiver == null) {
                debugReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        startGetData(RequestType.PULL, null);
                    }
                };
            }
            LocalBroadcastManager.getInstance(this).registerReceiver(debugReceiver, new IntentFilter("com.alipay.lorrezo.mist.update"));
        }
    }

    /**
     * Stops further paging, reports a monitor event (search failure or menu failure) with city,
     * key and error code, and picks a message, falling back to the system or network text when
     * errorMsg is empty. A failed NEW on an empty page shows the error view; otherwise only system
     * failures are toasted.
     */
    public void onFailed(boolean isO2oFailed, boolean isSystemFailed, RequestType requestType, String errorCode, String errorMsg) {
        O2OLog.getInstance().info("SearchBaseActivity", "onFailed-mUIReady: " + uiReady.get());
        LinkRecorder.getInstance().cancelLinkPhase(this, "QRCODE", "SEARCH_RPC");
        hasMoreFlag = false;
        Map<String, String> errorMap = new HashMap<>();
        // A missing city is reported as the literal string "null".
        if (TextUtils.isEmpty(adCode)) {
            errorMap.put("CITY_ID", "null");
        } else {
            errorMap.put("CITY_ID", adCode);
        }
        if (!TextUtils.isEmpty(query)) {
            errorMap.put("KEY", query);
        } else {
            errorMap.put("KEY", getMgCategory4Spm());
        }
        errorMap.put("PAGE", "SEARCH_LIST");
        errorMap.put("REASON_CODE", errorCode);
        errorMap.put("REASON_MSG", errorMsg);
        errorMap.put("RPC_ERROR_CODE", errorCode);
        String tipMsg;
        if (isO2oFailed) {
            MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_SEARCH_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_SEARCH_FAILED.value, errorMap);
        } else {
            MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_SEARCH_MENU_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_SEARCH_MENU_FAILED.value, errorMap);
        }
        if (TextUtils.isEmpty(errorMsg)) {
            tipMsg = isSystemFailed ? getString(R.string.system_error_msg) : getString(R.string.network_error_msg);
        } else {
            tipMsg = errorMsg;
        }

        if (viewDelegate != null) {
            if (requestType == RequestType.NEW) {
                viewDelegate.onFail(isSystemFailed);
                if (isPageHasData()) {
                    if (isSystemFailed) {
                        toast(tipMsg, Toast.LENGTH_SHORT);
                    }
                } else {
                    rpcUiProcessor.showBizErrorView(isSystemFailed, tipMsg);
                }
            } else {
                if (isSystemFailed) {
                    toast(tipMsg, Toast.LENGTH_SHORT);
                }
            }
            // Resetting loadingMore lets the user retry loading more after a failure.
            loadingMore.set(false);
            viewDelegate.showPageProgress(false);
        }
    }

    /**
     * Stores the result for the log helpers and tells the presenter whether any items arrived. It
     * returns true when a delegate exists, else false. Only NEW responses may switch the discount
     * filter off.
     */
    public boolean onSuccessBefore(RequestType requestType, MixedSearchResult mixedSearchResult, List<IDelegateData> data) {
        this.mixedSearchResult = mixedSearchResult;
        mSearchResultPresent.setPageHasData(data.size() > 0);
        if (viewDelegate != null) {
            boolean result = true; // 顺次执行，是否往下执行
            viewDelegate.onSuccessBefore(requestType, data);
            if (requestType == RequestType.NEW) {
                skipToAll(mixedSearchResult);
            }
            return result;
        }
        return false;
    }

    /**
     * A response whose tab is "all" turns the discount filter off; startRequest passes the new
     * value to the menu info on the next request.
     */
    protected void skipToAll(MixedSearchResult mixedSearchResult) {
        if (mixedSearchResult.searchResult != null && mixedSearchResult.searchResult.ret != null) {
            final String tabs = mixedSearchResult.searchResult.ret.tab;
            if ("all".equalsIgnoreCase(tabs)) {
                if (discountFilterType != 0) {
                    discountFilterType = 0;
                }
            }
        }
    }

    /**
     * A cached result is skipped once the RPC has finished, so cache cannot overwrite fresh data;
     * live results are always applied. The response context is kept as pidcontext for the next
     * request, and a missing result clears it.
     */
    public void onSuccessInThread(MixedSearchResult mixedSearchResult, RequestType requestType, boolean cachedResult) {
        if (!cachedResult || !isRpcDone()) {
            if (mixedSearchResult.searchResult != null && mixedSearchResult.searchResult.ret != null) {
                pidcontext = mixedSearchResult.searchResult.ret.context;
            } else {
                pidcontext = null;
            }
            updateHasMore(mixedSearchResult);
            if (viewDelegate != null && !isFinishing()) {
                viewDelegate.setAdapterInThread(requestType, mixedSearchResult, cachedResult);
            }

            if (requestType == RequestType.NEW) {
                LinkRecorder.getInstance().endLinkPhase(this, "QRCODE", "SEARCH_RPC");
                LinkRecorder.getInstance().startLinkPhase(this, "QRCODE", "SEARCH_RENDER");
            }
        }
    }

    /**
     * Clears the load-more guard and progress. For NEW it commits the page log and ends the render
     * phase. compareAndSet(true, true) here only reads uiReady. For live results it may show the
     * red packet and saves the result to cache keyed by category and city. onFinish runs whenever
     * a delegate exists.
     */
    public void onSuccessAfter(RequestType requestType, MixedSearchResult mixedSearchResult, boolean cachedResult) {
        loadingMore.set(false);
        if (viewDelegate != null) {
            viewDelegate.showPageProgress(false);
            if (requestType == RequestType.NEW) {
                mUeoPageLog.addExtraParam("category", isFromCategory ? "Y" : "N");
                ParsedSearchResult parsedSearchResult = mixedSearchResult.searchResult;
                onUeoCommitLog(parsedSearchResult != null ? parsedSearchResult.env : null, "SearchBaseActivity", cachedResult);
                LinkRecorder.getInstance().endLinkPhase(this, "QRCODE", "SEARCH_RENDER");
                // 只有UI初始化后，才显示地址信息
                if (uiReady.compareAndSet(true, true)) {
                    viewDelegate.showLocationTips(lastLocateCode);
                    if (!cachedResult) {
                        //查询口令红包
                        if(viewDelegate.getCount()>3 && mSearchResultPresent.isNeedShowMaya(requestType)){
                            viewDelegate.setRedPacketVisibility(true);
                            ParsedSearchResult searchResult = mixedSearchResult.searchResult;
                            boolean isHasBirth=false;
                            Object o;
                            if(searchResult!=null && searchResult.ret!=null && searchResult.ret.objExt!=null && (o=searchResult.ret.objExt.get("isBirthday")) instanceof Boolean){
                                isHasBirth=(boolean)o;
                            }
                            getMayaMask().setPageHasContent(this,isFromCategory,isHasBirth);
                        }
                        SearchResultCacheHelper.asyncSaveMixedSearResult(mixedSearchResult, isFromCategory, getMgCategory4Spm(), adCode);
                    }
                } else {
                    O2OLog.getInstance().error("SearchBaseActivity", "RPC/缓存读取早于界面初始化...");
                }
            }
            onFinish(true, requestType);
        }
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (viewDelegate != null && listener != null) {
            viewDelegate.addOnScrollListener(listener);
        }
    }

    public String getLoadingMoreGroupId() {
        return lastGroupId;
    }

    public boolean isRpcDone() {
        return mSearchResultPresent.isRpcDone();
    }

    public void handlerAtmosphereBar() {
        if (viewDelegate != null) {
            viewDelegate.handlerAtmosphereBar();
        }

    }

    public void onSearchHintResult(SearchHotword hotword) {
        searchHotword = hotword;
        if (viewDelegate != null) {
            viewDelegate.updateSearchBarHint(searchHotword.hotword);
        }
    }

    protected String getMgCategory() {
        String mgCategory = menuInfo.get("mg_category");
        return StringUtils.isEmpty(mgCategory) ? "" : mgCategory;
    }

    protected String getMgCategoryV1() {
        String mgCategory = menuInfo.get("mg_category_v1");
        return StringUtils.isEmpty(mgCategory) ? "" : mgCategory;
    }

    protected String getMgCategory4Spm() {
        String category = getMgCategoryV1();
        return StringUtils.isEmpty(category) ? getMgCategory() : "v1_" + category;
    }

    /**
     * With no group selected the overall flag decides; otherwise the group's stored flag decides,
     * and an unknown group gives false.
     */
    public boolean hasMore() {
        return TextUtils.isEmpty(lastGroupId) ? hasMoreFlag : (groupHasMore.get(lastGroupId) != null ? groupHasMore.get(lastGroupId) : false);
    }

    public boolean hasMore(String groupId) {
        return groupHasMore.get(groupId) != null ? groupHasMore.get(groupId) : false;
    }

    /**
     * Records every group's hasMore, but only groups with a non-empty ext can set the overall flag
     * and the default paging group. For example, A(hasMore, ext) and B(hasMore, no ext) give
     * hasMoreFlag true and lastGroupId A if it was empty. A response without groups clears the
     * map.
     */
    public void updateHasMore(MixedSearchResult mixedSearchResult) {
        int size = 0;
        hasMoreFlag = false;
        if (mixedSearchResult.searchResult != null && mixedSearchResult.searchResult.ret != null) {
            SearchResult ret = mixedSearchResult.searchResult.ret;
            if (ret.groupRecords != null) {
                size = ret.groupRecords.size();
                for (GroupRecord record : ret.groupRecords) {
                    groupHasMore.put(record.groupId, record.hasMore);
                    // 只有带扩展信息的分组才决定整体是否还有更多
                    if (record.hasMore && record.ext != null && record.ext.size() > 0) {
                        hasMoreFlag = record.hasMore;
                        if (TextUtils.isEmpty(lastGroupId)) {
                            lastGroupId = record.groupId;
                        }
                    }
                }
            }
        }
        if (size <= 0) {
            groupHasMore.clear();
        }
    }

    /**
     * Fixed 48dp bar height converted to pixels.
     */
    public int getSearchBarHeight() {
        return CommonUtils.dp2Px(48.0F);
    }

    /**
     * A view tagged with a Boolean under search_hint sends an empty query; otherwise the bar's
     * current text is sent. The result hotword is passed on only when no preset hint exists.
     */
    protected void fillContextData(Intent intent, View view) {
        super.fillContextData(intent);
        if (intent != null) {
            if (view.getTag(R.string.search_hint) instanceof Boolean) {
                intent.putExtra("query", "");
            } else if (viewDelegate != null) {
                intent.putExtra("query", viewDelegate.getSearchBarQuery());
            }
            if (TextUtils.isEmpty(searchHint) && searchHotword != null && !TextUtils.isEmpty(searchHotword.hotword)) {
                intent.putExtra("searchHintFromResult", searchHotword.hotword);
                intent.putExtra("searchWordFromResult", searchHotword.searchWord);
            }
        }
    }

    @Override
    public String getPageSpmId() {
        return "a13.b53";
    }

    /**
     * Broadcasts the pause event for this instance and removes the debug receiver.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Intent intent = new Intent("com.alipay.android.phone.discovery.o2o.search.pause");
        intent.putExtra("hash_code", hashCode());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        if (CommonUtils.isDebug && debugReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(debugReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        // The location listener is cleared first so a late fix cannot start a request on a
        // destroyed screen.
        if (locationTask != null) {
            locationTask.clearListener();
        }
        if (mSearchResultPresent != null) {
            mSearchResultPresent.onDestroy();
        }
        if (searchHintPresent != null) {
            searchHintPresent.onDestroy();
        }
        menuInfo.clear();
        super.onDestroy();
    }

    /**
     * Ends timing, stops the pull-refresh header and dismisses the dialog; the load-more footer is
     * finished only for requests other than NEW.
     */
    public void onFinish(boolean success, RequestType requestType) {
        onUeoCancel();
        if (viewDelegate != null) {
            if (requestType != RequestType.NEW) {
                viewDelegate.getMoreFinish(success);
            }
            viewDelegate.pullRefreshFinished();
            dismissProgressDialog();
        }
    }

}
