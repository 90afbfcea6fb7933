/*
 * Runs the category result page, a search page whose requests always carry an empty query with
 * source "category". Its search bar opens the search page. When the page does not use location and
 * the config allows it, the page also shows a resolved address above the results. startRpcInThread
 * creates the address presenter, starts the search and may deliver a cached result first.
 * requestAfterLocation then asks that presenter for an address, and resultLoaded holds address
 * updates back until a fresh result arrives or the cache read has finished.
 */
package com.alipay.android.phone.discovery.o2o.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.discovery.o2o.search.helper.SearchConfig;
import com.alipay.android.phone.discovery.o2o.search.helper.SearchResultCacheHelper;
import com.alipay.android.phone.discovery.o2o.search.model.MixedSearchResult;
import com.alipay.android.phone.discovery.o2o.search.rpc.RequestType;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.VoiceHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.kbsearch.common.service.facade.request.SearchRequest;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.lorrezo.android.mist.storage.TemplateLoadUtil;

import java.util.Map;

public class CategoryHomeActivity extends BaseResultActivity implements ActivityStatusBarSupport {
    /**
     * Static, so the template preload below happens only once per process, on the first
     * construction.
     */
    private static boolean templatesPreloaded = false;
    boolean resultLoaded = false;
    private String currentCity;
    private SearchPoiPresent poiPresent;

    public CategoryHomeActivity() {
        if (!templatesPreloaded) {
            templatesPreloaded = true;
            String[] templates = new String[] {
                "LORREZO@search_list_category_1",
                "LORREZO@search_list_recommend_tip",
                "LORREZO@search_list_activity_filter",
                "LORREZO@search_list_mall",
                "LORREZO@search_list_tag"
            };
            TemplateLoadUtil.preloadTemplateToCache(new O2OEnv(), templates);
        }
    }

    @Override
    protected SearchRequest buildRequestData(int retry, RequestType type) {
        SearchRequest searchRequest = super.buildRequestData(retry, type);
        // Overrides whatever query the parent set, so category requests never carry search text.
        searchRequest.query = "";
        searchRequest.searchSrc = "category";
        return searchRequest;
    }

    @Override
    protected void fillContextData(Intent intent, View view) {
        super.fillContextData(intent, view);
        // "1" is the exact value BaseSearchActivity.parseBundleParam reads as limitCategory true,
        // so the opened page keeps the category limit along with both category ids.
        if (limitCategory) {
            intent.putExtra("limitCate", "1");
            intent.putExtra("ftCategoryId", getMgCategory());
            intent.putExtra("ftCategoryId_v1", getMgCategoryV1());
            intent.putExtra("target", "searchHome");
        }
    }

    @Override
    public int getStatusBarColor() {
        // Alpha is 0 in ARGB, so the status bar is fully transparent.
        return 0x00000000;
    }

    @Override
    public int getSupportType() {
        return 2;
    }

    @Override
    protected void initSearchBar() {
        SpmMonitorWrap.behaviorExpose(this, "a13.b53.c3185", null);

        View.OnClickListener searchClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search page with this page's context, including the limit extras when
                // limitCategory is set.
                Intent intent = new Intent(CategoryHomeActivity.this, SearchActivity.class);
                fillContextData(intent, v);
                AlipayUtils.startActivity(intent);
                SpmMonitorWrap.behaviorClick(CategoryHomeActivity.this, "a13.b53.c3185.d4544");
            }
        };

        View.OnClickListener voiceClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceHelper.gotoVoiceSearch();
                SpmMonitorWrap.behaviorClick(CategoryHomeActivity.this, "a13.b53.c4860.d7615");
            }
        };

        viewDelegate.setSearchBarClick(searchClick, voiceClick, "a13.b53.c3185.d4544");
        viewDelegate.updateSearchBarHint(searchHint);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SpmMonitorWrap.behaviorClick(this, "a13.b53.c173.d260");
    }

    @Override
    protected void onBaseCreatedAfter(Bundle savedInstanceState) {
        super.onBaseCreatedAfter(savedInstanceState);
        viewDelegate.updateQuery(query, VoiceHelper.isSearchCategoryVoiceEnabled());
        // poiPresent exists only if startRpcInThread has already created it; otherwise address
        // refresh stays off. A tap asks for the address again, with no location and the city saved
        // from the last request.
        if (null != poiPresent) {
            viewDelegate.setAddressUpdateEnable(true);
            viewDelegate.setAddressRefreshListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    poiPresent.searchPoiAddress(null, currentCity);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleared after release; every callback in this class checks poiPresent for null before
        // doing address work.
        if (null != poiPresent) {
            poiPresent.onDestroy();
            poiPresent = null;
        }
    }

    @Override
    public void onSuccessInThread(MixedSearchResult result, RequestType requestType, boolean fromCache) {
        super.onSuccessInThread(result, requestType, fromCache);
        // Here only a network result marks the page loaded; the cache-read callback below marks it
        // for cached data. On a NEW request the last known address is shown again, with false as
        // the flag, the same as for the cached address.
        if (!fromCache) {
            resultLoaded = true;
            if (requestType == RequestType.NEW && null != poiPresent && !TextUtils.isEmpty(poiPresent.getLastAddress()) && null != viewDelegate) {
                viewDelegate.updatePoiResult(poiPresent.getLastAddress(), false);
            }
        }
    }

    @Override
    protected void parseBundleParam() {
        // Set before the parent parse runs. Clearing query after the parse drops any query the
        // Intent carried.
        isFromCategory = true;
        super.parseBundleParam();
        query = "";
    }

    @Override
    protected void requestAfterLocation(SearchRequest searchRequest, RequestType requestType, int retry, LBSLocation location, boolean hasError) {
        // Saved before the parent call so that the address refresh tap reuses the same city.
        currentCity = searchRequest.currentCity;

        super.requestAfterLocation(searchRequest, requestType, retry, location, hasError);

        // The address lookup runs only on the first attempt (retry 0) of a NEW or PULL request
        // that has a location. Retries and other request types keep the address already shown.
        if ((requestType == RequestType.NEW || requestType == RequestType.PULL) && retry == 0 && null != location && null != poiPresent) {
            poiPresent.searchPoiAddress(location, currentCity);
        }
    }

    @Override
    public void startRpcInThread(boolean isAsyncRead) {
        // The address presenter is built before the parent starts the search, so it already exists
        // when the search's callbacks run.
        if (!useLocation && SearchConfig.getInstance().showCategoryAddress()) {
            poiPresent = new SearchPoiPresent(this, new SearchPoiPresent.PoiListener() {
                @Override
                public void addressChange(boolean success, final String address, boolean hasError) {
                    // Address changes that arrive before any result or cache read has finished are
                    // dropped, not queued.
                    if (resultLoaded && null != viewDelegate) {
                        // 在主线程更新地址
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                viewDelegate.updatePoiResult(address, true);
                                // An address the same as the last one and a newly resolved one
                                // are logged under different behaviour ids.
                                if (hasError) {
                                    SpmMonitorWrap.behaviorClick(CategoryHomeActivity.this, "a13.b53.c7467", (Map<String, String>) null, adCode);
                                } else {
                                    SpmMonitorWrap.behaviorClick(CategoryHomeActivity.this, "a13.b53.c7466", (Map<String, String>) null, adCode);
                                }
                            }
                        });
                    }
                }
            });
        }
        super.startRpcInThread(isAsyncRead);

        if (isAsyncRead) {
            // The cache entry is picked by the category flag, the category id from
            // getMgCategory4Spm and the city code.
            SearchResultCacheHelper.asyncReadMixedSearResult(isFromCategory, getMgCategory4Spm(), adCode, new DiskCacheHelper.ReadJsonNotify<MixedSearchResult>() {
                @Override
                public void readJsonResult(final MixedSearchResult mixedSearchResult) {
                    // A cache miss is not delivered as a search result, but it still marks the
                    // page as loaded below.
                    if (mixedSearchResult != null) {
                        CategoryHomeActivity.this.onSuccessInThread(mixedSearchResult, RequestType.NEW, true);
                    }

                    resultLoaded = true;
                    if (null != poiPresent && null != viewDelegate) {
                        String addressCache = poiPresent.getLastAddress();
                        if (StringUtils.isNotEmpty(addressCache)) {
                            viewDelegate.updatePoiResult(addressCache, false);
                        }
                    }
                }
            });
        }
    }
}
