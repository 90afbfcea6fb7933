package com.alipay.security.mobile.barcode.bluetoothle;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * One queued write. After clear, run does nothing.
 */
class WriteCharacteristicTasksManager$WriteCharacteristicTask {
    BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mBluetoothGattCharacteristic;
    private byte[] mContent;
    final WriteCharacteristicTasksManager tasksManager;

    public WriteCharacteristicTasksManager$WriteCharacteristicTask(WriteCharacteristicTasksManager manager, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] content)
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
        // Skips tasks already cleared, so a stale task never writes.
        if ((this.mBluetoothGatt != null) && (this.mBluetoothGattCharacteristic != null))
        {
			new StringBuilder("WriteCharacteristicTask.run() : device address - ").append(
					this.mBluetoothGatt.getDevice().getAddress()).append(" , chara uuid - ").append(
					this.mBluetoothGattCharacteristic.getUuid()).append(" , content - ").append(
					new String(this.mContent));
            // The value is set before the write call because writeCharacteristic sends the
            // characteristic's current value.
            this.mBluetoothGattCharacteristic.setValue(this.mContent);
            this.mBluetoothGatt.writeCharacteristic(this.mBluetoothGattCharacteristic);
        }
    }
}
