/*
 * Issues one RPC per sub-block id, each with its own model and executor, and reports results to
 * MainPagePresenter. The background callback merges the blocks into the page data, and the
 * main-thread success callback lists the refreshed ids for the view. Failures and gateway errors
 * are only logged. destroy cancels and detaches every executor it has started.
 */
package com.alipay.android.phone.discovery.o2ohome.lorrezo.presenter;

import android.app.Activity;

import com.alipay.android.phone.discovery.o2ohome.dynamic.rpc.MainSubModel;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.mobilecsa.common.service.rpc.request.dynamic.DynamicRequest;
import com.alipay.mobilecsa.common.service.rpc.response.dynamic.DynamicBlockReponse;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainSubPresenter implements RpcExecutor.OnRpcRunnerListenerForData {
    private Activity activity;
    private MainPagePresenter mainPresenter;
    /**
     * Every executor started by requestSubModules is kept here so destroy can cancel it and detach
     * its listener.
     */
    private List<RpcExecutor> executors = new ArrayList<>();
    private List<MainSubModel> subModels = new ArrayList<>();

    public MainSubPresenter(Activity activity, MainPagePresenter mainPresenter) {
        this.activity = activity;
        this.mainPresenter = mainPresenter;
    }

    /**
     * Responses without a block list are dropped by both success callbacks.
     */
    private static boolean isResponseValid(DynamicBlockReponse result) {
        return result != null && result.blocks != null;
    }

    /**
     * Clears the models but leaves the executor list as is.
     */
    public void destroy() {
        for (RpcExecutor executor : executors) {
            executor.cancelRpc();
            executor.clearListener();
        }
        subModels.clear();
    }

    @Override
    public void onDataSuccessAtBg(RpcExecutor runner, Object result) {
        DynamicBlockReponse response = (DynamicBlockReponse) result;
        if (isResponseValid(response)) {
            mainPresenter.addSubModuleInWorker(response);
        }
    }

    @Override
    public void onFailed(RpcExecutor runner, String reasonCode, String reasonMsg, boolean needShowErrorMsg) {
        O2OLog.getInstance().error("MIST-Home", "MainSubPresenter.onFail " + reasonCode);
    }

    @Override
    public void onGwException(RpcExecutor runner, int gateWayErrorCode, String gateWayErrorDesc) {
        O2OLog.getInstance().error("MIST-Home", "MainSubPresenter.onFail " + gateWayErrorDesc);
    }

    @Override
    public void onSuccess(RpcExecutor runner, Object result, boolean isFromCache) {
        DynamicBlockReponse response = (DynamicBlockReponse) result;
        if (isResponseValid(response)) {
            mainPresenter.afterAddSubModule(response);
        }

    }

    public void requestSubModules(String cityId, double x, double y, String businessAreaId, List<String> subBlockIds,
                                  Map<String, String> blockMd5s, String parentPageName, String templateType) {
        // Sends one request per id: ids ["a","b"] give two RPCs, with blockIds "a" and "b",
        // sharing the same MD5 map, coordinates, business area and template type. Flow-limit
        // errors are never thrown for these requests.
        for (String subId : subBlockIds) {
            DynamicRequest request = new DynamicRequest();
            request.parentPageName = parentPageName;
            request.cityId = cityId;
            request.x = x;
            request.y = y;
            request.businessAreaId = businessAreaId;
            request.blockMd5s = blockMd5s;
            request.blockIds = subId;
            request.templateType = templateType;

            MainSubModel subModel = new MainSubModel();
            subModel.setRequest(request);
            subModels.add(subModel);
            RpcExecutor<MainSubModel> rpcExecutor = new RpcExecutor<MainSubModel>(subModel, activity);
            rpcExecutor.setListener(this);
            rpcExecutor.setNeedThrowFlowLimit(false);
            executors.add(rpcExecutor);
            rpcExecutor.run();
        }
    }
}
