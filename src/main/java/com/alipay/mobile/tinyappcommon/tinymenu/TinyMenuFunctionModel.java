package com.alipay.mobile.tinyappcommon.tinymenu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.List;

/** A recently used tiny app as the menu shows it: its id and name; tapping it starts the app. */
public class TinyMenuFunctionModel {
    public String appId;
    public String name;

    /** The models of a recent-use list (objects with "appId" and "name"). */
    public static List<TinyMenuFunctionModel> transfer(JSONArray list) {
        List<TinyMenuFunctionModel> models = new ArrayList<>();
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            if (item != null) {
                TinyMenuFunctionModel model = new TinyMenuFunctionModel();
                model.appId = H5Utils.getString(item, "appId");
                model.name = H5Utils.getString(item, "name");
                models.add(model);
            }
        }
        return models;
    }

    public void start() {
        try {
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, appId, null);
        } catch (Throwable e) {
            H5Log.e("TinyMenuFunctionModel", e);
        }
    }
}
