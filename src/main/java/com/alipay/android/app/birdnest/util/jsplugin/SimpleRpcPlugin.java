package com.alipay.android.app.birdnest.util.jsplugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.birdnest.util.RpcHelper;
import com.alipay.android.app.template.JSPlugin;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.birdnest.util.FBLogger;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.braletro.FBDocument;

/**
 * The pages' "rpc": calls the gateway's operation ({"operationType","requestData"}) through
 * RpcHelper and calls the script back with {"success","result"}; the title bar shows progress
 * meanwhile.
 */
public class SimpleRpcPlugin extends JSPlugin {
    static final String TAG = "SimpleRpcPlugin";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private APTitleBar titleBar;

    public SimpleRpcPlugin() {
    }

    public SimpleRpcPlugin(Context context) {
        setContext(context);
    }

    /** Registers one plugin for all pages. */
    public static SimpleRpcPlugin register(DynamicTemplateService templateService) {
        SimpleRpcPlugin plugin = new SimpleRpcPlugin();
        templateService.registerJSPlugin(FromCall.INVOKE, "rpc", plugin);
        return plugin;
    }

    public void setTitleBar(APTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public Object execute(FromCall fromCall, String method, final String param, final FBDocument document,
                          final long callBackId, Context context) {
        if (fromCall != FromCall.INVOKE) {
            return "";
        }
        showProgress(true);
        RpcHelper.RpcCallback callback = new RpcHelper.RpcCallback() {
            @Override
            public void onRpcResponse(boolean success, String rpcOperationType, String rpcResponseData) {
                showProgress(false);
                JSONObject answer = new JSONObject();
                answer.put("success", success);
                answer.put("result", rpcResponseData);
                if (document != null) {
                    document.callJsMethod(callBackId, new Object[]{answer.toJSONString()});
                }
            }
        };
        try {
            JSONObject json = JSON.parseObject(param);
            Object requestData = json.get("requestData");
            String request = requestData instanceof String ? (String) requestData : JSON.toJSONString(requestData);
            RpcHelper.callRpc(json.getString("operationType"), request, callback);
        } catch (Throwable t) {
            FBLogger.e(TAG, t);
            callback.onRpcResponse(false, null, null);
        }
        return "";
    }

    private void showProgress(final boolean show) {
        if (titleBar == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    titleBar.startProgressBar();
                } else {
                    titleBar.stopProgressBar();
                }
            }
        });
    }
}
