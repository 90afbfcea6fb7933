package com.alipay.mobile.rome.syncsdk.config;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.info.AppInfo;
import com.ut.device.UTDevice;

import java.util.HashMap;

/** What the long link tells the server about the app: its name, product, version, device and extra parameters. */
public final class LongLinkAppInfo {

    private static final LongLinkAppInfo INSTANCE = new LongLinkAppInfo();

    private volatile String appName;
    private volatile String productId;
    private volatile String productVersion;
    private volatile String deviceId;
    private volatile HashMap<String, String> extParaMap;
    private volatile String userId;
    private volatile String sessionId;

    private LongLinkAppInfo() {
    }

    public static LongLinkAppInfo getInstance() {
        return INSTANCE;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    /** The version set by the sync's init info, else the app's own product version. */
    public String getProductVersion() {
        if (TextUtils.isEmpty(productVersion)) {
            try {
                return AppInfo.getInstance().getProductVersion();
            } catch (Throwable t) {
                return productVersion;
            }
        }
        return productVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /** The user the link is bound to ("" or null: none) and its session. */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setExtParaMap(HashMap<String, String> extParaMap) {
        this.extParaMap = extParaMap;
    }

    /** The client's device id: the device id set by the init info, else the device's utdid. */
    public String getCdid(Context context) {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        return UTDevice.getUtdid(context);
    }
}
