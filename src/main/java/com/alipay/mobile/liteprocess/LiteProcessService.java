package com.alipay.mobile.liteprocess;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import com.alipay.mobile.liteprocess.ipc.IpcMsgServer;

/**
 * The service a lite process binds to reach the main process: its binder is the messenger of the
 * main process's message server (IpcMsgServer).
 */
public class LiteProcessService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new Messenger(IpcMsgServer.getHandler()).getBinder();
    }
}
