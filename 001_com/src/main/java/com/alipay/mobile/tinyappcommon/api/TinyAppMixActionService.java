package com.alipay.mobile.tinyappcommon.api;

/**
 * The per-app switches that the tiny app service gives the common tiny app code: whether an app may
 * use plain http/ws (the TLS white list) and whether it shares with its own share content.
 */
public interface TinyAppMixActionService {

    boolean allowedUseTlsWhiteList(String appId);

    boolean isUseCustomShareContent(String appId);
}
