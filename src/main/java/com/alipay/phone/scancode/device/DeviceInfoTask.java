/*
 * Collects memory info, CPU core count and CPU max frequency through DeviceInfo2, records them as
 * one compact state string with ScanRecorder, then writes a longer readable dump, with process and
 * JVM figures, to the debug log. The record is tagged with a signature taken from the context's
 * bury object when there is one. Any Exception thrown along the way is caught and only its message
 * is logged.
 */
package com.alipay.phone.scancode.device;

import android.content.Context;

import com.alipay.biz.bury.BuryAnt;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.scan.as.main.MainCaptureActivity;
import com.alipay.phone.scancode.support.ScanRecorder;

/**
 * 设备信息上报任务
 */
public final class DeviceInfoTask implements Runnable {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Used for the memory query; when it is a MainCaptureActivity, its bury signature tags the
     * record.
     */
    final Context context;

    DeviceInfoTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        // When the redirector reports the call as supported, the whole body is skipped.
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            try {
                // A null context makes the task do nothing.
                if (this.context != null) {
                    BuryAnt bury;
                    long artSignature;
                    // -1 marks a run without a signature: the context is not a
                    // MainCaptureActivity, or its bury is null.
                    if (this.context instanceof MainCaptureActivity && (bury = ((MainCaptureActivity) this.context).bury) != null) {
                        artSignature = bury.signature;
                    } else {
                        artSignature = -1L;
                    }
                    // The state string is the memory text followed by caret-separated pairs, e.g.
                    // memory text M, 8 cores and 2400000 kHz give
                    // "M^numOfCpuCores=8^cpuMaxFreqKHz=2400000".
                    StringBuilder stateBuilder = new StringBuilder();
                    String totalMemoryInfo = DeviceInfo2.getTotalMemoryInfo2(this.context);
                    stateBuilder.append(totalMemoryInfo);
                    int numberOfCPUCores = DeviceInfo2.getNumberOfCPUCores2();
                    stateBuilder.append("^numOfCpuCores=").append(numberOfCPUCores);
                    int cpuMaxFreqKHz = DeviceInfo2.getCPUMaxFreqKHz2();
                    stateBuilder.append("^cpuMaxFreqKHz=").append(cpuMaxFreqKHz);
                    // Recording happens before the log text is built, so a failure while gathering
                    // process info still leaves the state record in place.
                    ScanRecorder.recordDeviceState(stateBuilder.toString(), artSignature);
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("\nCPU信息:\n");
                    logBuilder.append("CoreNumbers : " + numberOfCPUCores).append("\n");
                    logBuilder.append("Cpu Max Freq : " + cpuMaxFreqKHz).append("\n");
                    logBuilder.append("\nMemory信息:\n");
                    logBuilder.append(totalMemoryInfo);
                    logBuilder.append("\nProcess信息:\n");
                    logBuilder.append(DeviceInfo2.getTopProcessInfo2(artSignature));
                    Runtime runtime = Runtime.getRuntime();
                    // JVM figures are available processors and free, max and total heap in bytes,
                    // added only when a Runtime is returned.
                    if (runtime != null) {
                        logBuilder.append("\nThreadNum: " + runtime.availableProcessors());
                        logBuilder.append("\nJvmAvailMem: " + runtime.freeMemory());
                        logBuilder.append("\nJvmMaxMem: " + runtime.maxMemory());
                        logBuilder.append("\nJvmTotalMem: " + runtime.totalMemory());
                    }
                    Logger.d("DeviceInfo", logBuilder.toString());
                }
            } catch (Exception e) {
                // Only the message is logged, and it may be null for exceptions created without
                // one.
                Logger.e("DeviceInfo", e.getMessage());
            }
        }
    }
}
