/*
 * Holds one pending characteristic write with its GATT, characteristic and payload bytes.
 * WriteCharacteristicTasksManager queues it, calls run to issue the write, and calls clear once it
 * leaves the queue.
 */
package com.alipay.security.mobile.barcode.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

class WriteCharacteristicTask
{
  final WriteCharacteristicTasksManager manager;
  BluetoothGatt mBluetoothGatt;
  private BluetoothGattCharacteristic mBluetoothGattCharacteristic;
  private byte[] mContent;
  
  public WriteCharacteristicTask(WriteCharacteristicTasksManager paramWriteCharacteristicTasksManager, BluetoothGatt paramBluetoothGatt, BluetoothGattCharacteristic paramBluetoothGattCharacteristic, byte[] paramArrayOfByte)
  {
    this.manager = paramWriteCharacteristicTasksManager;
    this.mBluetoothGatt = paramBluetoothGatt;
    this.mBluetoothGattCharacteristic = paramBluetoothGattCharacteristic;
    byte[] arrayOfByte = Utils.clonebytes(paramArrayOfByte);
    this.mContent = arrayOfByte;
  }
  
  public void clear()
  {
    this.mBluetoothGatt = null;
    this.mBluetoothGattCharacteristic = null;
    this.mContent = null;
  }
  
  public void run()
  {
    // After clear every field is null, so a late run does nothing.
    if ((this.mBluetoothGatt != null) && (this.mBluetoothGattCharacteristic != null))
    {
      new StringBuilder("WriteCharacteristicTask.run() : device address - ").append(this.mBluetoothGatt.getDevice().getAddress()).append(" , chara uuid - ").append(this.mBluetoothGattCharacteristic.getUuid()).append(" , content - ").append(new String(this.mContent));
      // The value is set just before writing, not at construction. Several queued tasks can share
      // one characteristic object, as the packets from writeNotificationCharacteristic do, and
      // setting it earlier would let a later task replace an earlier task's value.
      this.mBluetoothGattCharacteristic.setValue(this.mContent);
      this.mBluetoothGatt.writeCharacteristic(this.mBluetoothGattCharacteristic);
    }
  }
}
