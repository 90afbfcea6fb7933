/*
 * Static hooks that report timing points of the scan flow: activity entry, camera open, bundle
 * entry, fragment resume and camera preview. Each hook offers its arguments to the redirector and,
 * if the redirector does not handle them, passes them to a dedicated log task. That task runs on
 * CommonExecutor with the NORMAL schedule type, so the caller never waits for logging.
 */
package com.alipay.phone.scancode.logging;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.phone.scancode.executor.CommonExecutor;

/**
 * 扫码链路
 */
public final class LinkTracker {

    public static ChangeQuickRedirect redirector;

    /**
     * Hands the start and ready times to an ActivityInLogTask in the same order.
     */
    public static final void LinkActivityIn2(long startTime, long readyTime) {
        if (PatchProxy.proxy(new Object[]{new Long(startTime), new Long(readyTime)}, null, redirector, true, "LinkActivityIn(long,long)", new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new ActivityInLogTask(startTime, readyTime));
    }

    /**
     * Passes start, ready and duration through to CameraOpenLogTask; the duration is taken as
     * given, not computed here.
     */
    public static final void LinkCameraOpen2(long startTime, long readyTime, long duration) {
        if (PatchProxy.proxy(new Object[]{new Long(startTime), new Long(readyTime), new Long(duration)}, null, redirector, true, "LinkCameraOpen(long,long,long)", new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new CameraOpenLogTask(startTime, readyTime, duration));
    }

    /**
     * The task takes its arguments in a different order from this method: source, class name,
     * method name, then len.
     */
    public static final void LinkBundleIn2(long source, long len, String cls, String method) {
        if (PatchProxy.proxy(new Object[]{new Long(source), new Long(len), cls, method}, null, redirector, true, "LinkBundleIn(long,long,java.lang.String,java.lang.String)", new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new BundleInLogTask(source, cls, method, len));
    }

    /**
     * Forwards the two points to FragmentResumeLogTask unchanged.
     */
    public static final void LinkFragmentResume2(long startPoint, long readyPoint) {
        if (PatchProxy.proxy(new Object[]{new Long(startPoint), new Long(readyPoint)}, null, redirector, true, "LinkFragmentResume(long,long)", new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new FragmentResumeLogTask(startPoint, readyPoint));
    }

    /**
     * Forwards the start, ready and recognize points, in that order, to CameraPreviewLogTask.
     */
    public static final void LinkCameraPreview2(long startPoint, long readyPoint, long recognizePoint) {
        if (PatchProxy.proxy(new Object[]{new Long(startPoint), new Long(readyPoint), new Long(recognizePoint)}, null, redirector, true, "LinkCameraPreview(long,long,long)", new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new CameraPreviewLogTask(startPoint, readyPoint, recognizePoint));
    }
}
