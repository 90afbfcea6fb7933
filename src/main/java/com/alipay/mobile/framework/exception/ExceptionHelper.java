package com.alipay.mobile.framework.exception;

import android.content.res.Resources;

import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.zip.ZipException;

/**
 * Tells crashes that come from a broken installation (a class or resource of the package that
 * can't be found or read) from other crashes, and reports them as such.
 */
public final class ExceptionHelper {

    private static final String TAG = "ExceptionHelper";

    private ExceptionHelper() {
    }

    /** Whether the throwable, or one of its causes, says the installed package is broken. */
    public static boolean isInvalidApkCrash(Throwable throwable) {
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            if (t instanceof NoClassDefFoundError || t instanceof ClassNotFoundException
                    || t instanceof Resources.NotFoundException || t instanceof ZipException) {
                return true;
            }
            if (t.getCause() == t) {
                break;
            }
        }
        return false;
    }

    /** Reports a crash of a broken installation; other crashes are left alone. */
    public static void processInvalidApkCrash(Throwable throwable) {
        if (!isInvalidApkCrash(throwable)) {
            return;
        }
        TraceLogger.w(TAG, "crash of an invalid installation", throwable);
        MonitorLogger.exception("invalidApk", throwable, String.valueOf(throwable));
    }
}
