package com.lorrezo.android.asyncdisplay.compat;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.LayoutDirection;

import com.lorrezo.android.asyncdisplay.graphics.Insets;

import java.lang.reflect.Method;

/**
 * Drawable compat to be supported utility class
 *
 */
public class DrawableCompat {
    /**
     * @see Drawable#setLayoutDirection(int)
     *
     * @param drawable
     *            the drawable
     * @param layoutDirection
     *            the layout direction, must be one of either
     *            {@link android.util.LayoutDirection#LTR},
     *            {@link android.util.LayoutDirection#RTL} or {@link android.util.LayoutDirection#INHERIT}.
     */
    public static void setLayoutDirection(Drawable drawable, int layoutDirection) {
        // Below API 17 the call is silently skipped, and the drawable keeps whatever direction it
        // had.
        if (Build.VERSION.SDK_INT >= 17) {
            // Reflection is used, so this class still loads against SDKs that lack the method.
            Method method = ReflectionUtil.getMethod("Drawable.setLayoutDirection", Drawable.class, "setLayoutDirection", int.class);
            ReflectionUtil.invoke(drawable, method, layoutDirection);
        }
    }

    /**
     * @see Drawable#getLayoutDirection()
     *
     * @param drawable
     *            the drawable
     * @return The resolved layout direction for this view. Will return one of
     *         {@link android.util.LayoutDirection#LTR} or {@link android.util.LayoutDirection#RTL}.
     *         <p />
     *         Fallback to be always return {@link android.util.LayoutDirection#LTR} to match the default
     */
    public static int getLayoutDirection(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= 17) {
            Method method = ReflectionUtil.getMethod("Drawable.getLayoutDirection", Drawable.class, "getLayoutDirection");
            Object value = ReflectionUtil.invoke(drawable, method);
            // A non-Integer result, including null from the reflective call, falls back to LTR.
            if (value instanceof Integer) {
                return (Integer) value;
            }
        }
        return LayoutDirection.LTR;
    }

    /**
     * @see Drawable#getOpticalInsets()
     *
     * @param drawable
     *            the drawable
     * @return the optial insets of the drawable.
     *         <p />
     *         Fallback to be always return {@link com.lorrezo.android.asyncdisplay.graphics.Insets#NONE} to match the default
     */
    public static Insets getOpticalInsets(Drawable drawable) {
        // Below API 16, or when the result is null or missing a side, the method returns
        // Insets.NONE.
        if (Build.VERSION.SDK_INT >= 16) {
            Method method = ReflectionUtil.getMethod("Drawable.getOpticalInsets", Drawable.class, "getOpticalInsets");
            Object obj = ReflectionUtil.invoke(drawable, method);
            if (null != obj) {
                // The fields are read from the runtime class of the returned object, so no
                // platform Insets type is referenced here.
                Class<?> clazz = obj.getClass();
                Object left = ReflectionUtil.getField("Insets.left", clazz, "left", obj);
                Object top = ReflectionUtil.getField("Insets.top", clazz, "top", obj);
                Object right = ReflectionUtil.getField("Insets.right", clazz, "right", obj);
                Object bottom = ReflectionUtil.getField("Insets.bottom", clazz, "bottom", obj);
                // All four sides must read as Integer. A partial result is discarded rather than
                // mixed with zeros.
                if (left instanceof Integer && top instanceof Integer && right instanceof Integer && bottom instanceof Integer) {
                    return Insets.of((Integer) left, (Integer) top, (Integer) right, (Integer) bottom);
                }
            }
        }
        return Insets.NONE;
    }
}
