/*
 * Singleton that scans for BLE devices, connects to them and exchanges strings with one through a
 * notification characteristic, passing the same BLEGattCallback to every connectGatt and sending
 * writes through its queue. communicate performs a blocking round trip: it installs a callback,
 * connects if needed, sends the request, then waits on lock until the callback stores a response
 * or a disconnect wakes it. writeNotificationCharacteristic frames outgoing strings as a 4-byte
 * header plus 17-byte data packets. onChangedCharacteristic reassembles incoming notifications,
 * tracking progress in mAlreadRead, mAlreadReadByte, mReadNum and mReadValue. init must run first,
 * since the adapter and context are set only there.
 */
package com.alipay.security.mobile.barcode.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alipay.security.mobile.auth.AuthenticatorLOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

@TargetApi(18)
public class YunOSBLEManager
{
  private static final String TAG = "YunOSBLEManager";
  private static YunOSBLEManager sInstance = null;
  /**
   * Packet count from the last header; the reassembly buffer is sized from the header's length
   * field.
   */
  private int mReadNum;
  private byte[] mReadValue;
  /**
   * Response handed to communicate; set to null before each request.
   */
  String mRes;
  private BluetoothAdapter mBluetoothAdapter = null;
  private YunOSBLECallback mBLECallback = null;
  private BLEGattCallback mBLEGattCallback = null;
  private final HashMap<String, BluetoothDevice> mScannedBLEDevices = new HashMap();
  private final Object mScannedBLEDevicesLock = new Object();
  private HashSet<String> mRequestDevices = new HashSet();
  private Object mRequestDevicesLock = new Object();
  private boolean mIsScanningBLE = false;
  /**
   * 0 means the next notification is read as a header; a value k from 1 to mReadNum means data
   * packet k is expected.
   */
  private int mAlreadRead = 0;
  /**
   * Bytes copied into mReadValue so far, never beyond mReadValueLength.
   */
  private int mAlreadReadByte = 0;
  private int mReadValueLength = 0;
  /**
   * Only the device is kept; signal strength and scan record are ignored.
   */
  private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback()
  {
    public void onLeScan(BluetoothDevice paramAnonymousBluetoothDevice, int paramAnonymousInt, byte[] paramAnonymousArrayOfByte)
    {
      YunOSBLEManager.this.addScannedBLEDevice(paramAnonymousBluetoothDevice);
    }
  };
  private Context mContext = null;
  /**
   * Device from the last onConnected, cleared by onDisconnected; communicate skips connecting when
   * its address matches the target.
   */
  BluetoothDevice mYunosDevice = null;
  /**
   * Monitor that communicate waits on and its callbacks notify.
   */
  Object lock = new Object();
  
  private YunOSBLEManager()
  {
    // The callback receives this manager; the same instance is passed to every connectGatt call
    // below.
    this.mBLEGattCallback = new BLEGattCallback(this);
  }
  
  private void clearByte(byte[] paramArrayOfByte)
  {
    for (int i = 0; i < paramArrayOfByte.length; i++) {
      paramArrayOfByte[i] = 0;
    }
  }
  
  public static synchronized YunOSBLEManager instance()
  {
    // The class-level synchronized keeps two first calls from creating two instances.
    if (sInstance == null) {
      sInstance = new YunOSBLEManager();
    }
    return sInstance;
  }
  
  private void pairDevice(BluetoothDevice paramBluetoothDevice)
  {
    try
    {
      // Bonding is requested through a reflective createBond call. Any exception is ignored, so
      // connecting goes ahead either way.
      paramBluetoothDevice.getClass().getMethod("createBond", new Class[0]).invoke(paramBluetoothDevice, new Object[0]);
      return;
    }
    catch (Exception localException) {}
  }
  
  private void writeNotificationCharacteristic(BluetoothGatt paramBluetoothGatt, BluetoothGattCharacteristic paramBluetoothGattCharacteristic, String paramString)
  {
    paramBluetoothGattCharacteristic.setValue(paramString);
    // Reading the value back yields the string's bytes, which become the payload to frame.
    byte[] arrayOfByte1 = paramBluetoothGattCharacteristic.getValue();
    new StringBuilder("writeNotificationCharacteristic() : value length - ").append(arrayOfByte1.length);
    StringBuilder localStringBuilder1 = new StringBuilder(arrayOfByte1.length);
    int k = arrayOfByte1.length;
    for (int m = 0; m < k; m++) {
      localStringBuilder1.append(String.format("%02X ", new Object[] { Byte.valueOf(arrayOfByte1[m]) }));
    }
    new StringBuilder("writeNotificationCharacteristic() : origin value - ").append(localStringBuilder1);
    new StringBuilder("writeNotificationCharacteristic() : wear - ").append(paramBluetoothGattCharacteristic.getStringValue(0));
    // Reused data packet: byte 0 is the sequence number, byte 1 the payload length, bytes 2 to 16
    // up to 15 payload bytes.
    byte[] arrayOfByte2 = new byte[17];
    // number of data packets, 15 payload bytes each
    int i = arrayOfByte1.length / 15 + (arrayOfByte1.length % 15 > 0 ? 1 : 0);
    // header packet: 0, packet count, payload length (low byte, high byte)
    byte[] arrayOfByte3 = new byte[4];
    // Example: a 40-byte payload gives 3 packets and header [0, 3, 40, 0]; 300 bytes give 20
    // packets and header [0, 20, 0x2C, 0x01]. The casts keep only 8 bits of the count and 16 bits
    // of the length.
    arrayOfByte3[0] = 0;
    arrayOfByte3[1] = ((byte)i);
    arrayOfByte3[2] = ((byte)(0xFF & arrayOfByte1.length));
    arrayOfByte3[3] = ((byte)(0xFF & arrayOfByte1.length >> 8));
    // The header goes through the write queue first, and each data packet is issued only after the
    // write before it leaves the queue.
    this.mBLEGattCallback.excuteWriteCharacteristic(paramBluetoothGatt, paramBluetoothGattCharacteristic, arrayOfByte3);
    new StringBuilder("writeNotificationCharacteristic() : wear send - ").append(paramBluetoothGattCharacteristic.getStringValue(0));
    // data packets: sequence number, payload length, payload
    int j = 0;
    while (j < i)
    {
      // Zeroing keeps bytes from the previous packet out of a short last packet.
      clearByte(arrayOfByte2);
      j++;
      // j is advanced first, so sequence numbers run from 1 up to the packet count.
      int b1 = j;
      arrayOfByte2[0] = (byte)b1;
      byte b2;
      // Bytes left from offset 15*(b1-1). For 40 bytes, packet 3 has 40-30 = 10 left, so b2 is 10
      // and bytes 30 to 39 are copied.
      if (arrayOfByte1.length - 15 * (b1 - 1) > 15) {
        b2 = 15;
      } else {
        b2 = (byte)(arrayOfByte1.length - 15 * (b1 - 1));
      }
      if (b2 > 15) {
        b2 = 15;
      }
      arrayOfByte2[1] = b2;
      for (int n = 0; n < arrayOfByte2[1]; n++)
      {
        arrayOfByte2[(n + 2)] = arrayOfByte1[(n + 15 * (b1 - 1))];
        if (n == 0) {
          new StringBuilder("writeNotificationCharacteristic() : ").append(arrayOfByte1[(n + 15 * (b1 - 1))]).append(":").append(arrayOfByte2[(n + 2)]);
        }
      }
      StringBuilder localStringBuilder2 = new StringBuilder(arrayOfByte2.length);
      for (int i1 = 0; i1 < arrayOfByte2.length; i1++) {
        localStringBuilder2.append(String.format("%02X ", new Object[] { Byte.valueOf(arrayOfByte2[i1]) }));
      }
      new StringBuilder("writeNotificationCharacteristic() : wear : send----").append(b1).append(" ").append(paramBluetoothGattCharacteristic.getStringValue(0)).append("\n").append(localStringBuilder2);
      this.mBLEGattCallback.excuteWriteCharacteristic(paramBluetoothGatt, paramBluetoothGattCharacteristic, arrayOfByte2);
      j = b1;
    }
  }
  
  final void addScannedBLEDevice(BluetoothDevice paramBluetoothDevice)
  {
    // Keyed by address, so a device seen again replaces its older entry instead of adding another;
    // null devices and empty addresses are ignored.
    synchronized (this.mScannedBLEDevicesLock)
    {
      if (paramBluetoothDevice != null)
      {
        String str = paramBluetoothDevice.getAddress();
        if (!TextUtils.isEmpty(str))
        {
          if (this.mScannedBLEDevices.containsKey(str))
          {
            this.mScannedBLEDevices.remove(str);
            this.mScannedBLEDevices.put(str, paramBluetoothDevice);
          }
          else
          {
            this.mScannedBLEDevices.put(str, paramBluetoothDevice);
            if (this.mBLECallback != null)
            {
              ArrayList localArrayList = new ArrayList();
              localArrayList.addAll(this.mScannedBLEDevices.values());
            }
          }
        }
      }
    }
  }
  
  /**
   * Blocks the calling thread until another thread's callback notifies lock, then returns the
   * response. It returns null if interrupted while connecting or if the wait ends with no response
   * stored. The callback set here replaces one given to scanBLEDevices or an earlier call.
   */
  public String communicate(BluetoothDevice paramBluetoothDevice, String paramString)
  {
    new StringBuilder("alipaySecIotInvokeCommad , address = ").append(paramBluetoothDevice.getAddress()).append(" , name = ").append(paramBluetoothDevice.getName()).append(", req=").append(paramString);
    this.mRes = null;
    setYunOSBLECallback(new YunOSBLECallback()
    {
      public void onConnected(BluetoothDevice paramAnonymousBluetoothDevice)
      {
        new StringBuilder("onConnected , address = ").append(paramAnonymousBluetoothDevice.getAddress()).append(" , name = ").append(paramAnonymousBluetoothDevice.getName());
        YunOSBLEManager.this.mYunosDevice = paramAnonymousBluetoothDevice;
        synchronized (YunOSBLEManager.this.lock)
        {
          YunOSBLEManager.this.lock.notify();
        }
      }
      
      public void onConnecting(BluetoothDevice paramAnonymousBluetoothDevice)
      {
        new StringBuilder("onConnecting , address = ").append(paramAnonymousBluetoothDevice.getAddress()).append(" , name = ").append(paramAnonymousBluetoothDevice.getName());
      }
      
      public void onDisconnected(BluetoothDevice paramAnonymousBluetoothDevice)
      {
        new StringBuilder("onDisconnected , address = ").append(paramAnonymousBluetoothDevice.getAddress()).append(" , name = ").append(paramAnonymousBluetoothDevice.getName());
        YunOSBLEManager.this.mYunosDevice = null;
        synchronized (YunOSBLEManager.this.lock)
        {
          YunOSBLEManager.this.lock.notify();
        }
      }
      
      public void onReadDataFromDevice(String paramAnonymousString)
      {
        YunOSBLEManager.this.mRes = paramAnonymousString;
        synchronized (YunOSBLEManager.this.lock)
        {
          YunOSBLEManager.this.lock.notify();
        }
      }
    });
    // block until the callback reports the connection result
    if ((this.mYunosDevice == null) || (!this.mYunosDevice.getAddress().equals(paramBluetoothDevice.getAddress())))
    {
      // connectToBLEDevice runs while lock is held, so a callback on another thread cannot notify
      // before wait starts. If the device was already connected, onConnected ran on this thread
      // and set mYunosDevice, and the recheck skips the wait.
      try
      {
        synchronized (this.lock)
        {
          connectToBLEDevice(paramBluetoothDevice, true);
          if ((this.mYunosDevice == null) || (!this.mYunosDevice.getAddress().equals(paramBluetoothDevice.getAddress()))) {
            this.lock.wait();
          }
        }
      }
      catch (InterruptedException localInterruptedException1)
      {
        // The interrupt flag is restored and no request is sent.
        Thread.currentThread().interrupt();
        return null;
      }
    }
    // block until the response has been read from the device
    if (this.mYunosDevice != null)
    {
      // mYunosDevice is null here when, for example, onDisconnected ended the wait; nothing is
      // sent and null is returned.
      try
      {
        // Sending under lock stops onReadDataFromDevice from notifying before the wait begins. A
        // single wait is made, so a disconnect notify also ends it, and mRes may then still be
        // null.
        synchronized (this.lock)
        {
          sendNotificationToBLEDevice(this.mYunosDevice, paramString);
          if (this.mRes == null) {
            this.lock.wait();
          }
        }
      }
      catch (InterruptedException localInterruptedException2)
      {
        // The flag is restored and whatever mRes holds, possibly null, is returned.
        Thread.currentThread().interrupt();
      }
    }
    return this.mRes;
  }
  
  /**
   * Does nothing with Bluetooth off or a null device. An already connected device is reported at
   * once through onBLEDeviceConnected on the caller's thread. Otherwise bonding is requested and a
   * GATT connection is started with events going to mBLEGattCallback.
   */
  public void connectToBLEDevice(BluetoothDevice paramBluetoothDevice, boolean paramBoolean)
  {
    if ((isBluetoothEnabled()) && (paramBluetoothDevice != null))
    {
      if (this.mBLEGattCallback.isConnectedBLEDevice(paramBluetoothDevice))
      {
        onBLEDeviceConnected(paramBluetoothDevice);
        return;
      }
      new StringBuilder("connectToBLEDevice() : by device, device address - ").append(paramBluetoothDevice.getAddress()).append(", autoConnect - ").append(paramBoolean);
      pairDevice(paramBluetoothDevice);
      paramBluetoothDevice.connectGatt(this.mContext, paramBoolean, this.mBLEGattCallback);
    }
  }
  
  public void connectToBLEDevice(String paramString, boolean paramBoolean)
  {
    // An invalid address or Bluetooth being off ends the call without any report.
    if ((!isBluetoothEnabled()) || (!BluetoothAdapter.checkBluetoothAddress(paramString))) {
      return;
    }
    BluetoothDevice localBluetoothDevice = this.mBluetoothAdapter.getRemoteDevice(paramString);
    if (localBluetoothDevice == null) {
      return;
    }
    new StringBuilder("connectToBLEDevice() : by address, device address - ").append(paramString).append(", autoConnect - ").append(paramBoolean);
    localBluetoothDevice.getBondState();
    // The address is recorded as requested until onBLEDeviceDisconnected removes it; unlike the
    // device overload, there is no already-connected check.
    synchronized (this.mRequestDevicesLock)
    {
      this.mRequestDevices.add(paramString);
    }
    pairDevice(localBluetoothDevice);
    localBluetoothDevice.connectGatt(this.mContext, paramBoolean, this.mBLEGattCallback);
  }
  
  public void disconnectAllDevices()
  {
    this.mBLEGattCallback.disconnectAllDevices();
  }
  
  public void init(Context paramContext)
  {
    // The application context is kept so the singleton holds no activity; it is also the context
    // passed to connectGatt.
    this.mContext = paramContext.getApplicationContext();
    this.mBluetoothAdapter = ((BluetoothManager)this.mContext.getSystemService("bluetooth")).getAdapter();
    // The receiver only logs the device with its new and previous bond states.
    this.mContext.registerReceiver(new BroadcastReceiver()
    {
      public void onReceive(Context paramAnonymousContext, Intent paramAnonymousIntent)
      {
        try
        {
          BluetoothDevice localBluetoothDevice = (BluetoothDevice)paramAnonymousIntent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
          int i = paramAnonymousIntent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", -1);
          int j = paramAnonymousIntent.getIntExtra("android.bluetooth.device.extra.PREVIOUS_BOND_STATE", -1);
          new StringBuilder("device name=").append(localBluetoothDevice.getName()).append(", device address=").append(localBluetoothDevice.getAddress()).append(", bondState=").append(i).append(", previousBondState=").append(j);
          return;
        }
        catch (Exception localException)
        {
          AuthenticatorLOG.error(localException);
        }
      }
    }, new IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED"));
  }
  
  public boolean isBluetoothEnabled()
  {
    if ((this.mBluetoothAdapter != null) && (this.mBluetoothAdapter.isEnabled())) {
      return true;
    }
    return false;
  }
  
  public void onBLEDeviceConnected(BluetoothDevice paramBluetoothDevice)
  {
    new StringBuilder("onBLEDeviceConnected mBLECallback=").append(this.mBLECallback);
    if (this.mBLECallback != null) {
      this.mBLECallback.onConnected(paramBluetoothDevice);
    }
  }
  
  public void onBLEDeviceConnecting(BluetoothDevice paramBluetoothDevice)
  {
    if (this.mBLECallback != null) {
      this.mBLECallback.onConnecting(paramBluetoothDevice);
    }
  }
  
  public void onBLEDeviceDisconnected(BluetoothDevice paramBluetoothDevice)
  {
    synchronized (this.mRequestDevicesLock)
    {
      this.mRequestDevices.remove(paramBluetoothDevice.getAddress());
    }
    if (this.mBLECallback != null) {
      this.mBLECallback.onDisconnected(paramBluetoothDevice);
    }
  }
  
  /**
   * Reassembles one response from notifications. A header [0, count, length low, length high] sets
   * up the buffer, then data packets [sequence, payload...] are copied in order. After packet
   * mReadNum, the buffer minus its first 2 bytes is delivered as a string.
   */
  public void onChangedCharacteristic(CharacteristicMsgObject paramCharacteristicMsgObject)
  {
    int k = 1;
    if (this.mAlreadRead == 0)
    {
      // header packet: packet count and total length
      byte[] arrayOfByte1 = paramCharacteristicMsgObject.characteristicValue;
      if ((arrayOfByte1 == null) || (arrayOfByte1.length < 4)) {
        return;
      }
      this.mReadNum = arrayOfByte1[1];
      new StringBuilder("onChangedCharacteristic mReadNum =").append(this.mReadNum);
      // Shift binds tighter than &, so the high byte is shifted left 8 and masked; header bytes
      // 0x2C, 0x01 give 256 + 44 = 300.
      int i = 0xFFFF & arrayOfByte1[3] << 8;
      int j = 0xFF & arrayOfByte1[2];
      int n = i + j;
      new StringBuilder("onChangedCharacteristic high =").append(i).append(", low=").append(j);
      new StringBuilder("onChangedCharacteristic length =").append(n).append(", head[3]=").append(arrayOfByte1[3]).append(", head[2]=").append(arrayOfByte1[2]);
      // The delivered string starts at offset 2, so a length under 2 is rejected and mAlreadRead
      // stays 0.
      if (n < 2) {
        return;
      }
      this.mReadValue = new byte[n];
      this.mReadValueLength = n;
      this.mAlreadRead = (1 + this.mAlreadRead);
      this.mAlreadReadByte = 0;
    }
    else if ((this.mAlreadRead > 0) && (this.mAlreadRead <= this.mReadNum))
    {
      byte[] arrayOfByte2 = paramCharacteristicMsgObject.characteristicValue;
      if ((arrayOfByte2 == null) || (arrayOfByte2.length < 1) || (this.mReadValue == null)) {
        return;
      }
      new StringBuilder("onChangedCharacteristic valuelength =").append(arrayOfByte2.length).append(", seq=").append(arrayOfByte2[0]);
      // Byte 0, the sequence number, is logged but not checked. Bytes from index 1 are copied
      // until the packet or the buffer runs out, so bytes past the announced length are dropped.
      while ((k < arrayOfByte2.length) && (this.mAlreadReadByte < this.mReadValueLength))
      {
        byte[] arrayOfByte3 = this.mReadValue;
        int m = this.mAlreadReadByte;
        this.mAlreadReadByte = (m + 1);
        arrayOfByte3[m] = arrayOfByte2[k];
        k++;
      }
      if (this.mAlreadRead == this.mReadNum)
      {
        if (this.mBLECallback != null) {
          // Example: length 5 with buffer bytes b0 to b4 yields a string decoded from b2, b3, b4
          // with the platform default charset.
          this.mBLECallback.onReadDataFromDevice(new String(this.mReadValue, 2, -2 + this.mReadValueLength));
        }
        // Back to 0, so the next notification is parsed as a new header and mReadValue is
        // reallocated.
        this.mAlreadRead = 0;
        return;
      }
      this.mAlreadRead = (1 + this.mAlreadRead);
    }
  }
  
  public void onNotificationFeedback(CharacteristicMsgObject paramCharacteristicMsgObject) {}
  
  public void onReadCharacteristic(CharacteristicMsgObject paramCharacteristicMsgObject) {}
  
  public void onWriteCharacteristic(CharacteristicMsgObject paramCharacteristicMsgObject) {}
  
  public void scanBLEDevices(YunOSBLECallback paramYunOSBLECallback)
  {
    // A call made while scanning is ignored, and the first callback stays in place.
    if ((!isBluetoothEnabled()) || (this.mIsScanningBLE)) {
      return;
    }
    this.mIsScanningBLE = true;
    this.mBLECallback = paramYunOSBLECallback;
    this.mBluetoothAdapter.startLeScan(this.mLeScanCallback);
  }
  
  public void sendNotificationToBLEDevice(BluetoothDevice paramBluetoothDevice, String paramString)
  {
    // Each failed check below ends the call without sending or reporting anything.
    String str1 = AliBLEUuid.NOTIFICATION_SERVICE;
    String str2 = AliBLEUuid.NOTIFICATION_CHARACTERISTIC;
    if (!isBluetoothEnabled()) {
      return;
    }
    if (TextUtils.isEmpty(paramString)) {
      return;
    }
    if (paramBluetoothDevice == null) {
      return;
    }
    if (!AliBLEUuidUtils.isValidUuidString(str1)) {
      return;
    }
    if (!AliBLEUuidUtils.isValidUuidString(str2)) {
      return;
    }
    String str3 = paramBluetoothDevice.getAddress();
    if (TextUtils.isEmpty(str3)) {
      return;
    }
    BluetoothGatt localBluetoothGatt = this.mBLEGattCallback.getConnectedBLEGatt(str3);
    if (localBluetoothGatt == null) {
      return;
    }
    List localList = localBluetoothGatt.getServices();
    for (int i = 0; i < localList.size(); i++) {
      new StringBuilder("sendNotificationToBLEDevice service").append(i).append("=").append(((BluetoothGattService)localList.get(i)).getUuid().toString());
    }
    // getService sees only services already discovered on this GATT connection.
    BluetoothGattService localBluetoothGattService1 = localBluetoothGatt.getService(UUID.fromString(str1));
    if (localBluetoothGattService1 == null)
    {
      new StringBuilder("sendNotificationToBLEDevice() : gatt service ").append(str1).append(" not exist, return.");
      return;
    }
    BluetoothGattCharacteristic localBluetoothGattCharacteristic1 = localBluetoothGattService1.getCharacteristic(UUID.fromString(str2));
    if (localBluetoothGattCharacteristic1 == null)
    {
      new StringBuilder("sendNotificationToBLEDevice() : characteristic ").append(str2).append(" not exist, return.");
      return;
    }
    new StringBuilder("sendNotificationToBLEDevice() : device address - ").append(paramBluetoothDevice.getAddress()).append(" , serviceUuid - ").append(str1).append(" , messageUuid - ").append(str2).append(" , messageContent - ").append(paramString);
    writeNotificationCharacteristic(localBluetoothGatt, localBluetoothGattCharacteristic1, paramString);
  }
  
  public void setYunOSBLECallback(YunOSBLECallback paramYunOSBLECallback)
  {
    this.mBLECallback = paramYunOSBLECallback;
  }
  
  public void stopScanBLEDevices()
  {
    if ((!isBluetoothEnabled()) || (!this.mIsScanningBLE)) {
      return;
    }
    this.mBluetoothAdapter.stopLeScan(this.mLeScanCallback);
    this.mIsScanningBLE = false;
  }
}
