/*
 * A ServiceConnection used when ProcessRestartRunnable binds the entry service. It keeps a
 * reference to that runnable and does nothing on connect or disconnect.
 */
package com.alipay.mobile.clean;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class EntryServiceConnection implements ServiceConnection{
    final ProcessRestartRunnable restartRunnable;

    EntryServiceConnection(ProcessRestartRunnable runnable) {
        this.restartRunnable = runnable;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    public void onServiceDisconnected(ComponentName name) {
    }
}
