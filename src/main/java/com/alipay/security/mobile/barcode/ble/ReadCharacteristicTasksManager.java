/*
 * Serializes characteristic reads so that only the head of the list has been issued.
 * excuteReadCharacteristic appends a task and starts it only if the queue was empty.
 * onReadCharacteristic, expected once per finished read, discards the head and starts the next
 * task. removeReadCharacteristicTask drops every task for one device. All queue access, including
 * issuing a read through run, happens under mReadCharacteristicTaskQueueLock.
 */
package com.alipay.security.mobile.barcode.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.ArrayList;
import java.util.Iterator;

@TargetApi(18)
public class ReadCharacteristicTasksManager
{
  private static final String TAG = "ReadCharacteristicTasksManager";
  private final ArrayList<ReadCharacteristicTask> mReadCharacteristicTaskQueue = new ArrayList();
  private final Object mReadCharacteristicTaskQueueLock = new Object();
  
  public void excuteReadCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
  {
    synchronized (this.mReadCharacteristicTaskQueueLock)
    {
      ReadCharacteristicTask task = new ReadCharacteristicTask(this, gatt, characteristic);
      // Emptiness is tested before the add, because afterwards the list always holds this task.
      boolean wasIdle = this.mReadCharacteristicTaskQueue.isEmpty();
      this.mReadCharacteristicTaskQueue.add(task);
      // only start right away when no other read is pending
      if (wasIdle) {
        task.run();
      }
    }
  }
  
  public void onReadCharacteristic()
  {
    synchronized (this.mReadCharacteristicTaskQueueLock)
    {
      if (!this.mReadCharacteristicTaskQueue.isEmpty())
      {
        // The head is the read that was issued, so it is removed and cleared. A call on an empty
        // queue is ignored.
        this.mReadCharacteristicTaskQueue.remove(0).clear();
        if (!this.mReadCharacteristicTaskQueue.isEmpty()) {
          this.mReadCharacteristicTaskQueue.get(0).run();
        }
      }
    }
  }
  
  /**
   * Drops every queued read whose GATT belongs to this device's address, including the one in
   * flight. When the read in flight is dropped, the next remaining read is started.
   */
  public void removeReadCharacteristicTask(BluetoothDevice device)
  {
    synchronized (this.mReadCharacteristicTaskQueueLock)
    {
      new StringBuilder("removeReadCharacteristicTask() : remove tasks to device address - ").append(device.getAddress());
      if (this.mReadCharacteristicTaskQueue.isEmpty()) {
        return;
      }
      String address = device.getAddress();
      ArrayList toRemove = new ArrayList(this.mReadCharacteristicTaskQueue.size());
      Iterator iterator = this.mReadCharacteristicTaskQueue.iterator();
      while (iterator.hasNext())
      {
        ReadCharacteristicTask task = (ReadCharacteristicTask)iterator.next();
        // Matching is by address string, so tasks from any GATT object for the same device match.
        if (address.equals(task.mBluetoothGatt.getDevice().getAddress())) {
          toRemove.add(task);
        }
      }
      if (toRemove.isEmpty()) {
        return;
      }
      new StringBuilder("removeReadCharacteristicTask() : count to remove - ").append(toRemove.size());
      // Whether the head goes must be known before removeAll. For example, queue [A dev1, B dev2,
      // C dev1] with dev1 removed leaves [B], and B starts because A was in flight. Removing dev2
      // instead leaves A running and starts nothing.
      boolean headRemoved = toRemove.contains(this.mReadCharacteristicTaskQueue.get(0));
      this.mReadCharacteristicTaskQueue.removeAll(toRemove);
      if ((headRemoved) && (!this.mReadCharacteristicTaskQueue.isEmpty())) {
        this.mReadCharacteristicTaskQueue.get(0).run();
      }
    }
  }
}
