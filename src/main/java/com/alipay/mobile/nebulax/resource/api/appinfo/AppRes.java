package com.alipay.mobile.nebulax.resource.api.appinfo;

import java.util.List;
import java.util.Map;

/**
 * The app center's answer: its result code (100 is success), the apps' info, the apps to remove,
 * the versions to discard by app, and why the call failed ("limit" when the server limited it).
 */
public class AppRes {

    public int resultCode;
    public List<AppInfo> data;
    public List<String> removeAppIdList;
    public Map<String, List<String>> discardData;
    public String rpcFailDes;
}
