package com.alipay.mobile.common.rpc.transport;

import com.alipay.mobile.common.rpc.RpcInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The invoke context of one facade proxy, its settings as plain fields.
 */
public class InnerRpcInvokeContext implements RpcInvokeContext {

    public long timeout = 30000;
    public String gwUrl;
    public Map<String, String> requestHeaders = new HashMap<String, String>();
    public Map<String, String> responseHeaders = new HashMap<String, String>();
    public boolean allowRetry = true;
    public boolean allowBgLogin;
    public boolean allowNonNet;
    public boolean compress = true;
    public int rpcLoggerLevel;
    public boolean switchUserLoginRpc;
    public boolean enableEncrypt;
    public boolean resetCookie;
    public boolean bgRpc;
    public boolean urgent;
    public boolean isRpcV2;
    public String appKey;
    public final List<RpcInterceptor> interceptors = new ArrayList<RpcInterceptor>();

    @Override
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public long getTimeout() {
        return timeout;
    }

    @Override
    public void setGwUrl(String gwUrl) {
        this.gwUrl = gwUrl;
    }

    @Override
    public String getGwUrl() {
        return gwUrl;
    }

    @Override
    public void setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders == null ? new HashMap<String, String>() : requestHeaders;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    @Override
    public void addRequestHeader(String key, String value) {
        requestHeaders.put(key, value);
    }

    @Override
    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    @Override
    public void setAllowRetry(boolean allowRetry) {
        this.allowRetry = allowRetry;
    }

    @Override
    public void setAllowBgLogin(boolean allowBgLogin) {
        this.allowBgLogin = allowBgLogin;
    }

    @Override
    public boolean isAllowBgLogin() {
        return allowBgLogin;
    }

    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
    }

    @Override
    public void setAllowNonNet(boolean allowNonNet) {
        this.allowNonNet = allowNonNet;
    }

    @Override
    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    @Override
    public void setRpcLoggerLevel(int level) {
        this.rpcLoggerLevel = level;
    }

    @Override
    public void setSwitchUserLoginRpc(boolean switchUserLoginRpc) {
        this.switchUserLoginRpc = switchUserLoginRpc;
    }

    @Override
    public void setEnableEncrypt(boolean enableEncrypt) {
        this.enableEncrypt = enableEncrypt;
    }

    @Override
    public void setResetCookie(boolean resetCookie) {
        this.resetCookie = resetCookie;
    }

    @Override
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public void addRpcInterceptor(RpcInterceptor interceptor) {
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }
}
