package com.alipay.mobile.tinyappservice.ipc;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import com.alipay.mobile.liteprocess.LiteProcess;
import com.alipay.mobile.liteprocess.LiteProcessServerManager;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.List;

/** The tiny-app service's messages from the main process to the lite processes. */
public class IPCUtils {
    private static final String TAG = "IPCUtils";

    /**
     * Sends a message (what, data) to every lite process the main process knows; a process that
     * cannot be reached is logged and skipped.
     */
    public static void sendDataToAllLiteProcess(int what, Bundle data) {
        List<LiteProcess> processes = LiteProcessServerManager.g().getProcesses();
        if (processes == null) {
            return;
        }
        for (LiteProcess process : processes) {
            Messenger replyTo = process == null ? null : process.getReplyTo();
            if (replyTo == null) {
                continue;
            }
            Message message = Message.obtain();
            message.what = what;
            message.setData(data);
            try {
                replyTo.send(message);
            } catch (Throwable e) {
                H5Log.e(TAG, e);
            }
        }
    }
}
