package com.alipay.mobile.clean;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Its callbacks do nothing. The bind exists only so auto-create brings up the entry service.
 */
public class ProcResetService$2$1 implements ServiceConnection{
    final ProcResetService$2 this$1;

    ProcResetService$2$1(ProcResetService$2 runnable) {
        this.this$1 = runnable;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    public void onServiceDisconnected(ComponentName name) {
    }
}
