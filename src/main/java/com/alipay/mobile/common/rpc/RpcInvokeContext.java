package com.alipay.mobile.common.rpc;

import java.util.Map;

/**
 * The settings of one facade proxy's calls: timeout, gateway, headers sent and received, retry,
 * and interceptors of its own.
 */
public interface RpcInvokeContext {

    void setTimeout(long timeout);

    long getTimeout();

    void setGwUrl(String gwUrl);

    String getGwUrl();

    void setRequestHeaders(Map<String, String> requestHeaders);

    Map<String, String> getRequestHeaders();

    void addRequestHeader(String key, String value);

    Map<String, String> getResponseHeaders();

    void setAllowRetry(boolean allowRetry);

    void setAllowBgLogin(boolean allowBgLogin);

    boolean isAllowBgLogin();

    void setAllowNonNet(boolean allowNonNet);

    void setCompress(boolean compress);

    void setRpcLoggerLevel(int level);

    void setSwitchUserLoginRpc(boolean switchUserLoginRpc);

    void setEnableEncrypt(boolean enableEncrypt);

    void setResetCookie(boolean resetCookie);

    void setAppKey(String appKey);

    String getAppKey();

    void addRpcInterceptor(RpcInterceptor interceptor);
}
