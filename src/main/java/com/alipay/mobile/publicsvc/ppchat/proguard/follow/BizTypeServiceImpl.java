/*
 * Asks the server for a service account's business type and reports the outcome through a
 * ResultCallback. queryBizType builds a run config, wraps the callback in a CallbackSubscriber and
 * hands both to RpcRunner with the request. BizTypeRunnable then receives that request as args[0]
 * and calls the LifeServiceFacade proxy. Callers share one instance obtained from getInstance.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.follow;

import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.publicsvc.ppchat.proguard.api.BizTypeService;
import com.alipay.mobile.publicsvc.ppchat.proguard.api.CallbackSubscriber;
import com.alipay.mobile.publicsvc.ppchat.proguard.api.ResultCallback;
import com.alipay.publiccore.biz.service.impl.rpc.LifeServiceFacade;
import com.alipay.publiccore.client.pb.BizTypeRequest;

public class BizTypeServiceImpl implements BizTypeService {

    protected static final class BizTypeRunnable implements RpcRunnable {

        @Override
        public final Object execute(Object[] args) {
            // args[0] is the request given to RpcRunner.run; any other type in that slot fails the
            // cast.
            BizTypeRequest request = (BizTypeRequest) args[0];
            return MicroServiceUtil.getRpcProxy(
                LifeServiceFacade.class).getBizType(request);
        }
    }

    private static BizTypeServiceImpl instance;

    private BizTypeServiceImpl() {
    }

    // 线程安全的单例获取
    public synchronized static BizTypeServiceImpl getInstance() {
        // Created on the first call, after which every call returns the same object.
        if (instance == null) {
            synchronized (BizTypeServiceImpl.class) {
                if (instance == null) {
                    instance = new BizTypeServiceImpl();
                }
            }
        }
        return instance;
    }

    /** @see com.alipay.mobile.publicsvc.ppchat.proguard.api.BizTypeService#queryBizType(BizTypeRequest, ActivityResponsable, ResultCallback) */
    @Override
    public final void queryBizType(BizTypeRequest request, ActivityResponsable responsable, ResultCallback callback) {
        RpcRunConfig rpcRunConfig = new RpcRunConfig();
        // Warnings and network errors are shown, and the loading style is CANCELABLE_EXIT_LOADING,
        // so this query is visible to the user.
        rpcRunConfig.showWarn = true;
        rpcRunConfig.showNetError = true;
        rpcRunConfig.loadingMode = LoadingMode.CANCELABLE_EXIT_LOADING;
        RpcSubscriber subscriber = new CallbackSubscriber(responsable, callback);
        RpcRunner.run(rpcRunConfig, new BizTypeRunnable(), subscriber, request);
    }

}
