package com.alipay.android.phone.businesscommon.healthcommon.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.Map;

/**
 * The step counter's preferences for every process: the processes other than the push process
 * read and write the push process's private file "NewPedoMeter_private" through call() of this
 * provider (MultiProcessSpUtils): put_string, put_int, put_boolean, get_string, get_int,
 * get_boolean with "key", "value" and "default_value", and destroy_all.
 */
public class StepSPProvider extends ContentProvider {
    private static final String PRIVATE_PREFS = "NewPedoMeter_private";
    private static final String OLD_PREFS = "NewPedoMeter";
    private static final String MIGRATED = "step_sp_migrated";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PRIVATE_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Copies the step records of the old shared file "NewPedoMeter" into the private file, once.
     * Values the private file has already stay.
     */
    public static void migrateOldPreferences(Context context) {
        SharedPreferences target = prefs(context);
        if (target.getBoolean(MIGRATED, false)) {
            return;
        }
        SharedPreferences.Editor editor = target.edit();
        for (Map.Entry<String, ?> entry : context.getSharedPreferences(OLD_PREFS, Context.MODE_PRIVATE).getAll().entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (target.contains(key)) {
                continue;
            }
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            }
        }
        editor.putBoolean(MIGRATED, true);
        editor.commit();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        SharedPreferences sp = prefs(getContext());
        Bundle result = new Bundle();
        String key = extras != null ? extras.getString("key") : null;
        if ("destroy_all".equals(method)) {
            sp.edit().clear().commit();
        } else if (key == null) {
            return result;
        } else if ("put_string".equals(method)) {
            sp.edit().putString(key, extras.getString("value")).commit();
        } else if ("put_int".equals(method)) {
            sp.edit().putInt(key, extras.getInt("value")).commit();
        } else if ("put_boolean".equals(method)) {
            sp.edit().putBoolean(key, extras.getBoolean("value")).commit();
        } else if ("get_string".equals(method)) {
            result.putString("value", sp.getString(key, extras.getString("default_value")));
        } else if ("get_int".equals(method)) {
            result.putInt("value", sp.getInt(key, extras.getInt("default_value")));
        } else if ("get_boolean".equals(method)) {
            result.putBoolean("value", sp.getBoolean(key, extras.getBoolean("default_value")));
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
