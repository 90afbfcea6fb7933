/*
 * Gives typed providers a shared cache-then-RPC flow on top of DataProvider: subclasses supply
 * fetchRpcInternal and, optionally, cache keys. fetchFromCache resolves a key, fails at once when
 * it is empty, and otherwise reads cached JSON inside an IO-scheduled DataProviderTask.
 * fetchFromRpc runs fetchRpcInternal through a DataProviderRpcExecutor and writes the result to
 * disk under the save key before returning it. The key links the two paths, so a subclass that
 * returns no key gets no caching.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.provider.impl;

import android.text.TextUtils;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oError;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProvider;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProviderCallback;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlDiskCacheHelper;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

public abstract class BaseImplDataProvider<Request, Response> extends DataProvider {
    /**
     * 数据Provider的抽象基类
     */
    public BaseImplDataProvider() {
        super();
    }


    /**
     * 获取缓存key的方法
     *
     * @param param 请求参数
     * @return 缓存key，默认为null
     */
    protected String getLoadCacheKey(Request param) {
        // A null key means no caching: fetchFromCache(param, ...) then reports error -1005, and
        // fetchFromRpc(param, callback) writes nothing.
        return null;
    }

    /**
     * 获取保存缓存的key的方法
     *
     * @param param 请求参数
     * @param resp  请求结果
     * @return 保存缓存的key
     */
    protected String getSaveCacheKey(Request param, Response resp) {
        // Defaults to the load key so that a response is saved where it will later be read.
        // Override it and return null to skip saving a particular response.
        return getLoadCacheKey(param);
    }

    /**
     * 读取缓存的方法
     *
     * @param clz      响应类型
     * @param cacheKey 缓存key
     * @return 缓存数据
     */
    protected Response readResponseFromCache(Class<Response> clz, String cacheKey) {
        return O2oIntlDiskCacheHelper.readJsonFromDisk(clz, cacheKey);
    }

    /**
     * 写入缓存方法
     *
     * @param cacheKey 缓存key
     * @param resp     响应数据
     */
    protected void writeResponseToCache(String cacheKey, Response resp) {
        O2oIntlDiskCacheHelper.writeJsonToDisk(resp, cacheKey);
    }

    /**
     * 处理响应的方法
     *
     * @param cacheKey  缓存key
     * @param respModel 响应model
     */
    protected void handleResponseInternal(String cacheKey, Response respModel) {
        // A null or empty key skips the write, which is how subclasses opt out of caching a given
        // response.
        if (!TextUtils.isEmpty(cacheKey)) {
            writeResponseToCache(cacheKey, respModel);
        }
    }


    /**
     * 从缓存中加载数据
     *
     * @param param    请求参数
     * @param respCls  响应类型
     * @param callback 加载结果回调
     */
    public void fetchFromCache(Request param, final Class<Response> respCls, DataProviderCallback<Response> callback) {
        fetchFromCache(getLoadCacheKey(param), respCls, callback);
    }

    /**
     * 从缓存中读取数据
     *
     * @param cacheKey 缓存key
     * @param respCls  响应类型
     * @param callback 获取数据结果回调
     */
    public void fetchFromCache(final String cacheKey, final Class<Response> respCls, DataProviderCallback<Response> callback) {
        // An empty key fails straight away through callback.onFailure on the calling thread. A
        // cache miss below is reported through dispatchFailure from the task instead. Both use
        // error type -1005.
        if (TextUtils.isEmpty(cacheKey)) {
            O2oError error = new O2oError();
            error.errorType = -1005;
            callback.onFailure(error);
        } else {
            new DataProviderTask<Response>(callback, TaskScheduleService.ScheduleType.IO) {
                @Override
                protected void doInBackground() {
                    // Only a non-null read counts as a hit; null falls through to the same -1005
                    // failure as an empty key.
                    Response result = readResponseFromCache(respCls, cacheKey);
                    if (result != null) {
                        dispatchSuccess(result);
                    } else {
                        O2oError error = new O2oError();
                        error.errorType = -1005;
                        dispatchFailure(error);
                    }
                }
            }.execute();
        }
    }


    /**
     * 通过RPC请求数据
     *
     * @param param    请求参数
     * @param callback 请求结果回调
     */
    public void fetchFromRpc(Request param, DataProviderCallback<Response> callback) {
        final DataProviderRpcExecutor<Response, Response> executor
                = new DataProviderRpcExecutor<Response, Response>(callback) {
            @Override
            protected Response invokeRpc() {
                // Fetch, choose the save key from the request and the response, then write. All
                // three steps run inside invokeRpc, so the disk write finishes before the result
                // is returned to the executor.
                Response resultModel = fetchRpcInternal(param);
                String cacheKey = getSaveCacheKey(param, resultModel);
                handleResponseInternal(cacheKey, resultModel);
                return resultModel;
            }

            @Override
            protected Response convertResult(Response response) {
                return response;
            }
        };
        executor.execute();
    }

    /**
     * 通过RPC请求数据
     *
     * @param param       请求参数
     * @param rpcCacheKey RPC请求结果缓存key
     * @param callback    请求结果回调
     */
    public void fetchFromRpc(Request param, final String rpcCacheKey, DataProviderCallback<Response> callback) {
        final DataProviderRpcExecutor<Response, Response> executor
                = new DataProviderRpcExecutor<Response, Response>(callback) {
            @Override
            protected Response invokeRpc() {
                // Uses the caller's rpcCacheKey as is instead of getSaveCacheKey, so a subclass's
                // checks on the response are bypassed, and an empty key simply disables the write.
                Response resultModel = fetchRpcInternal(param);
                handleResponseInternal(rpcCacheKey, resultModel);
                return resultModel;
            }

            @Override
            protected Response convertResult(Response response) {
                return response;
            }
        };
        executor.execute();
    }

    /**
     * 通过RPC获取数据的方法
     *
     * @param param 请求参数
     * @return 响应结果
     */
    protected abstract Response fetchRpcInternal(Request param);

}
