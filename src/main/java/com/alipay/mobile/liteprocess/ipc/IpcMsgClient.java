package com.alipay.mobile.liteprocess.ipc;

import android.os.Handler;
import android.os.Message;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A lite process's end of the messages to the main process: a request goes out by business name,
 * a reply comes back to the handler registered for its business. The apps run in the main process
 * here, so a request goes straight to the server's handler of its business in this process.
 */
public class IpcMsgClient {
    /** The key of the business name in a message's data. */
    public static final String KEY_BIZ = "IPC_BIZ";

    private static final String TAG = "IpcMsgClient";
    private static final Map<String, Handler> sRspHandlers = new ConcurrentHashMap<String, Handler>();

    public static void registerRspBizHandler(String biz, Handler handler) {
        if (biz != null && handler != null) {
            sRspHandlers.put(biz, handler);
        }
    }

    public static void send(String biz, Message msg) {
        if (msg == null) {
            return;
        }
        msg.getData().putString(KEY_BIZ, biz);
        IpcMsgServer.dispatch(biz, msg);
    }

    static void dispatch(String biz, Message msg) {
        Handler handler = biz == null ? null : sRspHandlers.get(biz);
        if (handler == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "no reply handler for " + biz);
            return;
        }
        Message copy = Message.obtain(msg);
        copy.setTarget(handler);
        copy.sendToTarget();
    }
}
