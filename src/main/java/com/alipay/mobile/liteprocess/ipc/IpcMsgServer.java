package com.alipay.mobile.liteprocess.ipc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The main process's end of the lite-process messages: requests come in by business name (the
 * message data's IpcMsgClient.KEY_BIZ) to the handler registered for it, and replies go back to a
 * lite process's messenger. A reply without a messenger stays in this process and goes to the
 * client handler of its business (every app runs in the main process here).
 */
public class IpcMsgServer {
    private static final String TAG = "IpcMsgServer";
    private static final Map<String, Handler> sReqHandlers = new ConcurrentHashMap<String, Handler>();
    private static volatile Handler sHandler;

    public static void registerReqBizHandler(String biz, Handler handler) {
        if (biz != null && handler != null) {
            sReqHandlers.put(biz, handler);
        }
    }

    /** The handler that takes the requests that come in (its messenger is the server's binder). */
    public static Handler getHandler() {
        if (sHandler == null) {
            synchronized (IpcMsgServer.class) {
                if (sHandler == null) {
                    sHandler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            dispatch(msg.getData() == null ? null : msg.getData().getString(IpcMsgClient.KEY_BIZ), msg);
                        }
                    };
                }
            }
        }
        return sHandler;
    }

    static void dispatch(String biz, Message msg) {
        Handler handler = biz == null ? null : sReqHandlers.get(biz);
        if (handler == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "no request handler for " + biz);
            return;
        }
        Message copy = Message.obtain(msg);
        copy.setTarget(handler);
        copy.sendToTarget();
    }

    public static void reply(Messenger replyTo, String biz, Message msg) {
        if (msg == null) {
            return;
        }
        msg.getData().putString(IpcMsgClient.KEY_BIZ, biz);
        if (replyTo == null) {
            IpcMsgClient.dispatch(biz, msg);
            return;
        }
        try {
            replyTo.send(msg);
        } catch (RemoteException e) {
            LoggerFactory.getTraceLogger().warn(TAG, "reply " + biz + " failed: " + e);
        }
    }
}
