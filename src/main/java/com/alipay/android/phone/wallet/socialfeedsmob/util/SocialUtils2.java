/*
 * Static helpers for the feed module: service lookup through the application's
 * MicroApplicationContext, reading content fields from feed JSON, opening scheme URLs through
 * SchemeService, and lenient JSON parsing. The JSON and scheme helpers log their errors and return
 * null or do nothing instead of throwing.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.socialfeedsmob.log.FeedLogUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.personalbase.log.SocialLogger;

public final class SocialUtils2 {
    /**
     * The result is typed by whatever the caller assigns it to. Nothing here checks that the
     * returned service matches serviceClass.
     */
    public static <T> T getService(Class<?> serviceClass) {
        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
        return microApplicationContext.findServiceByInterface(serviceClass.getName());
    }

    /**
     * Only "contentId", "contentType" and "contentSource" are supported, and any other key returns
     * null. An empty top-level value falls back to the same field of the first element of
     * "contents". For example, {"contents":[{"contentId":"7"}]} with key "contentId" yields "7".
     * Exceptions are logged, and the top-level value read so far is returned.
     */
    public static String getContentField(JSONObject jsonObject, String key) {
        String value = null;
        if (jsonObject == null) {
            return null;
        }
        try {
            if (TextUtils.equals(key, "contentId")) {
                value = jsonObject.getString("contentId");
            } else if (TextUtils.equals(key, "contentType")) {
                value = jsonObject.getString("contentType");
            } else if (TextUtils.equals(key, "contentSource")) {
                value = jsonObject.getString("contentSource");
            } else {
                return value;
            }
            // fall back to the first entry of "contents"
            if (TextUtils.isEmpty(value)) {
                JSONArray contents = jsonObject.getJSONArray("contents");
                if (contents != null && contents.size() > 0) {
                    JSONObject firstContent = contents.getJSONObject(0);
                    if (TextUtils.equals(key, "contentId")) {
                        return firstContent.getString("contentId");
                    }
                    if (TextUtils.equals(key, "contentType")) {
                        return firstContent.getString("contentType");
                    }
                    if (TextUtils.equals(key, "contentSource")) {
                        return firstContent.getString("contentSource");
                    }
                }
            }
            return value;
        } catch (Exception e) {
            FeedLogUtil.error("BaseUtil", "errormsg", e);
            return value;
        }
    }

    public static void openScheme(String url) {
        try {
            // When the URL's appId parameter equals this id, interceptJump=YES is appended. It is
            // joined with "&" because the URL already has a query string carrying appId.
            boolean intercept = !TextUtils.isEmpty(url) && "20000067".equals(Uri.parse(url).getQueryParameter("appId"));
            if (intercept) {
                url = url + "&interceptJump=YES";
            }
            SchemeService schemeService = (SchemeService) SocialUtils2.getService(SchemeService.class);
            SocialLogger.info("sfm", " open scheme = " + url);
            schemeService.process(Uri.parse(url));

        } catch (Exception e) {
            SocialLogger.error("sfm", e);
        }
    }

    /**
     * Returns null for null or empty input, and for text that fastjson rejects with JSONException.
     * The raw string is logged at debug level first.
     */
    public static JSONObject parseJsonObject(String jsonStr) {
        JSONObject result;
        FeedLogUtil.debug("BaseUtil", "getJsonObject(" + jsonStr + ")");
        result = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                result = JSONObject.parseObject(jsonStr);
                return result;
            } catch (JSONException ex) {
                FeedLogUtil.error("BaseUtil", "getJsonObject(jsonStr:" + jsonStr + ") exception", ex);
                return result;
            }
        }
        return null;
    }

}
