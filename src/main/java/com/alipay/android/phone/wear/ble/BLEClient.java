/*
 * Keeps one GATT link from the phone to a device chosen by its MAC address, and carries framed
 * messages for H5 page calls over that link. connectCharacteristic first starts a filtered LE scan
 * whose callback opens the link. If that fails it tries a direct connection by address, each time
 * blocking on stateLock until the GATT callback has set both isConnected and isServicesDiscovered.
 * sendMsg splits a message into fragments, queues them in writeFrags and writes one per
 * write-completion callback. Device answers arrive as notifications, are reassembled by protocol
 * and are routed to the action registered in actionMap. Every wrapped action answers once or times
 * out after 30 s.
 */
package com.alipay.android.phone.wear.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wear.ConnectParam;
import com.alipay.android.phone.wear.H5BLEClientAction;
import com.alipay.android.phone.wear.ble.ex.BLECharacteristicNotFoundException;
import com.alipay.android.phone.wear.ble.ex.BLEProtocolException;
import com.alipay.android.phone.wear.ble.ex.BLEServiceNotFoundException;
import com.alipay.android.phone.wear.common.task.TaskController;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;

/**
 * Callbacks touch shared state only through volatile fields and the stateLock and writeFrags
 * monitors. Because of that, they can run while connectCharacteristic or sendMsg holds this
 * instance's monitor.
 */
@TargetApi(18)
public class BLEClient {
    private static final String TAG = "BLEClient";

    /**
     * Keeps the application context, so the client holds no reference to a shorter-lived context.
     * ScanCallback exists only from API 21, so below that mScanCallback stays null and only the
     * legacy scan path is usable.
     */
    public BLEClient(Context context) {
        mContext = context.getApplicationContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mScanCallback = new ScanCallbackImpl(this);
        }
    }

    /**
     * Receives results of the filtered scan started by tryNewConnect. The first result seen while
     * not connected ends the scan and opens GATT to that device.
     */
    @TargetApi(21)
    static class ScanCallbackImpl extends ScanCallback {

        final BLEClient client;

        ScanCallbackImpl(BLEClient client) {
            this.client = client;
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            // Batch results are only logged; nothing here opens a connection.
            for (ScanResult result : results) {
                LoggerFactory.getTraceLogger().info(TAG, "result " + result.toString());
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            LoggerFactory.getTraceLogger().error(TAG, "error " + errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            // Results keep arriving until the scan is stopped; once the link is up, later results
            // are ignored.
            if (!client.isConnected) {
                LoggerFactory.getTraceLogger().info(TAG, "type " + callbackType);
                LoggerFactory.getTraceLogger().info(TAG, "result " + result.toString());
                try {
                    // Set before stopBleScan so that it takes the LeScanner branch and stops this
                    // filtered scan rather than the legacy one.
                    client.isGetDevice = FROM_GET_DEVICE;
                    client.stopBleScan();
                    LoggerFactory.getTraceLogger().info(TAG, "device : " + result.getDevice().toString());
                    // Replaces mGatt with the new connection, with autoConnect false. The
                    // callback's constructor writes the same FROM_GET_DEVICE into isGetDevice
                    // again.
                    client.mGatt = result.getDevice().connectGatt(client.mContext, false,
                            new PayCodeBluetoothGattCallback(client, FROM_GET_DEVICE));
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }
            }
        }
    }

    /**
     * Tags which path opened the link: a scan result (1) or a direct connect by address (2). The
     * tag is kept in isGetDevice, where stopBleScan and clearAllBLEClientActions branch on it.
     */
    private static final int FROM_GET_DEVICE = 1;
    private static final int FROM_CONN       = 2;

    // Clears the cached GATT services through the hidden BluetoothGatt.refresh() method.
    private static void refreshGatt(BluetoothGatt gatt) {
        // A missing method or a failed invoke is only logged as a warning, and the connection goes
        // on with whatever service cache exists.
        try {
            Method refresh = BluetoothGatt.class.getMethod("refresh");
            if (refresh != null) {
                refresh.invoke(gatt);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(TAG, t);
        }
    }

    /**
     * One instance per connectGatt call. It turns GATT events into client state: the connection
     * and discovery flags, the pumping of the fragment write queue, routing of notifications to
     * actions, and answers to reads.
     */
    @TargetApi(18)
    static class PayCodeBluetoothGattCallback extends BluetoothGattCallback {

        final BLEClient client;

        /**
         * Used only to choose the log text on connect.
         */
        int mType = FROM_CONN;

        PayCodeBluetoothGattCallback(BLEClient client, int type) {
            this.client = client;
            this.mType = type;
            // The latest callback decides isGetDevice, so later stopBleScan and
            // clearAllBLEClientActions calls follow the path of the newest connection.
            this.client.isGetDevice = type;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            LoggerFactory.getTraceLogger().debug(TAG, "status:" + status + ", newState:" + newState);
            // newState is examined only on a successful status; any other status falls through to
            // the teardown branch below.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    LoggerFactory.getTraceLogger().info(TAG, mType == FROM_GET_DEVICE ? "扫描后连接" : "直连");
                    client.isConnected = true;
                    // A fresh link has no write in flight. A stale true left from a dropped link
                    // would stop sendMsg from ever starting the queue.
                    client.writeBusy = false;
                    long delay = 0;
                    try {
                        // Bonded devices, or devices whose bond state cannot be read, get
                        // discovery 1600 ms later. An unbonded device gets it with delay 0.
                        if (gatt.getDevice().getBondState() == BluetoothDevice.BOND_BONDED) {
                            delay = 1600;
                        }
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().error(TAG, "getBondState:" + t.getMessage());
                        delay = 1600;
                    }

                    TaskController.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // If bonding is in progress when this runs, discovery is not
                                // started and nothing in this callback retries it.
                                // isServicesDiscovered then stays false until a waiter gives up.
                                if (gatt.getDevice().getBondState() != BluetoothDevice.BOND_BONDING) {
                                    gatt.discoverServices();
                                }
                            } catch (Throwable t) {
                                LoggerFactory.getTraceLogger().error(TAG, "discoverServices:" + t.getMessage());
                            }
                        }

                    }, delay);

                    // Wakes the connectCharacteristic wait loops. Only isConnected is true at this
                    // point, so they recheck and wait again for discovery.
                    synchronized (client.stateLock) {
                        client.stateLock.notifyAll();
                    }

                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // The closed gatt is still referenced by client.mGatt until disconnect() nulls
                    // it.
                    client.isConnected = false;
                    gatt.disconnect();
                    gatt.close();
                }
            } else {
                // Any non-success status clears isConnected and tears this gatt down, whatever
                // newState is.
                client.isConnected = false;
                gatt.disconnect();
                gatt.close();
                gatt.connect();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            LoggerFactory.getTraceLogger().debug(TAG, "###############################");

            // The listing is for tracing only; the lookups below use the fixed UUIDs.
            List<BluetoothGattService> services = gatt.getServices();
            if (services != null) {
                for (BluetoothGattService s : services) {
                    LoggerFactory.getTraceLogger().debug(TAG, "find server:" + s.getUuid() + ", status:" + status);
                }
            }

            // On the write service, every descriptor of the write characteristic gets
            // ENABLE_NOTIFICATION_VALUE, and local notification is switched on, so device answers
            // reach onCharacteristicChanged.
            BluetoothGattService service = gatt.getService(UUID_SERVICE_FOR_WRITE);
            if (service != null) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID_CHARACTERISTIC_FOR_WRITE);
                if (characteristic != null) {
                    List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
                    if (descriptors != null) {
                        for (BluetoothGattDescriptor descriptor : descriptors) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            gatt.writeDescriptor(descriptor);
                        }
                    }
                }
                if (characteristic != null) {
                    client.mGatt.setCharacteristicNotification(characteristic, true);
                }
            }

            // The discovery result is captured now but published 3000 ms later. Meanwhile
            // onDescriptorWrite may already set the flag. Example: discovery succeeds at 0 s and
            // the descriptor write is acknowledged at 0.1 s, so waiters wake at 0.1 s and the flag
            // is set true again at 3 s.
            final boolean isServicesDiscoveredTmp = status == BluetoothGatt.GATT_SUCCESS;

            /**
             * 延后3000毫秒通知
             */
            TaskController.postDelayed(new Runnable() {

                @Override
                public void run() {
                    client.isServicesDiscovered = isServicesDiscoveredTmp;
                    synchronized (client.stateLock) {
                        client.stateLock.notifyAll();
                    }
                }

            }, 3000);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            LoggerFactory.getTraceLogger().debug(TAG, "################### get notification");
            // Stays null until the lookup succeeds, so the catch block can tell whether an action
            // exists to receive the error.
            BLEClientAction foundAction = null;
            try {
                // A null result from fillUp leaves nothing to dispatch; protocol keeps its state
                // across notifications on this client.
                BLEMsg receiveMsg = client.protocol.fillUp(characteristic.getValue());
                LoggerFactory.getTraceLogger().debug(TAG, "onCharacteristicChanged: fillUp ###################");
                final BLEMsg msg = receiveMsg;
                if (msg != null) {
                    LoggerFactory.getTraceLogger().debug(TAG,
                        "onCharacteristicChanged:" + (msg.getDataLength() > 0 ? new String(msg.getData()) : "#empty#"));
                    // The key is the message's toString(), the same form sendMsg registers from
                    // the first fragment of a request. An answer is therefore matched only when
                    // the two strings are equal. The entry is not removed here; the wrapper's
                    // invoked flag stops any second delivery.
                    foundAction = client.actionMap.get(msg.toString());
                    final BLEClientAction action = foundAction;
                    if (action != null) {
                        // The response is handled on a TaskController thread, not on the GATT
                        // callback thread.
                        TaskController.autoPost(new Runnable() {
                            @Override
                            public void run() {
                                action.handleResponse(msg);
                            }
                        });
                    } else {
                        LoggerFactory.getTraceLogger().error(TAG, "##################### action not found! cmd:"
                            + (int) msg.getCmd());
                    }
                }
            } catch (final Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
                // A throw from fillUp leaves foundAction null and is only logged. Only a failure
                // after the lookup, such as posting the response, reaches the action.
                final BLEClientAction finalAction = foundAction;
                if (finalAction != null) {
                    try {
                        TaskController.autoPost(new Runnable() {
                            @Override
                            public void run() {
                                finalAction.handleError(e);
                            }
                        });
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().error(TAG, t);
                    }
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            LoggerFactory.getTraceLogger().debug(TAG, "onCharacteristicWrite:" + status);
            // Each write completion pops the next fragment under the same monitor that sendMsg
            // uses to enqueue, so a fragment is never started twice. The status is only logged.
            // Example: a message split into 3 fragments has #1 written by sendMsg, then #2 and #3
            // written here. After that the queue is empty and writeBusy stays false.
            synchronized (client.writeFrags) {
                BLEMsg msg = client.writeFrags.pollFirst();
                client.writeBusy = false;
                if (msg != null) {
                    characteristic.setValue(msg.toByteArray());
                    // writeBusy takes the result of writeCharacteristic. If the write was not
                    // started, no completion will come, and the next sendMsg starts the queue
                    // itself.
                    client.writeBusy = client.mGatt.writeCharacteristic(characteristic);
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
            final int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            // The answer of notifyDeviceReadData's read goes to its action, once.
            final BLEClientAction action = client.readAction;
            final byte[] value = characteristic.getValue();
            // Cleared before posting, so only one answer per read reaches this action.
            client.readAction = null;
            if (action != null) {
                TaskController.autoPost(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A failed read status, and any throw from building the BLEMsg, both
                            // go to handleError instead of handleResponse.
                            if (status != BluetoothGatt.GATT_SUCCESS) {
                                throw new BLEProtocolException("read status " + status);
                            }
                            action.handleResponse(new BLEMsg(value));
                        } catch (Throwable t) {
                            action.handleError(t);
                        }
                    }
                });
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            LoggerFactory.getTraceLogger().debug(TAG, "onDescriptorWrite:" + status);
            // The descriptor write status alone sets the discovery flag. With several descriptors,
            // the last acknowledgement decides the value.
            client.isServicesDiscovered = status == BluetoothGatt.GATT_SUCCESS;
            synchronized (client.stateLock) {
                client.stateLock.notifyAll();
            }
        }
    }

    /**
     * Guarantees that the wrapped action gets exactly one of response, error or timeout. The first
     * call flips invoked under actionLock; later calls are dropped. Timeout handling is scheduled
     * when the wrapper is built.
     */
    class BLEClientActionWrapper implements BLEClientAction, Runnable {

        BLEClientActionWrapper(BLEClient client, String key, BLEClientAction action) {
            this.client = client;
            this.actionLock = new Object();
            this.invoked = false;
            this.key = key;
            this.action = action;
            // The 30 s timeout counts from construction, that is from registration, not from the
            // write.
            TaskController.postDelayed(this, ACTION_TIMEOUT);
        }

        private static final long ACTION_TIMEOUT = 30000;

        final private String key;

        final private Object actionLock;

        final private BLEClientAction action;

        final public BLEClient client;

        /**
         * volatile so that the unsynchronized first check sees a flip made on another thread.
         */
        private volatile boolean invoked;

        public void handleError(Throwable exception) {
            if (!this.invoked) {
                synchronized (this.actionLock) {
                    if (!invoked) {
                        invoked = true;
                        action.handleError(exception);
                    }
                }
            }
        }

        public void handleResponse(BLEMsg msg) {
            if (!this.invoked) {
                synchronized (this.actionLock) {
                    if (!invoked) {
                        invoked = true;
                        action.handleResponse(msg);
                    }
                }
            }
        }

        @Override
        public void run() {
            synchronized (this.actionLock) {
                // The entry leaves actionMap only here, 30 s after registration, whether or not an
                // answer came.
                client.actionMap.remove(key);
            }
            if (!this.invoked) {
                synchronized (this.actionLock) {
                    if (!invoked) {
                        invoked = true;
                        this.action.handleError(new TimeoutException());
                    }
                }
            }
        }
    }


    /**
     * Returns the index in the uppercase digit string, so callers must pass uppercase; any other
     * char gives -1 as a byte.
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * One or two hex digits become a byte; null, empty or longer input gives 0. Example: "A5"
     * gives temp 10 and newByte 5, so 16*10+5 = 165, cast to byte -91. "7" gives 7.
     */
    private static byte hex2Byte(String hexString) {
        byte retBytes = 0;
        if (!TextUtils.isEmpty(hexString)) {
            switch (hexString.length()) {
                case 1: {
                    retBytes = charToByte(hexString.charAt(0));
                    break;
                }
                case 2: {
                    char[] hex = hexString.toCharArray();
                    byte temp = charToByte(hex[0]);
                    byte newByte = charToByte(hex[1]);
                    retBytes = (byte) (16 * temp + newByte);
                    break;
                }
                default:
                    break;
            }
        }

        return retBytes;
    }

    private BluetoothManager    mBluetoothManager;

    BluetoothAdapter            mBluetoothAdapter;

    /**
     * Set by each H5 call before connecting; both tryConnect and tryNewConnect read it.
     */
    private String              mServerAddress;

    /**
     * The current link: replaced by ScanCallbackImpl or tryConnect, and set to null by disconnect.
     */
    BluetoothGatt               mGatt;

    final Context               mContext;

    /**
     * Used only for wait/notify between GATT callbacks and connectCharacteristic; the flags
     * themselves are volatile.
     */
    final Object                stateLock         = new Object();

    volatile boolean            isConnected       = false;

    volatile boolean            isServicesDiscovered = false;

    /**
     * One per client, so fragment reassembly can span several notifications.
     */
    final BLEProtocol           protocol          = new BLEProtocol();

    /**
     * Holds wrappers keyed by the toString of a sent message's first fragment; the notification
     * callback reads it.
     */
    final ConcurrentHashMap<String, BLEClientActionWrapper> actionMap = new ConcurrentHashMap<String, BLEClientActionWrapper>();

    /**
     * Fragments not yet written, oldest first; guarded by its own monitor.
     */
    final LinkedList<BLEMsg>    writeFrags        = new LinkedList<BLEMsg>();

    /**
     * True from a started characteristic write until its completion callback.
     */
    volatile boolean            writeBusy         = false;

    /**
     * The service and characteristic used for writes and notifications. The service UUID is also
     * the service-data key in the scan filter.
     */
    static final UUID UUID_SERVICE_FOR_WRITE        = UUID.fromString("00003802-0000-1000-8000-00805f9b34fb");
    static final UUID UUID_CHARACTERISTIC_FOR_WRITE = UUID.fromString("00004a02-0000-1000-8000-00805f9b34fb");

    /**
     * An empty key or a null action registers nothing, so no timeout is started either. The same
     * key replaces the earlier wrapper, whose timer still runs.
     */
    private void registerBLEClientAction(String key, BLEClientAction action) {
        if (!TextUtils.isEmpty(key) && action != null) {
            this.actionMap.put(key, new BLEClientActionWrapper(this, key, action));
        }
    }

    /**
     * Static, so it is shared by every BLEClient instance.
     */
    static boolean isScanning = false;

    private final List<ScanFilter> mScanFilters = new ArrayList<ScanFilter>();

    public void setServerAddress(String serverAddress) {
        this.mServerAddress = serverAddress;
    }

    /**
     * 0 until the first GATT callback is built, then FROM_GET_DEVICE or FROM_CONN.
     */
    volatile int isGetDevice = 0;
    /**
     * Stays null below API 21.
     */
    private ScanCallback mScanCallback = null;

    /**
     * Chooses the scan API by isGetDevice: the filtered LeScanner scan when it is FROM_GET_DEVICE
     * on API 21+, otherwise the legacy leScanCallback scan. Failures are logged only.
     */
    final void stopBleScan() {
        isScanning = false;
        if (mBluetoothAdapter != null) {
            try {
                if (isGetDevice == FROM_GET_DEVICE) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
                    }
                } else {
                    mBluetoothAdapter.stopLeScan(leScanCallback);
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error(TAG, t);
            }
        }
    }

    /**
     * Legacy scan results are only logged; the direct path connects by address, not by scan
     * result.
     */
    static BluetoothAdapter.LeScanCallback  leScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public final void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            LoggerFactory.getTraceLogger().debug(TAG, "--- scan: " + device.getAddress());
        }
    };

    /**
     * Does nothing while isScanning is set. Otherwise it schedules a stop 30 s ahead and starts
     * the legacy scan on a TaskController thread.
     */
    private void startBleScan() {
        if (!isScanning) {
            TaskController.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        isScanning = false;
                        mBluetoothAdapter.stopLeScan(leScanCallback);
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().error(TAG, t);
                    }
                }
            }, 30 * 1000);

            TaskController.run(new Runnable() {
                @Override
                public void run() {
                    try {
                        isScanning = true;
                        mBluetoothAdapter.startLeScan(leScanCallback);
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().error(TAG, t);
                    }
                }
            });
        }
    }

    /**
     * Direct connect: closes any old link, gets the adapter, starts the legacy scan, then calls
     * connectGatt on the device with mServerAddress. It returns true once connectGatt is issued,
     * not when connected; connectCharacteristic waits on the flags.
     */
    final boolean tryConnect() {
        boolean isOk = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
            return isOk;
        }

        // Closes the previous gatt and clears both flags, so waiters on stateLock see only this
        // attempt's state.
        disconnect();

        // For API level 18 and above, get a reference to BluetoothAdapter through
        // BluetoothManager.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                LoggerFactory.getTraceLogger().error(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            LoggerFactory.getTraceLogger().error(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        LoggerFactory.getTraceLogger().debug(TAG, "start connect:" + mServerAddress);

        /**
         * connect by scan
         */
        startBleScan();

        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mServerAddress);
        if (device == null) {
            LoggerFactory.getTraceLogger().error(TAG, "Unable to find BluetoothDevice:" + mServerAddress);
            return false;
        }

        mGatt = device.connectGatt(mContext, false, new PayCodeBluetoothGattCallback(this, FROM_CONN));
        // The cache is refreshed on the new gatt before discovery runs, so discovery reads the
        // device's services afresh.
        refreshGatt(mGatt);
        return true;
    }

    /**
     * API 21+ only: scans for a device advertising service data under UUID_SERVICE_FOR_WRITE equal
     * to its MAC bytes. The connection itself is made in ScanCallbackImpl.onScanResult. It returns
     * true once a scan was attempted, even if startScan threw.
     */
    final boolean tryNewConnect() {
        boolean isOk = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return isOk;
        }

        // Get a reference to BluetoothAdapter through BluetoothManager.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                LoggerFactory.getTraceLogger().error(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            LoggerFactory.getTraceLogger().error(TAG, "Unable to obtain a BluetoothAdapter.");

        } else {
            /**
             *     给过滤条件填充ServiceData
             *     需要转换String类型的mac地址为byte数组类型
             */
            mServerAddress = mServerAddress.toUpperCase(Locale.ENGLISH);
            // Example: "12:ab:..." becomes "12:AB:..." and splits into "12", "AB" and so on,
            // giving bytes 0x12, 0xAB; six parts give six bytes.
            final String[] macAddress = mServerAddress.split(":");
            final byte[] macHexAddress = new byte[macAddress.length];

            for (int i=0; i<macAddress.length; i++) {
                macHexAddress[i] = hex2Byte(macAddress[i]);
            }

            // mScanFilters is cleared first, so the list passed to startScan holds only the
            // filter for the current address.
            mScanFilters.clear();
            mScanFilters.add(new ScanFilter.Builder().setServiceData(new ParcelUuid(UUID_SERVICE_FOR_WRITE), macHexAddress).build());

            try {
                mBluetoothAdapter.getBluetoothLeScanner().startScan(mScanFilters, new ScanSettings.Builder().build(), mScanCallback);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error(TAG, t);
            }
            isOk = true;
        }

        return isOk;
    }

    /**
     * Drops all registered wrappers; their timers still fire and report a timeout if unanswered. A
     * scan-opened link is then fully disconnected on API 21+, while a direct link is left open and
     * only the scan is stopped.
     */
    public void clearAllBLEClientActions() {
        this.actionMap.clear();
        if (isGetDevice == FROM_GET_DEVICE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
               disconnect();
            }
        } else {
            stopBleScan();
        }
    }

    /**
     * No-op below API 18. Otherwise it stops scanning, clears both flags, and closes and forgets
     * mGatt. writeFrags and actionMap are left as they are.
     */
    public void disconnect() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
            return;
        }
        stopBleScan();
        isConnected = false;
        isServicesDiscovered = false;

        if (mGatt != null) {
            try {
                mGatt.disconnect();
                mGatt.close();
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            } finally {
                mGatt = null;
            }
        }
    }

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Reads the adapter state afresh from the system service, independently of mBluetoothAdapter,
     * so it works before any connect.
     */
    public boolean isEnable() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
            return false;
        }
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null) {
            BluetoothAdapter adapter = manager.getAdapter();
            if (adapter != null) {
                return  adapter.isEnabled();
            }
        }
        return false;
    }

    /**
     * The connect part of sendMsg: the device's write characteristic, or null after the failure went to
     * the action.
     */
    synchronized BluetoothGattCharacteristic connectCharacteristic(final BLEClientAction action) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (action != null) {
                TaskController.autoPost(new Runnable() {
                    @Override
                    public void run() {
                        action.handleError(new Exception("not support"));
                    }
                });
            }
            return null;
        }

        // Phase one, the scan path: it waits up to 6 × 5 s = 30 s, rechecking both flags on each
        // wake. Example: STATE_CONNECTED at 2 s wakes the loop with 5 tries left; the descriptor
        // acknowledgement at about 3.1 s wakes it with both flags true, and the loop exits.
        if (!isConnected || !isServicesDiscovered) {
            isConnected = false;
            isServicesDiscovered = false;
            TaskController.post(new Runnable() {
                @Override
                public void run() {
                    tryNewConnect();
                }
            });

            int maxCount = 2 * 3;
            while (!isConnected || !isServicesDiscovered) {
                if (maxCount-- > 0) {
                    synchronized (stateLock) {
                        try {
                            stateLock.wait(5000);
                        } catch (InterruptedException e) {
                            LoggerFactory.getTraceLogger().warn(TAG, e);
                            if (action != null) {
                                TaskController.autoPost(new Runnable() {
                                    @Override
                                    public void run() {
                                        action.handleError(e);
                                    }
                                });
                            }
                            return null;
                        }
                    }
                } else {
                    break;
                }
            }
        }

        // The scan is stopped whatever phase one's outcome.
        stopBleScan();
        // Phase two, direct connect by address. A notify while one flag is still missing uses up
        // one of the three waits.
        if (!isConnected || !isServicesDiscovered) {
            isConnected = false;
            isServicesDiscovered = false;
            TaskController.post(new Runnable() {
                @Override
                public void run() {
                    tryConnect();
                }
            });

            // total 15 seconds
            int maxCount = 3;
            while ((!isConnected || !isServicesDiscovered) && maxCount-- > 0) {
                synchronized (stateLock) {
                    try {
                        stateLock.wait(5000);
                    } catch (InterruptedException e) {
                        LoggerFactory.getTraceLogger().warn(TAG, e);
                        if (action != null) {
                            TaskController.autoPost(new Runnable() {
                                @Override
                                public void run() {
                                    action.handleError(e);
                                }
                            });
                        }
                        return null;
                    }
                }
            }

            // Both phases failed, so the link is closed and the action gets "connect ble error".
            if (!(isConnected && isServicesDiscovered)) {
                disconnect();
                if (action != null) {
                    TaskController.autoPost(new Runnable() {
                        @Override
                        public void run() {
                            action.handleError(new Exception("connect ble error"));
                        }
                    });
                }
                return null;
            }
        }

        stopBleScan();

        // When already connected, both phases are skipped and the lookup runs on the existing
        // mGatt. A missing service or characteristic closes the link and reports the specific
        // exception.
        final BluetoothGattService service = mGatt.getService(UUID_SERVICE_FOR_WRITE);

        if (service == null) {
            this.disconnect();
            if (action != null) {
                TaskController.autoPost(new Runnable() {
                    @Override
                    public void run() {
                        action.handleError(new BLEServiceNotFoundException());
                    }
                });
            }
            return null;
        }

        final BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID_CHARACTERISTIC_FOR_WRITE);
        if (characteristic == null) {
            this.disconnect();
            if (action != null) {
                TaskController.autoPost(new Runnable() {
                    @Override
                    public void run() {
                        action.handleError(new BLECharacteristicNotFoundException());
                    }
                });
            }
            return null;
        }
        return characteristic;
    }

    /**
     * Synchronized on the same monitor as connectCharacteristic, so a send waits for any connect
     * in progress. It may block its caller for up to 45 s.
     */
    public synchronized void sendMsg(final BLEMsg msg, final BLEClientAction action) {
        final BluetoothGattCharacteristic characteristic = connectCharacteristic(action);
        if (characteristic == null) {
            return;
        }

        synchronized (writeFrags) {
            final List<BLEMsg> msgs;
            try {
                msgs = BLEProtocol.splitWithFragLen(msg);
                // Registered before any fragment is written, so even a fast answer finds its
                // action. A failed split reports the error and queues nothing.
                registerBLEClientAction(msgs.get(0).toString(), action);
            } catch (final Throwable t) {
                if (action != null) {
                    TaskController.autoPost(new Runnable() {
                        @Override
                        public void run() {
                            action.handleError(t);
                        }
                    });
                }
                return;
            }
            // The whole list is appended under the lock, so fragments of different messages never
            // interleave.
            writeFrags.addAll(msgs);

            // Starts a write only when idle; otherwise onCharacteristicWrite pulls these fragments
            // in turn.
            if (!writeBusy) {
                BLEMsg first = writeFrags.pollFirst();
                if (first != null) {
                    characteristic.setValue(first.toByteArray());
                    writeBusy = mGatt.writeCharacteristic(characteristic);
                }
            }
        }
    }

    /**
     * The action waiting for the one outstanding read; a new read replaces it.
     */
    volatile BLEClientAction readAction;

    /**
     * The H5 page's calls (SmartWearH5Plugin.sendBleMsg, on a worker thread): each goes to the device
     * at param.mac and answers the page once through an H5BLEClientAction.
     */
    public void notifyDeviceConnect(ConnectParam param, H5BridgeContext context) {
        H5BLEClientAction action = new H5BLEClientAction(context);
        setServerAddress(param.mac);
        if (connectCharacteristic(action) != null) {
            // Success is answered on the calling thread; failures were already posted by
            // connectCharacteristic.
            action.handleResponse(null);
        }
    }

    /**
     * writeHex is a whole frame (cmd, seq, length, data, ext) in hex; the device's answer frame of the
     * same cmd and seq comes back.
     */
    public void notifyDeviceWriteData(ConnectParam param, String writeHex, H5BridgeContext context) {
        H5BLEClientAction action = new H5BLEClientAction(context);
        // Decodes two chars per byte, and a trailing odd char is ignored. Each pair is uppercased
        // for charToByte. Example: "0a10" becomes "0A" and "10", giving bytes 10 and 16.
        byte[] raw = new byte[writeHex.length() / 2];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = hex2Byte(writeHex.substring(2 * i, 2 * i + 2).toUpperCase(Locale.ENGLISH));
        }
        try {
            setServerAddress(param.mac);
            sendMsg(new BLEMsg(raw), action);
        } catch (BLEProtocolException e) {
            action.handleError(e);
        }
    }

    /**
     * Reads the device's characteristic; its value (a frame) comes back, or a timeout after 30 s.
     */
    public void notifyDeviceReadData(ConnectParam param, JSONObject readParam, H5BridgeContext context) {
        H5BLEClientAction action = new H5BLEClientAction(context);
        setServerAddress(param.mac);
        BluetoothGattCharacteristic characteristic = connectCharacteristic(action);
        if (characteristic != null) {
            // The key "read" is never put in actionMap, but the wrapper's timer still runs, so an
            // unanswered read reports a TimeoutException after 30 s. readAction is set before the
            // read starts, so a fast callback finds it.
            BLEClientActionWrapper read = new BLEClientActionWrapper(this, "read", action);
            readAction = read;
            // false means the read was not started, so the pending action is cleared and answered
            // with an error at once.
            if (!mGatt.readCharacteristic(characteristic)) {
                readAction = null;
                read.handleError(new Exception("read ble error"));
            }
        }
    }

    /**
     * param is not used. The page is answered with success after the link is closed.
     */
    public void notifyDeviceDisconnect(ConnectParam param, H5BridgeContext context) {
        disconnect();
        new H5BLEClientAction(context).handleResponse(null);
    }
}
