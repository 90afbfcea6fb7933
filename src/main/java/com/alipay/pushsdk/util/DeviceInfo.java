package com.alipay.pushsdk.util;

import android.content.Context;

import com.ut.device.UTDevice;

/**
 * The device as the push SDK reports it: its utdid (refreshed when the storage permission is
 * granted) and the client id of the app's device info.
 */
public class DeviceInfo {

    private static volatile DeviceInfo instance;

    public final Context context;
    public volatile String utdid;
    public String clientId;

    private DeviceInfo(Context context) {
        this.context = context;
        this.utdid = UTDevice.getUtdid(context);
        try {
            this.clientId = com.alipay.mobile.common.info.DeviceInfo.getInstance().getClientId();
        } catch (Throwable t) {
            this.clientId = null;
        }
    }

    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public String getUtdid() {
        return utdid;
    }
}
