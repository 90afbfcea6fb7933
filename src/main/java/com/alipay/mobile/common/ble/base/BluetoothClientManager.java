package com.alipay.mobile.common.ble.base;

import android.content.Context;

/**
 * The Bluetooth (iBeacon) client. A plain stand-in: it keeps the context and whether iBeacon
 * scanning is allowed; no scanning engine runs.
 */
public class BluetoothClientManager {

    private static final BluetoothClientManager sClient = new BluetoothClientManager();

    private Context mContext;
    private boolean mAllowIBeacon;

    public static BluetoothClientManager getClient() {
        return sClient;
    }

    public synchronized void initialize(Context context, boolean allowIBeacon) {
        mContext = context;
        mAllowIBeacon = allowIBeacon;
    }
}
