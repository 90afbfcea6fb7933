/*
 * Static helpers that convert between Base64, strings and bitmaps, read typed values from Bundles
 * and fastjson objects, and parse JSON text. They also read text files, run work on the main
 * thread and copy JSON values into a Bundle. Most failures are logged and turned into null or a
 * default value rather than thrown.
 */
package com.alipay.android.app.birdnest.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.birdnest.util.FBLogger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;

public class BNUtils {
    public static final String TAG = "BNUtils";

    /**
     * Uses DEFAULT decoding and returns null when decoding throws. BitmapFactory also returns null
     * for bytes that are not an image.
     */
    public static Bitmap base64ToBitmap(String base64) {
        Bitmap bitmap = null;
        try {
            byte[] decode = Base64.decode(base64.getBytes(), 0);
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Throwable th) {
            FBLogger.e(TAG, "base64ToBitmap catch exception ", th);
        }
        return bitmap;
    }

    /**
     * The decoded bytes become a String in the platform default charset. Invalid Base64 makes
     * Base64.decode throw, and that is not caught here.
     */
    public static String base64ToString(String base64, int flags) {
        if (base64 == null || TextUtils.isEmpty(base64)) {
            return null;
        }
        return new String(Base64.decode(base64, flags));
    }

    /**
     * Only the exact format "jpg" selects JPEG; anything else, including "jpeg", gives PNG.
     * Quality is 100, and DEFAULT encoding adds line breaks to the output.
     */
    public static String bitmapToString(Bitmap bitmap, String format) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(format.equals("jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        return getValue(bundle, key, Boolean.valueOf(defaultValue)).booleanValue();
    }

    public static boolean getBoolean(JSONObject jSONObject, String key, boolean defaultValue) {
        return getValue(jSONObject, key, Boolean.valueOf(defaultValue)).booleanValue();
    }

    /**
     * Falls back to the binary name when getCanonicalName returns null, as it does for anonymous
     * and local classes.
     */
    public static String getClassName(Object object) {
        if (object == null) {
            return null;
        }
        String canonicalName = object.getClass().getCanonicalName();
        return canonicalName == null ? object.getClass().getName() : canonicalName;
    }

    public static int getInt(Bundle bundle, String key) {
        return getInt(bundle, key, 0);
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        return getValue(bundle, key, Integer.valueOf(defaultValue)).intValue();
    }

    public static int getInt(JSONObject jSONObject, String key) {
        return getInt(jSONObject, key, 0);
    }

    public static int getInt(JSONObject jSONObject, String key, int defaultValue) {
        return getValue(jSONObject, key, Integer.valueOf(defaultValue)).intValue();
    }

    public static String getString(Bundle bundle, String key) {
        return getString(bundle, key, "");
    }

    /**
     * A null default is replaced with an empty string, because getValue skips the lookup entirely
     * when the default is null.
     */
    public static String getString(Bundle bundle, String key, String defaultValue) {
        if (defaultValue == null) {
            defaultValue = "";
        }
        return getValue(bundle, key, defaultValue);
    }

    public static String getString(JSONObject jSONObject, String key) {
        return getString(jSONObject, key, "");
    }

    public static String getString(JSONObject jSONObject, String key, String defaultValue) {
        if (defaultValue == null) {
            defaultValue = "";
        }
        return getValue(jSONObject, key, defaultValue);
    }

    /**
     * Returns the stored value only when its runtime class equals or extends the default's class;
     * otherwise it returns the default. For example, a default of Integer 0 with a stored Long 5
     * returns 0 and logs the key. A null bundle, an empty key or a missing key also give the
     * default.
     */
    public static <T> T getValue(Bundle bundle, String key, T defaultValue) {
        if (bundle != null && !TextUtils.isEmpty(key) && defaultValue != null && bundle.containsKey(key)) {
            Object value = bundle.get(key);
            if (value != null && defaultValue.getClass().isAssignableFrom(value.getClass())) {
                defaultValue = (T) value;
            } else {
                FBLogger.d(TAG, "[key] " + key + " [value] " + value);
            }
        }
        return defaultValue;
    }

    /**
     * Follows the same type rule as the Bundle version, but also returns the default for an empty
     * object. A number stored as a Long therefore makes getInt fall back to its default.
     */
    public static <T> T getValue(JSONObject jSONObject, String key, T defaultValue) {
        if (jSONObject != null && !jSONObject.isEmpty() && defaultValue != null && jSONObject.containsKey(key)) {
            Object value = jSONObject.get(key);
            if (value != null && defaultValue.getClass().isAssignableFrom(value.getClass())) {
                defaultValue = (T) value;
            } else {
                FBLogger.w(TAG, "[key] " + key + " [value] " + value);
            }
        }
        return defaultValue;
    }

    /**
     * Empty input and a parse error both give null.
     */
    public static JSONArray parseArray(String json) {
        JSONArray jSONArray = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                jSONArray = JSON.parseArray(json);
            } catch (Exception e) {
                FBLogger.e(TAG, e);
            }
        }
        return jSONArray;
    }

    public static JSONObject parseObject(String json) {
        JSONObject jSONObject = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                jSONObject = JSON.parseObject(json);
            } catch (Exception e) {
                FBLogger.e(TAG, e);
            }
        }
        return jSONObject;
    }

    /**
     * Each line is rejoined with '\n', so \r\n endings become \n and a non-empty file always ends
     * with a newline. Bytes are decoded in the default charset, and null is returned if opening or
     * reading fails. The stream is closed in finally.
     */
    public static final String read(String path) {
        String content = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
                stringBuilder.append(line).append('\n');
            }
            content = stringBuilder.toString();
        } catch (Throwable th) {
            FBLogger.e(TAG, "Exception", th);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable th2) {
                    FBLogger.e(TAG, "exception detail", th2);
                }
            }
        }
        return content;
    }

    /**
     * Runs the task inline when already on the main looper's thread; otherwise it posts the task
     * to run later. A null task is ignored.
     */
    public static void runOnMain(Runnable runnable) {
        if (runnable != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                runnable.run();
            } else {
                new Handler(Looper.getMainLooper()).post(runnable);
            }
        }
    }

    /**
     * Copies each top-level key into the given Bundle, creating one if it is null, and returns it;
     * an existing key with the same name is overwritten. Values of other types, such as BigDecimal
     * or null, are skipped, and one failing key does not stop the rest.
     */
    public static Bundle toBundle(Bundle bundle, JSONObject jSONObject) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (!(jSONObject == null || jSONObject.isEmpty())) {
            for (String key : jSONObject.keySet()) {
                try {
                    Object value = jSONObject.get(key);
                    if (value instanceof Integer) {
                        bundle.putInt(key, ((Integer) value).intValue());
                    } else if (value instanceof Boolean) {
                        bundle.putBoolean(key, ((Boolean) value).booleanValue());
                    } else if (value instanceof String) {
                        bundle.putString(key, (String) value);
                    } else if (value instanceof Long) {
                        bundle.putLong(key, ((Long) value).longValue());
                    } else if (value instanceof Double) {
                        bundle.putDouble(key, ((Double) value).doubleValue());
                    } else if (value instanceof Float) {
                        // A Float goes through its decimal string, so 0.1f is stored as 0.1 rather
                        // than the widened 0.10000000149011612.
                        bundle.putDouble(key, new BigDecimal(Float.toString(((Float) value).floatValue())).doubleValue());
                    } else if (value instanceof JSON) {
                        // Nested objects and arrays are stored as their JSON text.
                        bundle.putString(key, ((JSON) value).toJSONString());
                    }
                } catch (Exception e) {
                    FBLogger.e(TAG, "toBundle exception", e);
                }
            }
        }
        return bundle;
    }
}
