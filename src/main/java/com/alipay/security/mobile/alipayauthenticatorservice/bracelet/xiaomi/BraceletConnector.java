/*
 * Wraps a BLE profile for one bracelet device. init builds the profile with connection callbacks,
 * connect starts the link, waitForConnected polls until the callbacks report the link ready, and
 * disconnect closes and drops the profile. The callbacks and the poller share state only through
 * the static fields sConnectedStatus and sFailedTimes.
 */
package com.alipay.security.mobile.alipayauthenticatorservice.bracelet.xiaomi;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.alipay.security.mobile.module.bracelet.lib.core.IConnectionStateChangeCallback;
import com.alipay.security.mobile.module.bracelet.lib.profile.AliAuthProfile;

public class BraceletConnector implements IBraceletConnector {
    /**
     * 0 means not connected, -1 means the last attempt failed, and 2 means the link is up and the
     * profile's init succeeded; the callbacks write it and the polling thread reads it.
     */
    public static volatile int sConnectedStatus = 0;
    protected AliAuthProfile mPeripheral = null;
    private BluetoothDevice mDevice;
    private static BraceletConnector connector;
    /**
     * Counts the failures since the last connect call, and waitForConnected gives up once it
     * reaches 10.
     */
    static int sFailedTimes = 0;
    private Context mContext;

    private BraceletConnector(Context context) {
        this.mContext = context;
    }

    public static synchronized BraceletConnector getInstance(Context context) {
        if (connector == null) {
            connector = new BraceletConnector(context);
        }
        return connector;
    }

    @Override
    public synchronized void connect() {
        sFailedTimes = 0;
        // Does nothing until init has built a profile.
        if (mPeripheral != null) {
            mPeripheral.connect(true);
        }
    }

    @Override
    public synchronized void disconnect() {
        if (mPeripheral != null) {
            try {
                mPeripheral.close();
            } catch (Exception e) {

            }
            mPeripheral = null;
        }
    }

    @Override
    public synchronized AliAuthProfile getPeripheral() {
        return mPeripheral;
    }

    @Override
    public synchronized void init(BluetoothDevice device) {
        if (device != null) {
            mDevice = device;
            // Closes any previous profile so that only one is open at a time.
            if (mPeripheral != null) {
                disconnect();
            }
            sConnectedStatus = 0;
            mPeripheral = new AliAuthProfile(mContext, mDevice, new IConnectionStateChangeCallback() {
                @Override
                public void onConnected(BluetoothDevice device) {
                    mPeripheral.discoverServices();
                    boolean b = mPeripheral.init();
                    // If the profile's init fails, sConnectedStatus is left unchanged, so
                    // waitForConnected keeps polling until it times out.
                    if (b) {
                        sConnectedStatus = 2;
                        return;
                    }
                }

                @Override
                public void onConnectionFailed(BluetoothDevice device) {
                    sConnectedStatus = -1;
                    sFailedTimes = sFailedTimes + 1;
                }

                @Override
                public void onDisconnected(BluetoothDevice device) {
                    sConnectedStatus = 0;
                }
            });
        }
    }

    @Override
    public boolean waitForConnected(int timeoutMillis) {
        int i = 0;
        boolean result = false;
        // Adds 20 ms per poll, so a timeoutMillis of 1000 allows at most 51 polls (i = 0, 20, ...,
        // 1000), and an interrupted sleep does not advance i.
        while (sConnectedStatus != 2 && i <= timeoutMillis && mPeripheral != null) {
            try {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null && !adapter.isEnabled()) {
                    return false;
                }
            } catch (Throwable th) {
            }
            if (sConnectedStatus == -1 && sFailedTimes >= 10) {
                return false;
            }
            try {
                Thread.sleep(20);
                i += 20;
            } catch (Exception e) {
            }
        }
        if (sConnectedStatus == 2) {
            result = true;
        }
        return result;
    }
}
