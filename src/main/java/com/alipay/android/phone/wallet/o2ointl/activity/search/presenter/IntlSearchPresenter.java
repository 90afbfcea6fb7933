/*
 * Builds and sends search-suggestion requests for typed text, and hands the results back through
 * the O2oIntlSearchInvoke it was given. callFetchSearchTips finds a location first: the remembered
 * one, then the manager's last valid one, then a one-off request. fetchSearchTips then sends the
 * request built by getSuggestRequest and reports either the suggestions with their original query
 * or a plain failure. A failed location request is remembered, and from then on calls without a
 * location send nothing.
 */
package com.alipay.android.phone.wallet.o2ointl.activity.search.presenter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.o2ointl.activity.search.invoke.O2oIntlSearchInvoke;
import com.alipay.android.phone.wallet.o2ointl.base.callback.O2oIntlLocationListener;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oError;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oLBSLocation;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oSearchRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oSuggestResult;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProviderCallback;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.impl.SearchDataProvider;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlLbsManager;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.Locale;

public class IntlSearchPresenter {

    private O2oIntlSearchInvoke searchInvoke;
    /**
     * Grows with each request built, so successive requests carry queryIndex 0, 1, 2 and so on.
     */
    private int queryCount;
    private O2oLBSLocation lastLocation;
    private SearchDataProvider searchProvider;
    /**
     * Set when a location request returns nothing and never reset, so later calls without a
     * remembered location are dropped.
     */
    private boolean locationFailed;

    public IntlSearchPresenter(O2oIntlSearchInvoke invoke) {
        this.searchInvoke = invoke;
        this.searchProvider = new SearchDataProvider();
    }

    @SuppressLint("DefaultLocale")
    public O2oSearchRequest getSuggestRequest(String cityCode, LBSLocation location, String query) {
        O2oSearchRequest searchRequest = new O2oSearchRequest();
        searchRequest.query = query;
        searchRequest.actionSrc = "global_merchant";
        searchRequest.searchSrc = "global_merchant";
        searchRequest.queryIndex = String.valueOf(queryCount++);
        searchRequest.size = 10;

        if (null != location) {
            // Locale.US keeps '.' as the decimal separator. Longitude comes first: longitude 2.25
            // and latitude 1.5 give "2.250000,1.500000".
            searchRequest.location = String.format(Locale.US, "%.6f,%.6f", location.getLongitude(), location.getLatitude());
        } else {
            // 使用默认位置
            searchRequest.location = "-360,-360";
        }
        searchRequest.currentCity = cityCode;

        return searchRequest;
    }

    @SuppressLint("DefaultLocale")
    public void callFetchSearchTips(CharSequence sequence) {
        if (null != searchInvoke) {
            // A null or empty sequence is sent as an empty query.
            String queryText = "";
            if (!TextUtils.isEmpty(sequence)) {
                queryText = sequence.toString();
            }

            O2oIntlLbsManager manager = O2oIntlLbsManager.getInstance();
            if (lastLocation == null) {
                lastLocation = manager.getValidLbsLocation();
            }

            if (lastLocation != null) {
                // With a location already known, the code is read by calling updateAdCode with
                // null; if it comes back empty, no request is sent.
                String oldCode = searchInvoke.updateAdCode(null);
                if (!TextUtils.isEmpty(oldCode)) {
                    fetchSearchTips(oldCode, lastLocation, queryText);
                }
            } else if (!locationFailed) {
                final String finalQueryText = queryText;
                manager.requestLocationAlone(new O2oIntlLocationListener() {
                    @Override
                    public void onLocationResult(String s, O2oLBSLocation location, int i) {
                        if (location != null) {
                            lastLocation = location;
                            String oldCode = searchInvoke.updateAdCode(lastLocation.getCityAdcode());
                            // Only this path passes the new location's ad code to updateAdCode
                            // before fetching; the location is kept for all later calls.
                            fetchSearchTips(oldCode, location, finalQueryText);
                        } else {
                            locationFailed = true;
                            LogCatLog.e("IntlSearchPresenter", String.format("requestLocationAlone FAILED! errorCode = %d", i));
                        }
                    }
                });
            }
        }
    }

    private void fetchSearchTips(String cityCode, @NonNull LBSLocation location, final String query) {
        searchProvider.getSearchData(new DataProviderCallback<O2oSuggestResult>() {
            @Override
            public void onSuccess(O2oSuggestResult data) {
                // The query is passed back with the results so the caller can tell which input
                // they answer.
                searchInvoke.onGetSearchTipsDataSuccess(data.suggests, query);
            }

            @Override
            public void onFailure(O2oError error) {
                searchInvoke.onGetSearchTipsDataFail();
            }
        }, getSuggestRequest(cityCode, location, query));
    }
}
