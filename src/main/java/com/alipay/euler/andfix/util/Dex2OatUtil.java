/*
 * Pauses and resumes dex2oat by calling the static pauseDex2Oat(int) and resumeDex2Oat(int) of a
 * class looked up by name, passing the device API level. The class is resolved once when this
 * class loads; if that fails the reference stays null and both methods do nothing. Each Method is
 * looked up on first use and kept in a static field, and errors are logged as warnings rather than
 * thrown.
 */
package com.alipay.euler.andfix.util;

import android.os.Build;

import com.alipay.euler.andfix.log.AndFixLogger;

import java.lang.reflect.Method;

/**
 * 通过反射调用 PerformanceHelper 暂停/恢复 dex2oat
 */
public class Dex2OatUtil {
    
    private static Method pauseMethod;
    private static Method resumeMethod;
    private static Class<?> performanceHelperClass;
    
    static {
        try {
            performanceHelperClass = Class.forName("com.alipay.mobile.quinox.perfhelper.PerformanceHelper");
        } catch (Throwable e) {
            performanceHelperClass = null;
            AndFixLogger.warn("ToolsUtil", e);
        }
    }

    /**
     * 暂停dex2oat操作
     * {@link #resumeDex2Oat()}
     */
    public static void pauseDex2Oat() {
        if (performanceHelperClass != null) {
            try {
                if (pauseMethod == null) {
                    pauseMethod = performanceHelperClass.getDeclaredMethod("pauseDex2Oat",
                            int.class);
                }
                AndFixLogger.debug("ToolsUtil", "calling pauseDex2Oat");
                // The null receiver only works for a static target; anything thrown here,
                // including from the invoked call itself, ends in the catch below.
                pauseMethod.invoke(null, Build.VERSION.SDK_INT);
            } catch (Throwable e) {
                AndFixLogger.warn("ToolsUtil", e);
            }
        }
    }
    
    /**
     * 恢复dex2oat操作，与{@link #pauseDex2Oat()}配对使用
     */
    public static void resumeDex2Oat() {
        if (performanceHelperClass != null) {
            try {
                if (resumeMethod == null) {
                    resumeMethod = performanceHelperClass.getDeclaredMethod("resumeDex2Oat",
                        int.class);
                }
                AndFixLogger.debug("ToolsUtil", "calling resumeDex2Oat");
                resumeMethod.invoke(null, Build.VERSION.SDK_INT);
            } catch (Throwable e) {
                AndFixLogger.warn("ToolsUtil", e);
            }
        }
    }

}
