package com.alipay.android.app.birdnest.util.jsplugin;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.JSPlugin;
import com.alipay.birdnest.util.FBLogger;

/**
 * The pages' "userPreferences": a get ({"key"}) reads the value kept under the key, a set
 * ({"key","value"}) keeps it; the values live in the app's preferences, shared by all pages.
 */
public class UserPreferencesPlugin extends JSPlugin {
    static final String PREFS = "birdnest_user_preferences";
    private final Context appContext;

    public UserPreferencesPlugin(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public Object execute(FromCall fromCall, String method, String param) {
        try {
            JSONObject json = JSON.parseObject(param);
            String key = json == null ? null : json.getString("key");
            if (key == null) {
                return "";
            }
            SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (fromCall == FromCall.GET_PROP) {
                return prefs.getString(key, "");
            }
            if (fromCall == FromCall.SET_PROP) {
                prefs.edit().putString(key, json.getString("value")).apply();
                return "true";
            }
        } catch (Throwable t) {
            FBLogger.e("UserPreferencesPlugin", t);
        }
        return "";
    }
}
