package com.alipay.mobile.rome.syncsdk.zlink2;

import com.alipay.mobile.rome.syncadapter.api.AmnetAdapterService;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;

import java.util.Map;

/**
 * The sync's link over the amnet (MMTP) tunnel: data goes to the sync's gateway through the amnet
 * service; what the tunnel reports (link up, data received) goes to the sync's callback.
 */
public final class LongLinkManager2 {

    private static final String LOGTAG = "LongLinkManager2";

    private static final LongLinkManager2 INSTANCE = new LongLinkManager2();

    private volatile ILongLinkCallBack2 longLinkCallback;

    private LongLinkManager2() {
    }

    public static LongLinkManager2 getInstance() {
        return INSTANCE;
    }

    public void init(ILongLinkCallBack2 callback) {
        this.longLinkCallback = callback;
    }

    public ILongLinkCallBack2 getLongLinkCallback() {
        return longLinkCallback;
    }

    public void sendPacketUplinkSync(byte[] data) {
        LogUtils.d(LOGTAG, "sendPacketUplinkSync: [ data=" + (data != null ? data.length : 0) + " ]");
        AmnetAdapterService.getInstance().sendDataToSpanner(data, null);
    }

    public void onLinkOk() {
        ILongLinkCallBack2 callback = longLinkCallback;
        if (callback == null) {
            LogUtils.e(LOGTAG, "onLinkOk: [ callback=null ]");
            return;
        }
        callback.onLinkOk();
    }

    public void onReceiveData(byte[] data, String extra) {
        ILongLinkCallBack2 callback = longLinkCallback;
        if (callback == null) {
            LogUtils.e(LOGTAG, "onReceiveData: [ callback=null ]");
            return;
        }
        callback.processPacketSync(data, extra);
    }

    public void onReceiveDirectData(byte[] data) {
        ILongLinkCallBack2 callback = longLinkCallback;
        if (callback == null) {
            LogUtils.e(LOGTAG, "onReceiveDirectData: [ callback=null ]");
            return;
        }
        callback.processPacketSyncDirect(data);
    }

    public Map<String, String> collectInitMergeInfo() {
        ILongLinkCallBack2 callback = longLinkCallback;
        return callback == null ? null : callback.collectInitMergeInfo();
    }

    public void dynamicBizConfigSwitchChanged(boolean enabled) {
        ILongLinkCallBack2 callback = longLinkCallback;
        if (callback != null) {
            callback.dynamicBizConfigSwitchChanged(enabled);
        }
    }

    /** Reports an exception of the link with its code to the link's monitor. */
    public void reportException(String exception, String code) {
        LogUtils.e(LOGTAG, "reportException: [ code=" + code + " ][ " + exception + " ]");
        MonitorSyncLink.monitorExp(MonitorSyncLink.EXP_MMTP, String.valueOf(System.currentTimeMillis()), exception, code);
    }
}
