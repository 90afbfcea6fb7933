/*
 * Runs as one shared instance that connects to a BLE device by address, sends JSON messages to it
 * as split packages and hands reassembled replies to a registered BLECallback. init must run
 * first, because the adapter and context it stores are needed by the connect and send paths. A
 * connection is first tried directly, and connectFailCallback falls back once to scanning and
 * connecting before giving up; mConnectStage records which attempt is pending. Outgoing text goes
 * through mSplitData and writes issued via mBLEGattCallback. Incoming characteristic values go
 * through mJoinData, which is reset before each send.
 */
package com.alipay.security.mobile.barcode.bluetoothle;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BLEManager {
    private static final String TAG = "bluetoothle-BLEManager";
    private static final long SCAN_PERIOD = 15000L;
    private static BLEManager sInstance = null;
    Context mContext = null;
    BluetoothAdapter mBluetoothAdapter = null;
    private BLECallback mBLECallback = null;
    BLEGattCallback mBLEGattCallback = null;
    /**
     * Holds the addresses with a connect request: each one is added on connect and removed on
     * disconnect, always under mRequestDevicesLock.
     */
    private HashSet<String> mRequestDevices = new HashSet<String>();
    private Object mRequestDevicesLock = new Object();

    private BLEManager$SplitData mSplitData = new BLEManager$SplitData(this);
    private BLEManager$JoinData mJoinData = new BLEManager$JoinData(this);
    /**
     * Holds the address from the latest connectToBLEDevice call, which the scan fallback reads.
     */
    private String mCurrentMac;
    /**
     * Records which connection attempt is pending (direct, scan-based or none);
     * connectFailCallback uses it to decide whether a fallback is left.
     */
    private BLEManager$ConnectStage mConnectStage = BLEManager$ConnectStage.CS_NONE;

    private BLEManager() {
        mBLEGattCallback = new BLEGattCallback(this);
    }

    public static synchronized BLEManager instance() {
        if (sInstance == null) {
            sInstance = new BLEManager();
        }

        return sInstance;
    }

    private void scanConnectDevice() {
        // The address is captured once, so this scan keeps matching the address that started it
        // even if mCurrentMac changes later.
        final String mac = mCurrentMac;
        mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                // The address comparison ignores case. On a match, the device is connected with
                // autoConnect false and the scan is asked to stop.
                if (device.getAddress().equalsIgnoreCase(mac)) {
                    mConnectStage = BLEManager$ConnectStage.CS_SCANCONNECT;
                    device.connectGatt(mContext, false, mBLEGattCallback);
                    stopScanLeDevice();
                }
            }
        };
        startScanLeDevice(mCurrentMac, false);
    }

    /**
     * The Handler is created with the Looper of the thread that first calls instance(), and that
     * thread must have one. Scan start and stop run on that thread.
     */
    Handler mHandler = new Handler();
    boolean mScanning = false;

    BluetoothAdapter.LeScanCallback mLeScanCallback;

    private void startScanLeDevice(final String address, final boolean autoConnect) {
        // The stop is queued first with a 15 s delay, so the scan ends even when no advertisement
        // matches.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopScanLeDevice();
            }
        }, SCAN_PERIOD);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothAdapter != null) {
                    mScanning = true;
                    mBluetoothAdapter.startLeScan(mLeScanCallback);
                }
            }
        });
    }

    final void stopScanLeDevice() {
        // The stop is posted rather than run directly, so stop and start requests are applied in
        // order on the handler thread. Failures of stopLeScan are ignored.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mBluetoothAdapter != null) {
                    mScanning = false;
                    try {
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    } catch (Exception e) {
                        // stopping the scan is best effort
                    }
                }
            }
        });
    }

    private void writeNotificationCharacteristic(
            BluetoothGatt bluetoothGatt,
            BluetoothGattCharacteristic gattCharacteristic,
            String messageContent) {
        // The reply to this message is expected to begin again at package 0, so the joiner is
        // reset before anything is written.
        mJoinData.resetPackageIndex();
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] bytes = messageContent.getBytes();
        List<byte[]> toSend = mSplitData.splitByte(bytes);
        mBLEGattCallback.removeWriteCharacteristic(null);
        // Packages are handed over in the order splitByte returned them.
        for (int i = 0; i < toSend.size(); i++) {
            mBLEGattCallback.excuteWriteCharacteristic(bluetoothGatt, gattCharacteristic,
                    toSend.get(i));
        }
    }

    public void connectFailCallback() {
        // For example, if a direct attempt fails, the stage becomes CS_SCANCONNECT and a scan
        // starts. If that connection also fails, the stage drops to CS_NONE and no further attempt
        // is made.
        switch (mConnectStage) {
            case CS_DIRECTCONNECT:
                mConnectStage = BLEManager$ConnectStage.CS_SCANCONNECT;
                scanConnectDevice();
                break;
            case CS_SCANCONNECT:
                mConnectStage = BLEManager$ConnectStage.CS_NONE;
                break;
            case CS_NONE:
                break;
        }
    }

    public void connectSuccessCallback() {
        new StringBuilder("connect success callback,  connect stage: ").append(mConnectStage);
        // Resetting to CS_NONE makes a later failure report do nothing instead of starting a scan.
        mConnectStage = BLEManager$ConnectStage.CS_NONE;
    }


    /**
     * 连接一个指定地址的蓝牙设备。先按地址直接连接，取不到设备或连接失败时再扫描后连接。
     *
     * @param address      蓝牙地址（MAC地址）
     */
    public void connectToBLEDevice(String address) {
        // This check also covers init not having run, since a null adapter counts as disabled.
        if (!isBluetoothEnabled()) {
            return;
        }

        // checkBluetoothAddress accepts only the upper-case, colon-separated form, so a lower-case
        // address is dropped without any callback.
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            return;
        }

        new StringBuilder("connectToBLEDevice() : by address, device address - ").append(address)
                .append(", autoConnect - false");
        mCurrentMac = address;
        synchronized (mRequestDevicesLock) {
            mRequestDevices.add(address);
        }

        // The direct attempt uses autoConnect false, so the stack makes one attempt instead of
        // waiting for the device to appear.
        BluetoothDevice bluetoothDevice = mBluetoothAdapter.getRemoteDevice(address);
        if (bluetoothDevice != null) {
            mConnectStage = BLEManager$ConnectStage.CS_DIRECTCONNECT;
            bluetoothDevice.connectGatt(mContext, false, mBLEGattCallback);
        } else {
            mConnectStage = BLEManager$ConnectStage.CS_SCANCONNECT;
            scanConnectDevice();
        }
    }


    public void disconnectAllDevices() {
        mBLEGattCallback.disconnectAllDevices();
    }


    public void init(Context context) {
        // Only the application context is kept, so this long-lived instance holds no Activity.
        mContext = context.getApplicationContext();
        BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
    }

    public boolean isBluetoothEnabled() {
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            return true;
        }
        return false;
    }

    public void onBLEDeviceConnected(BluetoothDevice device) {
        new StringBuilder("onBLEDeviceConnected mBLECallback=").append(mBLECallback);
        if (mBLECallback != null) {
            mBLECallback.onConnected(device);
        }
    }

    public void onBLEDeviceConnecting(BluetoothDevice device) {
        if (mBLECallback != null) {
            mBLECallback.onConnecting(device);
        }
    }

    public void onBLEDeviceDisconnected(BluetoothDevice device) {
        synchronized (mRequestDevicesLock) {
            mRequestDevices.remove(device.getAddress());
        }

        if (mBLECallback != null) {
            mBLECallback.onDisconnected(device);
        }
    }

    public void onChangedCharacteristic(CharacteristicMsgObject characteristicMsgObject) {
        // Only a result of 1 (message complete) is delivered. Packages still pending or rejected
        // produce nothing, and so does a complete message when no callback is set.
        int checkAndJoinResult = mJoinData.checkAndJoinData(characteristicMsgObject.characteristicValue);
        if (checkAndJoinResult == 1 && mBLECallback != null) {
            String readData = new String(mJoinData.getJoinData());

            //设备信息加上蓝牙设备mac
            try {
                JSONObject json = new JSONObject(readData);

                // A missing publicKey throws JSONException and a bad Base64 value throws
                // IllegalArgumentException; both leave readData as the raw joined text.
                String pKey = json.getString("publicKey");
                if (!pKey.isEmpty()) {
                    //加上蓝牙设备的唯一标志：mac地址
                    pKey = Base64.encodeToString(Base64.decode(pKey, Base64.NO_WRAP), Base64.URL_SAFE);
                    pKey += ",";
                    pKey += Base64.encodeToString(
                    		characteristicMsgObject.device.getAddress().getBytes(), Base64.URL_SAFE);
                    json.put("publicKey", pKey);
                    readData = json.toString();
                }
            } catch (JSONException | IllegalArgumentException e) {
                new StringBuilder("get exception for onChangedCharacteristic ").append(e.getMessage());
            }

            mBLECallback.onReadDataFromDevice(readData);
        }

    }


    /**
     * 通过UUID发送Notification消息给BLE设备
     * @param btDevice
     * @param messageJson
     */
    public void sendNotificationToBLEDevice(BluetoothDevice btDevice, String messageJson) {
        final String serviceUuid = AliBLEUuid.NOTIFICATION_SERVICE;
        final String messageUuid = AliBLEUuid.NOTIFICATION_CHARACTERISTIC;

        //新增对encrypt的支持
        String messageContent = messageJson;
        try {
            JSONObject json = new JSONObject(messageContent);
            // getString throws when encrypt is absent, so such a message is sent unchanged. A
            // present value is converted from URL-safe Base64 to standard Base64 without line
            // breaks.
            String encrypt = json.getString("encrypt");

            if (encrypt != null) {
                encrypt = Base64.encodeToString(Base64.decode(encrypt, Base64.URL_SAFE), Base64.NO_WRAP);
                json.put("encrypt", encrypt);
                messageContent = json.toString();
            }
        } catch (JSONException e) {
            new StringBuilder("get exception for sendNotificationToBLEDevice ").append(e.getMessage());
        }

        // Every failed check returns without writing anything and without a callback.
        if (
                !isBluetoothEnabled() ||
                        TextUtils.isEmpty(messageContent) ||
                        btDevice == null ||
                        !AliBLEUuidUtils.isValidUuidString(serviceUuid) ||
                        !AliBLEUuidUtils.isValidUuidString(messageUuid)) {
            return;
        }

        String deviceAddress = btDevice.getAddress();
        if (TextUtils.isEmpty(deviceAddress)) {
            return;
        }

        // Only a device that already has a connected GATT is written to; no connection is started
        // here.
        BluetoothGatt bluetoothGatt = mBLEGattCallback.getConnectedBLEGatt(deviceAddress);
        if (bluetoothGatt == null) {
            return;
        }


        List<BluetoothGattService> gattServices = bluetoothGatt.getServices();
        for (int i = 0; i < gattServices.size(); i++) {
            new StringBuilder("sendNotificationToBLEDevice service").append(i).append("=")
                    .append(gattServices.get(i).getUuid().toString());
        }

        // getService returns null until services have been discovered, which also ends the send
        // here.
        BluetoothGattService gattService = bluetoothGatt.getService(UUID.fromString(serviceUuid));
        if (gattService == null) {
            new StringBuilder("sendNotificationToBLEDevice() : gatt service ").append(serviceUuid)
                    .append(" not exist, return.");
            return;
        }

        BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString(messageUuid));
        if (gattCharacteristic == null) {
            new StringBuilder("sendNotificationToBLEDevice() : characteristic ").append(messageUuid)
                    .append(" not exist, return.");
            return;
        }

        new StringBuilder("sendNotificationToBLEDevice() : device address - ").append(btDevice.getAddress())
                .append(" , serviceUuid - ").append(serviceUuid).append(" , messageUuid - ").append(messageUuid)
                .append(" , messageContent - ").append(messageContent);

        writeNotificationCharacteristic(bluetoothGatt, gattCharacteristic, messageContent);
    }

    /**
     * The callback may be null; each delivery checks for it first.
     */
    public void setBLECallback(BLECallback bleCallback) {
        mBLECallback = bleCallback;
    }


}
