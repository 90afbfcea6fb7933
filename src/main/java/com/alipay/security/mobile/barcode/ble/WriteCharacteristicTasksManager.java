/*
 * Serializes characteristic writes so that only the head of the list has been issued.
 * excuteWriteCharacteristic appends a task and starts it only when the queue was empty.
 * onWriteCharacteristic, expected once per finished write, drops the head and starts the next
 * task. removeWriteCharacteristicTask discards every task for one device address. The queue is
 * touched only under mWriteCharacteristicTaskQueueLock, which is also held while a write is
 * issued, so callers on several threads see one order.
 */
package com.alipay.security.mobile.barcode.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.ArrayList;
import java.util.Iterator;

@TargetApi(18)
public class WriteCharacteristicTasksManager
{
  private static final String TAG = "WriteCharacteristicTasksManager";
  private final ArrayList<WriteCharacteristicTask> mWriteCharacteristicTaskQueue = new ArrayList();
  private final Object mWriteCharacteristicTaskQueueLock = new Object();
  
  public void excuteWriteCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value)
  {
    synchronized (this.mWriteCharacteristicTaskQueueLock)
    {
      WriteCharacteristicTask task = new WriteCharacteristicTask(this, gatt, characteristic, value);
      // Tested before the add, since afterwards the list always contains this task.
      boolean wasIdle = this.mWriteCharacteristicTaskQueue.isEmpty();
      this.mWriteCharacteristicTaskQueue.add(task);
      // only start right away when no other write is pending
      if (wasIdle) {
        task.run();
      }
    }
  }
  
  public void onWriteCharacteristic()
  {
    synchronized (this.mWriteCharacteristicTaskQueueLock)
    {
      if (!this.mWriteCharacteristicTaskQueue.isEmpty())
      {
        // The head is the write that was issued, so it is the one removed and cleared. An empty
        // queue makes this a no-op.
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
  public void removeWriteCharacteristicTask(BluetoothDevice device)
  {
    synchronized (this.mWriteCharacteristicTaskQueueLock)
    {
      new StringBuilder("removeWriteCharacteristicTask() : remove tasks to device address - ").append(device.getAddress());
      if (this.mWriteCharacteristicTaskQueue.isEmpty()) {
        return;
      }
      String address = device.getAddress();
      ArrayList toRemove = new ArrayList(this.mWriteCharacteristicTaskQueue.size());
      Iterator iterator = this.mWriteCharacteristicTaskQueue.iterator();
      while (iterator.hasNext())
      {
        WriteCharacteristicTask task = (WriteCharacteristicTask)iterator.next();
        // Compared by address string, so tasks on different GATT objects for one device all match.
        if (address.equals(task.mBluetoothGatt.getDevice().getAddress())) {
          toRemove.add(task);
        }
      }
      if (toRemove.isEmpty()) {
        return;
      }
      new StringBuilder("removeWriteCharacteristicTask() : count to remove - ").append(toRemove.size());
      // The head is remembered by identity, and the new head is started only if it differs. For
      // example, [A dev1, B dev2] with dev1 removed leaves [B], which starts. With dev2 removed, A
      // stays at the head and nothing new starts.
      WriteCharacteristicTask headTask = this.mWriteCharacteristicTaskQueue.get(0);
      this.mWriteCharacteristicTaskQueue.removeAll(toRemove);
      if ((!this.mWriteCharacteristicTaskQueue.isEmpty()) && (this.mWriteCharacteristicTaskQueue.get(0) != headTask)) {
        this.mWriteCharacteristicTaskQueue.get(0).run();
      }
    }
  }
}
