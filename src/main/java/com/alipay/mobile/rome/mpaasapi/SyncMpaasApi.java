package com.alipay.mobile.rome.mpaasapi;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.mpaasapi.model.SyncCommand;
import com.alipay.mobile.rome.mpaasapi.model.SyncMessage;
import com.alipay.mobile.rome.syncservice.mpaas.MpaasSyncCallback;

/**
 * The sync API in its mPaaS form: every call goes to the long-link sync service, and a
 * business's callback gets the service's messages and commands in this API's model. Without the
 * sync service the calls do nothing.
 */
public class SyncMpaasApi {

    private static final SyncMpaasApi INSTANCE = new SyncMpaasApi();

    private volatile MpaasSyncCallback syncCallback;

    public static SyncMpaasApi getInstance() {
        return INSTANCE;
    }

    /** The sync service tells this API that it is up (it registers when it is created). */
    public void registerSyncToMpaasCallback(MpaasSyncCallback callback) {
        this.syncCallback = callback;
    }

    private static LongLinkSyncService service() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        return context == null ? null
                : (LongLinkSyncService) context.findServiceByInterface(LongLinkSyncService.class.getName());
    }

    public void registerBiz(String biz) {
        LongLinkSyncService service = service();
        if (service != null) {
            service.registerBiz(biz);
        }
    }

    public void unregisterBiz(String biz) {
        LongLinkSyncService service = service();
        if (service != null) {
            service.unregisterBiz(biz);
        }
    }

    public void registerBizCallback(String biz, final ISyncCallback callback) {
        LongLinkSyncService service = service();
        if (service == null || callback == null) {
            return;
        }
        service.registerBizCallback(biz, new com.alipay.mobile.rome.longlinkservice.ISyncCallback() {
            @Override
            public void onReceiveMessage(com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage from) {
                SyncMessage message = new SyncMessage();
                message.userId = from.userId;
                message.biz = from.biz;
                message.id = from.id;
                message.msgData = from.msgData;
                message.hasMore = from.hasMore;
                message.sOpcode = from.sOpcode;
                callback.onReceiveMessage(message);
            }

            @Override
            public void onReceiveCommand(com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand from) {
                SyncCommand command = new SyncCommand();
                command.userId = from.userId;
                command.biz = from.biz;
                command.id = from.id;
                command.command = from.command;
                command.commandData = from.commandData;
                callback.onReceiveCommand(command);
            }
        });
    }

    public void unregisterBizCallback(String biz) {
        LongLinkSyncService service = service();
        if (service != null) {
            service.unregisterBizCallback(biz);
        }
    }

    public void reportMsgReceived(String userId, String biz, String id) {
        LongLinkSyncService service = service();
        if (service != null) {
            service.reportMsgReceived(userId, biz, id);
        }
    }

    public void reportCmdReceived(String userId, String biz, String id) {
        LongLinkSyncService service = service();
        if (service != null) {
            service.reportCmdReceived(userId, biz, id);
        }
    }

    public void reportCommandHandled(String userId, String biz, String id) {
        LongLinkSyncService service = service();
        if (service != null) {
            service.reportCommandHandled(userId, biz, id);
        }
    }
}
