package com.alipay.mobile.rome.syncsdk.store;

/**
 * Whether this device is new to the sync (it never had its first sync) or old; the link's init
 * tells the server so. Kept in the sync's storage.
 */
public final class DeviceNewOrOld {

    private static final String KEY = "device_new_or_old";

    private static final DeviceNewOrOld INSTANCE = new DeviceNewOrOld();

    private DeviceNewOrOld() {
    }

    public static DeviceNewOrOld getInstance() {
        return INSTANCE;
    }

    public boolean isNewDevice() {
        return !"old".equals(SyncCommonStorage.getString(KEY));
    }

    public void setDeviceToOld() {
        SyncCommonStorage.putString(KEY, "old");
    }

    public void collectSyncCommonInitInfo(java.util.Map<String, String> map) {
        map.put("isNewDevice", isNewDevice() ? "true" : "false");
    }
}
