/*
 * Holds one pending characteristic read for a GATT connection. ReadCharacteristicTasksManager
 * queues it, calls run to issue the read, and calls clear when the task leaves the queue so its
 * references are dropped.
 */
package com.alipay.security.mobile.barcode.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

class ReadCharacteristicTask
{
  final ReadCharacteristicTasksManager manager;
  BluetoothGatt mBluetoothGatt;
  BluetoothGattCharacteristic mBluetoothGattCharacteristic;
  
  public ReadCharacteristicTask(ReadCharacteristicTasksManager paramReadCharacteristicTasksManager, BluetoothGatt paramBluetoothGatt, BluetoothGattCharacteristic paramBluetoothGattCharacteristic)
  {
    this.manager = paramReadCharacteristicTasksManager;
    this.mBluetoothGatt = paramBluetoothGatt;
    this.mBluetoothGattCharacteristic = paramBluetoothGattCharacteristic;
  }
  
  public void clear()
  {
    this.mBluetoothGatt = null;
    this.mBluetoothGattCharacteristic = null;
  }
  
  public void run()
  {
    // After clear both fields are null, so a late run does nothing.
    if ((this.mBluetoothGatt != null) && (this.mBluetoothGattCharacteristic != null))
    {
      new StringBuilder("ReadCharacteristicTask.run() : device address - ").append(this.mBluetoothGatt.getDevice().getAddress()).append(" , chara uuid - ").append(this.mBluetoothGattCharacteristic.getUuid());
      this.mBluetoothGatt.readCharacteristic(this.mBluetoothGattCharacteristic);
    }
  }
}
