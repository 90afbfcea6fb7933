package com.alipay.android.phone.mobilesdk.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * {@link APSharedPreferences} kept in the Android SharedPreferences file of the group's name.
 */
public class DefaultAPSharedPreferences implements APSharedPreferences {

    private final String group;
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public DefaultAPSharedPreferences(Context context, String group, int mode) {
        this.group = group;
        this.preferences = context.getSharedPreferences(group, mode);
    }

    private synchronized SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    @Override
    public String getString(String key, String defValue) {
        try {
            return preferences.getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        try {
            return preferences.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    @Override
    public int getInt(String key, int defValue) {
        try {
            return preferences.getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    @Override
    public long getLong(String key, long defValue) {
        try {
            return preferences.getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    @Override
    public float getFloat(String key, float defValue) {
        try {
            return preferences.getFloat(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    @Override
    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    @Override
    public boolean putString(String key, String value) {
        edit().putString(key, value);
        return true;
    }

    @Override
    public boolean putBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
        return true;
    }

    @Override
    public boolean putInt(String key, int value) {
        edit().putInt(key, value);
        return true;
    }

    @Override
    public boolean putLong(String key, long value) {
        edit().putLong(key, value);
        return true;
    }

    @Override
    public boolean putFloat(String key, float value) {
        edit().putFloat(key, value);
        return true;
    }

    @Override
    public boolean remove(String key) {
        edit().remove(key);
        return true;
    }

    @Override
    public boolean clear() {
        edit().clear();
        return true;
    }

    @Override
    public synchronized boolean commit() {
        if (editor == null) {
            return true;
        }
        boolean done = editor.commit();
        editor = null;
        return done;
    }

    @Override
    public synchronized void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

    @Override
    public String getGroup() {
        return group;
    }
}
