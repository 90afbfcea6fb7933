/*
 * Abstract bridge for exchanging notify, message and ack data with a push component, and for
 * registering a push-to-sync listener. getInstance lazily creates one shared instance by loading
 * an implementation class by name. It uses DefaultIPCAdapterService if loading or construction
 * throws.
 */
package com.alipay.mobile.rome.syncadapter.api;

import com.alipay.mobile.rome.syncadapter.api.impl.DefaultIPCAdapterService;

public abstract class IPCAdapterService {
    private static volatile IPCAdapterService instance;

    public IPCAdapterService() {
    }

    public static IPCAdapterService getInstance() {
        if (instance == null) {
            // Locks on AmnetAdapterService.class rather than this class, so it shares a lock with
            // that adapter's getInstance.
            synchronized (AmnetAdapterService.class) {
                if (instance == null) {
                    try {
                        Class clazz = Class.forName("com.alipay.mobile.rome.syncadapter.IPCAdapterServiceImpl");
                        instance = (IPCAdapterService)clazz.newInstance();
                    } catch (Exception e) {
                        instance = new DefaultIPCAdapterService();
                    }
                }
            }
        }

        return instance;
    }

    public abstract void pushNotifySync(String first, String second, String third);

    public abstract void sendMsgToPush(String first, String second, String third);

    public abstract void registerPushToSyncListener(PushToSyncWrapperListener listener);

    public abstract void sendAckMsgToPush(String first, String second, byte[] data);
}
