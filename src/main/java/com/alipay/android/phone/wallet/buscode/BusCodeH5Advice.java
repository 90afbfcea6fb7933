/*
 * Aspect advice that watches app launches and, when a launch targets the H5 offline QR-code page,
 * starts the native bus-code app instead. onExecutionAround reads the launch arguments as caller
 * app ID, target string and bundle. It asks isNativeOpen whether redirection applies, and on a
 * match posts the native start to the main thread and returns a handled pair. The other callbacks
 * only log or do nothing.
 */
package com.alipay.android.phone.wallet.buscode;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class BusCodeH5Advice implements Advice {

    @Override
    public void onCallBefore(String pointCut, Object thisPoint, Object[] args) {
        LoggerFactory.getTraceLogger().info("BusCodeH5Advice", "onCallBefore");
    }

    @Override
    public void onExecutionBefore(String pointCut, Object thisPoint, Object[] args) {
    }

    /**
     * 拦截打开离线二维码 H5 页面的启动，改为启动原生公交码应用。
     */
    @Override
    public Pair<Boolean, Object> onExecutionAround(String operationType, Object proxy, Object[] args) {
        String targetUrl = "";
        String targetAppId = "200011235";

        // A call with fewer than three arguments cannot be the expected launch, so it is left
        // alone like any other non-matching call.
        if (args == null || args.length < 3) {
            return null;
        }

        // Arguments of the wrong type fall back to an empty string or a null bundle instead of
        // failing the cast.
        String appId = args[0] instanceof String ? (String) args[0] : "";
        String url = args[1] instanceof String ? (String) args[1] : "";
        Bundle bundle = args[2] instanceof Bundle ? (Bundle) args[2] : null;

        // Only launches whose second argument equals this target string are considered. The
        // caller's appId is passed on unchanged to the native start.
        if ("60000098".equals(url)) {
            if (!isNativeOpen()) {
                LoggerFactory.getTraceLogger().info("BusCodeH5Advice", "onExecutionAround, args="+args);
                // With no bundle the URL cannot be checked, so the launch is redirected without
                // the page and busCodeToH5Page filters.
                if (bundle != null) {
                    targetUrl = bundle.getString("url");
                    // 只拦截离线二维码页面，且未要求强制打开 H5 页面
                    if (TextUtils.isEmpty(targetUrl) || !targetUrl.contains("/www/offline_qrcode.html") ||
                            "true".equals(bundle.getString("busCodeToH5Page"))) {
                        return null;
                    }
                }

                // The native start is posted to the main looper instead of running inside the
                // hooked call, so this method returns before the app starts.
                Handler mainHandlerHandler = new Handler(Looper.getMainLooper());
                targetAppId = "200011235";
                LoggerFactory.getTraceLogger().info("BusCodeH5Advice", new StringBuilder().append("targetAppId=").append(targetAppId).toString());
                String finalAppId = appId;
                final Bundle extra = bundle;
                final String finalTargetAppId = targetAppId;
                mainHandlerHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(finalAppId, finalTargetAppId, extra);
                    }
                });
                // true marks the launch as handled here, with no result value.
                return new Pair<>(true, null);
            }
        }
        return null;
    }

    @Override
    public void onCallAfter(String pointCut, Object thisPoint, Object[] args) {
        LoggerFactory.getTraceLogger().info("BusCodeH5Advice", "onCallAfter");
    }

    @Override
    public Pair<Boolean, Object> onCallAround(String pointCut, Object thisPoint, Object[] args) {
        LoggerFactory.getTraceLogger().info("BusCodeH5Advice", "onCallAround");
        return null;
    }

    @Override
    public void onExecutionAfter(String pointCut, Object thisPoint, Object[] args) {
        LoggerFactory.getTraceLogger().info("BusCodeH5Advice", "onExecutionAfter");
    }

    /**
     * 读取 buscode_native_open 配置；未配置、为 0 或无法解析时返回 true。
     */
    private static boolean isNativeOpen() {
        boolean compatibleFlag = true;
        // A missing config service counts the same as an unset value and returns true.
        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if (configService == null) {
            return compatibleFlag;
        } else {
            String configValue = configService.getConfig("buscode_native_open");
            LoggerFactory.getTraceLogger().info("BusCodeH5Advice", new StringBuilder().append("isNativeOpen,configValue=").append(configValue).toString());
            compatibleFlag = true;
            if (TextUtils.isEmpty(configValue)) {
                return compatibleFlag;
            } else {
                try {
                    // Example: "0" keeps true and "2" gives false. "abc" throws, is caught and
                    // returns true.
                    if (Integer.parseInt(configValue) != 0) {
                        compatibleFlag = false;
                    }
                } catch (Exception exception) {
                    LoggerFactory.getTraceLogger().error("BusCodeH5Advice", new StringBuilder().append("getUploadLocationSwitch, e.getMessage=").append(exception.getMessage()).toString());
                    return true;
                }
            }
        }
        return compatibleFlag;
    }
}
