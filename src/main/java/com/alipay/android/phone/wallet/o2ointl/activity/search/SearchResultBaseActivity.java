/*
 * Base screen for search results: it fills a shared O2oSearchRequest from intent extras, fills in
 * a missing city or location, runs the search through SearchResultDataProvider and passes the
 * result or error to abstract hooks on subclasses. The usual order is onCreate (creates the
 * provider and the request), then parseBundle, then constructRequestData, which leads to doSearch.
 * The provider callbacks post doFilterSuccess or handleException, and these in turn call
 * onDataSuccess or onDataFailed. The searchFrom field is shared state: the value 2 routes
 * completion to the list's load-more calls and 3 to its refresh calls. Cached results take a
 * separate path through getDataFromCache and displayCachedData.
 */
package com.alipay.android.phone.wallet.o2ointl.activity.search;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.activity.IntlBaseActivity;
import com.alipay.android.phone.wallet.o2ointl.base.converter.O2oSearchResultConverter;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.AlipayError;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oCategoryData;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oError;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oSearchRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oSearchResult;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProviderCallback;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.impl.SearchResultDataProvider;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmHandler;
import com.alipay.android.phone.wallet.o2ointl.base.utils.ActionUtil;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlLbsManager;
import com.alipay.android.phone.wallet.o2ointl.homepage.utils.O2oIntlHomeChInfoManager;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.widget.menu.O2oMenuView;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.widget.menu.O2oSubMenuView;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.widget.search.LoadingMoreRecyclerView;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.widget.search.SearchShopListAdapter;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobilesearch.common.service.facade.domain.MenuGroup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Subclasses must assign the view fields (mRecyclerView, mTitleBar, menuView, subMenuView) before
 * any method that uses them runs; onDestroy calls mRecyclerView without a null check.
 */
public abstract class SearchResultBaseActivity extends IntlBaseActivity {
    protected LoadingMoreRecyclerView mRecyclerView;
    protected APTitleBar mTitleBar;
    protected APFlowTipView mFlipTipsView;
    protected O2oMenuView menuView;
    protected O2oSubMenuView subMenuView;

    protected String mQuery;
    protected String mParamsMap;

    /**
     * Created in onCreate and set to null in onDestroy; doSearch returns early when it is null, so
     * a location callback that arrives after destroy does not start a request.
     */
    SearchResultDataProvider mSearchResultDataProvider = null;
    /**
     * One request object is reused for every search and changed in place by parseBundle,
     * constructRequestData and the location callbacks, so values from an earlier search carry over
     * unless they are overwritten.
     */
    public O2oSearchRequest searchRequest;

    /**
     * Copied into searchRequest.context on each constructRequestData call.
     */
    protected String searchContext = "";
    /**
     * Read by doFilterSuccess and handleException to choose which list completion call to make;
     * this class never assigns it.
     */
    protected int searchFrom = 0;

    protected SearchShopListAdapter mAdapter;
    protected boolean hasMore = false;
    protected boolean isServerSuccess = false;

    protected List<MenuGroup> menuGroups;
    /**
     * Selected menu key to value; searchRequest.selectedMenus points at this same map object, and
     * parseBundle may replace it with a filtered copy.
     */
    protected Map<String, String> mMenus = new HashMap<String, String>();
    protected int queryIndex = 0;

    protected String searchSrc = "";
    protected String suggestId = "";

    protected IntlSpmHandler mSpmHandler = new IntlSpmHandler();

    /**
     * Values that come in with the "LOC"/"LOCAL" names are mapped by parseSearchSrc to the
     * matching outgoing values sent with the request.
     */
    public static final String SEARCH_SRC_COMMON = "common";
    public static final String SEARCH_SRC_LOC_SUGGEST = "actionRecommend";
    public static final String SEARCH_SRC_SUGGEST = "suggest";
    public static final String SEARCH_SRC_LOC_HISTORY = "actionHistory";
    public static final String SEARCH_SRC_HISTORY = "history";
    public static final String SEARCH_SRC_LOC_SEARCH = "actionSearch";
    public static final String SEARCH_SRC_SEARCH = "search_button";
    public static final String SEARCH_SRC_LOCAL_MORE = "actionMore";
    public static final String SEARCH_SRC_MORE = "mrp_more";
    public static final String SEARCH_SRC_LOCAL_CLASSIFY = "classify";
    public static final String SEARCH_SRC_CLASSIFY = "category";
    public static final String SEARCH_TARGET = "target";

    public static final int AP_FLOW_TIP_TYPE_EMPTY_RESULT = 15;
    /**
     * Created with the activity on its main thread, so runnables posted here by postDoSearch run
     * on that thread's looper.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // searchRequest only exists after this runs, so parseBundle and constructRequestData must
        // be called after super.onCreate in subclasses.
        mSearchResultDataProvider = new SearchResultDataProvider(this);
        searchRequest = new O2oSearchRequest();
    }

    @Override
    public String getPageSpmId() {
        return "a108.b1604";
    }

    protected abstract void hideFlipView();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSearchResultDataProvider != null) {
            mSearchResultDataProvider.destroy();
        }
        // Nulling the field makes any later doSearch return at once.
        mSearchResultDataProvider = null;
        mRecyclerView.refreshComplete();
    }

    protected  void updateMenuView(List<MenuGroup> menuGroups) {
        this.menuGroups = menuGroups;

        // Both menu views get the same converted list and the request's current city, so the city
        // should be set before menus are shown.
        List<O2oCategoryData> menuDatas = O2oSearchResultConverter.buildMenuData(menuGroups);

        menuView.setVisibility(View.VISIBLE);
        menuView.updateMenuDatas(menuDatas , this.searchRequest.currentCity);
        subMenuView.updateMenuData(menuDatas , this.searchRequest.currentCity);
    }

    /**
     * Maps an incoming source tag to the tag sent with the request. Each test compares the
     * argument, not the updated field, so at most one mapping applies. For example, "" becomes
     * "common", "actionSearch" becomes "search_button", "actionRecommend" becomes "suggest_" plus
     * suggestId, and "classify" becomes "category". Tags that match no case, "category" among
     * them, stay unchanged.
     */
    protected void parseSearchSrc(String searchSrc){
        this.searchSrc = searchSrc;
        if(TextUtils.isEmpty(searchSrc)){
            this.searchSrc = SEARCH_SRC_COMMON;
        }else{
            if(TextUtils.equals(searchSrc, SEARCH_SRC_LOC_SEARCH)){
                this.searchSrc = SEARCH_SRC_SEARCH;
            }
            if(TextUtils.equals(searchSrc, SEARCH_SRC_LOC_SUGGEST)){
                this.searchSrc = "suggest_"+suggestId;
            }else if(searchSrc.startsWith(SEARCH_SRC_SUGGEST)){
                this.searchSrc = searchSrc;
            }
            if(TextUtils.equals(searchSrc, SEARCH_SRC_LOC_HISTORY)){
                this.searchSrc = SEARCH_SRC_HISTORY;
            }
            if(TextUtils.equals(searchSrc, SEARCH_SRC_LOCAL_MORE)){
                this.searchSrc = SEARCH_SRC_MORE;
            }
            if(TextUtils.equals(searchSrc, SEARCH_SRC_LOCAL_CLASSIFY)){
                this.searchSrc = SEARCH_SRC_CLASSIFY;
            }
        }
    }

    /**
     * The city comes from the request first, then the home channel city, then the LBS current
     * city. If all three are empty, a location lookup runs and its callback searches directly. If
     * only the location is missing, the lookup result is posted through the handler instead.
     * Either way, a failed lookup still searches with whatever is already set.
     */
    protected void constructRequestData(final int from) {
        this.switchTitleProgress(true);
        searchRequest.selectedMenus = this.mMenus;
        searchRequest.context = searchContext;

        if(TextUtils.isEmpty(searchRequest.currentCity)){
            searchRequest.currentCity = O2oIntlHomeChInfoManager.getInstance().getHomeCityCode();
            if(TextUtils.isEmpty(searchRequest.currentCity)){
                searchRequest.currentCity =  O2oIntlLbsManager.getInstance().getCurrentCityCode();
            }
        }

        if (TextUtils.isEmpty(searchRequest.currentCity)) {
            O2oIntlLbsManager.getInstance().requestLocationAlone(new O2oIntlLbsManager.IntlRpcReverseGeoCallback() {
                @Override
                public void onSuccess(String province, String cityCode, String districtCode, String streetName, String location) {
                    searchRequest.currentCity = cityCode;
                    doSearch(from);
                }

                @Override
                public void onFailure(AlipayError error) {
                    doSearch(from);
                }
            });
        } else if(TextUtils.isEmpty(searchRequest.location)){
            O2oIntlLbsManager.getInstance().requestLocationAlone(false ,new O2oIntlLbsManager.IntlRpcReverseGeoCallback() {
                @Override
                public void onSuccess(String province, String cityCode, String districtCode, String streetName, String location) {
                    searchRequest.location = location;
                    postDoSearch(from);
                }

                @Override
                public void onFailure(AlipayError error) {
                    postDoSearch(from);
                }
            });
        }else{
            postDoSearch(from);
        }
    }

    /**
     * Queues doSearch on the handler's looper, so the search starts after the current message
     * finishes instead of inside the caller's stack.
     */
    private void postDoSearch(final int from){
        handler.post(new Runnable() {
            @Override
            public void run() {
                doSearch(from);
            }
        });
    }

    protected void getDataFromCache(O2oSearchRequest request){
        // Uses a fresh provider instance rather than mSearchResultDataProvider, so it still works
        // after onDestroy has nulled that field; cache failures are ignored.
        new SearchResultDataProvider(this).getCategoryCacheFromCache(new DataProviderCallback<O2oSearchResult>() {

            @Override
            public void onSuccess(O2oSearchResult data) {
                displayCachedData(data);
            }

            @Override
            public void onFailure(O2oError error) {
            }
        }, request);
    }

    protected void displayCachedData(O2oSearchResult data){
        List<MenuGroup> menuGroups = data.menuGroups;
        // A cached result with no menu groups leaves the title, menus and list untouched.
        if(menuGroups == null || menuGroups.size() == 0){
            return;
        }

        mTitleBar.setTitleText(data.tab);
        updateMenuView(menuGroups);

        if(data.shopInfoList != null && data.shopInfoList.size() > 0) {
            // The adapter is created only when none exists; an existing adapter is not given the
            // cached shop list.
            if (mAdapter == null) {
                mAdapter = new SearchShopListAdapter(this, data.shopInfoList, false, searchRequest.currentCity, mSpmHandler);
                mRecyclerView.setAdapter( mAdapter);
            }
            mRecyclerView.setVisibility(View.VISIBLE);

            if (data.hasMore == false) {
                mRecyclerView.noMoreLoading();
            }
            // hasMore is updated only when the cache holds shops.
            hasMore = data.hasMore;
        }
    }

    /** Parses a "key^value^key^value" string into key/value pairs. */
    protected ContentValues parseLabelRange(String paramsMap){
        ContentValues cv = null;
        if(!TextUtils.isEmpty(paramsMap)) {
            String[] paramsSpliter = paramsMap.split("\\^");
            if (paramsSpliter.length > 1) {
                cv = new ContentValues();
                // Pairs tokens by position and drops an odd trailing key; for example
                // "isLabelRange^true^x" gives {isLabelRange=true}. A repeated key keeps its last
                // value, and input with fewer than two tokens returns null.
                for (int i = 0; i + 1 < paramsSpliter.length; i += 2) {
                    cv.put(paramsSpliter[i], paramsSpliter[i + 1]);
                }
            }
        }
        return cv;
    }

    @SuppressLint("NewApi")
    protected void parseBundle(){
        Bundle bundle = getIntent().getExtras();
        // Without extras the request keeps whatever it already holds.
        if(bundle != null){
            String searchSrc = bundle.getString("searchSrc", "");
            // When no searchSrc extra exists, only a "target" of "classify" is used, turning into
            // "category" before parseSearchSrc runs.
            if(TextUtils.isEmpty(searchSrc)){
                String target = bundle.getString(SEARCH_TARGET);
                if(!TextUtils.isEmpty(target)){
                    if(TextUtils.equals(SEARCH_SRC_LOCAL_CLASSIFY, target)){
                        searchSrc = SEARCH_SRC_CLASSIFY;
                    }

                }
            }
            // Read before parseSearchSrc because the "actionRecommend" mapping appends it.
            suggestId = bundle.getString("suggestId");
            parseSearchSrc(searchSrc);
            searchRequest.searchSrc = this.searchSrc;

            mQuery = bundle.getString("query", "");
            searchRequest.query = mQuery;

            String currentCity = bundle.getString("currentCity", "");
            if(TextUtils.isEmpty(currentCity)){
                currentCity = bundle.getString("cityCode", "");
            }

            // Falls back to "longitude,latitude", e.g. "121.5" and "31.2" give "121.5,31.2"; a
            // longitude without a latitude gives "".
            String location = bundle.getString("location", "");
            if(TextUtils.isEmpty(location)){
                String longitude = bundle.getString("longitude", "");
                if(!TextUtils.isEmpty(longitude)){
                    String latitude = bundle.getString("latitude", "");
                    if(!TextUtils.isEmpty(latitude)){
                        location = longitude +","+latitude;
                    }else{
                        location = "";
                    }
                }
            }

            mParamsMap = bundle.getString("params", "");
            ContentValues cv = parseLabelRange(mParamsMap);
            boolean isLabelRange = false;
            // Label-range mode is on only when the params string carries an isLabelRange entry
            // that ContentValues reads as true.
            if(cv != null && cv.containsKey("isLabelRange") && cv.getAsBoolean("isLabelRange")){
                isLabelRange = true;
            }

            String menus = bundle.getString("menus", "");
            if(!TextUtils.isEmpty(menus)) {
                parseMenus(menus);
                // In label-range mode the "gm_mg_label" menu value is sent as paramsMap labelRange
                // and removed from the selected menus; the key comparison ignores case.
                if(isLabelRange){
                    searchRequest.paramsMap = new HashMap<String, String>();
                    searchRequest.paramsMap.put("isLabelRange", cv.getAsString("isLabelRange"));
                    searchRequest.paramsMap.put("labelRange", mMenus.get("gm_mg_label"));

                    // Move the label menu out of the selected menus
                    Iterator<String> it = mMenus.keySet().iterator();
                    // An empty map is left as it is; otherwise a new filtered map replaces mMenus,
                    // and constructRequestData later copies that new map into the request.
                    if(it.hasNext()){
                        Map<String, String> menus2 = new HashMap<String, String>();
                        while(it.hasNext()){
                            String key = it.next();
                            if(!"gm_mg_label".equalsIgnoreCase(key)){
                                menus2.put(key, mMenus.get(key));
                            }
                        }
                        this.mMenus = menus2;
                        searchRequest.selectedMenus = mMenus;
                    }
                }else{
                    searchRequest.selectedMenus = this.mMenus;
                }
            }

            // Set last and possibly to "", which leaves constructRequestData to fill in a city or
            // location.
            searchRequest.currentCity = currentCity;
            searchRequest.location = location;

            logBundleContents(bundle);
        }
    }

    /**
     * Debug log of every extra, printed through getString, so extras that are not strings appear
     * as null.
     */
    private static void logBundleContents(Bundle bundle){
        StringBuilder sb = new StringBuilder();
        sb.append("Bundle Content Is :");
        for(String key :bundle.keySet()){
            sb.append(" ").append(key).append("=").append(bundle.getString(key));
        }

        LogCatLog.d("debug_ResultBase", sb.toString());
    }

    /**
     * Splits "|"-separated items, each written as "key^value"; "a^1|b" gives {a=1, b=""}. A
     * repeated key keeps its last value, and the map is cleared first, so empty input leaves no
     * selection.
     */
    protected void parseMenus(String menuStr) {
        mMenus.clear();
        if (TextUtils.isEmpty(menuStr)) {
            return;
        }

        String[] menuArr = menuStr.split("\\|");
        for (String item : menuArr) {
            String[] str = item.split("\\^");
            if (str.length > 0) {
                mMenus.put(str[0], str.length < 2 ? "" : str[1]);
            }
        }
    }



    /**
     * A null provider means the activity has been destroyed, so no request is sent.
     */
    protected void doSearch(final int from) {
        if (mSearchResultDataProvider == null || searchRequest == null) {
            return;
        }

        LogCatLog.d("debug_ResultBase", "doSearch() request , cityCode :"+searchRequest.currentCity +" query : "+searchRequest.query);
        final long time = System.currentTimeMillis();
        mSearchResultDataProvider.doSearch(new DataProviderCallback<O2oSearchResult>() {
            @Override
            public void onSuccess(final O2oSearchResult data) {
                // Keep a minimum delay so the progress indicator does not flicker
                long spendTime = System.currentTimeMillis() - time;
                // A reply faster than 400 ms is held until about 500 ms have passed in total; for
                // example, 150 ms leads to a 350 ms sleep on whatever thread runs this callback.
                if (spendTime < 400) {
                    try {
                        Thread.sleep(500 - spendTime);
                    } catch (Exception e) {
                    }
                }
                // The result is handed to doFilterSuccess through protectedPost; a true return is
                // logged as a failed post and the result is then not shown.
                boolean isPostFailed = protectedPost(new ActionUtil.Action() {
                    @Override
                    public void doAction() {
                        doFilterSuccess(data);
                    }
                });
                if(isPostFailed) {
                    LogCatLog.w("SearchResultBaseActivity", "Search onSuccess post failed!!!");
                }
            }

            @Override
            public void onFailure(final O2oError error) {
                boolean isPostFailed = protectedPost(new ActionUtil.Action() {
                    @Override
                    public void doAction() {
                        handleException(error);
                    }
                });
                if(isPostFailed) {
                    LogCatLog.w("SearchResultBaseActivity", "Search onFailure post failed!!!");
                }
            }
        }, searchRequest, from);
    }

    protected void doFilterSuccess(O2oSearchResult data) {
        // Late results arriving after finish() are dropped.
        if( isActivityFinished()) return;

        switchTitleProgress(false);
        isServerSuccess = true;

        if (searchFrom == 2) {
            this.mRecyclerView.loadMoreComplete();
        }

        if (searchFrom == 3) {
            this.mRecyclerView.refreshComplete();
        }

        onDataSuccess(data);

        // Runs after onDataSuccess, so on a refresh mAdapter must be non-null by the time the
        // subclass hook returns.
        if(searchFrom == 3){
            mAdapter.clearLogMap();
        }
    }

    public abstract void onDataSuccess(O2oSearchResult result);
    public abstract void onDataFailed(int errorType, String errorMessage);

    /**
     * Holds the last error type passed to judgeErrorViewNeedDisplay; -101 until one is recorded.
     */
    protected int prevErrorType = -101;
    /**
     * Retry listener for error views: rapid repeat clicks are ignored, and a click restarts the
     * full city and location resolution with from set to 0.
     */
    protected View.OnClickListener mResearchListener =  new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if(CommonUtils.isFastClick()){
                return ;
            }
            constructRequestData(0);
        }
    };

    protected boolean judgeErrorViewNeedDisplay(int errorType){
        // The error view is wanted only while the result list is not on screen.
        boolean needDisplay = !mRecyclerView.isShown();
        prevErrorType = errorType;
        return needDisplay;
    }

    protected void displayFlipTipsView(View.OnClickListener l) {
        // Shows the query-specific empty-result text with tip type 15.
        String withQuery = getString(R.string.search_result_data_empty_with_query);
        setFlipTipsView(AP_FLOW_TIP_TYPE_EMPTY_RESULT, withQuery, l);
    }

    protected  abstract void setFlipTipsView(int type, String tip, View.OnClickListener l);

    protected void handleException(O2oError error) {
        // Errors arriving after finish() are dropped.
        if(  isActivityFinished() ) return;

        isServerSuccess = false;
        switchTitleProgress(false);
        // Load-more failures reset the load-more footer; all other sources end the refresh with
        // false.
        if (searchFrom == 2) {
            this.mRecyclerView.toUpLoadMore();
        } else {
            this.mRecyclerView.refreshComplete(false);
        }
        // Errors of type -1005 only stop progress and list state; the subclass is not told.
        if (error.errorType != -1005) {
            onDataFailed(error.errorType, error.errorMessage);
        }

    }

    protected void switchTitleProgress(boolean b) {
        // Safe to call before the title bar is assigned; it does nothing then.
        if (mTitleBar != null) {
            if(b){
                mTitleBar.startProgressBar();
            }else{
                mTitleBar.stopProgressBar();
            }
        }
    }

    protected boolean isActivityFinished(){
        return this.isFinishing();
    }
}
