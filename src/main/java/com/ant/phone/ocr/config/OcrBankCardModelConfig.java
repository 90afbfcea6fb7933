package com.ant.phone.ocr.config;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

/**
 * The bank card OCR model to download (config APMULTIMEDIA_OCR_BANK_CARD_MODEL): its cloud id and
 * md5, from a JSON object {"cloudId": ..., "md5": ...}.
 */
public class OcrBankCardModelConfig {
    public String cloudId;
    public String md5;

    /** A blank or broken config leaves the fields as they were. */
    public void parseConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject json = JSONObject.parseObject(config);
            if (json != null) {
                cloudId = json.getString("cloudId");
                md5 = json.getString("md5");
            }
        } catch (Exception e) {
            Log.e("OcrBankCardModelConfig", "parseConfig error: " + config, e);
        }
    }
}
