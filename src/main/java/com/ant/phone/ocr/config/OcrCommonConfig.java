package com.ant.phone.ocr.config;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

/**
 * The OCR switches from a JSON config object; status 1 turns on the upload of recognized regions.
 */
public class OcrCommonConfig {
    public int status;

    /** A blank or broken config leaves the fields as they were. */
    public void parseConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject json = JSONObject.parseObject(config);
            if (json != null && json.containsKey("status")) {
                status = json.getIntValue("status");
            }
        } catch (Exception e) {
            Log.e("OcrCommonConfig", "parseConfig error: " + config, e);
        }
    }
}
