package com.alipay.mobile.nebula.provider;

import java.util.Map;

/** The debug mode of tiny apps. */
public interface H5TinyDebugModeProvider {

    void addRecentAppForDebugMode(String appId, String nbsn, String nbsv, String name, String iconUrl, String slogan, String extra);

    Map<String, String> getAppDebugModeAndVersion(String appId);
}
