/*
 * Holds one picker entry: name is the text that getPickerText returns, desc is an optional second
 * text, and a fastjson JSONObject carries extra key-value data read back through the typed
 * getters. Both constructors create an empty JSONObject, so put and the getters work on a fresh
 * item.
 */
package com.lorrezo.android.o2o.widget;

import com.alibaba.fastjson.JSONObject;

public class PickerItemModel {

    public String name;
    public String desc;
    public JSONObject json;

    public PickerItemModel(String name){
        this.name = name;
        this.json = new JSONObject();
    }

    public PickerItemModel(String name,String desc){
        this.name = name;
        this.desc = desc;
        this.json = new JSONObject();
    }

    public boolean containsKey(String key){
        return json.containsKey(key);
    }

    public boolean getBoolValue(String key){
        return json.getBooleanValue(key);
    }

    public int getIntValue(String key){
        return json.getIntValue(key);
    }

    public long getLongValue(String key){
        return json.getLongValue(key);
    }

    public String getPickerText(){
        return this.name;
    }

    public String getString(String key){
        return json.getString(key);
    }

    public void put(String key,Object value){
        json.put(key,value);
    }
}
