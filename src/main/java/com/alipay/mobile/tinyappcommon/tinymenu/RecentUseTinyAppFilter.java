package com.alipay.mobile.tinyappcommon.tinymenu;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.util.H5Utils;

/** Takes the current app out of the recently used apps (objects with "appId"). */
public class RecentUseTinyAppFilter {

    public static JSONArray filter(JSONArray list, String currentAppId) {
        if (list == null) {
            return null;
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            if (item != null && !TextUtils.equals(H5Utils.getString(item, "appId"), currentAppId)) {
                result.add(item);
            }
        }
        return result;
    }
}
