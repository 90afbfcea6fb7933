/*
 * Facade that app code uses to configure and drive the long link. Connection work goes to the
 * LongLinkService singleton, and configuration goes to LongLinkAppInfo, LongLinkHostAddr and
 * ReconnCtrl. init stores the caller's ILongLinkCallBack and installs an inner notifier on the
 * service, so link events flow from the service through that notifier to the callback; finish
 * stops the link and drops the callback. Connection calls act only while LinkManager reports
 * LONGLINK or SPDY; for any other type they log and return. Callback-facing methods only log when
 * no callback is set, and queryUserId then returns an empty string.
 */
package com.alipay.mobile.rome.syncsdk;

import android.content.Context;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.config.LongLinkHostAddr;
import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.constant.LinkConstants;
import com.alipay.mobile.rome.syncsdk.service.ILongLinkNotifier;
import com.alipay.mobile.rome.syncsdk.service.LongLinkService;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class LongLinkServiceManager {
    private static final String LOGTAG = "LongLinkServiceManager";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager to
     * other threads.
     */
    private static volatile LongLinkServiceManager instance;
    private final Context context;
    private final ILongLinkNotifier longLinkNotifier;
    /**
     * Set by init and cleared by finish. Each reader copies it into a local first, so a concurrent
     * finish cannot null it between the null check and the call.
     */
    private volatile ILongLinkCallBack longLinkCallback;

    private LongLinkServiceManager(Context context) {
        this.context = context;
        this.longLinkNotifier = new ILongLinkNotifierImpl();
    }

    public static LongLinkServiceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LongLinkServiceManager.class) {
                if (instance == null) {
                    // Only the first caller's context is kept, stored as its application context
                    // so the singleton does not hold an Activity. Context arguments on later calls
                    // are ignored.
                    instance = new LongLinkServiceManager(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    private void initConnect() {
        LongLinkService.getInstance().initConnect();
    }

    /**
     * True for every link type except LONGLINK and SPDY, the only types this manager drives.
     */
    private boolean isCannotHandleType() {
        switch (LinkManager.getImpl().getLinkType()) {
            case LONGLINK:
            case SPDY:
                return false;
            default:
                return true;
        }
    }

    public void finish() {
        LogUtils.i(LOGTAG, "finish longlink [ unBindService ]");
        this.stopLink();
        // From here on, onLinkState and the notifier events only log, and queryUserId returns an
        // empty string.
        this.longLinkCallback = null;
    }

    public String getCdid() {
        String cdid = LongLinkAppInfo.getInstance().getCdid(this.context);
        LogUtils.i(LOGTAG, "getCdid:" + cdid);
        return cdid;
    }

    public ILongLinkCallBack getLongLinkCallback() {
        return this.longLinkCallback;
    }

    public void init(ILongLinkCallBack callback) {
        // Stored before any check, so init(null) also clears an earlier callback.
        this.longLinkCallback = callback;
        if (this.longLinkCallback == null) {
            LogUtils.i(LOGTAG, "init: [ callback=null ]");
        } else if (this.isCannotHandleType()) {
            LogUtils.i(LOGTAG, "init current is mmtp,so return.");
        } else {
            // The notifier is installed before connect so that events raised by the connection
            // reach the callback.
            LongLinkService.getInstance().setLongLinkNotifier(this.longLinkNotifier);

            // Skips the connect while ReconnCtrl reports a forced stop; the notifier stays
            // installed for a later startLink.
            if (!ReconnCtrl.isForceStopped()) {
                LongLinkService.getInstance().connect();
            }

        }
    }

    public boolean isConnected() {
        // Unhandled link types report false without asking the service.
        return this.isCannotHandleType() ? false : LongLinkService.getInstance().isConnected();
    }

    public void onLinkState(LinkState state) {
        ILongLinkCallBack callback = this.longLinkCallback;
        if (callback == null) {
            LogUtils.e(LOGTAG, "onLinkState： [ longLinkCallback=null ] ");
        } else {
            callback.onLinkState(state);
        }
    }

    public void onReceiveDirectData(byte[] directData) {
        ILongLinkCallBack callback = this.longLinkCallback;
        if (callback == null) {
            LogUtils.e(LOGTAG, "queryUserId： [ longLinkCallback=null ] ");
        } else {
            callback.onReceiveDirectData(directData);
        }
    }

    public String queryUserId() {
        ILongLinkCallBack callback = this.longLinkCallback;
        if (callback == null) {
            LogUtils.e(LOGTAG, "queryUserId： [ longLinkCallback=null ] ");
            return "";
        } else {
            return callback.queryUserId();
        }
    }

    /**
     * Builds {"appId": biz, "payload": appData parsed as a JSON object} and sends its string form.
     * For example, biz "im" with appData {"k":1} gives the service
     * {"appId":"im","payload":{"k":1}}. If appData is not JSON object text, the JSONException is
     * logged and nothing is sent.
     */
    public void sendPacketUplink(String biz, String appData) {

        LogUtils.d(LOGTAG, "sendPacketUplink： [ biz=" + biz + "][ appData=" + appData + " ]");

        try {
            JSONObject sendPacket = new JSONObject();
            sendPacket.put("appId", biz);
            JSONObject payLoad = new JSONObject(appData);
            sendPacket.put("payload", payLoad);

            LongLinkService.getInstance().sendPacketUplink(sendPacket.toString());
        } catch (JSONException e) {
            LogUtils.e(LOGTAG, "sendPacketUplink: [ JSONException=" + e + " ]");
        }

    }

    public void sendPacketUplinkSync(byte[] bytes) {
        // Logs only the byte count, which is 0 for null. The bytes go to the service unchanged and
        // without a link-type check.
        LogUtils.d(LOGTAG, "sendPacketUplinkSync： [ data=" + (bytes != null ? bytes.length : 0) + " ]");

        LongLinkService.getInstance().sendPacketUplinkSync(bytes);
    }

    /**
     * Synchronized on the manager, as are setDeviceId, setHostAddr, setProductId,
     * setProductVersion and setVerifyInfo, so these configuration writes run one at a time.
     */
    public synchronized void setAppName(String appName) {
        LogUtils.i(LOGTAG, "setAppName [ appName=" + appName + " ]");
        LongLinkAppInfo.getInstance().setAppName(appName);
    }

    public void setConnActionActive() {
        LogUtils.i(LOGTAG, "setConnActionActive: ");
        ReconnCtrl.setConnActionActive();
    }

    public synchronized void setDeviceId(String deviceId) {
        LogUtils.i(LOGTAG, "setDeviceId [ deviceId=" + deviceId + " ]");
        LongLinkAppInfo.getInstance().setDeviceId(deviceId);
    }

    public void setExtParaMap(HashMap<String, String> extParaMap) {
        LongLinkAppInfo.getInstance().setExtParaMap(extParaMap);
    }

    /**
     * 设置长连接的host和port
     *
     * @param host    长连接的IP地址
     * @param port    长连接的Port端口
     * @param sslFlag true:安全通道   false：非安全通道
     */
    public synchronized void setHostAddr(String host, int port, boolean sslFlag) {
        LogUtils.i(LOGTAG, "setHostAddr [ host=" + host + "] [ port=" + port + " ]" + "[ sslFlag=" + sslFlag + " ]");
        LongLinkHostAddr.getInstance().setLongLinkAddr(host, port, sslFlag);
    }

    public synchronized void setProductId(String productId) {
        LogUtils.i(LOGTAG, "setProductId [ productId=" + productId + " ]");
        LongLinkAppInfo.getInstance().setProductId(productId);
    }

    public synchronized void setProductVersion(String productVersion) {
        LogUtils.i(LOGTAG, "setProductVersion [ productVersion=" + productVersion + " ]");
        LongLinkAppInfo.getInstance().setProductVersion(productVersion);
    }

    public void setUserInfoChanged(String productId, String userId) {
        LongLinkService.getInstance().setUserInfoChanged(productId, userId);
    }

    public synchronized void setVerifyInfo(String verifyInfo) {
        LogUtils.i(LOGTAG, "setVerifyInfo [" + verifyInfo + "]");
        LongLinkHostAddr.getInstance().setVerifyInfo(verifyInfo);
    }

    /**
     * Connects only for handled types and only when not already connected. Unlike init, it does
     * not consult ReconnCtrl.isForceStopped.
     */
    public void startLink() {
        if (this.isCannotHandleType()) {
            LogUtils.i(LOGTAG, "startLink：current link is mmtp. needn't start ssl link.");
        } else {
            if (LongLinkService.getInstance().isConnected()) {
                LogUtils.w(LOGTAG, "startLink: [ already connected ] ");
            } else {
                LongLinkService.getInstance().connect();
            }
        }
    }

    public void startLinkOnResume() {
        if (this.isCannotHandleType()) {
            LogUtils.i(LOGTAG, "startLinkOnResume link is mmtp. needn't start ssl link.");
        } else {
            // For SPDY, the service's initConnect runs first, so that setup happens before
            // startLink's connected check and connect.
            if (LinkManager.getImpl().getType() == LinkType.SPDY) {
                this.initConnect();
            }

            this.startLink();
        }
    }

    /**
     * Resets ReconnCtrl's connection sequence before disconnecting. For unhandled types neither
     * happens, only the log line.
     */
    public void stopLink() {
        LogUtils.i(LOGTAG, "stopLink");
        if (!this.isCannotHandleType()) {
            ReconnCtrl.resetConnSeq();
            LongLinkService.getInstance().disConnect();
        }
    }

    /**
     * Installed on LongLinkService by init. Each event reads the outer callback at call time, so
     * it follows later init and finish calls without being reinstalled.
     */
    class ILongLinkNotifierImpl implements ILongLinkNotifier {

        ILongLinkNotifierImpl() {
        }

        @Override
        public void onLongLinkDeviceBinded() {
            ILongLinkCallBack callback = LongLinkServiceManager.this.longLinkCallback;
            if (callback == null) {
                LogUtils.e(LongLinkServiceManager.LOGTAG, "onLongLinkDeviceBinded: [ packetHandler=null ]");
            } else {
                callback.onLongLinkDeviceBinded();
            }

        }

        @Override
        public void onLongLinkRegistered() {
            ILongLinkCallBack callback = LongLinkServiceManager.this.longLinkCallback;
            if (callback == null) {
                LogUtils.e(LongLinkServiceManager.LOGTAG, "onLongLinkRegistered: [ packetHandler=null ]");
            } else {
                callback.onLongLinkRegistered();
            }

        }

        @Override
        public void onLongLinkUserBinded() {
            ILongLinkCallBack callback = LongLinkServiceManager.this.longLinkCallback;
            if (callback == null) {
                LogUtils.e(LongLinkServiceManager.LOGTAG, "onLongLinkUserBinded: [ packetHandler=null ]");
            } else {
                callback.onLongLinkUserBinded();
            }

        }

        @Override
        public void onReceivedPacketSync(byte[] bytes) {
            ILongLinkCallBack callback = LongLinkServiceManager.this.longLinkCallback;
            if (callback == null) {
                LogUtils.e(LongLinkServiceManager.LOGTAG, "onReceivedPacketSync: [ packetHandler=null ]");
            } else {
                // Stamps the shared LinkConstants.DATA_PARSE_START_TIME just before handing the
                // bytes to processPacketSync. With no callback, the stamp is left unchanged.
                LinkConstants.DATA_PARSE_START_TIME = System.currentTimeMillis();
                callback.processPacketSync(bytes);
            }

        }
    }
}
