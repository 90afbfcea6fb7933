/*
 * Decides whether the device's HWUI renderer property is set to skiagl and runs that check as a
 * scheduled task. skiaGlUsedDetect is the entry point: it hands a SkiaGlDetectTask to
 * ScanTaskScheduler, and that task calls isSkiaGlOpen and acts on the result.
 */
package com.alipay.phone.scancode.support;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.phone.scancode.schedule.ScanTaskScheduler;

import java.lang.reflect.InvocationTargetException;

public final class SkiaGlDetector {
    // Hot-patch redirect hook consulted by PatchProxy.
    public static ChangeQuickRedirect redirector;

    public static void skiaGlUsedDetect() {
        if (!PatchProxy.proxy(new Object[0], null, redirector, true, "skiaGlUsedDetect()", new Class[0], Void.TYPE).isSupported) {
            // On SDK levels below 26 no task is scheduled, so no config value is written and no
            // report is sent.
            if (Build.VERSION.SDK_INT < 26) {
                return;
            }
            ScanTaskScheduler.schedule(TaskScheduleService.ScheduleType.NORMAL, new SkiaGlDetectTask());
        }
    }

    /**
     * Reads the system property by reflection on the android.os.SystemProperties class. Each of
     * the four caught reflection failures is logged and leaves str null, which makes the method
     * return false. Other runtime exceptions from invoke reach the caller, where SkiaGlDetectTask
     * catches them.
     */
    static boolean isSkiaGlOpen() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirector, true, "isSkiaGlOpen()", new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        String str = null;
        try {
            str = (String) Class.forName("android.os.SystemProperties").getMethod("get", new Class[]{String.class}).invoke(null, new Object[]{"debug.hwui.renderer"});
        } catch (IllegalAccessException e) {
            Logger.e("skiaGlUsedDetect", "IllegalAccessException error");
        } catch (InvocationTargetException e) {
            Logger.e("skiaGlUsedDetect", "InvocationTargetException error");
        } catch (ClassNotFoundException e) {
            Logger.e("skiaGlUsedDetect", "ClassNotFoundException error");
        } catch (NoSuchMethodException e) {
            Logger.e("skiaGlUsedDetect", "NoSuchMethodException error");
        }
        // Only an exact, case-sensitive "skiagl" returns true. Null, empty and values such as
        // "opengl" or "SkiaGL" all return false.
        if (TextUtils.isEmpty(str) || !TextUtils.equals(str, "skiagl")) {
            return false;
        }
        return true;
    }
}
