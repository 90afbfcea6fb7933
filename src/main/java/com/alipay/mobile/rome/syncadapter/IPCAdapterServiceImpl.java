/*
 * Bridges the sync and push modules over IPC in both directions. Inbound,
 * registerPushToSyncListener stores a listener and registers a PushMsgForwarder under the
 * Push2SyncMsgReceiver name, and its calls come back through pushNotifySync to that listener.
 * Outbound, sendMsgToPush and sendAckMsgToPush send at once when the push service is bound;
 * otherwise they queue a one-shot bind listener that sends once binding happens. Both end in
 * sendToSyncReceiver, which calls the remote Sync2PushMsgReceiver proxy. Send and register
 * failures are logged, not thrown.
 */
package com.alipay.mobile.rome.syncadapter;

import android.util.Base64;

import com.alipay.mobile.common.ipc.api.IPCApiFactory;
import com.alipay.mobile.common.ipc.api.IPCCallManager;
import com.alipay.mobile.common.ipc.api.IPCContextManager;
import com.alipay.mobile.common.ipc.api.push.BindEventListener;
import com.alipay.mobile.common.ipc.api.push.BindPushServiceManager;
import com.alipay.mobile.rome.syncadapter.api.IPCAdapterService;
import com.alipay.mobile.rome.syncadapter.api.PushToSyncWrapperListener;
import com.alipay.pushsdk.sync.Push2SyncMsgReceiver;
import com.alipay.pushsdk.sync.Sync2PushMsgReceiver;

public class IPCAdapterServiceImpl extends IPCAdapterService {
    private static final String TAG = IPCAdapterServiceImpl.class.getName();

    /**
     * Only one listener is kept, and a later registration replaces it; until one is registered,
     * pushNotifySync drops messages silently.
     */
    private PushToSyncWrapperListener pushToSyncListener;

    @Override
    public void pushNotifySync(final String bizType, final String msgType, final String data) {
        if (pushToSyncListener != null) {
            pushToSyncListener.onMsgReceived(bizType, msgType, data);
        }
    }

    @Override
    public void registerPushToSyncListener(PushToSyncWrapperListener listener) {
        this.pushToSyncListener = listener;
        try {
            // The forwarder holds no reference to this object and looks up
            // IPCAdapterService.getInstance() on each message, so the listener stored above is
            // reached only when that lookup returns this instance.
            IPCApiFactory.getSingletonServiceBeanManager().register(Push2SyncMsgReceiver.class.getName(), new PushMsgForwarder());
        } catch (Exception e) {
            SyncLogger.error(TAG, "registerPush2SyncReceiver:  [ Exception="+e+" ]" );
        }
    }

    @Override
    public void sendAckMsgToPush(final String bizType, final String msgType, final byte[] data) {
        // A null ack payload is dropped before the binding check, so no bind listener is queued
        // for it.
        if (data == null) {
            return;
        }

        try {
            final BindPushServiceManager bindManager = BindPushServiceManager.BindPushServiceFactory.getInstance();

            if (bindManager.isBindedService()) {
                SyncLogger.info(TAG, "IPC binded--sendAckMsgToPush id:" + msgType + " length:" + data.length);
                // The remote receiver takes only strings, so the binary ack is Base64-encoded;
                // with DEFAULT flags the text is wrapped with line breaks every 76 characters.
                sendToSyncReceiver(bizType, msgType, Base64.encodeToString(data, Base64.DEFAULT));
            } else {
                // 未绑定，则监测绑定后再转发
                SyncLogger.info(TAG, "IPC no binded");
                // Each unbound call adds its own listener. When binding fires, that listener sends
                // its captured message and then removes itself, so each message is sent only once.
                bindManager.addBindEventListener(new BindEventListener() {
                    @Override
                    public void binded() {
                        SyncLogger.info(TAG, "IPC binded callback.--sendAckMsgToPush id:" + msgType + " length:" + data.length);
                        sendToSyncReceiver(bizType, msgType, Base64.encodeToString(data, Base64.DEFAULT));

                        bindManager.removeBindEventListener(this);
                    }

                    @Override
                    public void unBinde() {
                        //ignore
                    }
                });
            }
        } catch (Throwable e) {
            SyncLogger.error(TAG, "sendAckMsgToPush:  [ TException="+e+" ]" );
        }
    }

    @Override
    public void sendMsgToPush(final String bizType, final String msgType, final String pushData) {
        try {
            final BindPushServiceManager bindManager = BindPushServiceManager.BindPushServiceFactory.getInstance();

            if (bindManager.isBindedService()) {
                // pushData.length() is read for this log before sending, so a null pushData throws
                // here; the catch below only logs it and nothing is sent.
                SyncLogger.info(TAG, "IPC binded--sendMsgToPush id:" + msgType + " pushData length:" + pushData.length());
                sendToSyncReceiver(bizType, msgType, pushData);
            } else {
                // 未绑定，则监测绑定后再转发
                SyncLogger.info(TAG, "IPC no binded");
                bindManager.addBindEventListener(new BindEventListener() {
                    @Override
                    public void binded() {
                        SyncLogger.info(TAG, "IPC binded callback.--sendMsgToPush id:" + msgType + " pushData length:" + pushData.length());
                        sendToSyncReceiver(bizType, msgType, pushData);

                        //这里应该在回调调以后调用去掉
                        bindManager.removeBindEventListener(this);
                    }

                    @Override
                    public void unBinde() {
                        //ignore
                    }
                });
            }
        } catch (Exception e) {
            SyncLogger.error(TAG, "sendMsgToPush id Error:" + e);
        }
    }

    /**
     * Fetches the call manager anew on each send. A missing context or manager becomes an
     * IllegalStateException that this same method catches and logs, so callers never see the
     * failure and the message is lost.
     */
    private static void sendToSyncReceiver(String bizType, String msgType, String data) {
        try {
            IPCContextManager ipcContextManager = getIpcContextManager();
            IPCCallManager callManager = ipcContextManager != null ? ipcContextManager.getIpcCallManager() : null;
            if (callManager == null){
                throw new IllegalStateException("callManager is null with"
                                                + (bizType + " ")
                                                + (msgType + " ")
                                                + data);
            }

            Sync2PushMsgReceiver sync2PushMsgReceiver = callManager.getIpcProxy(Sync2PushMsgReceiver.class);
            sync2PushMsgReceiver.onMsgReceived(bizType, msgType, data);

        } catch (Throwable e) {
            SyncLogger.error(TAG, "invokeSent:  [ TException="+e+" ]" );
        }
    }

    /**
     * Returns null instead of throwing when the IPC factory fails, leaving the null check to
     * sendToSyncReceiver.
     */
    private static IPCContextManager getIpcContextManager() {
        IPCContextManager ipcContextManager = null;
        try {
            ipcContextManager = IPCApiFactory.getSingletonIPCContextManager();
        } catch (Exception e) {
            SyncLogger.error(TAG, "getIpcContextManager: e" + e);
        }
        return ipcContextManager;
    }
}
