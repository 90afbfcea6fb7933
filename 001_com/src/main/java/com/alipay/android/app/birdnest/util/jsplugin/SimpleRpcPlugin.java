package com.alipay.android.app.birdnest.util.jsplugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.birdnest.util.ThreadPoolHelper;
import com.alipay.android.app.template.JSPlugin;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.birdnest.util.FBLogger;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;
import com.braletro.FBDocument;

import java.util.HashMap;

/**
 * The pages' "rpc": calls the gateway's operation ({"operationType","requestData"}) through the
 * simple RPC service off the main thread and calls the script back with {"success","result"} (or
 * the error); the title bar shows progress meanwhile.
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
        ThreadPoolHelper.getExecutor("RPC").execute(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                try {
                    JSONObject json = JSON.parseObject(param);
                    String operationType = json.getString("operationType");
                    Object requestData = json.get("requestData");
                    String request = requestData instanceof String ? (String) requestData
                            : JSON.toJSONString(requestData);
                    RpcService rpc = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(RpcService.class.getName());
                    String payload = rpc.getRpcProxy(SimpleRpcService.class).executeRPC(operationType, request,
                            new HashMap<String, String>());
                    result.put("success", true);
                    result.put("result", payload);
                } catch (Throwable t) {
                    FBLogger.e(TAG, t);
                    result.put("success", false);
                    result.put("error", String.valueOf(t.getMessage()));
                }
                final JSONObject answer = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showProgress(false);
                        if (document != null) {
                            document.callJsMethod(callBackId, new Object[]{answer.toJSONString()});
                        }
                    }
                });
            }
        });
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
