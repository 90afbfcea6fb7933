/*
 * Stores and reads single values in the private "cashier_h5_render_data" preferences file,
 * choosing the typed put or get from the value's runtime class. Writes are finished through
 * EditorApplier, which looks up Editor.apply() by reflection once. It falls back to the blocking
 * commit() when that method is missing or the call fails.
 */
package com.alipay.android.cashier.h5container.framework.helpler;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPreferenceHelper {
    // Uses Editor.apply() when available, otherwise falls back to commit().
    private static final class EditorApplier {
        /**
         * Resolved once, when the nested class is first used; null means apply() was not found.
         */
        private static final Method applyMethod = lookupApplyMethod();

        private static Method lookupApplyMethod() {
            Method m = null;
            try {
                m = SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return m;
        }

        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }

            // Reached both when applyMethod is null and when invoking it threw, so a failed apply
            // is still written by commit().
            editor.commit();
        }
    }

    public static void putPreference(final Context context,
                                     final String key,
                                     final Object value) {
        // A null value is ignored rather than stored, so putting null never removes an existing
        // key.
        if (value == null) {
            return;
        }

        final SharedPreferences preferences = context
                .getSharedPreferences("cashier_h5_render_data",
                        Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();

        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, such as a Double, is stored as its toString() text and must be read
            // back with a String default.
            editor.putString(key, value.toString());
        }

        EditorApplier.applyOrCommit(editor);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getPreference(final Context context, final String key, final T defValue) {
        final SharedPreferences preferences = context.getSharedPreferences(
                "cashier_h5_render_data", Context.MODE_PRIVATE);

        // The default's class picks the getter, so getPreference(ctx, "k", 0) reads an int. A null
        // or unsupported default returns null.
        if (defValue instanceof String) {
            return (T) preferences.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return (T) (Integer) preferences.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return (T) (Boolean) preferences.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return (T) (Float) preferences.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return (T) (Long) preferences.getLong(key, (Long) defValue);
        }

        return null;
    }
}
