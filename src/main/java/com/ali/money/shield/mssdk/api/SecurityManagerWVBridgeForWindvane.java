/*
 * A WindVane JS-bridge plugin that routes action names from web pages to SecurityManager calls and
 * answers through WVCallBackContext with WVResult objects. execute matches five action names and
 * returns false for any other action, so the bridge knows the call went unhandled. Every action
 * uses the per-instance appContext, which initialize sets, so initialize must run before execute.
 * checkDeviceRiskSync answers from a new thread, and each other action answers before execute
 * returns.
 */
package com.ali.money.shield.mssdk.api;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;

import com.ali.money.shield.mssdk.common.bean.CheckResult;

import org.json.JSONObject;

/**
 * WindVane 插件，提供安全检测相关接口
 */
public class SecurityManagerWVBridgeForWindvane extends WVApiPlugin {
    public static final String TAG = "SecurityManagerWVBridge";

    private static Context staticAppContext = null;

    public static void init(Context context) {
        staticAppContext = context;
    }

    Context appContext = null;

    /*
     * 按 action 分发调用，未知的 action 返回 false
     */
    @Override
    public boolean execute(String action, String params, final WVCallBackContext callBackContext) {
        if ("checkDeviceRiskSync".equals(action)) {
            try {
                JSONObject jo = new JSONObject(params);
                // getInt throws when timeout is absent or not numeric, so such a request fails
                // through error() instead of falling back to a default.
                final int timeout = jo.getInt("timeout");

                // The check and its callback run on a new thread, so execute returns true at once,
                // before any result is sent.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CheckResult ret = SecurityManager.getInstance(appContext).checkDeviceRiskSync(timeout);
                            WVResult result = new WVResult();
                            // The fields of ret.detail become the result data unchanged, with no
                            // extra status field added.
                            result.setData(new JSONObject(ret.detail));
                            callBackContext.success(result);
                        } catch (Exception e) {
                            callBackContext.error();
                        }
                    }
                }).start();
            } catch (Exception e) {
                callBackContext.error();
            }
        } else if ("isMoneyshieldInstalled".equals(action)) {
            try {
                boolean result = SecurityManager.isMoneyshieldInstalled(appContext);
                JSONObject obj = new JSONObject();
                obj.put("isInstalled", result);
                WVResult resultt = new WVResult();
                resultt.setData(obj);
                callBackContext.success(resultt);
            } catch (Exception e) {
                callBackContext.error();
            }
        } else if ("startMoneyshield".equals(action)) {
            try {
                SecurityManager.startMoneyshield(appContext);
                WVResult result = new WVResult();
                // An empty WVResult is sent, so the page only learns that the start call did not
                // throw.
                callBackContext.success(result);
            } catch (Exception e) {
                callBackContext.error();
            }
        } else if ("getInstalledMoneyshieldVersion".equals(action)) {
            try {
                long version = SecurityManager.getInstalledMoneyshieldVersion(appContext);
                JSONObject obj = new JSONObject();
                obj.put("version", version);
                WVResult result = new WVResult();
                result.setData(obj);
                callBackContext.success(result);
            } catch (Exception e) {
                callBackContext.error();
            }
        } else if ("startMoneyshieldAntiVirus".equals(action)) {
            try {
                SecurityManager.startMoneyshieldAntiVirus(appContext);
                WVResult result = new WVResult();
                callBackContext.success(result);
            } catch (Exception e) {
                callBackContext.error();
            }
        } else {
            // false means this plugin does not handle the action. Every matched branch falls
            // through to return true, even when it has already reported error().
            return false;
        }

        return true;
    }

    @Override
    public void initialize(Context context, IWVWebView webview) {
        super.initialize(context, webview);
        // The application context is kept rather than the context passed in. This is the only
        // place appContext is set, so an action handled before initialize passes null to
        // SecurityManager.
        appContext = mContext.getApplicationContext();
    }
}
