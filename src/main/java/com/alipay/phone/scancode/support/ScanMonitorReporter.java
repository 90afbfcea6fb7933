/*
 * Static helpers that each send one business monitor report under bizCode. Each report carries a
 * fixed sub-code naming the failure, the numeric code as text and a map of "code" and "reason".
 * Every method first offers the call to PatchProxy and builds the report only when the proxy
 * declines. The methods handle the message in three ways. reportOverTenSecondsNotRecognized sends
 * no map. The camera-open, cache-load and camera-preview reports fill the map only for a non-empty
 * message. The rest always put the message, even a null one.
 */
package com.alipay.phone.scancode.support;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports scan failures to the monitor logger.
 */
public final class ScanMonitorReporter {

    public static ChangeQuickRedirect redirectTarget;
    /**
     * Public and non-final, so assigning it changes the biz code of every later report from every
     * method here.
     */
    public static String bizCode = "BIZ_SCANCODE";

    public static void reportOverTenSecondsNotRecognized() {
        if (!PatchProxy.proxy(new Object[0], null, redirectTarget, true, "reportOverTenSecondsNotRecognized()", new Class[0], Void.TYPE).isSupported) {
            // Sends "-1" as the code and a null map, so no reason or extra fields are attached.
            LoggerFactory.getMonitorLogger().mtBizReport(bizCode, "SCAN_OVER_TEN_SECONDS", "-1", null);
        }
    }

    public static void reportCameraOpenFail(int code, String message) {

        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(code), message}, null, redirectTarget, true, "reportCameraOpenFail(int,java.lang.String)", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            Map<String, String> arg = new HashMap<String, String>();
            // For a null or empty message the map stays empty, so the code appears only as the
            // third argument. For example, code 2 with message "" sends "2" and an empty map.
            if (!TextUtils.isEmpty(message)) {
                arg.put("code", String.valueOf(code));
                arg.put("reason", message);
            }
            LoggerFactory.getMonitorLogger().mtBizReport(bizCode, "CAMERA_OPEN_FAIL", String.valueOf(code), arg);
        }
    }

    public static void reportCacheLoadFail(int code, String message) {
        // Early-return form of the proxy guard; the outcome matches the nested form used by the
        // other methods.
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), message}, null, redirectTarget, true, "reportCacheLoadFail(int,java.lang.String)", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> arg = new HashMap<String, String>();
        // Same rule as the camera-open report: the map gets code and reason only when the message
        // is non-empty.
        if (!TextUtils.isEmpty(message)) {
            arg.put("code", String.valueOf(code));
            arg.put("reason", message);
        }
        LoggerFactory.getMonitorLogger().mtBizReport(bizCode, "CACHE_LOAD_FAIL", String.valueOf(code), arg);
    }

    public static void reportCameraPreviewFail(int code, String message) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), message}, null, redirectTarget, true, "reportCameraPreviewFail(int,java.lang.String)", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> arg = new HashMap<String, String>();
        // Same rule again: an empty message sends an empty map with the code only as the third
        // argument.
        if (!TextUtils.isEmpty(message)) {
            arg.put("code", String.valueOf(code));
            arg.put("reason", message);
        }

        LoggerFactory.getMonitorLogger().mtBizReport(bizCode, "CAMERA_PREVIEW_FAIL", String.valueOf(code), arg);
    }

    public static void reportDeviceSkiaGlStatus(String message) {

        // The code is fixed at -1: the proxy receives it as a Long, and the map and the third
        // argument receive the text "-1".
        if (!PatchProxy.proxy(new Object[]{Long.valueOf(-1), message}, null, redirectTarget, true, "reportDeviceSkiaGlStatus(long,java.lang.String)", new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
            Map<String, String> arg = new HashMap<String, String>();
            arg.put("code", String.valueOf(-1));
            // The message is put even when null or empty, unlike the camera-open report.
            arg.put("reason", message);

            LoggerFactory.getMonitorLogger().mtBizReport(bizCode, "DEVICE_SKIA_ERROR", String.valueOf(-1), arg);
        }
    }

    /**
     * The code is a long, so values beyond int range are still reported as their full decimal
     * text.
     */
    public static void reportRpcFail(long code, String message) {
        if (!PatchProxy.proxy(new Object[]{Long.valueOf(code), message}, null, redirectTarget, true, "reportRpcFail(long,java.lang.String)", new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
            Map<String, String> arg = new HashMap<String, String>();
            arg.put("code", String.valueOf(code));
            arg.put("reason", message);
            LoggerFactory.getMonitorLogger().mtBizReport(bizCode, "SCAN_RPC_FAIL", String.valueOf(code), arg);
        }
    }

    /**
     * Reads code and message from the exception and shares the SCAN_RPC_FAIL sub-code with the
     * (long, String) overload. A null exception throws NullPointerException at getCode once the
     * proxy declines.
     */
    public static void reportRpcFail(RpcException e) {
        if (!PatchProxy.proxy(new Object[]{e}, null, redirectTarget, true, "reportRpcFail(com.alipay.mobile.common.rpc.RpcException)", new Class[]{RpcException.class}, Void.TYPE).isSupported) {
            Map<String, String> arg = new HashMap<String, String>();
            arg.put("code", String.valueOf(e.getCode()));
            arg.put("reason", e.getMsg());
            // getCode is called a second time here, so the third argument and the map hold the
            // same text.
            LoggerFactory.getMonitorLogger().mtBizReport(bizCode, "SCAN_RPC_FAIL", String.valueOf(e.getCode()), arg);
        }
    }

    public static void reportServerFail(long code, String message) {
        if (!PatchProxy.proxy(new Object[]{Long.valueOf(code), message}, null, redirectTarget, true, "reportServerFail(long,java.lang.String)", new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
            Map<String, String> arg = new HashMap<String, String>();
            arg.put("code", String.valueOf(code));
            arg.put("reason", message);
            // Same map layout as the RPC reports, but under its own SCAN_SERVER_FAIL sub-code.
            LoggerFactory.getMonitorLogger().mtBizReport(bizCode, "SCAN_SERVER_FAIL", String.valueOf(code), arg);
        }
    }

    public static void reportMatchReplaceFail(long code, String message) {
        if (!PatchProxy.proxy(new Object[]{Long.valueOf(code), message}, null, redirectTarget, true, "reportMatchReplaceFail(long,java.lang.String)", new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
            Map<String, String> arg = new HashMap<String, String>();
            arg.put("code", String.valueOf(code));
            arg.put("reason", message);
            // Reported under MATCH_REPLACE, which lacks the FAIL suffix the other sub-codes here
            // use.
            LoggerFactory.getMonitorLogger().mtBizReport(bizCode, "MATCH_REPLACE", String.valueOf(code), arg);
        }
    }

    public static void reportScanPicFail(int code, String message) {
        // Takes an int code like the camera reports but, unlike them, always fills the map
        // whatever the message.
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(code), message}, null, redirectTarget, true, "reportScanPicFail(int,java.lang.String)", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            Map<String, String> arg = new HashMap<String, String>();
            arg.put("code", String.valueOf(code));
            arg.put("reason", message);
            LoggerFactory.getMonitorLogger().mtBizReport(bizCode, "SCAN_PIC_FAIL", String.valueOf(code), arg);
        }
    }

    public static void reportStartPreviewError(String message) {
        // The code is fixed at -1 as in reportDeviceSkiaGlStatus; only the message varies between
        // calls.
        if (!PatchProxy.proxy(new Object[]{Long.valueOf(-1), message}, null, redirectTarget, true, "reportStartPreviewError(long,java.lang.String)", new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
            Map<String, String> arg = new HashMap<String, String>();
            arg.put("code", String.valueOf(-1));
            arg.put("reason", message);
            LoggerFactory.getMonitorLogger().mtBizReport(bizCode, "START_PREVIEW_ERROR", String.valueOf(-1), arg);
        }
    }

    public static void reportCameraHandlerError(long code, String message) {
        if (!PatchProxy.proxy(new Object[]{Long.valueOf(code), message}, null, redirectTarget, true, "reportCameraHandlerError(long,java.lang.String)", new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {

            // Always fills the map; a null message is stored as a null reason.
            Map<String, String> arg = new HashMap<String, String>();
            arg.put("code", String.valueOf(code));
            arg.put("reason", message);
            LoggerFactory.getMonitorLogger().mtBizReport(bizCode, "CAMERA_HANDLER_ERROR", String.valueOf(code), arg);
        }
    }

    public static void reportPermissionGuideError(String message) {
        // The code is fixed at 101 in the proxy arguments, the map and the third argument, so
        // every call reports the same code.
        if (!PatchProxy.proxy(new Object[]{Long.valueOf(101), message}, null, redirectTarget, true, "reportPermissionGuideError(long,java.lang.String)", new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
            Map<String, String> arg = new HashMap<String, String>();
            arg.put("code", String.valueOf(101));
            arg.put("reason", message);
            LoggerFactory.getMonitorLogger().mtBizReport(bizCode, "PERMISSION_GUIDE_ERROR", String.valueOf(101), arg);
        }
    }
}
