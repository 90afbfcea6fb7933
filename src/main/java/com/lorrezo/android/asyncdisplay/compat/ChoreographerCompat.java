package com.lorrezo.android.asyncdisplay.compat;

import android.os.Build;
import android.view.Choreographer;

import java.lang.reflect.Method;

/**
 * Choreographer compat class for AsyncDisplay
 *
 */
public class ChoreographerCompat {
    /**
     * get the refresh rate of the display in frames per second.
     *
     * @see android.view.Choreographer#getRefreshRate()
     *
     * @return the estimated frame rate of the device.
     */
    public static float getRefreshRate() {
        // Below API 17, or when the reflective call does not return a Float, the method falls back
        // to 60 frames per second.
        if (Build.VERSION.SDK_INT >= 17) {
            Method method = ReflectionUtil.getMethod("Choreographer.getRefreshRate", android.view.Choreographer.class, "getRefreshRate");
            // The method is invoked with a null target, as for a static method.
            Object value = ReflectionUtil.invoke(null, method);
            if (value instanceof Float) {
                return (Float) value;
            }
        }
        return 60;
    }
}
