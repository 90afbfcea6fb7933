package com.alipay.android.phone.voiceassistant.result;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/** Reads the texts out of what the recognizer and the server give. */
public final class ResultTextExtractor {

    /**
     * The recognised words: the "result" of the recognizer's JSON output, or the output as is when
     * it is plain text.
     */
    public static String extract(String results) {
        if (TextUtils.isEmpty(results)) {
            return results;
        }
        String text = results.trim();
        if (text.startsWith("{")) {
            try {
                return JSONObject.parseObject(text).getString("result");
            } catch (Exception e) {
                return text;
            }
        }
        return text;
    }

    /** The nick name, or the real name when there is no nick name. */
    public static String getDisplayName(String nickName, String realName) {
        return TextUtils.isEmpty(nickName) ? realName : nickName;
    }
}
