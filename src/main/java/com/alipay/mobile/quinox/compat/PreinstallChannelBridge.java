/*
 * Runs a step of a channel entry point reached by reflection, caching the looked-up method after
 * the first call and remembering a failed lookup so it is never retried.
 */
package com.alipay.mobile.quinox.compat;

import android.content.Context;

import java.lang.reflect.Method;

public class PreinstallChannelBridge {

    private static boolean loadFailed = false;
    private static Method doStepMethod;

    /**
     * Returns false when the class or method cannot be found, when the call throws, or when it
     * returns anything other than Boolean.TRUE.
     */
    public static boolean runChannelStep(Context context, int step) {
        if (doStepMethod == null) {
            if (loadFailed){
                return false;
            }
            try {
                final ClassLoader classLoader = PreinstallChannelBridge.class.getClassLoader();
                Class<?> mClass = classLoader.loadClass( "com.alipay.android.phone.preinstall.channel.ChannelEntry");
                doStepMethod = mClass.getDeclaredMethod("doStep", Context.class, int.class);
                doStepMethod.setAccessible(true);
            } catch (Throwable e) {
                loadFailed = true;
                return false;
            }
        }
        try {
            // The target is static, so the receiver is null; a null or non-Boolean result counts
            // as false.
            return Boolean.TRUE.equals(doStepMethod.invoke(null, context, step));
        } catch (Throwable e) {
            return false;
        }
    }
}
