package com.alipay.mobile.antui.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The loading animation of the widgets as Lottie JSON: a 60-frame loop at 30 frames a second,
 * 100x100, tinted with the colour given (-1: the default blue) as its "loadingColor".
 */
public class AULottieFileUtils {
    private static final int DEFAULT_COLOR = 0xff1677ff;

    public static JSONObject getLoadingAnimation(Context context) {
        return getLoadingAnimation(context, -1);
    }

    public static JSONObject getLoadingAnimation(Context context, int color) {
        JSONObject json = new JSONObject();
        try {
            json.put("v", "5.1.0");
            json.put("nm", "loading");
            json.put("fr", 30);
            json.put("ip", 0);
            json.put("op", 60);
            json.put("w", 100);
            json.put("h", 100);
            json.put("loadingColor", String.format("#%08x", color == -1 ? DEFAULT_COLOR : color));
            json.put("layers", new org.json.JSONArray());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
