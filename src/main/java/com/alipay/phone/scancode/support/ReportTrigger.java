/*
 * Static entry points, each of which creates one logging Runnable from this package and submits it
 * to ScanTaskScheduler with the NORMAL schedule type, so callers never build Behavor objects
 * themselves. The methods share no state, and every call schedules a fresh report, so calling a
 * method twice logs twice. A patch that reports a call as supported replaces the scheduling for
 * that call.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.phone.scancode.schedule.ScanTaskScheduler;

public final class ReportTrigger {
    // Hot-patch redirect hook consulted by PatchProxy.
    public static ChangeQuickRedirect redirector;

    /**
     * ScanExposureReport logs an exposure event under the same seed ID that recordScanReport uses
     * for its click.
     */
    public static void recordExposureReport() {
        if (!PatchProxy.proxy(new Object[0], null, redirector, true, "recordExposureReport()", new Class[0], Void.TYPE).isSupported) {
            ScanTaskScheduler.schedule(TaskScheduleService.ScheduleType.NORMAL, new ScanExposureReport());
        }
    }

    /**
     * ScanClickReport is the click counterpart of recordExposureReport and logs with the shared
     * seed ID through click().
     */
    public static void recordScanReport() {
        if (!PatchProxy.proxy(new Object[0], null, redirector, true, "recordScanReport()", new Class[0], Void.TYPE).isSupported) {
            ScanTaskScheduler.schedule(TaskScheduleService.ScheduleType.NORMAL, new ScanClickReport());
        }
    }

    /**
     * The torch exposure and torch click reports share one seed ID and differ only in the logger
     * call they make.
     */
    public static void recordExposureTorch() {
        if (!PatchProxy.proxy(new Object[0], null, redirector, true, "recordExposureTorch()", new Class[0], Void.TYPE).isSupported) {
            ScanTaskScheduler.schedule(TaskScheduleService.ScheduleType.NORMAL, new TorchExposureReport());
        }
    }

    public static void recordScanTorch() {
        if (!PatchProxy.proxy(new Object[0], null, redirector, true, "recordScanTorch()", new Class[0], Void.TYPE).isSupported) {
            ScanTaskScheduler.schedule(TaskScheduleService.ScheduleType.NORMAL, new TorchClickReport());
        }
    }

    public static void recordScanAlbum() {
        if (!PatchProxy.proxy(new Object[0], null, redirector, true, "recordScanAlbum()", new Class[0], Void.TYPE).isSupported) {
            ScanTaskScheduler.schedule(TaskScheduleService.ScheduleType.NORMAL, new AlbumClickReport());
        }
    }

    public static void recordExposureAR() {
        if (!PatchProxy.proxy(new Object[0], null, redirector, true, "recordExposureAR()", new Class[0], Void.TYPE).isSupported) {
            ScanTaskScheduler.schedule(TaskScheduleService.ScheduleType.NORMAL, new ARExposureReport());
        }
    }

    /**
     * ScanPageExposureReport uses a shorter seed ID than the scan, torch and album reports, each
     * of which extends it with a further segment.
     */
    public static void recordExposureScan() {
        if (!PatchProxy.proxy(new Object[0], null, redirector, true, "recordExposureScan()", new Class[0], Void.TYPE).isSupported) {
            ScanTaskScheduler.schedule(TaskScheduleService.ScheduleType.NORMAL, new ScanPageExposureReport());
        }
    }
}
