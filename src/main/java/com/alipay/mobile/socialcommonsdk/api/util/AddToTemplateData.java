/*
 * Adds or overwrites one string key in a JSON object string and returns the re-serialized text. If
 * any argument is empty, or if parsing or serialization throws, the input string is returned
 * unchanged.
 */
package com.alipay.mobile.socialcommonsdk.api.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;

public class AddToTemplateData {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 往templateData 里面添加一个key
     * @param jsonStr T templateData
     * @param key K
     * @param value V
     * @return 由添加了K的T构成的字符串string
     * 如果 jsonStr,key,value中有一个为empty，则直接返回原来的jsonStr
     */
    public static String addKey2TemplateData(String jsonStr, String key, String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonStr, key, value}, null, changeQuickRedirect, true, "addKey2TemplateData(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            String str = (String) result.result;
            return str;
        } else {
            // When any of the three is null or empty, the method skips to the final return and
            // hands back jsonStr as passed, which may itself be null.
            if (!TextUtils.isEmpty(jsonStr) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(jsonStr);
                    // For example, jsonStr {"a":"1"} with key b and value 2 yields an object
                    // holding both a and b; an existing key b would be replaced.
                    jsonObject.put(key, value);
                    jsonStr = JSONObject.toJSONString(jsonObject);
                    return jsonStr;
                } catch (Exception e) {
                    // Input that is not a parseable JSON object ends up here, and the original
                    // jsonStr is then returned by the line below.
                    SocialLogger.error("cm", e);
                }
            }

            return jsonStr;
        }
    }
}
