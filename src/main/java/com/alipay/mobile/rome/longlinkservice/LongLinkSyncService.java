package com.alipay.mobile.rome.longlinkservice;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncInitInfo;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;

/**
 * The long-link sync service: businesses register a callback for their biz and get the server's
 * sync data and commands through it, report what they received and handled, keep their sync
 * keys, and send messages up the link.
 */
public abstract class LongLinkSyncService extends ExternalService {

    public abstract void setInitInfo(SyncInitInfo initInfo);

    public abstract void reportMsgReceived(String userId, String biz, String id);

    public abstract void reportMsgReceived(SyncMessage syncMessage);

    public abstract void reportCmdReceived(String userId, String biz, String id);

    public abstract void reportCommandHandled(String userId, String biz, String id);

    public abstract void updateBizSyncKey(String userId, String biz, String key);

    public abstract String getBizSyncKey(String userId, String biz);

    public abstract void updateUserInfo(String userId, String loginToken);

    public abstract boolean getLinkState();

    public abstract void registerBiz(String biz);

    public abstract void unregisterBiz(String biz);

    public abstract void refreshBiz(String biz);

    public abstract void registerBizCallback(String biz, ISyncCallback callback);

    public abstract void unregisterBizCallback(String biz);

    public abstract void registerSendCallback(String biz, ISyncUpCallback callback);

    public abstract boolean sendSyncMsg(String biz, String msg);

    public abstract String sendSyncMsg(SyncUpMessage syncMsg);

    public abstract String sendSyncMsgNeedCallback(SyncUpMessage syncMsg);

    public abstract <K> String sendSyncMsgWithResponse(SyncUpMessage syncMsg, ISyncUpResp<K> syncUpResp);

    public abstract void cancelSendSyncMsg(String biz, String msgId);

    public abstract void registerSyncStateCallback(ISyncStateCallback callback);

    public abstract void unregisterSyncStateCallback(ISyncStateCallback callback);

    public abstract ISyncStateCallback.SyncState querySyncState();

    public abstract void reportBizRequest(String bizType, String key, String version, Long clientTimestamp);
}
