package com.alipay.android.phone.multimedia.xmediacorebiz.api.result;

import com.alibaba.fastjson.JSONObject;

/**
 * The media engine's answer for a picture's content check: its error code (0 when the model ran)
 * and whether the picture holds text; toJSONString gives both for the detection report.
 */
public class ImageSecurityResult {
    public int mErrorCode;
    public boolean mHasText;

    public String toJSONString() {
        JSONObject json = new JSONObject();
        json.put("errorCode", mErrorCode);
        json.put("hasText", mHasText);
        return json.toJSONString();
    }
}
