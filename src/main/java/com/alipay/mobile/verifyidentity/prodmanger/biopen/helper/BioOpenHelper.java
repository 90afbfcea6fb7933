package com.alipay.mobile.verifyidentity.prodmanger.biopen.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.rpc.biz.MICRpcServiceBiz;
import com.alipay.mobileic.core.model.rpc.MICProdmngResponse;
import com.alipay.mobileic.core.model.rpc.MICRpcRequest;
import com.alipay.mobileic.core.model.rpc.MICRpcResponse;

import org.json.JSONObject;

/** Sends a bio product's open or close call to the identity core and answers on the main thread. */
public class BioOpenHelper {

    private static final String TAG = "BioOpenHelper";

    public interface RpcCallBack {
        /** module, action, the result code ("1000" is success, "RPC_EXCEPTION" a failed call), success, the answer. */
        void onResult(String module, String action, String code, boolean success, MICProdmngResponse response);
    }

    public static void doBioRpcRequest(final String token, final String module, final String action, final Bundle params,
                                       final RpcCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MICProdmngResponse response = new MICProdmngResponse();
                String code;
                try {
                    MICRpcRequest request = new MICRpcRequest();
                    request.token = token;
                    request.module = module;
                    request.action = action;
                    JSONObject data = new JSONObject();
                    if (params != null) {
                        for (String key : params.keySet()) {
                            data.put(key, params.get(key));
                        }
                    }
                    request.data = data.toString();
                    MICRpcResponse answer = new MICRpcServiceBiz().dispatch(request);
                    response.success = answer.success;
                    response.resultCode = answer.verifyCode;
                    response.resultMessage = answer.verifyMessage;
                    response.data = answer.data;
                    code = answer.verifyCode;
                } catch (Exception e) {
                    VerifyLogCat.e(TAG, "rpc " + action + " failed: " + e);
                    code = "RPC_EXCEPTION";
                }
                final String resultCode = code;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onResult(module, action, resultCode, response.success, response);
                    }
                });
            }
        }, TAG).start();
    }
}
