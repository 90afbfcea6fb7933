package com.alipay.mobile.pubsvc.tmlife.presenter;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.publiccore.biz.service.impl.rpc.tmlife.TmLifeFacade;
import com.alipay.publiccore.client.tmlife.pb.TmLifeCommonRpcResult;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDoFollowRequest;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDoFollowResponse;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDoUnFollowRequest;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDoUnFollowResponse;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDynamicsDeleteRequest;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDynamicsQueryResponse;
import com.alipay.publiccore.client.tmlife.pb.TmLifeHomeRequest;
import com.alipay.publiccore.client.tmlife.pb.TmLifeHomeResponse;
import com.alipay.publiccore.client.tmlife.pb.TmLifeMerchantDynamicsQueryRequest;
import com.googlecode.androidannotations.api.BackgroundExecutor;

/**
 * The life home page's server calls: each runs off the main thread and hands its response (null
 * when the call failed) to its callback there.
 */
public class TMLifeRpcManager {

    private static final String TAG = "TMLifeRpcManager";

    /** Takes one call's response; null when the call failed. */
    public interface Callback<T> {
        void onResult(T response);
    }

    private interface Call<T> {
        T run(TmLifeFacade facade);
    }

    public void queryHome(final TmLifeHomeRequest request, Callback<TmLifeHomeResponse> callback) {
        execute(new Call<TmLifeHomeResponse>() {
            public TmLifeHomeResponse run(TmLifeFacade facade) {
                return facade.queryHome(request);
            }
        }, callback);
    }

    public void queryDynamics(final TmLifeMerchantDynamicsQueryRequest request, Callback<TmLifeDynamicsQueryResponse> callback) {
        execute(new Call<TmLifeDynamicsQueryResponse>() {
            public TmLifeDynamicsQueryResponse run(TmLifeFacade facade) {
                return facade.queryMerchantDynamics(request);
            }
        }, callback);
    }

    public void doFollow(final TmLifeDoFollowRequest request, Callback<TmLifeDoFollowResponse> callback) {
        execute(new Call<TmLifeDoFollowResponse>() {
            public TmLifeDoFollowResponse run(TmLifeFacade facade) {
                return facade.doFollow(request);
            }
        }, callback);
    }

    public void doUnFollow(final TmLifeDoUnFollowRequest request, Callback<TmLifeDoUnFollowResponse> callback) {
        execute(new Call<TmLifeDoUnFollowResponse>() {
            public TmLifeDoUnFollowResponse run(TmLifeFacade facade) {
                return facade.doUnFollow(request);
            }
        }, callback);
    }

    public void deleteDynamic(final TmLifeDynamicsDeleteRequest request, Callback<TmLifeCommonRpcResult> callback) {
        execute(new Call<TmLifeCommonRpcResult>() {
            public TmLifeCommonRpcResult run(TmLifeFacade facade) {
                return facade.deleteDynamics(request);
            }
        }, callback);
    }

    private static <T> void execute(final Call<T> call, final Callback<T> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                T response = null;
                try {
                    RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(RpcService.class.getName());
                    response = call.run(rpcService.getRpcProxy(TmLifeFacade.class));
                } catch (Exception e) {
                    LogCatUtil.error(TAG, e);
                }
                callback.onResult(response);
            }
        });
    }
}
