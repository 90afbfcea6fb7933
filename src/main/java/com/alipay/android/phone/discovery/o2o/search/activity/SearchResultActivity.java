/*
 * Search result page that adds voice-search spell checking, an optional title-only header and
 * re-search from routed tips to the base result activity. parseBundleParam reads the intent extras
 * and saves the incoming pidcontext. buildRequestData copies the query, source and extras into
 * each SearchRequest. For voice searches, doRequest first runs a spell-check RPC, and every
 * outcome then falls through to the base request with the corrected or original query. The page
 * subscribes to ReSearchTip messages on create and unsubscribes on destroy; a tip resets the query
 * and parameters and starts a TIP request. A NEW result carrying a goUrl opens that URL and closes
 * the page instead of showing results.
 */
package com.alipay.android.phone.discovery.o2o.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.search.delegate.MvpSearchResultDelegate;
import com.alipay.android.phone.discovery.o2o.search.model.MixedSearchResult;
import com.alipay.android.phone.discovery.o2o.search.model.SearchQueryTip;
import com.alipay.android.phone.discovery.o2o.search.rpc.RequestType;
import com.alipay.android.phone.discovery.o2o.search.rpc.SearchResultProcessor;
import com.alipay.android.phone.discovery.o2o.search.rpc.SearchSpellCheckRpcModel;
import com.alipay.android.phone.discovery.o2o.search.utils.CommonUtil;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.VoiceHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.kbsearch.common.service.facade.request.SearchRequest;
import com.alipay.kbsearch.common.service.facade.request.SpellCheckRequest;
import com.alipay.kbsearch.common.service.facade.result.SpellCheckResponse;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;

/**
 * 搜索结果页
 */
public class SearchResultActivity extends BaseResultActivity implements IRouteCallback {
    /**
     * Intent extra. The value "speech_lorrezo" marks a voice search, which switches on spell
     * checking and the "voice" searchSrc.
     */
    private String actionSrc;
    /**
     * Executor of the current spell check. Its listener is cleared before a new check and on
     * destroy, so a stale check cannot start another request.
     */
    private RpcExecutor rpcExecutor;
    /**
     * Non-null, possibly empty, only when the intent asks for no search box. In that case the
     * title bar replaces the search bar and hint updates are skipped.
     */
    private String searchTitle = null;//搜索标题
    /**
     * 保存传入的pid
     */
    private String savedPidContext;

    @Override
    protected SearchRequest buildRequestData(int actionType, RequestType requestType) {
        // The base builds the common request; this override fills only the page-specific fields.
        SearchRequest request = super.buildRequestData(actionType, requestType);
        request.query = query;
        // Voice searches report "voice" whatever searchSrc the intent carried.
        if ("speech_lorrezo".equals(actionSrc)) {
            request.searchSrc = "voice";
        } else {
            request.searchSrc = this.searchSrc;
        }
        if (!TextUtils.isEmpty(searchBusinessExt)) {
            // A fresh map is assigned here, replacing any logParamsMap the base set.
            request.logParamsMap = new HashMap<String, String>();
            request.logParamsMap.put("business_ext", searchBusinessExt);
        }
        if (!TextUtils.isEmpty(ml_params)) {
            // paramsMap is used as is, so the base request must already hold a map.
            request.paramsMap.put("ml_params", ml_params);
        }
        return request;
    }

    @Override
    protected void doRequest(final SearchRequest request, final RequestType requestType) {
        // Only voice searches take the spell-check detour. Success, failure and gateway exception
        // all end in the base doRequest, so the search always runs.
        if ("speech_lorrezo".equals(actionSrc)) {
            //语音搜索先进行纠错查询
            onUeoCancel();
            // Detaching the previous executor's listener keeps an earlier, slower check from
            // firing a second base request.
            if (rpcExecutor != null) {
                rpcExecutor.clearListener();
            }
            SpellCheckRequest spellCheckRequest = new SpellCheckRequest();
            spellCheckRequest.text = query;
            spellCheckRequest.cityId = request.currentCity;
            SearchSpellCheckRpcModel searchSpellCheckRpcModel = new SearchSpellCheckRpcModel(spellCheckRequest);
            rpcExecutor = new RpcExecutor<SpellCheckResponse>(searchSpellCheckRpcModel, this);
            rpcExecutor.setRpcResultProcessor(new SearchResultProcessor());
            rpcExecutor.setNeedThrowFlowLimit(false);

            rpcExecutor.setListener(new RpcExecutor.OnRpcRunnerListener() {
                @Override
                public void onFailed(RpcExecutor rpcExecutor, String errCode, String errMsg, boolean isGwError) {
                    // A failed check still searches with the uncorrected query.
                    SearchResultActivity.super.doRequest(request, requestType);
                }

                @Override
                public void onGwException(RpcExecutor rpcExecutor, int resultStatus, String memo) {
                    SearchResultActivity.super.doRequest(request, requestType);
                }

                @Override
                public void onSuccess(RpcExecutor rpcExecutor, Object results, boolean fromCache) {
                    if (results instanceof SpellCheckResponse) {
                        SpellCheckResponse spellCheckResponse = (SpellCheckResponse) results;
                        // An empty checkedText keeps the spoken query. Otherwise the corrected
                        // text replaces the field and the already built request, and the search
                        // bar shows it.
                        if (!TextUtils.isEmpty(spellCheckResponse.checkedText)) {
                            query = spellCheckResponse.checkedText;
                            request.query = query;
                            if (viewDelegate != null) {
                                viewDelegate.updateQuery(query, VoiceHelper.isSearchResultVoiceEnabled());
                            }
                        }
                    }
                    SearchResultActivity.super.doRequest(request, requestType);
                }
            });
            rpcExecutor.run();
        } else {
            super.doRequest(request, requestType);
        }
    }


    @Override
    protected void initSearchBar() {
        SpmMonitorWrap.behaviorExpose(this, "a13.b53.c3182", null);
        // A non-null searchTitle, even an empty one, hides the search bar and shows a plain title
        // bar. INVISIBLE keeps the bar's layout space.
        if (searchTitle != null) {
            findViewById(R.id.au_search_bar).setVisibility(View.INVISIBLE);
            AUTitleBar titleBar = (AUTitleBar) findViewById(R.id.au_title_bar);
            titleBar.setTitleText(searchTitle);
            titleBar.setVisibility(View.VISIBLE);
            SpmMonitorWrap.setViewSpmTag("a13.b53.c3182.d4537", titleBar);
        } else {
            View.OnClickListener searchBarClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the bar returns RESULT_OK, closes this page and opens the search
                    // page with CLEAR_TOP. If that page is already in the task, it is brought back
                    // rather than stacked again.
                    setResult(Activity.RESULT_OK, null);
                    finish();
                        Intent searchAction = new Intent(SearchResultActivity.this, SearchActivity.class);
                        SearchResultActivity.this.fillContextData(searchAction, v);
                        searchAction.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        AlipayUtils.startActivity(searchAction);
                    SpmMonitorWrap.behaviorClick(SearchResultActivity.this, "a13.b53.c3182.d4537");
                }
            };

            View.OnClickListener voiceClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The voice button closes the results page before opening voice search.
                    finish();
                    VoiceHelper.gotoVoiceSearch();
                    SpmMonitorWrap.behaviorClick(SearchResultActivity.this, "a13.b53.c4860.d7615");
                }
            };
            viewDelegate.setSearchBarClick(searchBarClick, voiceClick, "a13.b53.c3182.d4537");

            viewDelegate.updateSearchBarHint(searchHint); // 重新设置搜索条的hint文字
        }
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_CANCELED, unlike the RESULT_OK sent by a search bar tap.
        setResult(Activity.RESULT_CANCELED, null);
        finish();
        SpmMonitorWrap.behaviorClick(this, "a13.b53.c173.d260");
    }

    @Override
    protected void onBaseCreated() {
        super.onBaseCreated();
        // Paired with the unSubscribe in onDestroy.
        RouteManager.getInstance().subscribe(SearchQueryTip.ReSearchTip.class, this);
    }

    @Override
    protected void onBaseCreatedAfter(Bundle savedInstanceState) {
        super.onBaseCreatedAfter(savedInstanceState);
        // Shows the parsed query in the bar once the base has set up the views.
        viewDelegate.updateQuery(query, VoiceHelper.isSearchResultVoiceEnabled());
    }

    @Override
    protected void onDestroy() {
        // The subscription and the spell-check listener are released before the base teardown
        // runs.
        RouteManager.getInstance().unSubscribe(SearchQueryTip.ReSearchTip.class, this);
        if (rpcExecutor != null) {
            rpcExecutor.clearListener();
            rpcExecutor = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRouteMessage(Object message) {
        if (message instanceof SearchQueryTip.ReSearchTip) {
            SearchQueryTip.ReSearchTip tip = (SearchQueryTip.ReSearchTip) message;
            // pidcontext is reset to its value from the intent and searchBusinessExt is dropped.
            // The TIP request therefore carries the tip's query and ml_params instead of the entry
            // parameters.
            parseMenusInfo();
            pidcontext = savedPidContext;
            query = tip.query;
            viewDelegate.updateQuery(query, VoiceHelper.isSearchResultVoiceEnabled());
            ml_params = tip.ml_params;
            searchBusinessExt = null;
            startGetData(RequestType.TIP, null);
        }
    }

    @Override
    public void onSuccessInThread(MixedSearchResult result, RequestType requestType, boolean cacheResult) {
        // Only a NEW search can redirect. A non-empty goUrl in the result's objExt opens that URL,
        // closes the page on the UI thread and skips the base handling.
        if (requestType == RequestType.NEW) {
            if (result.searchResult != null) {
                String url = CommonUtil.getString(result.searchResult.ret != null ? result.searchResult.ret.objExt : null, "goUrl");
                if (StringUtils.isNotEmpty(url)) {
                    AlipayUtils.executeUrl(url);
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                    return;
                }
            }
        }
        super.onSuccessInThread(result, requestType, cacheResult);
    }

    @Override
    protected void parseBundleParam() {
        super.parseBundleParam();
        // Saved so onRouteMessage can restore pidcontext to its entry value.
        savedPidContext = pidcontext;
        Intent intent = getIntent();
        if (intent != null) {
            try {
                searchSrc = intent.getStringExtra("searchSrc");
                actionSrc = intent.getStringExtra("actionSrc");
                searchBusinessExt = intent.getStringExtra("ext_search_business_ext");
                // Voice entries log the spoken query. For example, query "coffee" gives
                // "voice:coffee", replacing any business ext from the intent.
                if ("speech_lorrezo".equals(actionSrc) && query != null) {
                    searchBusinessExt = "voice:" + query;
                }
                //可以不显示搜索框
                String noSearchBox = intent.getStringExtra("noSearchBox");
                // noSearchBox "true" in any case, or "1", turns on title mode. A missing
                // searchTitle becomes "" so that the mode still applies.
                if ("true".equalsIgnoreCase(noSearchBox) || "1".equals(noSearchBox)) {
                    searchTitle = intent.getStringExtra("searchTitle");
                    if (searchTitle == null) {
                        searchTitle = "";
                    }
                }
            } catch (Exception e) {
                O2OLog.getInstance().error("O2O_SearchResultActivity", "intent params error: " + e.getMessage());
            }
        }
    }

    @Override
    protected void updateSearchHint(RequestType requestType, String hint, String suggestions, String maya) {
        // In title mode there is no search bar, so hint updates are ignored.
        if (searchTitle == null) {
            super.updateSearchHint(requestType, hint, suggestions, maya);
        }
    }
}
