/*
 * Sets up the signed-in user's chat data and long-link sync listeners, and gives other modules
 * chat-data, local-message, sharing and discussion-group operations. Login calls loadChatModule or
 * refreshChatModule, which rebuild the SocialConDataManager singleton and register sync topics
 * with their callbacks. Most data methods first call checkAndLoadService, which asks
 * SocialSdkLoadService to load the SDK while the static moduleLoaded flag is false, and then
 * forward to the manager. Share methods keep the caller's callbacks in instance fields and start a
 * share activity, which reads them back through the getters until clearCallback resets them. The
 * config key social_msg_cache sets the static sShouldRunSpecialCache switch at onCreate and again
 * through onReceive, and that switch gates restoreLostMsgs.
 */
package com.alipay.mobile.socialchatsdk.chat.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.QueryDisBriefCallback;
import com.alipay.mobile.framework.service.ext.contact.QueryDiscussionLivenessCallback;
import com.alipay.mobile.framework.service.ext.contact.ShareHandler;
import com.alipay.mobile.framework.service.ext.contact.ShareResultCallback;
import com.alipay.mobile.framework.service.ext.contact.ShareSelectCallback;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.LocalTempMessage;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.inner.ImageObject;
import com.alipay.mobile.personalbase.share.inner.LinkObject;
import com.alipay.mobile.personalbase.share.inner.LogMonitor;
import com.alipay.mobile.personalbase.share.inner.MultiImageObject;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.socialchatsdk.R;
import com.alipay.mobile.socialchatsdk.chat.sender.MessageFactory;
import com.alipay.mobile.socialchatsdk.chat.ui.ShareDialogActivity_;
import com.alipay.mobile.socialchatsdk.chat.ui.ShareEntryActivity_;
import com.alipay.mobile.socialchatsdk.chat.ui.TransParentActivity;
import com.alipay.mobile.socialchatsdk.chat.util.ShareHelper;
import com.alipay.mobile.socialchatsdk.chat.util.SmallImageLruCache;
import com.alipay.mobile.socialcommonsdk.api.syncup.SyncUpManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.UploadingMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.EmotionMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.ContactDataRelationDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.DiscussionInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupAnnounceDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.DiscussionInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.tag.UidTagHandler;
import com.alipay.mobilechat.biz.group.rpc.DisGroupRpcService;
import com.alipay.mobilechat.biz.group.rpc.pb.QueryDisGroupStatusReq;
import com.alipay.mobilechat.biz.group.rpc.pb.QueryDisGroupStatusResult;
import com.alipay.mobilechat.biz.group.rpc.request.pb.QueryBriefDisGroupsReq;
import com.alipay.mobilechat.biz.group.rpc.response.pb.DisGroupQueryBriefResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SyncReceiverListener so that onReceive is called with config values.
 * initMsgSpecialCacheConfig passes this instance as the listener when it reads social_msg_cache.
 * Most methods start with a PatchProxy.proxy call: when the returned result reports isSupported,
 * that result is returned, or the body is skipped for void methods. The getters, isModuleLoaded
 * and clearCallback skip this check.
 */
public class SocialSdkChatServiceImpl extends SocialSdkChatService implements SocialConfigManager.SyncReceiverListener {
    /**
     * Handed to each PatchProxy.proxy call made by this class's own methods. The anonymous classes
     * below declare their own field of the same name and use that one instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts null and is filled by checkLinkSyncService under the class lock. registerSyncCallback
     * reads this field directly, but only after checkLinkSyncService has returned a non-null
     * value.
     */
    private static volatile LongLinkSyncService longLinkSyncService = null;
    /**
     * Like the five callback fields that follow, this is static and only created while it is still
     * null. Re-registering after a second login or a user change therefore reuses the same
     * callback instances instead of creating new ones.
     */
    private static ChatDataSyncCallback chatDataSyncCallback = null;
    private static InputSyncCallback inputSyncCallback = null;
    private static LbsSyncCallback lbsSyncCallback = null;
    private static FundsGroupSyncCallBack fundsGroupSyncCallback = null;
    private static SessionSyncCallBack sessionSyncCallback = null;
    private static PrivateTipsSyncCallback privateTipsSyncCallback = null;
    /**
     * Set to false at the start of initChatModuleForLoggin and to true at its end, even when the
     * chat database failed to open. checkAndLoadService reads it to decide whether to ask for an
     * SDK load, and loadChatModule reads it to decide whether a full re-init can be skipped.
     */
    private static boolean moduleLoaded = false;
    /**
     * True unless the social_msg_cache config value is exactly "0". restoreLostMsgs does nothing
     * while this is false.
     */
    public static boolean sShouldRunSpecialCache = false;
    /**
     * The three share callback fields hold whatever the latest share entry point stored. Each
     * entry point overwrites only the fields it takes, so a ShareHandler from an earlier
     * shareMessage(Bundle, ...) call stays in place after a later showShareDialog call, until
     * clearCallback sets all three to null.
     */
    private ShareResultCallback shareResultCallback;
    private ShareSelectCallback shareSelectCallback;
    private ShareHandler shareHandler;

    /**
     * Looks up the long-link service lazily and caches it in the static field. The lookup only
     * runs while the field is null, so a failed lookup is tried again on the next call. Callers
     * treat a null result as "service unavailable" and only log it.
     */
    private static synchronized LongLinkSyncService checkLinkSyncService() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "checkLinkSyncService()", new Class[0], LongLinkSyncService.class);
        if (patchResult.isSupported) {
            return (LongLinkSyncService) patchResult.result;
        }
        if (longLinkSyncService == null) {
            longLinkSyncService = (LongLinkSyncService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(LongLinkSyncService.class.getName());
        }
        return longLinkSyncService;
    }

    /**
     * Forwards the page marker to the data manager, but only after the SDK load has been
     * requested. If there is no manager instance, the value is dropped.
     */
    @Override
    public void setCurrentChatPage(String page) {
        if (!PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false, "setCurrentChatPage(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            checkAndLoadService();
            SocialConDataManager dataManager = SocialConDataManager.getInstance();
            if (dataManager != null) {
                dataManager.setCurrentChatPage(page);
            }
        }
    }

    /**
     * Returns null when the data manager is absent. Otherwise it returns whatever the manager last
     * recorded through setCurrentChatPage.
     */
    @Override
    public String getCurrentChatPage() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getCurrentChatPage()", new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        checkAndLoadService();
        String result = null;
        SocialConDataManager dataManager = SocialConDataManager.getInstance();
        if (dataManager != null) {
            result = dataManager.getCurrentChatPage();
        }
        return result;
    }

    /**
     * Reads the static chat callback that registerSyncCallback creates, so before the first
     * registration this method falls back to the default shown below.
     */
    @Override
    public int getCurrentChatState() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getCurrentChatState()", new Class[0], Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        // ordinal of the sync state; 1 while no sync callback has been created
        return chatDataSyncCallback != null ? chatDataSyncCallback.getCurrentState().ordinal() : 1;
    }

    /**
     * Loads all manager resources first. After that it clears the uploading state of pending
     * uploads and deletes all unburned messages. The delete step is nested inside the
     * uploading-DAO check, so it is skipped whenever that DAO is absent from the cache, even if
     * the contact DAO exists.
     */
    @Override
    public void loadMoreModule(String from) {
        if (!PatchProxy.proxy(new Object[]{from}, this, changeQuickRedirect, false, "loadMoreModule(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            SocialLogger.info("SocialSdk_Sdk", "loadMoreModule:chat流程" + from);
            SocialConDataManager.getInstance().loadAllResource();
            UploadingMsgDaoOp uploadingMsgDaoOp = UserIndependentCache.getCacheObj(UploadingMsgDaoOp.class);
            if (uploadingMsgDaoOp != null) {
                uploadingMsgDaoOp.clearUploadingState();
                ContactDataRelationDaoOp contactDataRelationDao = UserIndependentCache.getCacheObj(ContactDataRelationDaoOp.class);
                if (contactDataRelationDao != null) {
                    contactDataRelationDao.deleteAllUnburnedMsg();
                }
            }
        }
    }

    /**
     * Performs the full per-user setup in a fixed order: it clears the loaded flag, looks up the
     * sync service, rebuilds the data manager for userId, and registers sync topics only when the
     * manager's database is open. It then creates the small-image cache singleton and sets the
     * flag. A missing sync service or a failed database open is only logged, and the module is
     * still marked as loaded.
     */
    private void initChatModuleForLoggin(String userId) {
        if (!PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "initChatModuleForLoggin(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // Cleared first, so that while the manager is being rebuilt, isModuleLoaded reports
            // false and checkAndLoadService asks for an SDK load.
            moduleLoaded = false;
            if (checkLinkSyncService() == null) {
                SocialLogger.info("SocialSdk_Sdk", "initChatModuleForLoggin:syncService初始化失败");
            }
            // Replaces the singleton for this user, so later getInstance calls return a manager
            // tied to userId.
            SocialConDataManager.refreshInstance(userId);
            // Sync data is written into the chat database, so topics are only registered when the
            // rebuilt manager reports its database as open.
            if (SocialConDataManager.getInstance().isDBOpened()) {
                registerSyncCallback();
            } else {
                SocialLogger.error("cm", "ChatDB open 失败,不注册sync");
            }
            // The returned instance is discarded; the call only makes sure the cache singleton
            // exists once the module is loaded.
            SmallImageLruCache.getInstance();
            moduleLoaded = true;
        }
    }

    /**
     * Registers ten sync topic names with the long-link service and then attaches a callback to
     * each. The four UCHAT, UCHAT-G, UCHAT-D and UCHAT-P topics share chatDataSyncCallback,
     * UCHAT-SESSION and UCHAT-SESSION-PUB share sessionSyncCallback, and each remaining topic has
     * its own callback. When the service lookup fails, nothing is registered and the static
     * callbacks stay as they were.
     */
    private void registerSyncCallback() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "registerSyncCallback()", new Class[0], Void.TYPE).isSupported) {
            if (checkLinkSyncService() == null) {
                SocialLogger.info("SocialSdk_Sdk", "registerSyncCallback:syncService初始化失败");
            } else {
                // Each topic name must be registered before registerBizCallback attaches a handler
                // to it further down.
                longLinkSyncService.registerBiz("UCHAT");
                longLinkSyncService.registerBiz("UCHAT-G");
                longLinkSyncService.registerBiz("UCHAT-D");
                longLinkSyncService.registerBiz("UCHAT-P");
                longLinkSyncService.registerBiz("UCHAT-INPUT");
                longLinkSyncService.registerBiz("S_LBS");
                longLinkSyncService.registerBiz("UCHAT-FEE");
                longLinkSyncService.registerBiz("UCHAT-SESSION");
                longLinkSyncService.registerBiz("UCHAT-SESSION-PUB");
                longLinkSyncService.registerBiz("UCHAT-TIP");
                // The callbacks are created only once per process. A repeated call from
                // loadChatModule for the same user therefore attaches the same objects again
                // instead of new ones.
                if (chatDataSyncCallback == null) {
                    chatDataSyncCallback = new ChatDataSyncCallback(longLinkSyncService);
                }
                if (inputSyncCallback == null) {
                    inputSyncCallback = new InputSyncCallback();
                }
                if (lbsSyncCallback == null) {
                    lbsSyncCallback = new LbsSyncCallback();
                }
                if (fundsGroupSyncCallback == null) {
                    fundsGroupSyncCallback = new FundsGroupSyncCallBack();
                }
                if (sessionSyncCallback == null) {
                    sessionSyncCallback = new SessionSyncCallBack();
                }
                if (privateTipsSyncCallback == null) {
                    privateTipsSyncCallback = new PrivateTipsSyncCallback();
                }
                longLinkSyncService.registerBizCallback("UCHAT", chatDataSyncCallback);
                longLinkSyncService.registerBizCallback("UCHAT-G", chatDataSyncCallback);
                longLinkSyncService.registerBizCallback("UCHAT-D", chatDataSyncCallback);
                longLinkSyncService.registerBizCallback("UCHAT-P", chatDataSyncCallback);
                longLinkSyncService.registerBizCallback("UCHAT-INPUT", inputSyncCallback);
                longLinkSyncService.registerBizCallback("S_LBS", lbsSyncCallback);
                longLinkSyncService.registerBizCallback("UCHAT-FEE", fundsGroupSyncCallback);
                longLinkSyncService.registerBizCallback("UCHAT-SESSION", sessionSyncCallback);
                longLinkSyncService.registerBizCallback("UCHAT-SESSION-PUB", sessionSyncCallback);
                longLinkSyncService.registerBizCallback("UCHAT-TIP", privateTipsSyncCallback);
                // The returned instance is not kept; the call only makes sure the SyncUpManager
                // singleton exists before sync state starts flowing.
                SyncUpManager.getInstance();
                // The chat callback also receives sync-state changes. getCurrentChatState reports
                // this state as an ordinal, and initSyncStateAgain runs only after the callback
                // has been registered for state changes.
                longLinkSyncService.registerSyncStateCallback(chatDataSyncCallback);
                chatDataSyncCallback.initSyncStateAgain();
                SocialLogger.info("SocialSdk_Sdk", "registerSyncCallback:注册会话sync结束");
            }
        }
    }

    /**
     * Unlike loadChatModule, this always runs the full re-init, even when the module is already
     * loaded for the same user.
     */
    @Override
    public void refreshChatModule(String userId) {
        if (!PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "refreshChatModule(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            SocialLogger.info("SocialSdk_Sdk", "refreshChatModule:start");
            initChatModuleForLoggin(userId);
        }
    }

    /**
     * Skips the rebuild when the module is loaded and the manager already belongs to userId; in
     * that case it only registers the sync topics again. For example, with user A loaded,
     * loadChatModule("A") only re-registers, while loadChatModule("B") runs
     * initChatModuleForLoggin and so refreshInstance("B").
     */
    @Override
    public void loadChatModule(String userId) {
        if (!PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "loadChatModule(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            SocialLogger.info("SocialSdk_Sdk", "loadChatModule:start");
            if (moduleLoaded) {
                SocialConDataManager chatDataManager = SocialConDataManager.getInstance();
                if (chatDataManager != null && TextUtils.equals(chatDataManager.mCurrentUserId, userId)) {
                    SocialLogger.info("SocialSdk_Sdk", "loadChatModule:已经初始化");
                    registerSyncCallback();
                    return;
                }
            }
            initChatModuleForLoggin(userId);
        }
    }

    /**
     * Requests an SDK load only while moduleLoaded is false. Once the module is loaded this is a
     * no-op, so data methods can call it on every entry.
     */
    private void checkAndLoadService() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkAndLoadService()", new Class[0], Void.TYPE).isSupported && !moduleLoaded) {
            SocialSdkLoadService.getService().loadSdk(false, false, null);
        }
    }

    /**
     * Same pattern as the two delete methods below: make sure the SDK is loaded, then let the
     * manager remove the data. A missing manager means nothing is deleted and nothing is logged.
     */
    @Override
    public void deleteAllChatMsg() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "deleteAllChatMsg()", new Class[0], Void.TYPE).isSupported) {
            checkAndLoadService();
            SocialConDataManager dataManager = SocialConDataManager.getInstance();
            if (dataManager != null) {
                dataManager.deleteAllChatData();
            }
        }
    }

    /**
     * Removes only private-chat data through the manager. All other categories are left in place.
     */
    @Override
    public void deleteAllPrivateChatMsg() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "deleteAllPrivateChatMsg()", new Class[0], Void.TYPE).isSupported) {
            checkAndLoadService();
            SocialConDataManager dataManager = SocialConDataManager.getInstance();
            if (dataManager != null) {
                dataManager.deleteAllPrivateChatData();
            }
        }
    }

    /**
     * Removes only discussion-chat data through the manager.
     */
    @Override
    public void deleteAllDiscussionChatMsg() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "deleteAllDiscussionChatMsg()", new Class[0], Void.TYPE).isSupported) {
            checkAndLoadService();
            SocialConDataManager dataManager = SocialConDataManager.getInstance();
            if (dataManager != null) {
                dataManager.deleteAllDiscussionData();
            }
        }
    }

    /**
     * Before storing a local message with template code "8003", rewrites uid tags in the "m" field
     * of its JSON template data and in its bizMemo. Any exception from parsing or rewriting is
     * logged, and the message is still stored with whatever fields were already set. After
     * storing, a behaviour event records the target type, target id and client message id.
     */
    @Override
    public void saveLocalMessage(LocalTempMessage message) {
        if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, "saveLocalMessage(com.alipay.mobile.personalbase.model.LocalTempMessage)", new Class[]{LocalTempMessage.class}, Void.TYPE).isSupported) {
            SocialLogger.info("cm", "saveLocalMessage start");
            try {
                // Only this template code is rewritten; every other local message is stored
                // exactly as passed in.
                if ("8003".equals(message.getTemplateCode())) {
                    JSONObject obj = JSON.parseObject(message.getTemplateData());
                    if (obj != null && obj.getString("m") != null) {
                        String bizMemo;
                        String memo = obj.getString("m");
                        // A target id is given to the uid parser only when the target user type is
                        // "2"; for every other type, null is passed.
                        String targetId = "2".equals(message.getTargetUserType()) ? message.getTargetUserId() : null;
                        String newMsg = UidTagHandler.parseUidMessage(memo, targetId);
                        obj.put("m", newMsg);
                        message.setTemplateData(obj.toJSONString());
                        String oldBizMemo = message.getBizMemo();
                        // An existing bizMemo is converted on its own. When it is empty, the
                        // converted "m" text becomes the memo, so a message with m="hi" and no
                        // bizMemo ends up with bizMemo equal to the converted "hi".
                        if (!TextUtils.isEmpty(oldBizMemo)) {
                            bizMemo = UidTagHandler.parseUidMessage(oldBizMemo, targetId);
                        } else {
                            bizMemo = newMsg;
                        }
                        message.setBizMemo(bizMemo);
                        SocialLogger.info("cm", "本地消息转换" + message.getTemplateData());
                    }
                }
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
            // Runs after the try block, so a template that fails to parse is still stored with its
            // original data.
            MessageFactory.createLocalMessage(message);
            SocialLogger.info("cm", "saveLocalMessage " + message.toString());
            // The case id and seed id are fixed strings, so every local message produces the same
            // kind of event, told apart only by the three parameters.
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setUserCaseID("SO-MC-201704071510");
            behavor.setSeedID("socialMockMsg");
            behavor.setParam1(message.getTargetUserType());
            behavor.setParam2(message.getTargetUserId());
            behavor.setParam3(message.getClientMsgId());
            LoggerFactory.getBehavorLogger().event(null, behavor);
        }
    }

    /**
     * Creates a message from the target through MessageFactory and updates the recent-session list
     * so the chat shows it. If the factory returns null, the method returns null and the session
     * list is left unchanged. On success it returns the created ChatMsgObj typed as Object.
     */
    @Override
    public Object saveLocalMessageFromTarget(LocalTempMessage message) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, "saveLocalMessageFromTarget(com.alipay.mobile.personalbase.model.LocalTempMessage)", new Class[]{LocalTempMessage.class}, Object.class);
        if (patchResult.isSupported) {
            return patchResult.result;
        }
        ChatMsgObj obj = MessageFactory.createTargetMessage(message);
        if (obj == null) {
            return null;
        }
        // The session row is built from the new message: its time, biz type, memo, local id and
        // client message id become the session's last-message fields.
        RecentSession recentSession = new RecentSession();
        recentSession.itemType = 1;
        recentSession.itemId = message.getTargetUserId();
        // The session id is composed from the item type as a string, "1" here, and the target user
        // id, so it matches other sessions built with BaseHelperUtil.composeId.
        recentSession.sessionId = BaseHelperUtil.composeId("" + recentSession.itemType, recentSession.itemId);
        recentSession.lastCreateTime = obj.createTime;
        recentSession.lastSide = 0;
        recentSession.lastBizType = obj.bizType;
        recentSession.lastBizMemo = obj.bizMemo;
        recentSession.lastBizIcon = "";
        recentSession.redPointStyle = BadgeView.STYLE_NUM;
        recentSession.lastLocalId = obj.localId;
        // The operation id reuses the message creation time rather than the local id.
        recentSession.operationLocalId = recentSession.lastCreateTime;
        recentSession.top = false;
        recentSession.displayName = "";
        recentSession.unread = 2;
        recentSession.atMe = "";
        recentSession.lastCMsgId = obj.clientMsgId;
        recentSession.isStranger = false;
        // Chooses how the session memo is parsed from the template code. For example, "11" gives
        // 1, "17" with side 0 gives 2, and "17" with side 1 or any other code gives 0.
        if ("11".equals(obj.templateCode)) {
            recentSession.memoParseType = 1;
        } else if ("17".equals(obj.templateCode) && obj.side == 0) {
            recentSession.memoParseType = 2;
        } else {
            recentSession.memoParseType = 0;
        }
        RecentSessionDaoOp query = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
        // The DAO updates sessions from a list, so the single row is wrapped in a one-element
        // list.
        List<RecentSession> sessions = new ArrayList<>(1);
        sessions.add(recentSession);
        query.updateRecentSessionsFromMsg(sessions);
        return obj;
    }

    /**
     * Requests the SDK load directly rather than through checkAndLoadService, so the request is
     * made even when the module is already marked loaded. The message reaches the chat sync
     * callback only if registerSyncCallback has created it; otherwise nothing happens.
     */
    @Override
    public void savePbMessageFromOtherApp(String bizType, String memo) {
        if (!PatchProxy.proxy(new Object[]{bizType, memo}, this, changeQuickRedirect, false, "savePbMessageFromOtherApp(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            SocialSdkLoadService.getService().loadSdk(false, false, null);
            if (chatDataSyncCallback != null) {
                chatDataSyncCallback.onReceiveLocalMessage(bizType, memo);
            }
        }
    }

    /**
     * Stores a chat background for one chat from bundle keys. A null bundle does nothing, and
     * nothing is saved unless imgUri is present and srcType is non-empty. The textColor value is
     * passed as the backup id argument, and chatId and chatType are passed without any check.
     */
    @Override
    public void setChatBg(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "setChatBg(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported && bundle != null) {
            String chatBg = bundle.getString("imgUri");
            String bgType = bundle.getString("srcType");
            String backId = bundle.getString("textColor");
            String chatType = bundle.getString("chatType");
            String chatTargetId = bundle.getString("chatId");
            if (chatBg != null && !TextUtils.isEmpty(bgType)) {
                UserIndependentCache.getCacheObj(ContactDataRelationDaoOp.class).saveChatBackup(chatTargetId, chatType, bgType, chatBg, backId);
            }
        }
    }

    /**
     * Clears every stored chat background through the contact relation DAO.
     */
    @Override
    public void clearAllChatBg() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "clearAllChatBg()", new Class[0], Void.TYPE).isSupported) {
            UserIndependentCache.getCacheObj(ContactDataRelationDaoOp.class).clearChatBg();
        }
    }

    /**
     * Marks an announcement read or unread and records msgId on the owning chat. Type "3" updates
     * the discussion announce flag and discussion info, type "2" updates the group announce flag
     * and group info, and any other type changes nothing.
     */
    @Override
    public void setGroupAnnounceInfo(String type, String targetId, String msgId, boolean hadRead) {
        // The boolean is boxed as a Byte of 1 or 0 for the proxy argument array, while the
        // signature still declares it as boolean.
        if (!PatchProxy.proxy(new Object[]{type, targetId, msgId, new Byte(hadRead ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setGroupAnnounceInfo(java.lang.String,java.lang.String,java.lang.String,boolean)", new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            GroupAnnounceDaoOp groupAnnounceDaoOp = UserIndependentCache.getCacheObj(GroupAnnounceDaoOp.class);
            if (TextUtils.equals(type, "3")) {
                groupAnnounceDaoOp.markDiscussionAnnounceHadRead(targetId, hadRead);
                UserIndependentCache.getCacheObj(DiscussionInfoDaoOp.class).updateDiscussionGroupMsg(targetId, msgId);
            } else if (TextUtils.equals(type, "2")) {
                groupAnnounceDaoOp.markGroupAnnounceHadRead(targetId, hadRead);
                UserIndependentCache.getCacheObj(GroupInfoDaoOp.class).updateGroupMsg(targetId, msgId);
            }
        }
    }

    /**
     * Returns the static flag directly, with no proxy check and no load request.
     */
    @Override
    public boolean isModuleLoaded() {
        return moduleLoaded;
    }

    /**
     * True only when a manager exists and its current user id equals userId. TextUtils.equals
     * treats two nulls as equal, so a null userId matches a manager whose mCurrentUserId is null.
     */
    @Override
    public boolean isChatDataManagerGood(String userId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "isChatDataManagerGood(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        checkAndLoadService();
        SocialConDataManager dataManager = SocialConDataManager.getInstance();
        return dataManager != null && TextUtils.equals(userId, dataManager.mCurrentUserId);
    }

    /**
     * Removes the given local ids from the manager's temporary message cache. Any exception thrown
     * there is logged instead of being passed to the caller.
     */
    @Override
    public void removeMsgTempCache(List<Long> localIdList) {
        if (!PatchProxy.proxy(new Object[]{localIdList}, this, changeQuickRedirect, false, "removeMsgTempCache(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            checkAndLoadService();
            try {
                SocialConDataManager dataManager = SocialConDataManager.getInstance();
                if (dataManager != null) {
                    dataManager.removeMsgTempCache(localIdList);
                }
            } catch (Exception e) {
                SocialLogger.error("SocialSdk_Sdk", e);
            }
        }
    }

    /**
     * Asks the manager to restore lost messages, but only while sShouldRunSpecialCache is true.
     * The switch is checked after the manager null check, so the "switch off" log appears only
     * when a manager exists. Exceptions are logged and swallowed.
     */
    @Override
    public void restoreLostMsgs() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "restoreLostMsgs()", new Class[0], Void.TYPE).isSupported) {
            checkAndLoadService();
            try {
                SocialConDataManager dataManager = SocialConDataManager.getInstance();
                if (dataManager != null) {
                    if (!sShouldRunSpecialCache) {
                        SocialLogger.error("SocialSdk_Sdk", "消息恢复开关关闭不恢复");
                        return;
                    }
                    dataManager.restoreLostMsgs();
                }
            } catch (Exception e) {
                SocialLogger.error("SocialSdk_Sdk", e);
            }
        }
    }

    /**
     * Returns false when no manager exists; otherwise it returns the manager's answer for this
     * local id.
     */
    @Override
    public boolean isInPreDownCache(String localId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{localId}, this, changeQuickRedirect, false, "isInPreDownCache(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        checkAndLoadService();
        boolean result = false;
        SocialConDataManager dataManager = SocialConDataManager.getInstance();
        if (dataManager != null) {
            result = dataManager.isInPreDownCache(localId);
        }
        return result;
    }

    /**
     * Cancels pending pre-downloads for one chat target. A missing manager is logged and nothing
     * is cancelled.
     */
    @Override
    public void cancelPreDownloadByTarget(String targetId, String targetType) {
        if (!PatchProxy.proxy(new Object[]{targetId, targetType}, this, changeQuickRedirect, false, "cancelPreDownloadByTarget(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            checkAndLoadService();
            SocialConDataManager dataManager = SocialConDataManager.getInstance();
            if (dataManager == null) {
                SocialLogger.error("SocialSdk_Sdk", "cPDBT manager is null");
            } else {
                dataManager.cancelPreDownloadByTarget(targetId, targetType);
            }
        }
    }

    /**
     * Requests the SDK load directly, then takes the next id for this target from the static
     * SocialConDataManager counter. This does not depend on the manager instance being present.
     */
    @Override
    public long generateMessageIncrementalId(String targetUserId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{targetUserId}, this, changeQuickRedirect, false, "generateMessageIncrementalId(java.lang.String)", new Class[]{String.class}, Long.TYPE);
        if (patchResult.isSupported) {
            return ((Long) patchResult.result).longValue();
        }
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        return SocialConDataManager.getIncrementalMessageId(targetUserId);
    }

    /**
     * Same as the per-target overload, but uses the counter that takes no target id.
     */
    @Override
    public long generateMessageIncrementalId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "generateMessageIncrementalId()", new Class[0], Long.TYPE);
        if (patchResult.isSupported) {
            return ((Long) patchResult.result).longValue();
        }
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        return SocialConDataManager.getIncrementalMessageId();
    }

    /**
     * Defaults to true. It becomes false only when the HOME_CARD_CONFIG JSON has a shareGif entry
     * whose string value is "false". Any exception while parsing or reading the config is logged
     * and leaves the result true. For example, {"shareGif":"false"} gives false, while
     * {"shareGif":"true"} or a config without that key gives true.
     */
    private boolean getGifShareConfig() {
        boolean z = true;
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getGifShareConfig()", new Class[0], Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        try {
            String value = SocialConfigManager.getInstance().getString("HOME_CARD_CONFIG", "");
            JSONObject valueJson = JSONObject.parseObject(value);
            if (valueJson.containsKey("shareGif") && TextUtils.equals("false", valueJson.getString("shareGif"))) {
                z = false;
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
        return z;
    }

    /**
     * Keeps both callbacks for the share activity, copies the caller's bundle into the intent when
     * present, and starts ShareEntryActivity_ on top of the top running app. This overload does
     * not change shareSelectCallback.
     */
    @Override
    public void shareMessage(Bundle shareParams, ShareResultCallback shareResultCallback2, ShareHandler shareHandler2) {
        if (!PatchProxy.proxy(new Object[]{shareParams, shareResultCallback2, shareHandler2}, this, changeQuickRedirect, false, "shareMessage(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.ShareResultCallback,com.alipay.mobile.framework.service.ext.contact.ShareHandler)", new Class[]{Bundle.class, ShareResultCallback.class, ShareHandler.class}, Void.TYPE).isSupported) {
            this.shareResultCallback = shareResultCallback2;
            this.shareHandler = shareHandler2;
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), ShareEntryActivity_.class);
            if (shareParams != null) {
                intent.putExtras(shareParams);
            }
            intent.setFlags(67108864);
            getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), intent);
        }
    }

    /**
     * Writes shareType 272 into the caller's own bundle before copying it, so the bundle passed in
     * is modified. Unlike the Bundle overload of shareMessage, shareParams is dereferenced without
     * a null check.
     */
    @Override
    public void forwardMessages(Bundle shareParams, ShareResultCallback shareResultCallback2, ShareHandler shareHandler2) {
        if (!PatchProxy.proxy(new Object[]{shareParams, shareResultCallback2, shareHandler2}, this, changeQuickRedirect, false, "forwardMessages(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.ShareResultCallback,com.alipay.mobile.framework.service.ext.contact.ShareHandler)", new Class[]{Bundle.class, ShareResultCallback.class, ShareHandler.class}, Void.TYPE).isSupported) {
            this.shareResultCallback = shareResultCallback2;
            this.shareHandler = shareHandler2;
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), ShareEntryActivity_.class);
            shareParams.putInt("shareType", 272);
            intent.putExtras(shareParams);
            intent.setFlags(67108864);
            getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), intent);
        }
    }

    /**
     * Wraps one emotion into a single ChatMsgObj with template code "13", whose template data is
     * the JSON of an EmotionMediaInfo built from the bundle. It is sent to the share activity as a
     * one-element forwardMessages list with shareType 1. Missing int keys give a width or height
     * of 0 and a missing hasGif gives false, because those are the Bundle defaults.
     */
    @Override
    public void shareEmotion(Bundle shareParams, ShareResultCallback shareResultCallback2, ShareHandler shareHandler2) {
        if (!PatchProxy.proxy(new Object[]{shareParams, shareResultCallback2, shareHandler2}, this, changeQuickRedirect, false, "shareEmotion(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.ShareResultCallback,com.alipay.mobile.framework.service.ext.contact.ShareHandler)", new Class[]{Bundle.class, ShareResultCallback.class, ShareHandler.class}, Void.TYPE).isSupported) {
            this.shareResultCallback = shareResultCallback2;
            this.shareHandler = shareHandler2;
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), ShareEntryActivity_.class);
            ChatMsgObj msg = new ChatMsgObj();
            ArrayList<ChatMsgObj> list = new ArrayList<>();
            msg.templateCode = "13";
            EmotionMediaInfo info = new EmotionMediaInfo();
            info.emotionFid = shareParams.getString("emotionFid");
            info.packageId = shareParams.getString("packageId");
            info.emotionId = shareParams.getString("emotionId");
            info.localPath = shareParams.getString("localPath");
            info.hasGif = shareParams.getBoolean("hasGif");
            info.setW(shareParams.getInt("emotionWidth"));
            info.setH(shareParams.getInt("emotionHeight"));
            msg.templateData = JSONObject.toJSONString(info);
            String memoText = shareParams.getString("bizMemo");
            // An empty or missing bizMemo is replaced with the fixed animated-emotion label, so
            // the forwarded message always has a memo.
            if (TextUtils.isEmpty(memoText)) {
                memoText = "[动画表情]";
            }
            msg.bizMemo = memoText;
            list.add(msg);
            intent.putExtra("shareType", 1);
            intent.putExtra("forwardMessages", list);
            intent.setFlags(67108864);
            getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), intent);
        }
    }

    /**
     * Sends a ShareModel to the entry activity with shareType 273. showSaveToLocal is passed under
     * the directShare key. shareHandler is not touched, so a handler from an earlier call stays
     * readable through getShareHandler.
     */
    @Override
    public void shareMessage(ShareModel shareModel, boolean showSaveToLocal, ShareSelectCallback shareSelectCallback2, ShareResultCallback shareResultCallback2) {
        if (!PatchProxy.proxy(new Object[]{shareModel, new Byte(showSaveToLocal ? (byte) 1 : (byte) 0), shareSelectCallback2, shareResultCallback2}, this, changeQuickRedirect, false, "shareMessage(com.alipay.mobile.personalbase.model.ShareModel,boolean,com.alipay.mobile.framework.service.ext.contact.ShareSelectCallback,com.alipay.mobile.framework.service.ext.contact.ShareResultCallback)", new Class[]{ShareModel.class, Boolean.TYPE, ShareSelectCallback.class, ShareResultCallback.class}, Void.TYPE).isSupported) {
            this.shareSelectCallback = shareSelectCallback2;
            this.shareResultCallback = shareResultCallback2;
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), ShareEntryActivity_.class);
            intent.putExtra("shareType", 273);
            intent.putExtra("shareContent", shareModel);
            intent.putExtra("directShare", showSaveToLocal);
            intent.setFlags(67108864);
            getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), intent);
        }
    }

    /**
     * Opens ShareDialogActivity_ aimed at one known user. directShare is always true, and only the
     * result callback is replaced.
     */
    @Override
    public void shareMessageDirectly(ShareModel shareModel, String userType, String userId, ShareResultCallback shareResultCallback2) {
        if (!PatchProxy.proxy(new Object[]{shareModel, userType, userId, shareResultCallback2}, this, changeQuickRedirect, false, "shareMessageDirectly(com.alipay.mobile.personalbase.model.ShareModel,java.lang.String,java.lang.String,com.alipay.mobile.framework.service.ext.contact.ShareResultCallback)", new Class[]{ShareModel.class, String.class, String.class, ShareResultCallback.class}, Void.TYPE).isSupported) {
            this.shareResultCallback = shareResultCallback2;
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), ShareDialogActivity_.class);
            intent.putExtra("shareContent", shareModel);
            intent.putExtra("directShare", true);
            intent.putExtra("userId", userId);
            intent.putExtra("userType", userType);
            intent.setFlags(67108864);
            getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), intent);
        }
    }

    /**
     * Opens ShareDialogActivity_ with only the content, so no target user is given. Only the
     * select callback is replaced.
     */
    @Override
    public void showShareDialog(ShareModel shareModel, boolean showSaveToLocal, ShareSelectCallback shareSelectCallback2) {
        if (!PatchProxy.proxy(new Object[]{shareModel, new Byte(showSaveToLocal ? (byte) 1 : (byte) 0), shareSelectCallback2}, this, changeQuickRedirect, false, "showShareDialog(com.alipay.mobile.personalbase.model.ShareModel,boolean,com.alipay.mobile.framework.service.ext.contact.ShareSelectCallback)", new Class[]{ShareModel.class, Boolean.TYPE, ShareSelectCallback.class}, Void.TYPE).isSupported) {
            this.shareSelectCallback = shareSelectCallback2;
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), ShareDialogActivity_.class);
            intent.putExtra("shareContent", shareModel);
            intent.setFlags(67108864);
            getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), intent);
        }
    }

    /**
     * The share activities read the callbacks stored by the last entry point through these
     * getters; each getter returns null after clearCallback.
     */
    @Override
    public ShareResultCallback getShareResultCallback() {
        return this.shareResultCallback;
    }

    @Override
    public ShareSelectCallback getShareSelectCallback() {
        return this.shareSelectCallback;
    }

    @Override
    public ShareHandler getShareHandler() {
        return this.shareHandler;
    }

    /**
     * Drops all three callbacks at once, so later getters return null until another share call
     * stores new ones.
     */
    @Override
    public void clearCallback() {
        this.shareHandler = null;
        this.shareResultCallback = null;
        this.shareSelectCallback = null;
    }

    /**
     * Turns a ShareContent into a chat share by one of three routes. Content that needs its image
     * saved first is handed to saveImageAndReShare. A ShareScene extra of 2048 goes to feed
     * sharing. Everything else becomes a ShareModel sent through SocialSdkShareService. Failures
     * on the feed route report 2048 and failures on the ShareModel route report 1024, both through
     * ShareHelper.callbackShareError.
     */
    @Override
    public void shareMessage(ShareContent shareContent) {
        if (!PatchProxy.proxy(new Object[]{shareContent}, this, changeQuickRedirect, false, "shareMessage(com.alipay.mobile.common.share.ShareContent)", new Class[]{ShareContent.class}, Void.TYPE).isSupported) {
            SocialLogger.info("cm", "mPass share " + shareContent.getContentType());
            // Both ShareHelper adjustments run before the routing checks, so they can change the
            // content type that the branches below compare against.
            ShareHelper.handleAutoType(shareContent);
            ShareHelper.handleExtraCardType(shareContent);
            if (ShareHelper.isNeedSaveImage(shareContent)) {
                ShareHelper.saveImageAndReShare(getMicroApplicationContext(), shareContent);
            } else if (ShareHelper.getShareContentIntExtra(shareContent, "ShareScene") == 2048) {
                // A second proxy check keyed on a shareFeed signature wraps the feed route. When
                // it reports isSupported, the feed share is skipped while the rest of this method
                // is not.
                if (!PatchProxy.proxy(new Object[]{shareContent}, this, changeQuickRedirect, false, "shareFeed(com.alipay.mobile.common.share.ShareContent)", new Class[]{ShareContent.class}, Void.TYPE).isSupported) {
                    // Feed sharing accepts only webpage, url, image or an empty content type. Any
                    // other type is logged and nothing is shared, and no error callback is made.
                    if ("webpage".equals(shareContent.getContentType()) || "url".equals(shareContent.getContentType()) || "image".equals(shareContent.getContentType()) || TextUtils.isEmpty(shareContent.getContentType())) {
                        SocialMediaMessage feedMessage = new SocialMediaMessage();
                        if ("image".equals(shareContent.getContentType())) {
                            MultiImageObject multiimageObject = new MultiImageObject();
                            ImageObject imageObj = new ImageObject();
                            // A local image path, when present, takes priority over the remote
                            // image url.
                            if (!TextUtils.isEmpty(shareContent.getLocalImageUrl())) {
                                imageObj.imageUrl = shareContent.getLocalImageUrl();
                            } else {
                                imageObj.imageUrl = shareContent.getImgUrl();
                            }
                            imageObj.imageWidth = ShareHelper.getShareContentIntExtra(shareContent, "imageWidth");
                            imageObj.imageHeight = ShareHelper.getShareContentIntExtra(shareContent, "imageHeight");
                            boolean gif = TextUtils.equals("gif", ShareHelper.getShareContentStringExtra(shareContent, "cardType"));
                            boolean gifShareConfig = getGifShareConfig();
                            // GIF images are rejected up front when getGifShareConfig returns
                            // false. The user sees a toast, and the listener gets a 2048 error
                            // through callbackShareError.
                            if (gif && !gifShareConfig) {
                                ShareHelper.toast(R.string.share_gif_fail);
                                ShareHelper.callbackShareError(2048);
                                return;
                            } else if (gif) {
                                imageObj.hasGif = true;
                                imageObj.size = ShareHelper.getShareContentLongExtra(shareContent, "size");
                                imageObj.imageMd5 = ShareHelper.getShareContentStringExtra(shareContent, "gifMd5");
                                imageObj.firstFrame = ShareHelper.getShareContentStringExtra(shareContent, "gifFirstFrame");
                            }
                            multiimageObject.multiImages.add(imageObj);
                            feedMessage.mediaObject = multiimageObject;
                            if (gif && imageObj.size <= 0) {
                                ShareHelper.toast(R.string.share_gif_none_size);
                                ShareHelper.callbackShareError(2048);
                                return;
                            } else if (gif && (TextUtils.isEmpty(imageObj.imageUrl) || imageObj.imageUrl.startsWith("http:"))) {
                                ShareHelper.toast(R.string.share_gif_fail);
                                ShareHelper.callbackShareError(2048);
                                return;
                            }
                        } else {
                            LinkObject linkObj = new LinkObject();
                            // The thumbnail prefers the icon url and falls back to the image url.
                            // The link prefers the alipayUrl extra over the content url, and both
                            // are passed through getH5Scheme.
                            if (!TextUtils.isEmpty(shareContent.getIconUrl())) {
                                linkObj.linkThumbUrl = shareContent.getIconUrl();
                            } else {
                                linkObj.linkThumbUrl = shareContent.getImgUrl();
                            }
                            linkObj.thumbByte = shareContent.getImage();
                            linkObj.linkTitle = shareContent.getTitle();
                            linkObj.linkDesc = shareContent.getContent();
                            String alipayUrl = ShareHelper.getShareContentStringExtra(shareContent, "alipayUrl");
                            if (TextUtils.isEmpty(alipayUrl)) {
                                linkObj.linkUrl = ShareHelper.getH5Scheme(shareContent.getUrl());
                            } else {
                                linkObj.linkUrl = ShareHelper.getH5Scheme(alipayUrl);
                            }
                            feedMessage.mediaObject = linkObj;
                        }
                        // The appraise action, target and scheme and the LogMonitor fields are
                        // copied from string extras and added to both image and link feed
                        // messages.
                        feedMessage.appraiseAction = ShareHelper.getShareContentStringExtra(shareContent, "bizActionFir");
                        feedMessage.appraiseTarget = ShareHelper.getShareContentStringExtra(shareContent, "bizActionSec");
                        feedMessage.appraiseScheme = ShareHelper.getH5Scheme(ShareHelper.getShareContentStringExtra(shareContent, "bizActionUrl"));
                        feedMessage.logMonitor = new LogMonitor();
                        feedMessage.logMonitor.contentId = ShareHelper.getShareContentStringExtra(shareContent, "contentId");
                        feedMessage.logMonitor.contentType = ShareHelper.getShareContentStringExtra(shareContent, "contentType");
                        feedMessage.logMonitor.contentSource = ShareHelper.getShareContentStringExtra(shareContent, "contentSource");
                        feedMessage.logMonitor.bizLogMonitor = ShareHelper.getShareContentStringExtra(shareContent, "bizLogMonitor");
                        feedMessage.logMonitor.dtLogMonitor = ShareHelper.getShareContentStringExtra(shareContent, "dtLogMonitor");
                        // Fetched once and captured by the handler below. Each handler method
                        // checks it for null, so missing listeners are skipped silently.
                        final ShareService.ShareActionListener shareListener = ((ShareService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ShareService.class.getName())).getShareActionListener();
                        // Converts the social share result into listener calls: a cancel becomes
                        // onException(2048) with a ShareException built with code 1001, and a
                        // success becomes onComplete(2048). onTargetSelected returns false.
                        SocialSdkShareService.ShareResultHandler shareResultHandler = new SocialSdkShareService.ShareResultHandler() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public boolean onTargetSelected(Activity activity, Bundle shareParams) {
                                return false;
                            }

                            @Override
                            public void onShareCanceled(Bundle shareParams) {
                                if (!PatchProxy.proxy(new Object[]{shareParams}, this, changeQuickRedirect, false, "onShareCanceled(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported && shareListener != null) {
                                    SocialLogger.info("SocialSdk_Sdk", "mPassShare callback cancel");
                                    shareListener.onException(2048, new ShareException(1001));
                                }
                            }

                            @Override
                            public void onShareSucceed(Bundle shareParams) {
                                if (!PatchProxy.proxy(new Object[]{shareParams}, this, changeQuickRedirect, false, "onShareSucceed(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported && shareListener != null) {
                                    SocialLogger.info("SocialSdk_Sdk", "mPassShare callback succeed");
                                    shareListener.onComplete(2048);
                                }
                            }
                        };
                        ((SocialSdkShareService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkShareService.class.getName())).shareFeedMessage(feedMessage, false, shareResultHandler);
                    } else {
                        SocialLogger.error("SocialSdk_Sdk", "shareFeed 不支持分享类型 " + shareContent.getContentType());
                    }
                }
            } else {
                // Builds a ShareModel with extra words shown and the shareSource extra copied. The
                // content type then chooses one ShareHelper parser. An image that fails to parse,
                // and any type not listed, reports a 1024 error and returns.
                ShareModel shareModel = new ShareModel();
                shareModel.setShowExtraWord(true);
                shareModel.setExtendMapItem("shareSource", ShareHelper.getShareContentStringExtra(shareContent, "shareSource"));
                // Plain text is the only type filled in here directly, as model type 1 with the
                // content text; the other types are filled in by ShareHelper parsers.
                if ("text".equals(shareContent.getContentType())) {
                    shareModel.setType(1);
                    shareModel.setText(shareContent.getContent());
                } else if ("image".equals(shareContent.getContentType())) {
                    if (!ShareHelper.parseImage(shareContent, shareModel)) {
                        ShareHelper.callbackShareError(1024);
                        return;
                    }
                } else if ("webpage".equals(shareContent.getContentType()) || "url".equals(shareContent.getContentType()) || "1001".equals(shareContent.getContentType()) || "1002".equals(shareContent.getContentType()) || TextUtils.isEmpty(shareContent.getContentType())) {
                    ShareHelper.parseWebPage(shareContent, shareModel);
                } else if ("stock".equals(shareContent.getContentType())) {
                    ShareHelper.parseStock(shareContent, shareModel);
                } else if ("shopInfo".equals(shareContent.getContentType())) {
                    ShareHelper.parseShopInfo(shareContent, shareModel);
                } else if ("goodsInfo".equals(shareContent.getContentType())) {
                    ShareHelper.parseGoodsInfo(shareContent, shareModel);
                } else if ("tinyApp".equals(shareContent.getContentType())) {
                    ShareHelper.parseMiniProgram(shareContent, shareModel);
                } else if ("tinyAppShort".equals(shareContent.getContentType())) {
                    ShareHelper.parseShortMiniProgram(shareContent, shareModel);
                } else if ("music".equals(shareContent.getContentType())) {
                    ShareHelper.parseMusic(shareContent, shareModel);
                } else if ("video".equals(shareContent.getContentType()) && ShareHelper.isVideoValid(shareContent)) {
                    ShareHelper.parseVideo(shareContent, shareModel);
                } else if ("groupShopping".equals(shareContent.getContentType())) {
                    ShareHelper.parseGroupShopping(shareContent, shareModel);
                } else {
                    SocialLogger.error("SocialSdk_Sdk", "不支持的分享类型 " + shareContent.getContentType());
                    ShareHelper.callbackShareError(1024);
                    return;
                }
                final ShareService.ShareActionListener shareListener2 = ((ShareService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ShareService.class.getName())).getShareActionListener();
                // Works like the feed handler, but reports code 1024 for both cancel and success.
                SocialSdkShareService.ShareResultHandler shareResultHandler2 = new SocialSdkShareService.ShareResultHandler() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onTargetSelected(Activity activity, Bundle shareParams) {
                        return false;
                    }

                    @Override
                    public void onShareCanceled(Bundle shareParams) {
                        if (!PatchProxy.proxy(new Object[]{shareParams}, this, changeQuickRedirect, false, "onShareCanceled(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported && shareListener2 != null) {
                            SocialLogger.info("SocialSdk_Sdk", "mPassShare callback cancel");
                            shareListener2.onException(1024, new ShareException(1001));
                        }
                    }

                    @Override
                    public void onShareSucceed(Bundle shareParams) {
                        if (!PatchProxy.proxy(new Object[]{shareParams}, this, changeQuickRedirect, false, "onShareSucceed(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported && shareListener2 != null) {
                            SocialLogger.info("SocialSdk_Sdk", "mPassShare callback succeed");
                            shareListener2.onComplete(1024);
                        }
                    }
                };
                SocialSdkShareService socialSdkShareService = (SocialSdkShareService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkShareService.class.getName());
                // Passed next to the model with actionType 2 as the only extra; no other share
                // options are set.
                Bundle shareTypeBundle = new Bundle();
                shareTypeBundle.putInt("actionType", 2);
                socialSdkShareService.shareMessage(shareModel, shareTypeBundle, shareResultHandler2);
            }
        }
    }

    /**
     * Does nothing unless activity, params and callback are all non-null. The callback goes into a
     * static field of TransParentActivity, so a second call before the first dialog finishes
     * replaces it. The activity argument is only checked and is not used to start the intent.
     */
    @Override
    public void showCommonShareDialog(Activity activity, Bundle params, ShareSelectCallback callback) {
        if (!PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, "showCommonShareDialog(android.app.Activity,android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.ShareSelectCallback)", new Class[]{Activity.class, Bundle.class, ShareSelectCallback.class}, Void.TYPE).isSupported && activity != null && params != null && callback != null) {
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), TransParentActivity.class);
            intent.putExtras(params);
            intent.putExtra(TransParentActivity.typeExtraKey, TransParentActivity.forwardDialogAction);
            TransParentActivity.shareCallback = callback;
            getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), intent);
        }
    }

    /**
     * Delegates to a static check on SocialConDataManager without requesting an SDK load or
     * checking the special-cache switch.
     */
    @Override
    public boolean shouldSpecialCacheMsg(String targetType, String targetId, String sdkBizType) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{targetType, targetId, sdkBizType}, this, changeQuickRedirect, false, "shouldSpecialCacheMsg(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        return SocialConDataManager.needAddTempCache(targetType, targetId, sdkBizType);
    }

    /**
     * The config is read after super.onCreate, so sShouldRunSpecialCache holds the stored value
     * from the start of the service's life.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            initMsgSpecialCacheConfig();
        }
    }

    /**
     * A missing or empty social_msg_cache value counts as on; only the exact string "0" turns the
     * switch off. This service is passed as the third argument, and its onReceive handles later
     * values.
     */
    private void initMsgSpecialCacheConfig() {
        boolean z = true;
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initMsgSpecialCacheConfig()", new Class[0], Void.TYPE).isSupported) {
            if ("0".equals(SocialConfigManager.getInstance().getString("social_msg_cache", "", this))) {
                z = false;
            }
            sShouldRunSpecialCache = z;
        }
    }

    /**
     * Reacts only to the social_msg_cache key and ignores empty values. This differs from
     * initMsgSpecialCacheConfig, where an empty value turns the switch on. For example, "0" sets
     * false, "1" sets true, and "" leaves the switch unchanged.
     */
    @Override
    public void onReceive(String configName, String newValue) {
        boolean z = false;
        if (!PatchProxy.proxy(new Object[]{configName, newValue}, this, changeQuickRedirect, false, "onReceive(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported && TextUtils.equals("social_msg_cache", configName) && !TextUtils.isEmpty(newValue)) {
            if (!"0".equals(newValue)) {
                z = true;
            }
            sShouldRunSpecialCache = z;
            SocialLogger.info("SocialSdk_Sdk", "变更执行消息特殊缓存机制:" + sShouldRunSpecialCache);
        }
    }

    /**
     * Runs on a background thread and always answers through the callback when one is given. The
     * answer is a bundle with thirdNo, thirdBizType, the group name, the group image and a member
     * count as a string. The local discussion record is used when it exists and the current user
     * has not quit it; otherwise the brief-group RPC is called.
     */
    @Override
    public void queryDisBriefInfo(final String thirdNo, final String thirdBizType, final QueryDisBriefCallback callback) {
        if (!PatchProxy.proxy(new Object[]{thirdNo, thirdBizType, callback}, this, changeQuickRedirect, false, "queryDisBriefInfo(java.lang.String,java.lang.String,com.alipay.mobile.framework.service.ext.contact.QueryDisBriefCallback)", new Class[]{String.class, String.class, QueryDisBriefCallback.class}, Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    String disGroupCount;
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        SocialSdkLoadService.getService().loadSdk(false, false, null);
                        Bundle bundle = new Bundle();
                        bundle.putString("thirdNo", thirdNo);
                        bundle.putString("thirdBizType", thirdBizType);
                        String disGroupName = "";
                        String disGroupImg = "";
                        DiscussionInfo info = UserIndependentCache.getCacheObj(DiscussionInfoDaoOp.class).queryDiscussionInfoByThirdNoBizType(thirdNo, thirdBizType);
                        // A missing local record or one the current user has quit both go to the
                        // server, because the local member list can no longer be relied on.
                        if (info == null || info.isCurrentUserQuit) {
                            try {
                                DisGroupRpcService disGroupRpcService = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(DisGroupRpcService.class);
                                QueryBriefDisGroupsReq request = new QueryBriefDisGroupsReq();
                                request.thridNo = thirdNo;
                                request.bizType = thirdBizType;
                                DisGroupQueryBriefResult result = disGroupRpcService.queryBriefDisGroup(request);
                                // A null result or a resultCode other than 100 leaves name and
                                // image empty and sets the count to "0". An RpcException has the
                                // same effect, while other exception types are not caught here.
                                if (result == null || result.resultCode.intValue() != 100) {
                                    SocialLogger.info("SocialSdk_Sdk", "queryDisBriefInfo rpc error");
                                    disGroupCount = "0";
                                } else {
                                    disGroupName = result.group.groupName;
                                    disGroupImg = result.group.groupImg;
                                    // Reports the member count capped at a positive threshold. For
                                    // example, 120 members with a threshold of 100 gives "100", 80
                                    // members gives "80", and a threshold of 0 gives the real
                                    // count.
                                    disGroupCount = String.valueOf(result.group.groupCount.longValue() > ((long) result.group.threshold.intValue()) && result.group.threshold.intValue() > 0 ? (long) result.group.threshold.intValue() : result.group.groupCount.longValue());
                                }
                            } catch (RpcException e) {
                                SocialLogger.info("SocialSdk_Sdk", "queryDisBriefInfo rpc " + e);
                                disGroupCount = "0";
                            }
                        } else {
                            disGroupName = info.groupName;
                            disGroupImg = info.groupImg;
                            // Applies the same cap to the local member list. For example, 30 ids
                            // with a threshold of 20 gives "20", and a threshold of 0 or less
                            // gives "30".
                            if (info.threshold <= 0 || info.groupMemberIds.size() <= info.threshold) {
                                disGroupCount = String.valueOf(info.groupMemberIds.size());
                            } else {
                                disGroupCount = String.valueOf(info.threshold);
                            }
                        }
                        bundle.putString("disGroupName", disGroupName);
                        bundle.putString("disGroupImg", disGroupImg);
                        bundle.putString("disGroupMebSize", disGroupCount);
                        if (callback != null) {
                            callback.queryDisBriefCallback(bundle);
                        }
                    }
                }
            });
        }
    }

    /**
     * Asks the server on a background thread whether the discussion is active and always answers
     * through the callback when one is given. Unlike queryDisBriefInfo, it does not request an SDK
     * load first.
     */
    @Override
    public void queryDiscussionLiveness(final String thirdNo, final String thirdBizType, final QueryDiscussionLivenessCallback callback) {
        if (!PatchProxy.proxy(new Object[]{thirdNo, thirdBizType, callback}, this, changeQuickRedirect, false, "queryDiscussionLiveness(java.lang.String,java.lang.String,com.alipay.mobile.framework.service.ext.contact.QueryDiscussionLivenessCallback)", new Class[]{String.class, String.class, QueryDiscussionLivenessCallback.class}, Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        Bundle bundle = new Bundle();
                        bundle.putString("thirdNo", thirdNo);
                        bundle.putString("thirdBizType", thirdBizType);
                        boolean isHot = false;
                        try {
                            DisGroupRpcService disGroupRpcService = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(DisGroupRpcService.class);
                            QueryDisGroupStatusReq req = new QueryDisGroupStatusReq();
                            req.thirdNo = thirdNo;
                            req.bizType = thirdBizType;
                            QueryDisGroupStatusResult res = disGroupRpcService.queryDisGroupStatus(req);
                            // isLiveness is written only when the call succeeds with status 100,
                            // and it is true only when isHot equals 1. On a null result, another
                            // status or an RpcException, the bundle has no isLiveness key, and
                            // readers get Bundle's default of false.
                            if (res == null || res.resultStatus.intValue() != 100) {
                                SocialLogger.info("SocialSdk_Sdk", "queryDiscussionLiveness error");
                            } else {
                                if (res.isHot.intValue() == 1) {
                                    isHot = true;
                                }
                                bundle.putBoolean("isLiveness", isHot);
                            }
                        } catch (RpcException e) {
                            SocialLogger.info("SocialSdk_Sdk", "queryDiscussionLiveness rpc " + e);
                        }
                        if (callback != null) {
                            callback.queryLivenessCallback(bundle);
                        }
                    }
                }
            });
        }
    }
}
