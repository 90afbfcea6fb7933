/*
 * Loads the help menu shown in the title bar and stores boolean flags by key.
 * queryHomePageHelperMemu builds a request for a city and wraps it in an O2OAssistModel. It runs
 * the request through an RpcExecutor bound to the title bar's activity and, on success, hands the
 * response to TitleBarView. cancelHomePageHelperMenu and onDestory act only on the executor from
 * the latest query. The flag getter and setter go through a SharedCacheHelper named after this
 * class.
 */
package com.alipay.android.phone.discovery.o2ohome.personal;

import android.app.Activity;

import com.alipay.android.phone.discovery.o2ohome.koubei.node.TitleBarView;
import com.alipay.android.phone.discovery.o2ohome.util.SharedCacheHelper;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.mobilecsa.common.service.rpc.request.HomePageHelpMenuRequest;
import com.alipay.mobilecsa.common.service.rpc.response.HomePageHelpMenuResponse;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class O2OMineHomePresenter {

    TitleBarView titleBarView;
    O2OAssistModel assistModel;
    private RpcExecutor rpcExecutor;
    private SharedCacheHelper sharedCache;

    public O2OMineHomePresenter(TitleBarView titleBarView) {
        this.titleBarView = titleBarView;
        sharedCache = new SharedCacheHelper("O2OMineHomePresenter");
    }

    public void cancelHomePageHelperMenu(){
        if (rpcExecutor != null) {
            rpcExecutor.cancelRpc();
        }
    }

    /**
     * Each call replaces the previous model and executor, so cancel and destroy reach only the
     * most recent request. The title bar's context is cast to Activity, so it must be one.
     */
    public void queryHomePageHelperMemu(String cityId) {
        HomePageHelpMenuRequest request = new HomePageHelpMenuRequest();
        request.cityId = cityId;
        assistModel = new O2OAssistModel(request);
        rpcExecutor = new RpcExecutor(assistModel, (Activity) titleBarView.getContext());

        rpcExecutor.setListener(new RpcExecutor.OnRpcRunnerListener() {
            @Override
            public void onSuccess(RpcExecutor runner, Object result, boolean isFromCache) {
                // A null result leaves the title bar's menu unchanged.
                if (result == null) {
                    return;
                }

                HomePageHelpMenuResponse response = (HomePageHelpMenuResponse) result;
                if (response != null) {
                    titleBarView.setHomeMenuResponse(response);
                    // The log reads the response passed in as result.
                    O2OLog.getInstance().debug("O2OMineHomePresenter", "onSuccess, response:" + response.toString());
                }
            }

            @Override
            public void onFailed(RpcExecutor runner, String errorCode, String errorMessage, boolean isFromCache) {
                // Business failures are only logged, and the title bar keeps whatever menu it
                // already had.
                O2OLog.getInstance().debug("O2OMineHomePresenter", "onFailed, bizCode: " + errorCode + " describe: " + errorMessage);
            }

            @Override
            public void onGwException(RpcExecutor runner, int errorCode, String errorMessage) {
                // Gateway errors carry a numeric code and, like business failures, only reach the
                // log.
                O2OLog.getInstance().debug("O2OMineHomePresenter", "onFailed, gwCode: " + errorCode + " describe: " + errorMessage);
            }
        });
        rpcExecutor.run();
    }

    //set show hot cache tag
    public void setHomePageMenuRetHot(String key, boolean isNeedeHot) {
        // The cache helper is created again here if missing, under the same name, so flags written
        // earlier stay reachable.
        if(sharedCache == null) {
            sharedCache = new SharedCacheHelper("O2OMineHomePresenter");
        }
        sharedCache.setBoolean(key, isNeedeHot);
    }

    //get show hot cache tag
    public boolean getHomePageMenuRetHot(String key) {
        if(sharedCache == null) {
            sharedCache = new SharedCacheHelper("O2OMineHomePresenter");
        }
        // A key that was never set reads as false.
        return sharedCache.getBoolean(key, false);
    }

    /**
     * Clearing the listener stops late responses from reaching the title bar. The request itself
     * is not cancelled here.
     */
    public void onDestory() {
        if (rpcExecutor != null) {
            rpcExecutor.clearListener();
        }

        if (assistModel != null) {
            assistModel = null;
        }
    }
}
