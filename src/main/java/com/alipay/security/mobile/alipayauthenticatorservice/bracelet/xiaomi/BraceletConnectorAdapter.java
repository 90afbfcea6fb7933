/*
 * Chooses between the BLE connector and the socket (SPP) connector for a bracelet. init sets up
 * both connectors and picks a default by the device's Bluetooth type, and connect starts both.
 * waitForConnected races the two, keeps whichever connects first as mBraceletConnector and
 * disconnects the other. disconnect stops both and aborts any wait in progress, and getPeripheral
 * forwards to the chosen connector, so init must run before it.
 */
package com.alipay.security.mobile.alipayauthenticatorservice.bracelet.xiaomi;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.alipay.security.mobile.alipayauthenticatorservice.bracelet.xiaomi.spp.BraceletSPPConnector;
import com.alipay.security.mobile.auth.AuthenticatorLOG;
import com.alipay.security.mobile.module.bracelet.lib.profile.IAliAuthProfile;

import java.util.concurrent.atomic.AtomicInteger;

@TargetApi(18)
public class BraceletConnectorAdapter {
    private static BraceletConnectorAdapter connector;
    private IBraceletConnector mBraceletConnector;
    /**
     * The last type seen by init, as returned by BluetoothDevice.getType.
     */
    public static int sDeviceBluetoothType = 0;
    Context mContext;
    /**
     * Set by disconnect and cleared by connect; it is volatile so a waiting thread sees the change
     * without taking a lock.
     */
    private volatile boolean isFinish = false;
    /**
     * Waits serialize on this lock rather than on the instance monitor, so the synchronized
     * connect and disconnect can still run during a wait, and disconnect can set isFinish to end
     * it.
     */
    private Object mWaitingLock = new Object();

    public static synchronized BraceletConnectorAdapter getInstance(Context context) {
        if (connector == null) {
            connector = new BraceletConnectorAdapter(context);
        }
        return connector;
    }

    private BraceletConnectorAdapter(Context context) {
        this.mContext = context;
    }

    public synchronized void connect() {
        isFinish = false;
        BraceletConnector.getInstance(mContext).connect();
        BraceletSPPConnector.getInstance(mContext).connect();
    }

    public synchronized void disconnect() {
        isFinish = true;
        BraceletConnector.getInstance(mContext).disconnect();
        BraceletSPPConnector.getInstance(mContext).disconnect();
    }

    public synchronized IAliAuthProfile getPeripheral() {
        return mBraceletConnector.getPeripheral();
    }

    public synchronized void init(BluetoothDevice device) {
        if (device != null) {
            // Types 1 (classic) and 3 (dual mode) default to the socket connector, and LE, unknown
            // and any other type use BLE; waitForConnected can later replace this choice.
            if (device.getType() == 1 || device.getType() == 3) {
                mBraceletConnector = BraceletSPPConnector.getInstance(mContext);
            } else {
                mBraceletConnector = BraceletConnector.getInstance(mContext);
                if (device.getType() == 0) {
                    AuthenticatorLOG.debug("bluetooth type unknown, " + device.getName() + ", " + device.getAddress() + ", " + device.getBondState());
                }
            }
            sDeviceBluetoothType = device.getType();
            // Both connectors get the device whatever its type, because waitForConnected tries
            // both.
            BraceletConnector.getInstance(mContext).init(device);
            BraceletSPPConnector.getInstance(mContext).init(device);
        }
    }

    public boolean waitForConnected(final int timeoutMillis) {
        synchronized (mWaitingLock) {
            // 0 means pending, 1 connected, and -1 failed. The worker threads write them; each call
            // has its own, so the workers of an earlier call can't change this call's results.
            final AtomicInteger isBLEConnected = new AtomicInteger();
            final AtomicInteger isSocketConnected = new AtomicInteger();
            // wait for the BLE and the socket connection in parallel
            new Thread(new Runnable() {
                @Override
                public void run() {
                    isBLEConnected.set(BraceletConnector.getInstance(mContext).waitForConnected(timeoutMillis) ? 1 : -1);
                }
            }).start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    isSocketConnected.set(BraceletSPPConnector.getInstance(mContext).waitForConnected(timeoutMillis) ? 1 : -1);
                }
            }).start();
            int i = 0;
            // Polls every 20 ms, and the loop ends early if Bluetooth is switched off, disconnect
            // is called, or both workers report failure.
            while (i <= timeoutMillis) {
                try {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    if (adapter != null && !adapter.isEnabled()) {
                        return false;
                    }
                } catch (Throwable th) {
                }
                if (isFinish) {
                    return false;
                }
                // BLE is checked first, so if both connect by the same poll the BLE link is kept.
                if (isBLEConnected.get() == 1) {
                    AuthenticatorLOG.debug("connected as ble");
                    mBraceletConnector = BraceletConnector.getInstance(mContext);
                    BraceletSPPConnector.getInstance(mContext).disconnect();
                    return true;
                } else if (isSocketConnected.get() == 1) {
                    AuthenticatorLOG.debug("connected as socket");
                    mBraceletConnector = BraceletSPPConnector.getInstance(mContext);
                    // Disconnecting BLE here also nulls its profile, which ends that connector's
                    // own polling loop early.
                    BraceletConnector.getInstance(mContext).disconnect();
                    return true;
                } else if (isBLEConnected.get() == -1 && isSocketConnected.get() == -1) {
                    AuthenticatorLOG.debug("all is disconnected");
                    return false;
                } else {
                    try {
                        Thread.sleep(20);
                        i += 20;
                    } catch (Exception e) {
                    }
                }
            }
            // Reached when neither connector reported success within timeoutMillis, and any worker
            // still running keeps going until its own timeout.
            return false;
        }
    }
}
