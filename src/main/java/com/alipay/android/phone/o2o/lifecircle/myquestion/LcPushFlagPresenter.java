/*
 * Reads or changes a Q&A push flag through `MyQaRpcService` and passes every outcome to an
 * `OnRpcResponseListener`. `request` saves `queryMode` in a field. It then builds either a plain
 * `BaseRpcReq` for a query or an `AdminQaPushReq` whose action is ACCEPT or CANCEL, and gives it
 * to one inner model and one executor. Both are created on first use and reused afterwards. The
 * model's `requestData` reads the presenter's `queryMode` to pick the query call or the admin
 * call. Each callback forwards that same `queryMode`, so the listener can tell which kind of call
 * answered. The listener starts as the activity when the activity implements the interface, and
 * the setter can replace it.
 */
package com.alipay.android.phone.o2o.lifecircle.myquestion;

import android.app.Activity;

import com.alipay.android.phone.o2o.lifecircle.myquestion.callback.OnRpcResponseListener;
import com.alipay.android.phone.o2o.lifecircle.util.LifeCircleUtil;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.kbcontent.prod.biz.rpc.service.api.MyQaRpcService;
import com.alipay.kbcontent.prod.common.service.facade.request.common.BaseRpcReq;
import com.alipay.kbcontent.prod.common.service.facade.request.qa.AdminQaPushReq;
import com.alipay.kbcontent.prod.common.service.facade.result.ApiResult;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

public class LcPushFlagPresenter implements RpcExecutor.OnRpcRunnerListener {
    private Activity activity;
    private LcMyQuestionQueryPushFlagModel queryPushFlagModel;
    private RpcExecutor rpcExecutor;
    private OnRpcResponseListener responseListener;
    /**
     * Written by request and read both by requestData and by every callback, so it must be set
     * before run; the last request's value applies.
     */
    boolean queryMode = false;

    public LcPushFlagPresenter(Activity activity) {
        this.activity = activity;
        if (activity instanceof OnRpcResponseListener) {
            responseListener = (OnRpcResponseListener) activity;
        }
    }

    public OnRpcResponseListener getOnRpcResponseListener() {
        return responseListener;
    }

    @Override
    public void onFailed(RpcExecutor rpcExecutor, String errorCode, String errorTip, boolean isRoundRpc) {
        // The toast is shown even when no listener is set; the listener then receives a null
        // result and failure flags.
        AUToast.showToastWithSuper(activity, 0, errorTip, 1);
        if (responseListener != null) {
            responseListener.onResponseBack(queryMode, null, false, errorCode, errorTip);
        }
    }

    @Override
    public void onGwException(RpcExecutor rpcExecutor, int code, String desc) {
        if (responseListener != null) {
            // The gateway's numeric code is passed on as a string in the error-code slot.
            responseListener.onResponseBack(queryMode, null, false, String.valueOf(code), desc);
        }
    }

    @Override
    public void onSuccess(RpcExecutor rpcExecutor, Object obj, boolean isRoundRpc) {
        if (responseListener != null) {
            // The success result is cast to ApiResult, and empty strings fill the error-code and
            // message slots.
            responseListener.onResponseBack(queryMode, (ApiResult) obj, true, "", "");
        }
    }

    // queryMode true为查询状态，false为设置状态
    public void request(boolean open, boolean queryMode) {
        this.queryMode = queryMode;
        BaseRpcReq request = null;

        if (queryMode) {
            request = new BaseRpcReq();
        } else {
            AdminQaPushReq pushRequest = new AdminQaPushReq();
            // open true gives "ACCEPT" and false gives "CANCEL"; open is ignored in query mode.
            pushRequest.action = open ? "ACCEPT" : "CANCEL";
            request = pushRequest;
        }

        LifeCircleUtil.initLocationInfo(request);
        // Both request kinds get location info and the system type before they are sent.
        request.systemType = "android";

        // The model and executor are built once; later calls only swap the model's request, so the
        // listener and flow-limit settings set below stay in place.
        if (queryPushFlagModel == null) {
            queryPushFlagModel = new LcMyQuestionQueryPushFlagModel(this);
        }
        queryPushFlagModel.setRequest(request);

        if (rpcExecutor == null) {
            rpcExecutor = new RpcExecutor(queryPushFlagModel, activity);
            rpcExecutor.setListener(this);
            rpcExecutor.setNeedThrowFlowLimit(true);
        }
        rpcExecutor.run();
    }

    public void setOnRpcResponseListener(OnRpcResponseListener listener) {
        this.responseListener = listener;
    }

    /**
     * This holds an explicit presenter reference so that requestData sees the queryMode current
     * when the call runs.
     */
    private class LcMyQuestionQueryPushFlagModel extends BaseRpcModel<MyQaRpcService, ApiResult, BaseRpcReq> {
        private BaseRpcReq request;
        final LcPushFlagPresenter presenter;

        public LcMyQuestionQueryPushFlagModel(LcPushFlagPresenter presenter) {
            super(MyQaRpcService.class, null);
            this.presenter = presenter;
        }

        @Override
        public RpcRunConfig getRpcRunConfig() {
            RpcRunConfig config = super.getRpcRunConfig();
            // Loading is shown in the title bar, and the flow tip is suppressed when the result is
            // empty.
            config.loadingMode = LoadingMode.TITLEBAR_LOADING;
            config.showFlowTipOnEmpty = false;
            return config;
        }

        @Override
        protected ApiResult requestData(MyQaRpcService myQaRpcService) {
            // The cast in the set branch holds because request stores an AdminQaPushReq whenever
            // queryMode is false.
            if (presenter.queryMode) {
                return myQaRpcService.queryQaPushFlag(request);
            }
            return myQaRpcService.adminQaPushFlag((AdminQaPushReq) request);
        }

        public void setRequest(BaseRpcReq request) {
            this.request = request;
        }

    }
}
