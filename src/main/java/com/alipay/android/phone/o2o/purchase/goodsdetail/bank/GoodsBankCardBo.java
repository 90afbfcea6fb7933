/*
 * Asks for bank card binding information through one RPC and reports the outcome to a single
 * BankCallBack. The constructor builds the request from the "bankCode" and "loanFlag" fields of
 * the given JSON and registers itself as the executor's listener. run starts the request, and each
 * outcome clears the loading flag before calling back. onDestroy detaches the listener.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.bank;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobilecsa.common.service.rpc.request.item.BankCardBindRequest;
import com.alipay.mobilecsa.common.service.rpc.response.item.BankCardQueryResponse;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/**
 * 询问银行卡绑定信息
 * 
 */
public class GoodsBankCardBo implements RpcExecutor.OnRpcRunnerListener{
    /**
     * Stays null when the context is not an Activity, yet the toast in run and the error text in
     * onSuccess use it.
     */
    private Activity activity;
    private BankCallBack callBack;
    private GoodsBankCardRpcModel rpcModel;
    private RpcExecutor rpcExecutor;
    /**
     * Keeps run from starting a second request while one is pending.
     */
    boolean isRpcLoading = false;
    
    public GoodsBankCardBo(Context ctx, JSONObject obj) {
        if (ctx instanceof Activity) {
            this.activity = (Activity) ctx;
        }
        isRpcLoading = false;
        // The field is still null at this point, so the request is built on every construction;
        // obj must be non-null.
        if(rpcModel == null){
            BankCardBindRequest bankCardBindRequest = new BankCardBindRequest();
            bankCardBindRequest.bankCode = obj.getString("bankCode");
            bankCardBindRequest.loanFlag = obj.getString("loanFlag");
            rpcModel = new GoodsBankCardRpcModel(bankCardBindRequest);
        }
        rpcExecutor = new RpcExecutor<Object>(rpcModel, activity);
        rpcExecutor.setListener(this);
    }

    /**
     * ***销毁方法******
     */
    public void onDestroy() {
        if (rpcExecutor != null) {
            rpcExecutor.clearListener();
        }
    }

    @Override
    public void onFailed(RpcExecutor runner, String result, String error, boolean fromCache) {
        isRpcLoading = false;
        if (callBack != null) {
            // Failure paths report the error string with a null response.
            callBack.onCallBack(false, null, error);
        }
    }

    @Override
    public void onGwException(RpcExecutor runner, int result, String error) {
        isRpcLoading = false;
        if (callBack != null) {
            callBack.onCallBack(false, null, error);
        }
    }

    @Override
    public void onSuccess(RpcExecutor runner, Object resp, boolean fromCache) {
        isRpcLoading = false;
        if (callBack != null) {
            // Only a BankCardQueryResponse counts as success; null or any other type is reported
            // as a failure with the generic error text.
            if(resp!=null&&resp instanceof BankCardQueryResponse){
                BankCardQueryResponse response = (BankCardQueryResponse)resp;
                callBack.onCallBack(true, response, null);
            }else{
                callBack.onCallBack(false, null, activity.getString(R.string.error_tips));
            }
            O2OLog.getInstance().debug("GoodsBankCardBo", "返回数据："+resp);
        }
    }
    
    /**中介方法*/
    public void run(){
        // The flag is set after the request is started; while a request is pending, or without an
        // executor, a toast is shown instead.
        if(rpcExecutor != null && !isRpcLoading){
            rpcExecutor.run();
            isRpcLoading = true;
        }else{
            AUToast.makeToast(activity, 0, activity.getString(R.string.error_tips), 0).show();
        }
    }
    /**回调接口*/
    public interface BankCallBack{
        void onCallBack(boolean isSuccess, BankCardQueryResponse response, String error);
    }
    
    /**
     * Must be set before a result arrives; results that arrive with no callback are dropped.
     */
    public void setCallBack(BankCallBack callBack) {
        this.callBack = callBack;
    }
}
