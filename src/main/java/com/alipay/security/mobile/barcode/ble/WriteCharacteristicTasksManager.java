package com.alipay.security.mobile.barcode.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runs characteristic writes one at a time, in submission order. The head of the queue is the
 * write in flight and stays queued until onWriteCharacteristic reports it done; the packet order
 * in writeNotificationCharacteristic relies on this.
 */
@TargetApi(18)
public class WriteCharacteristicTasksManager
{
  private static final String TAG = "WriteCharacteristicTasksManager";
  private final ArrayList<WriteCharacteristicTask> mWriteCharacteristicTaskQueue = new ArrayList();
  private final Object mWriteCharacteristicTaskQueueLock = new Object();
  
  public void excuteWriteCharacteristic(BluetoothGatt paramBluetoothGatt, BluetoothGattCharacteristic paramBluetoothGattCharacteristic, byte[] paramArrayOfByte)
  {
    synchronized (this.mWriteCharacteristicTaskQueueLock)
    {
      WriteCharacteristicTask localWriteCharacteristicTask = new WriteCharacteristicTask(this, paramBluetoothGatt, paramBluetoothGattCharacteristic, paramArrayOfByte);
      boolean bool = this.mWriteCharacteristicTaskQueue.isEmpty();
      this.mWriteCharacteristicTaskQueue.add(localWriteCharacteristicTask);
      // only start right away when no other write is pending
      if (bool) {
        localWriteCharacteristicTask.run();
      }
    }
  }
  
  /**
   * Call once per finished write. It drops and clears the head, then starts the next queued write;
   * with an empty queue it does nothing.
   */
  public void onWriteCharacteristic()
  {
    synchronized (this.mWriteCharacteristicTaskQueueLock)
    {
      if (!this.mWriteCharacteristicTaskQueue.isEmpty())
      {
        this.mWriteCharacteristicTaskQueue.remove(0).clear();
        if (!this.mWriteCharacteristicTaskQueue.isEmpty()) {
          this.mWriteCharacteristicTaskQueue.get(0).run();
        }
      }
    }
  }
  
  /**
   * Drops every queued write for this device's address, the in-flight one included. If the
   * in-flight write was dropped, the next queued write is started.
   */
  public void removeWriteCharacteristicTask(BluetoothDevice paramBluetoothDevice)
  {
    synchronized (this.mWriteCharacteristicTaskQueueLock)
    {
      new StringBuilder("removeWriteCharacteristicTask() : remove tasks to device address - ").append(paramBluetoothDevice.getAddress());
      if (this.mWriteCharacteristicTaskQueue.isEmpty()) {
        return;
      }
      String str = paramBluetoothDevice.getAddress();
      ArrayList localArrayList = new ArrayList(this.mWriteCharacteristicTaskQueue.size());
      Iterator localIterator = this.mWriteCharacteristicTaskQueue.iterator();
      while (localIterator.hasNext())
      {
        WriteCharacteristicTask localWriteCharacteristicTask = (WriteCharacteristicTask)localIterator.next();
        // clear() only runs on tasks already dequeued, so queued tasks still hold their GATT.
        if (str.equals(localWriteCharacteristicTask.mBluetoothGatt.getDevice().getAddress())) {
          localArrayList.add(localWriteCharacteristicTask);
        }
      }
      if (localArrayList.isEmpty()) {
        return;
      }
      new StringBuilder("removeWriteCharacteristicTask() : count to remove - ").append(localArrayList.size());
      WriteCharacteristicTask localHeadTask = this.mWriteCharacteristicTaskQueue.get(0);
      this.mWriteCharacteristicTaskQueue.removeAll(localArrayList);
      if ((!this.mWriteCharacteristicTaskQueue.isEmpty()) && (this.mWriteCharacteristicTaskQueue.get(0) != localHeadTask)) {
        this.mWriteCharacteristicTaskQueue.get(0).run();
      }
    }
  }
}
