package com.alipay.mobile.nebula.appcenter.api;

import com.alipay.mobile.nebula.callback.H5UpdateAppCallback;

import java.util.Map;

/**
 * What an update of offline apps asks for: the apps (id to version), the callback, whether the
 * server must be asked even when the local data is fresh (forceRpc), whether the packages are
 * downloaded at once (downLoadAmr) and whether the request came through the whole network
 * (fromWholeNetwork).
 */
public class H5UpdateAppParam {

    private Map<String, String> appMap;
    private H5UpdateAppCallback updateCallback;
    private boolean forceRpc;
    private boolean downLoadAmr;
    private boolean fromWholeNetwork;

    public static Builder newBuilder() {
        return new Builder();
    }

    public Map<String, String> getAppMap() {
        return appMap;
    }

    public H5UpdateAppCallback getUpdateCallback() {
        return updateCallback;
    }

    public boolean isForceRpc() {
        return forceRpc;
    }

    public boolean isDownLoadAmr() {
        return downLoadAmr;
    }

    public boolean isFromWholeNetwork() {
        return fromWholeNetwork;
    }

    public static class Builder {
        private final H5UpdateAppParam param = new H5UpdateAppParam();

        public Builder setAppMap(Map<String, String> appMap) {
            param.appMap = appMap;
            return this;
        }

        public Builder setUpdateCallback(H5UpdateAppCallback callback) {
            param.updateCallback = callback;
            return this;
        }

        public Builder setForceRpc(boolean forceRpc) {
            param.forceRpc = forceRpc;
            return this;
        }

        public Builder setDownLoadAmr(boolean downLoadAmr) {
            param.downLoadAmr = downLoadAmr;
            return this;
        }

        public Builder setFromWholeNetwork(boolean fromWholeNetwork) {
            param.fromWholeNetwork = fromWholeNetwork;
            return this;
        }

        public H5UpdateAppParam build() {
            return param;
        }
    }
}
