package com.alipay.mobile.nebula.provider;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Whether a page may call a JS API, by the newer permission rules: per-url (or per-group)
 * permission entries with an expiry, the "level none" set, and the dynamic routes that the server
 * gives for a url.
 */
public interface H5NewJSApiPermissionProvider {

    void onReceiveLogin();

    boolean ifExpiredByUrl(String url);

    boolean ifExpiredByUrl(String url, boolean checkLevelNone);

    boolean ifLevelNoneExpired();

    boolean ifExpiredByGroupId(String groupId);

    int hasPermissionByGroupId(String groupId, String jsapiName, JSONObject option);

    int hasPermissionByUrl(String url, String jsapiName, JSONObject option);

    void setLevelNoneCacheTime(int levelNoneCacheControl);

    String getDynamicRouteByUrl(String url);

    String getPermissionJsonStr(String url);

    String handleDynamicRouteByGroupId(String info);

    String handleDynamicRouteByUrl(String info);

    List<String> getKeys();
}
