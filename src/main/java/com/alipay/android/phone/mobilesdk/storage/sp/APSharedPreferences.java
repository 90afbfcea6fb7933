package com.alipay.android.phone.mobilesdk.storage.sp;

import java.util.Map;

/**
 * A named store of small values. Writes (put..., remove, clear) are kept until {@link #commit()}
 * or {@link #apply()} writes them.
 */
public interface APSharedPreferences {

    String getString(String key, String defValue);

    boolean getBoolean(String key, boolean defValue);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    float getFloat(String key, float defValue);

    Map<String, ?> getAll();

    boolean contains(String key);

    boolean putString(String key, String value);

    boolean putBoolean(String key, boolean value);

    boolean putInt(String key, int value);

    boolean putLong(String key, long value);

    boolean putFloat(String key, float value);

    boolean remove(String key);

    boolean clear();

    boolean commit();

    void apply();

    String getGroup();
}
