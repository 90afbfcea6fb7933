package com.alipay.mobile.easysp;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * A key-value store of one name: strings and numbers as they are, objects and lists as their
 * JSON text. Written over the app's private shared preferences of that name.
 */
public class EasySP {

    private final SharedPreferences sp;

    EasySP(SharedPreferences sp) {
        this.sp = sp;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    /** The object kept under the key, read into the type; null if there is none. */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = sp.getString(key, null);
        return json == null ? null : JSON.parseObject(json, clazz);
    }

    /** The list kept under the key, its items read into the type; null if there is none. */
    public <T> List<T> getList(String key, Class<T> clazz) {
        String json = sp.getString(key, null);
        return json == null ? null : JSON.parseArray(json, clazz);
    }

    /** Puts the object (or list) under the key; the change is kept once the editor commits. */
    public SharedPreferences.Editor putObject(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, JSON.toJSONString(value));
        }
        return editor;
    }
}
