package com.alipay.mobile.rome.syncservice.control;

import com.alipay.mobile.rome.syncsdk.LongLinkServiceManager;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;

import java.util.HashMap;
import java.util.Map;

/** The sync service's hand on the long link's manager ({@link LongLinkServiceManager}). */
public final class LinkServiceManagerHelper {

    private static final LinkServiceManagerHelper INSTANCE = new LinkServiceManagerHelper();

    private LinkServiceManagerHelper() {
    }

    public static LinkServiceManagerHelper getInstance() {
        return INSTANCE;
    }

    private static LongLinkServiceManager manager() {
        return LongLinkServiceManager.getInstance(AppContextHelper.getApplicationContext());
    }

    public void setHostAddr(String host, int port, boolean sslFlag) {
        manager().setHostAddr(host, port, sslFlag);
    }

    public void setVerifyInfo(String verifyInfo) {
        manager().setVerifyInfo(verifyInfo);
    }

    public void setAppName(String appName) {
        manager().setAppName(appName);
    }

    public void setProductVersion(String productVersion) {
        manager().setProductVersion(productVersion);
    }

    public void setProductId(String productId) {
        manager().setProductId(productId);
    }

    public void setExtParaMap(Map<String, String> extParaMap) {
        manager().setExtParaMap(extParaMap == null ? null : new HashMap<String, String>(extParaMap));
    }

    public void setDeviceId(String deviceId) {
        manager().setDeviceId(deviceId);
    }

    public void setConnActionActive() {
        manager().setConnActionActive();
    }

    public void setUserInfoChanged(String productId, String userId) {
        manager().setUserInfoChanged(productId, userId);
    }

    public void startLinkOnResume() {
        manager().startLinkOnResume();
    }

    public boolean isConnected() {
        return manager().isConnected();
    }

    public void sendPacketUplinkSync(byte[] data) {
        manager().sendPacketUplinkSync(data);
    }
}
