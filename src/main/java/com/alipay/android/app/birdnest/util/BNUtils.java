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
     * Returns null for null input, bad Base64 or bytes that BitmapFactory cannot decode.
     */
    public static Bitmap base64ToBitmap(String str) {
        Bitmap bitmap = null;
        try {
            byte[] decode = Base64.decode(str.getBytes(), 0);
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Throwable th) {
            FBLogger.e(TAG, "base64ToBitmap catch exception ", th);
        }
        return bitmap;
    }

    public static String base64ToString(String str, int i) {
        if (str == null || TextUtils.isEmpty(str)) {
            return null;
        }
        // Decodes with the platform default charset. Malformed Base64 throws to the caller.
        return new String(Base64.decode(str, i));
    }

    public static String bitmapToString(Bitmap bitmap, String str) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Only the exact string "jpg" selects JPEG. Anything else, including "jpeg" or "JPG",
        // gives PNG.
        bitmap.compress(str.equals("jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        // Flag 0 is Base64.DEFAULT, which inserts line breaks into the output.
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
    }

    public static boolean getBoolean(Bundle bundle, String str, boolean z) {
        return getValue(bundle, str, Boolean.valueOf(z)).booleanValue();
    }

    public static boolean getBoolean(JSONObject jSONObject, String str, boolean z) {
        return getValue(jSONObject, str, Boolean.valueOf(z)).booleanValue();
    }

    public static String getClassName(Object obj) {
        if (obj == null) {
            return null;
        }
        // Anonymous and local classes have no canonical name, so the binary name such as "Outer$1"
        // is returned instead.
        String canonicalName = obj.getClass().getCanonicalName();
        return canonicalName == null ? obj.getClass().getName() : canonicalName;
    }

    public static int getInt(Bundle bundle, String str) {
        return getInt(bundle, str, 0);
    }

    public static int getInt(Bundle bundle, String str, int i) {
        return getValue(bundle, str, Integer.valueOf(i)).intValue();
    }

    public static int getInt(JSONObject jSONObject, String str) {
        return getInt(jSONObject, str, 0);
    }

    public static int getInt(JSONObject jSONObject, String str, int i) {
        return getValue(jSONObject, str, Integer.valueOf(i)).intValue();
    }

    public static String getString(Bundle bundle, String str) {
        return getString(bundle, str, "");
    }

    public static String getString(Bundle bundle, String str, String str2) {
        // getValue skips the lookup when the default is null, so a null default is swapped for ""
        // to keep the lookup active.
        if (str2 == null) {
            str2 = "";
        }
        return getValue(bundle, str, str2);
    }

    public static String getString(JSONObject jSONObject, String str) {
        return getString(jSONObject, str, "");
    }

    public static String getString(JSONObject jSONObject, String str, String str2) {
        if (str2 == null) {
            str2 = "";
        }
        return getValue(jSONObject, str, str2);
    }

    /**
     * Returns the default when the bundle is null, the key is empty, the default is null, the key
     * is absent, the value is null, or the value is not of the default's class. For example,
     * getInt on a stored Long 5 returns the default, not 5.
     */
    public static <T> T getValue(Bundle bundle, String str, T t) {
        if (bundle != null && !TextUtils.isEmpty(str) && t != null && bundle.containsKey(str)) {
            Object obj = bundle.get(str);
            if (obj != null && t.getClass().isAssignableFrom(obj.getClass())) {
                t = (T) obj;
            } else {
                FBLogger.d(TAG, "[key] " + str + " [value] " + obj);
            }
        }
        return t;
    }

    public static <T> T getValue(JSONObject jSONObject, String str, T t) {
        // Same rules as the Bundle overload, and an empty JSONObject also yields the default. The
        // value must be exactly the default's class or a subclass of it, so a number stored as
        // Long does not satisfy an Integer default.
        if (jSONObject != null && !jSONObject.isEmpty() && t != null && jSONObject.containsKey(str)) {
            Object obj = jSONObject.get(str);
            if (obj != null && t.getClass().isAssignableFrom(obj.getClass())) {
                t = (T) obj;
            } else {
                FBLogger.w(TAG, "[key] " + str + " [value] " + obj);
            }
        }
        return t;
    }

    public static JSONArray parseArray(String str) {
        JSONArray jSONArray = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                jSONArray = JSON.parseArray(str);
            } catch (Exception e) {
                FBLogger.e(TAG, e);
            }
        }
        return jSONArray;
    }

    public static JSONObject parseObject(String str) {
        JSONObject jSONObject = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                jSONObject = JSON.parseObject(str);
            } catch (Exception e) {
                FBLogger.e(TAG, e);
            }
        }
        return jSONObject;
    }

    /**
     * Returns null if the file cannot be opened or read. Lines are read with the default charset
     * and each one gets a trailing '\n', so "\r\n" endings become '\n' and a final newline is
     * always added.
     */
    public static final String read(String str) {
        String str2 = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(str);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
                stringBuilder.append(line).append('\n');
            }
            str2 = stringBuilder.toString();
        } catch (Throwable th) {
            FBLogger.e(TAG, "Exception", th);
        } finally {
            if (inputStream != null) {
                try {
                    // Closing the underlying stream is enough, since the readers wrap it and hold
                    // no other resource.
                    inputStream.close();
                } catch (Throwable th2) {
                    FBLogger.e(TAG, "exception detail", th2);
                }
            }
        }
        return str2;
    }

    public static void runOnMain(Runnable runnable) {
        if (runnable != null) {
            // Runs synchronously when already on the main thread; otherwise it is posted and runs
            // later. A null runnable is ignored.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                runnable.run();
            } else {
                new Handler(Looper.getMainLooper()).post(runnable);
            }
        }
    }

    /**
     * Creates a Bundle when none is given. Keys already present are overwritten. Values of types
     * not listed, and null values, are skipped.
     */
    public static Bundle toBundle(Bundle bundle, JSONObject jSONObject) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (!(jSONObject == null || jSONObject.isEmpty())) {
            for (String str : jSONObject.keySet()) {
                try {
                    Object obj = jSONObject.get(str);
                    if (obj instanceof Integer) {
                        bundle.putInt(str, ((Integer) obj).intValue());
                    } else if (obj instanceof Boolean) {
                        bundle.putBoolean(str, ((Boolean) obj).booleanValue());
                    } else if (obj instanceof String) {
                        bundle.putString(str, (String) obj);
                    } else if (obj instanceof Long) {
                        bundle.putLong(str, ((Long) obj).longValue());
                    } else if (obj instanceof Double) {
                        bundle.putDouble(str, ((Double) obj).doubleValue());
                    } else if (obj instanceof Float) {
                        // Goes through the float's decimal string so that 0.1f becomes 0.1 rather
                        // than 0.10000000149011612.
                        bundle.putDouble(str, new BigDecimal(Float.toString(((Float) obj).floatValue())).doubleValue());
                    } else if (obj instanceof JSON) {
                        // Nested objects and arrays are stored as their JSON text.
                        bundle.putString(str, ((JSON) obj).toJSONString());
                    }
                } catch (Exception e) {
                    FBLogger.e(TAG, "toBundle exception", e);
                }
            }
        }
        return bundle;
    }
}
