package com.alipay.mobile.rome.syncservice.control;

import com.alipay.mobile.rome.syncsdk.ILongLinkCallBack;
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

    public void init(ILongLinkCallBack callback) {
        manager().init(callback);
    }

    public void finish() {
        manager().finish();
    }

    public String getCdid() {
        return manager().getCdid();
    }

    public void startLink() {
        manager().startLink();
    }

    public void stopLink() {
        manager().stopLink();
    }

    public void sendPacketUplink(String appId, String appData) {
        manager().sendPacketUplink(appId, appData);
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

    public void setUserInfoChanged(String userId, String sessionId) {
        manager().setUserInfoChanged(userId, sessionId);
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
