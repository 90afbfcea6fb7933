package com.alipay.mobile.common.ipc.api.push;

import com.alipay.mobile.common.ipc.api.IPCApiFactory;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.pushsdk.sync.Sync2PushMsgReceiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The main process's link to the push process's service. The push side runs in this process
 * here: the link is up once the push side has registered its receiver of sync messages
 * (Sync2PushMsgReceiver) as a service bean; until then bindService leaves it down and the
 * listeners wait.
 */
public class BindPushServiceManager {
    private static final String TAG = "BindPushServiceManager";

    private final List<BindEventListener> listeners = new CopyOnWriteArrayList<BindEventListener>();
    private volatile boolean binded;

    public static final class BindPushServiceFactory {
        private static final BindPushServiceManager INSTANCE = new BindPushServiceManager();

        private BindPushServiceFactory() {
        }

        public static BindPushServiceManager getInstance() {
            return INSTANCE;
        }
    }

    public boolean isBindedService() {
        return binded;
    }

    /** Brings the link up when the push side is there and tells the listeners. */
    public void bindService() {
        if (binded) {
            return;
        }
        if (IPCApiFactory.getSingletonServiceBeanManager().getServiceBean(Sync2PushMsgReceiver.class.getName()) == null) {
            LoggerFactory.getTraceLogger().info(TAG, "bindService: no push service in the program");
            return;
        }
        binded = true;
        for (BindEventListener listener : listeners) {
            listener.binded();
        }
    }

    public void addBindEventListener(BindEventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeBindEventListener(BindEventListener listener) {
        listeners.remove(listener);
    }
}
