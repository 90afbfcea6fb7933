/*
 * Offers three static calls for recording scan events without building Behavor objects: normal
 * steps, exceptions and RPC results. The only shared state is the patch redirect. No call order is
 * required, and each call creates its own task.
 */
package com.alipay.phone.scancode.logging;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.phone.scancode.executor.CommonExecutor;

/**
 * Each method wraps its arguments in a log task and passes it to CommonExecutor.execute with
 * ScheduleType.NORMAL. The Behavor event is built when that task runs, not in the caller.
 */
public final class ScanOperationRecorder {
    /**
     * Static redirect passed to PatchProxy.proxy by every method here; when the proxy reports
     * isSupported, the method returns without scheduling a task.
     */
    public static ChangeQuickRedirect quickRedirect;

    public static void recordScanNormalOperation(String userCaseId, String param1Text) {
        // Both strings go to the task unchanged, so a null param1Text reaches setParam1 as null.
        if (!PatchProxy.proxy(new Object[]{userCaseId, param1Text}, null, quickRedirect, true, "recordScanNormalOperation(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new ScanNormalLogTask(userCaseId, param1Text));
        }
    }

    public static void recordScanExceptionOperation(String userCaseId, String param1Text, long param2Value, String param3Text, boolean result, String errorMsg) {
        // result is handed to PatchProxy as Byte 1 or 0. The signature string also lists an int
        // and a long filled with constant 0, matching the errorCode and duration that
        // ScanExceptionLogTask itself sets to 0.
        if (!PatchProxy.proxy(new Object[]{userCaseId, param1Text, new Long(param2Value), param3Text, new Byte(result ? (byte) 1 : 0), new Integer(0), errorMsg, new Long(0)}, null, quickRedirect, true, "recordScanExceptionOperation(java.lang.String,java.lang.String,long,java.lang.String,boolean,int,java.lang.String,long)", new Class[]{String.class, String.class, Long.TYPE, String.class, Boolean.TYPE, Integer.TYPE, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new ScanExceptionLogTask(userCaseId, param1Text, param2Value, param3Text, result, errorMsg));
        }
    }

    public static void recordRpcState(boolean success, long param2Value, boolean param3Value, int errorCode, String errorMsg, boolean isPb, String resultCode, boolean signCheck, long timeout, boolean isAutoLogin, String autoLoginFailType, String autoLoginTime, String autoLoginCurrTime, boolean serverLogin) {
        // Each boolean is boxed as Byte 1 or 0 for PatchProxy; for example, success true becomes
        // Byte 1. The fourteen values then go to RpcPerformanceLogTask in the same order.
        if (!PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : 0), new Long(param2Value), new Byte(param3Value ? (byte) 1 : 0), new Integer(errorCode), errorMsg, new Byte(isPb ? (byte) 1 : 0), resultCode, new Byte(signCheck ? (byte) 1 : 0), new Long(timeout), new Byte(isAutoLogin ? (byte) 1 : 0), autoLoginFailType, autoLoginTime, autoLoginCurrTime, new Byte(serverLogin ? (byte) 1 : 0)}, null, quickRedirect, true, "recordRpcState(boolean,long,boolean,int,java.lang.String,boolean,java.lang.String,boolean,long,boolean,java.lang.String,java.lang.String,java.lang.String,boolean)", new Class[]{Boolean.TYPE, Long.TYPE, Boolean.TYPE, Integer.TYPE, String.class, Boolean.TYPE, String.class, Boolean.TYPE, Long.TYPE, Boolean.TYPE, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new RpcPerformanceLogTask(success, param2Value, param3Value, errorCode, errorMsg, isPb, resultCode, signCheck, timeout, isAutoLogin, autoLoginFailType, autoLoginTime, autoLoginCurrTime, serverLogin));
        }
    }
}
