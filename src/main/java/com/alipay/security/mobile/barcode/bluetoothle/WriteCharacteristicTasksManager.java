/*
 * Serializes characteristic writes so that each GATT write is issued only after the previous one
 * has finished. The head of the queue is the write in flight. excuteWriteCharacteristic appends a
 * task and runs it at once only when the queue was empty. onWriteCharacteristic must be called
 * when each write completes; it drops the head and runs the next task.
 * removeWriteCharacteristicTask drops queued tasks for every device or for one device, and
 * restarts the new head when the in-flight task was among them. One lock guards every queue
 * access, including the runs it triggers.
 */
package com.alipay.security.mobile.barcode.bluetoothle;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class WriteCharacteristicTasksManager {
    private static final String TAG = "bluetoothle-WriteCharacteristicTasksManager";
    private final Object mWriteCharacteristicTaskQueueLock = new Object();
    private final ArrayList<WriteCharacteristicTasksManager.WriteCharacteristicTask> mWriteCharacteristicTaskQueue = new ArrayList<WriteCharacteristicTasksManager.WriteCharacteristicTask>();

    public void excuteWriteCharacteristic(
            final BluetoothGatt gatt,
            final BluetoothGattCharacteristic characteristic,
            final byte[] content) {
        synchronized (mWriteCharacteristicTaskQueueLock) {
            WriteCharacteristicTasksManager.WriteCharacteristicTask task = new WriteCharacteristicTasksManager.WriteCharacteristicTask(this, gatt, characteristic, content);
            // A non-empty queue means a write is already in flight, so the new task waits for
            // onWriteCharacteristic.
            boolean runNow = mWriteCharacteristicTaskQueue.isEmpty();
            mWriteCharacteristicTaskQueue.add(task);

            if (runNow) {
                task.run();
            }

        }
    }

    /**
     * 写操作完成，继续后面的写操作
     */
    public void onWriteCharacteristic() {
        synchronized (mWriteCharacteristicTaskQueueLock) {
            if (!mWriteCharacteristicTaskQueue.isEmpty()) {
                // The head is the write that just finished; clearing it drops its references and
                // turns any later run into a no-op.
                WriteCharacteristicTasksManager.WriteCharacteristicTask task = mWriteCharacteristicTaskQueue.remove(0);
                task.clear();
                if (!mWriteCharacteristicTaskQueue.isEmpty()) {
                    task = mWriteCharacteristicTaskQueue.get(0);
                    task.run();
                }
            }
        }
    }

    /**
     * 删除所有 device - device == null，删除当前所有的写特征指令
     * 删除 device - device != null, 删除所有当前device的指令
     */
    public void removeWriteCharacteristicTask(BluetoothDevice device) {
        synchronized (mWriteCharacteristicTaskQueueLock) {
            if (device == null) {
                // Clearing removes the head too, and nothing is restarted, so the next
                // excuteWriteCharacteristic finds the queue empty and runs at once.
                mWriteCharacteristicTaskQueue.clear();
            } else {
                new StringBuilder("removeWriteCharacteristicTask() : remove tasks to device address - ")
                        .append(device.getAddress());
                if (!mWriteCharacteristicTaskQueue.isEmpty()) {
                    final String address = device.getAddress();
                    ArrayList<WriteCharacteristicTasksManager.WriteCharacteristicTask> tasks = new ArrayList<WriteCharacteristicTasksManager.WriteCharacteristicTask>(mWriteCharacteristicTaskQueue.size());
                    for (WriteCharacteristicTasksManager.WriteCharacteristicTask task : mWriteCharacteristicTaskQueue) {
                        // Tasks are matched by the address of the device behind each task's GATT.
                        if (address.equals(task.mBluetoothGatt.getDevice().getAddress())) {
                            tasks.add(task);
                        }
                    }
                    if (!tasks.isEmpty()) {
                        new StringBuilder("removeWriteCharacteristicTask() : count to remove - ").append(tasks.size());
                        // For example, with queue A1, B1, A2 and device A, the head A1 is removed,
                        // so B1 becomes the head and is run. If B1 had been the head, it would be
                        // left alone because it is already in flight.
                        boolean headRemoved = tasks.contains(mWriteCharacteristicTaskQueue.get(0));
                        mWriteCharacteristicTaskQueue.removeAll(tasks);
                        if (headRemoved && !mWriteCharacteristicTaskQueue.isEmpty()) {
                            mWriteCharacteristicTaskQueue.get(0).run();
                        }
                    }
                }
            }
        }
    }

    static class WriteCharacteristicTask {
        BluetoothGatt mBluetoothGatt;
        private BluetoothGattCharacteristic mBluetoothGattCharacteristic;
        private byte[] mContent;
        final WriteCharacteristicTasksManager tasksManager;

        public WriteCharacteristicTask(WriteCharacteristicTasksManager manager, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] content)
        {
            this.tasksManager = manager;
            this.mBluetoothGatt = gatt;
            this.mBluetoothGattCharacteristic = characteristic;
            this.mContent = Utils.clonebytes(content);
        }

        public void clear()
        {
            this.mBluetoothGatt = null;
            this.mBluetoothGattCharacteristic = null;
            this.mContent = null;
        }

        public void run()
        {
            // A cleared task has no GATT or characteristic, so running it does nothing.
            if ((this.mBluetoothGatt != null) && (this.mBluetoothGattCharacteristic != null))
            {
    			new StringBuilder("WriteCharacteristicTask.run() : device address - ").append(
    					this.mBluetoothGatt.getDevice().getAddress()).append(" , chara uuid - ").append(
    					this.mBluetoothGattCharacteristic.getUuid()).append(" , content - ").append(
    					new String(this.mContent));
                // The value is set on the characteristic object right before each write, so tasks
                // sharing a characteristic each write their own content in turn.
                this.mBluetoothGattCharacteristic.setValue(this.mContent);
                this.mBluetoothGatt.writeCharacteristic(this.mBluetoothGattCharacteristic);
            }
        }
    }
}
