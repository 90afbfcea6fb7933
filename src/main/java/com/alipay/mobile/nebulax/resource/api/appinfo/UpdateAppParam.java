package com.alipay.mobile.nebulax.resource.api.appinfo;

import java.util.List;
import java.util.Map;

/**
 * What an update of apps' info asks for: the apps and versions (app id to version), the request,
 * whether the server must be asked (forceRpc), whether packages are downloaded after it, where it
 * comes from (preset, whole-network update), the resource packages it needs, when it started and
 * who is told the end.
 */
public class UpdateAppParam {

    private Map<String, String> appMap;
    private AppReq appReq;
    private boolean forceRpc;
    private boolean downLoadAmr;
    private boolean fromPreset;
    private boolean fromWholeNetwork;
    private List<String> resPackageList;
    private long startTime;
    private UpdateAppCallback updateCallback;

    public static Builder newBuilder() {
        return new Builder();
    }

    public Map<String, String> getAppMap() {
        return appMap;
    }

    public AppReq getAppReq() {
        return appReq;
    }

    public boolean isForceRpc() {
        return forceRpc;
    }

    public boolean isDownLoadAmr() {
        return downLoadAmr;
    }

    public boolean isFromPreset() {
        return fromPreset;
    }

    public boolean isFromWholeNetwork() {
        return fromWholeNetwork;
    }

    public List<String> getResPackageList() {
        return resPackageList;
    }

    public long getStartTime() {
        return startTime;
    }

    public UpdateAppCallback getUpdateCallback() {
        return updateCallback;
    }

    public static class Builder {

        private final UpdateAppParam param = new UpdateAppParam();

        public Builder setAppMap(Map<String, String> appMap) {
            param.appMap = appMap;
            return this;
        }

        public Builder setAppReq(AppReq appReq) {
            param.appReq = appReq;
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

        public Builder setFromPreset(boolean fromPreset) {
            param.fromPreset = fromPreset;
            return this;
        }

        public Builder setFromWholeNetwork(boolean fromWholeNetwork) {
            param.fromWholeNetwork = fromWholeNetwork;
            return this;
        }

        public Builder setResPackageList(List<String> resPackageList) {
            param.resPackageList = resPackageList;
            return this;
        }

        public Builder setStartTime(long startTime) {
            param.startTime = startTime;
            return this;
        }

        public Builder setUpdateCallback(UpdateAppCallback callback) {
            param.updateCallback = callback;
            return this;
        }

        public UpdateAppParam build() {
            return param;
        }
    }
}
