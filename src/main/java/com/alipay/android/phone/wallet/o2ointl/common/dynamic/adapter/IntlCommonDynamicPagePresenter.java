/*
 * Loads common dynamic page content by RPC or from cache through the CommonDynamicPageDataProvider
 * base, and reports each result to a Listener along with whether it came from cache. Both paths
 * build keys as o2o_intl_<pageType>_<source> through generateRpcCacheKey, but the RPC path leaves
 * an empty key unprefixed. Null or unsuccessful responses stop in handleResponseInternal before
 * the base class handles them.
 */
package com.alipay.android.phone.wallet.o2ointl.common.dynamic.adapter;

import android.text.TextUtils;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oError;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProviderCallback;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.impl.CommonDynamicPageDataProvider;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.CommonDynamicPageRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.CommonDynamicPageResponse;
import com.alipay.mobile.common.logging.LogCatLog;

/**
 * 统一通用动态页Presenter
 */
public class IntlCommonDynamicPagePresenter extends CommonDynamicPageDataProvider {
    /**
     * Receives every success and failure from both paths; it is set once in the constructor.
     */
    private Listener listener;

    public IntlCommonDynamicPagePresenter(Object rpcProxy, Listener l) {
        listener = l;
        // rpcProxy is stored in the inherited page field.
        page = rpcProxy;
    }


    public static String generateRpcCacheKey(String pageType, String source) {
        // For pageType "home" and source "abc" the key is "o2o_intl_home_abc".
        return String.format("%s_%s_%s", "o2o_intl", pageType, source);
    }

    /**
     * 如果要用缓存，需要上游传入cacheKey；为空时不加前缀
     */
    public void getCommonDynamicContent(String cacheKey, CommonDynamicPageRequest request) {
        // An empty or null cacheKey reaches fetchFromRpc unchanged.
        if (!TextUtils.isEmpty(cacheKey)) {
            // 外层传递进来的cacheKey，需要加上固定的前缀
            cacheKey = generateRpcCacheKey(request.pageType, cacheKey);
        }
        LogCatLog.e("IntlCommonDynamicPagePresenter", String.format("getCommonDynamicContent: pageType = %s, " +
                        "pageRequest = %s, templateParams = %s, chInfo = %s, rpcCacheKey = %s",
                request.pageType, request.pageRequest, request.templateParams, request.chInfo, cacheKey));
        fetchFromRpc(request, cacheKey, new DataProviderCallback<CommonDynamicPageResponse>() {
            @Override
            public void onFailure(O2oError error) {
                // Results from this path are reported with fromCache false.
                listener.onFailure(error, false);
            }

            @Override
            public void onSuccess(CommonDynamicPageResponse response) {
                listener.onSuccess(response, false);
            }
        });
    }


    /**
     * 注意这里传入的是原始的cacheKey，不是加前缀之后的key
     * 从缓存获取动态页内容
     */
    public void getCommonDynamicContentFromCache(String cacheKey, CommonDynamicPageRequest request) {
        // The key is always prefixed here, even when empty; pageType "home" with an empty key
        // gives "o2o_intl_home_".
        cacheKey = generateRpcCacheKey(request.pageType, cacheKey);
        LogCatLog.e("IntlCommonDynamicPagePresenter", "getCommonDynamicContentFromCache. rpcCacheKey = " + cacheKey);


        fetchFromCache(cacheKey, new DataProviderCallback<CommonDynamicPageResponse>() {
            @Override
            public void onFailure(O2oError error) {
                // Results from this path are reported with fromCache true.
                listener.onFailure(error, true);
            }

            @Override
            public void onSuccess(CommonDynamicPageResponse response) {
                listener.onSuccess(response, true);
            }
        });
    }


    @Override
    protected void handleResponseInternal(String cacheKey, CommonDynamicPageResponse response) {
        // Only a non-null response with success true reaches the base handling; any other response
        // returns here.
        if (response == null || !response.success) {
            return;
        }
        super.handleResponseInternal(cacheKey, response);
    }


    public interface Listener {
        void onSuccess(CommonDynamicPageResponse shopDetailResponse, boolean fromCache);

        void onFailure(O2oError error, boolean fromCache);
    }
}
