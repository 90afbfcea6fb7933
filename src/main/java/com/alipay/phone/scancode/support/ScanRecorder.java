/*
 * Static entry point for scan telemetry: each record method wraps its arguments in a dedicated
 * Runnable and passes it to CommonExecutor with the NORMAL schedule type, and that Runnable builds
 * and logs the event. Every method first asks PatchProxy whether a replacement handles the call,
 * using the shared static redirect. The task is created only when the result is not supported. The
 * class keeps no other state, so calls are independent and may come in any order. A few methods
 * filter their input first or reorder arguments for their task's constructor.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.alipay.mobile.scan.app.ScanLinkRecord;
import com.alipay.phone.scancode.callback.ScanTimingInfo;
import com.alipay.phone.scancode.executor.CommonExecutor;

public final class ScanRecorder {
    /**
     * Shared by every static method here as the redirect for its PatchProxy check.
     */
    public static ChangeQuickRedirect redirect;

    public static void recordRpcToBackPressed(long consume) {
        // Only positive durations are recorded, so a consume of 0 or less schedules nothing. The
        // check sits after the proxy call, so a supported proxy result skips it as well.
        if (!PatchProxy.proxy(new Object[]{Long.valueOf(consume)}, null, redirect, true, "recordRpcToBackPressed(long)", new Class[]{Long.TYPE}, Void.TYPE).isSupported && consume > 0) {
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new RpcBackRecorder(consume));
        }
    }

    public static void recordRpcException(String msg, String page) {
        // The proxy is given three values, msg, the constant 9999 and page, with an int in its
        // signature. The task receives only msg and page.
        if (!PatchProxy.proxy(new Object[]{msg, 9999, page}, null, redirect, true, "recordRpcException(java.lang.String,int,java.lang.String)", new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new RpcErrorTask(msg, page));
        }
    }

    public static void recordScanResultSuccess(long scanSpend, long resultSpend, long retSpend, String tag) {
        if (!PatchProxy.proxy(new Object[]{Long.valueOf(scanSpend), Long.valueOf(resultSpend), Long.valueOf(retSpend), tag}, null, redirect, true, "recordScanResultSuccess(long,long,long,java.lang.String)", new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            // The arguments pass to ScanTextTimeTask in the same order: scanSpend, resultSpend,
            // retSpend, tag.
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new ScanTextTimeTask(scanSpend, resultSpend, retSpend, tag));
        }
    }

    public static void recordRepeatIn(String scene) {
        if (!PatchProxy.proxy(new Object[]{scene}, null, redirect, true, "recordRepeatIn(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // The scene is logged by RepeatInTask as param1.
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new RepeatInTask(scene));
        }
    }

    public static void recordScanBoot() {
        // Takes no input; each call schedules a fresh task, so two calls give two events.
        if (!PatchProxy.proxy(new Object[0], null, redirect, true, "recordScanBoot()", new Class[0], Void.TYPE).isSupported) {
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new ScanBootTask());
        }
    }

    public static void recordBqcSericeGetNull() {
        if (!PatchProxy.proxy(new Object[0], null, redirect, true, "recordBqcSericeGetNull()", new Class[0], Void.TYPE).isSupported) {
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new BqcNullEventTask());
        }
    }

    public static void recordCameraHandlerConsume(String type, long time) {
        // CameraHandlerConsumeTask logs type as param1 and time, as text, as param2.
        if (!PatchProxy.proxy(new Object[]{type, Long.valueOf(time)}, null, redirect, true, "recordCameraHandlerConsume(java.lang.String,long)", new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new CameraHandlerConsumeTask(type, time));
        }
    }

    public static void recordScanRegionError() {
        if (!PatchProxy.proxy(new Object[0], null, redirect, true, "recordScanRegionError()", new Class[0], Void.TYPE).isSupported) {
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new RegionErrorRecorder());
        }
    }

    public static void recordAlipayInsideCallRpc(String url, String combinedurl, String rc) {
        if (!PatchProxy.proxy(new Object[]{url, combinedurl, rc}, null, redirect, true, "recordAlipayInsideCallRpc(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            // url becomes the task's scene, so it is logged as param1, with combinedurl as param2
            // and rc as param3.
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new ScanInsideCallTask(url, combinedurl, rc));
        }
    }

    public static void recordAlbumRecordResult(String scene, long resultTime, String slip) {
        if (!PatchProxy.proxy(new Object[]{scene, Long.valueOf(resultTime), slip}, null, redirect, true, "recordAlbumRecordResult(java.lang.String,long,java.lang.String)", new Class[]{String.class, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            // The argument order changes here: AlbumControlRecorder receives slip first, then
            // scene, then resultTime.
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new AlbumControlRecorder(slip, scene, resultTime));
        }
    }

    public static void recordScanDeviceInfo(String level, String model, String zoom, long ant) {
        if (!PatchProxy.proxy(new Object[]{level, model, zoom, Long.valueOf(ant)}, null, redirect, true, "recordScanDeviceInfo(java.lang.String,java.lang.String,java.lang.String,long)", new Class[]{String.class, String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            // model and zoom are swapped for the task constructor, so zoom is logged as param2 and
            // model as param3.
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new ScanDeviceInfoTask(level, zoom, model, ant));
        }
    }

    public static void recordScanAllTime(ScanTimingInfo scanData) {
        if (!PatchProxy.proxy(new Object[]{scanData}, null, redirect, true, "recordScanAllTime(com.alipay.mobile.scan.router.CodeRouter$ScanPfData)", new Class[]{ScanTimingInfo.class}, Void.TYPE).isSupported) {
            // scanData is only stored here, not read. ScanAllTimeTask reads its fields when it
            // runs, so changes made to the object before then appear in the event.
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new ScanAllTimeTask(scanData));
        }
    }

    public static void recordScanSuccess(MaScanResult result, int retry) {
        if (!PatchProxy.proxy(new Object[]{result, Integer.valueOf(retry)}, null, redirect, true, "recordScanSuccess(com.alipay.mobile.mascanengine.MaScanResult,int)", new Class[]{MaScanResult.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // result and retry pass unchanged to ScanSuccessTask.
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new ScanSuccessTask(result, retry));
        }
    }

    public static void recordScanMultiMa(MultiMaScanResult result) {
        // Records only results with several codes. A null result, a null maScanResults array or
        // fewer than two entries (for example a single code) schedules nothing.
        if (!PatchProxy.proxy(new Object[]{result}, null, redirect, true, "recordScanMultiMa(com.alipay.mobile.mascanengine.MultiMaScanResult)", new Class[]{MultiMaScanResult.class}, Void.TYPE).isSupported && result != null && result.maScanResults != null && result.maScanResults.length >= 2) {
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new MultiScanResultRecorder(result));
        }
    }

    public static void recordScanResult(long resultEnd, long decodeEnd, long rpcEnd, boolean postEnd) {
        // booleans are handed to the patch proxy as a byte
        if (!PatchProxy.proxy(new Object[]{Long.valueOf(resultEnd), Long.valueOf(decodeEnd), Long.valueOf(rpcEnd), new Byte(postEnd ? (byte) 1 : (byte) 0)}, null, redirect, true, "recordScanResult(long,long,long,boolean)", new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            // The three timestamps and the flag pass unchanged to ScanTimeRecordTask.
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new ScanTimeRecordTask(resultEnd, decodeEnd, rpcEnd, postEnd));
        }
    }

    public static void recordNotScanned(long notscan) {
        if (!PatchProxy.proxy(new Object[]{Long.valueOf(notscan)}, null, redirect, true, "recordNotScanned(long)", new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            // ScanSkipTask logs notscan as text in param1, so 1500 becomes "1500".
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new ScanSkipTask(notscan));
        }
    }

    public static void recordEnlargeZoom(int maxZoom) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(maxZoom)}, null, redirect, true, "recordEnlargeZoom(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // maxZoom passes unchanged to ZoomEventTask.
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new ZoomEventTask(maxZoom));
        }
    }

    public static void recordScanExceptionStateAllTime(ScanLinkRecord scanData) {
        if (!PatchProxy.proxy(new Object[]{scanData}, null, redirect, true, "recordScanExceptionStateAllTime(com.alipay.mobile.scan.app.ScanApplication$ExtScanInfo)", new Class[]{ScanLinkRecord.class}, Void.TYPE).isSupported) {
            // ScanStateRecorder receives the record object itself rather than values copied out of
            // it.
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new ScanStateRecorder(scanData));
        }
    }

    public static void recordCoderRouterResult(String checkMa, String openMa, String rc) {
        if (!PatchProxy.proxy(new Object[]{checkMa, openMa, rc}, null, redirect, true, "recordCoderRouterResult(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            // The three strings pass to CoderRouterRecorder in the same order.
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new CoderRouterRecorder(checkMa, openMa, rc));
        }
    }

    public static void recordAddShortcut() {
        if (!PatchProxy.proxy(new Object[0], null, redirect, true, "recordAddShortcut()", new Class[0], Void.TYPE).isSupported) {
            // Logs the plain shortcut event; the error case goes through recordAddShortcutError,
            // which also carries a message.
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new AddShortcutTask());
        }
    }

    public static void recordAddShortcutError(String msg) {
        if (!PatchProxy.proxy(new Object[]{msg}, null, redirect, true, "recordAddShortcutError(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // msg ends up as param1 of the shortcut error event.
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new AddShortcutErrorTask(msg));
        }
    }

    public static void recordDeviceLowMemory() {
        if (!PatchProxy.proxy(new Object[0], null, redirect, true, "recordDeviceLowMemory()", new Class[0], Void.TYPE).isSupported) {
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new LowMemoryRecorder());
        }
    }

    public static void recordRpcStarted() {
        if (!PatchProxy.proxy(new Object[0], null, redirect, true, "recordRpcStarted()", new Class[0], Void.TYPE).isSupported) {
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new RpcRecorder());
        }
    }

    public static void recordDeviceState(String uid, long freeSpace) {
        if (!PatchProxy.proxy(new Object[]{uid, Long.valueOf(freeSpace)}, null, redirect, true, "recordDeviceState(java.lang.String,long)", new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            // uid and freeSpace pass in the same order to PerformanceStateRecorder.
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new PerformanceStateRecorder(uid, freeSpace));
        }
    }

    public static void recordInTab(String coder) {
        if (!PatchProxy.proxy(new Object[]{coder}, null, redirect, true, "recordInTab(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // coder passes unchanged to TabSwitchRecorder.
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new TabSwitchRecorder(coder));
        }
    }

    public static void recordRpcRetryResult(int rpcMaxRetryCount, boolean success, int errcode) {
        // booleans are handed to the patch proxy as a byte
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(rpcMaxRetryCount), new Byte(success ? (byte) 1 : (byte) 0), Integer.valueOf(errcode)}, null, redirect, true, "recordRpcRetryResult(int,boolean,int)", new Class[]{Integer.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            // All three values, including the unboxed success flag, reach RpcRetryRecorder in the
            // same order.
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new RpcRetryRecorder(rpcMaxRetryCount, success, errcode));
        }
    }
}
