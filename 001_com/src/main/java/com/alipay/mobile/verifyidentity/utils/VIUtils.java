package com.alipay.mobile.verifyidentity.utils;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

/** Helpers of the verification flows. */
public class VIUtils {

    /** Whether the module step is the face check ("FACE" or a face step such as "FACE_ZOLOZ"). */
    public static boolean isGoingToFace(String nextStep) {
        return nextStep != null && nextStep.toUpperCase().startsWith("FACE");
    }

    /** The JSON's entries as a bundle of strings (a value that is not text is kept as its JSON text). */
    public static Bundle toBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        if (json == null) {
            return bundle;
        }
        for (String key : json.keySet()) {
            Object value = json.get(key);
            bundle.putString(key, value == null ? null : value instanceof String ? (String) value : JSONObject.toJSONString(value));
        }
        return bundle;
    }
}
