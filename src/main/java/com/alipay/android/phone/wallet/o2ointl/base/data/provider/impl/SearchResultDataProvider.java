package com.alipay.android.phone.wallet.o2ointl.base.data.provider.impl;

import android.text.TextUtils;

import com.alipay.android.phone.wallet.o2ointl.base.converter.O2oSearchResultConverter;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oError;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oSearchRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oSearchResult;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProvider;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProviderCallback;
import com.alipay.android.phone.wallet.o2ointl.base.rpc.service.O2oSearchService;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlDiskCacheHelper;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilesearch.common.service.facade.result.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop search results. The first page of a search (from 0) is also cached per city and query, so
 * the next search page shows its filter menus at once (getCategoryCacheFromCache). The codes of
 * the hidden category menu are kept between pages and sent with every next page.
 */
public class SearchResultDataProvider extends DataProvider {

    private static final String CACHE_KEY_PREFIX = "o2o_intl_search_result_";

    private final List<String> hiddenCodes = new ArrayList<String>();

    public SearchResultDataProvider(Object pageContext) {
        this.page = pageContext;
    }

    private static String cacheKey(O2oSearchRequest request) {
        return CACHE_KEY_PREFIX + (request == null ? "" : request.currentCity + "_" + request.query);
    }

    /** Searches; from is 0 for a new search and more for further pages. */
    public void doSearch(DataProviderCallback<O2oSearchResult> callback, final O2oSearchRequest request, final int from) {
        new DataProviderRpcExecutor<O2oSearchResult, SearchResult>(callback) {
            @Override
            public SearchResult invokeRpc() {
                return getService(O2oSearchService.class, page).search(
                        O2oSearchResultConverter.convertSearchRequest(request, from == 0 ? null : hiddenCodes));
            }

            @Override
            public O2oSearchResult convertResult(SearchResult searchResult) {
                if (searchResult == null) {
                    return null;
                }
                O2oSearchResult result = O2oSearchResultConverter.filterData(searchResult, hiddenCodes);
                if (from == 0) {
                    O2oIntlDiskCacheHelper.writeJsonToDisk(result, cacheKey(request));
                }
                return result;
            }
        }.execute();
    }

    /** The cached first page of the same city and query, for its filter menus. */
    public void getCategoryCacheFromCache(DataProviderCallback<O2oSearchResult> callback, final O2oSearchRequest request) {
        new DataProviderTask<O2oSearchResult>(callback, TaskScheduleService.ScheduleType.IO) {
            @Override
            protected void doInBackground() {
                String key = cacheKey(request);
                O2oSearchResult result = TextUtils.isEmpty(key) ? null
                        : O2oIntlDiskCacheHelper.readJsonFromDisk(O2oSearchResult.class, key);
                if (result != null) {
                    dispatchSuccess(result);
                } else {
                    O2oError error = new O2oError();
                    error.errorType = O2oError.ERROR_TYPE_CACHE_READ;
                    dispatchFailure(error);
                }
            }
        }.execute();
    }
}
