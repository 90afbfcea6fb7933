/*
 * Applies one user's chat sync traffic to the local encrypted chat databases, as a per-user
 * singleton built by refreshInstance and returned by getInstance. responseSyncMessage decodes each
 * batch item from Base64 protobuf or JSON and gives every message a local id from two static
 * counters. It hands new messages to the message processor and resource preloader, batches recall
 * and delete items, and acknowledges the batch only when storing succeeds. Eligible private
 * payloads are also cached in a per-user preference store keyed by local id, and restoreLostMsgs
 * replays entries whose message is absent from the database. Other response methods apply typing,
 * session-list, funds, location and tips syncs.
 */
package com.alipay.mobile.socialchatsdk.chat.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaAudioService;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.util.ErrorReporter;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.socialchatsdk.chat.processer.ChatMessageProcesser;
import com.alipay.mobile.socialchatsdk.chat.processer.ChatResourceProcesser;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.ChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.DiscussionChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.GroupChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.LbsInfoUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.PrivateTipsObjDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.SyncFundsModel;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.db.ChatEncryptOrmliteHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.db.DiscussionChatEncryptOrmliteHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GroupChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.PrivateTipsModel;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.PrivateTipsObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncChatMsgModel;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncLBSModel;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.VoiceMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionRecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.SyncSessionModel;
import com.alipay.mobilechat.biz.outservice.rpc.request.InputReportReq;
import com.alipay.mobilechat.core.model.message.MessagePayloadModel;
import com.squareup.wire.Wire;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class SocialConDataManager {
    /**
     * Shared Wire parsers created lazily by getCommonWire: discussionWire serves the biz
     * "UCHAT-D", commonWire every other biz.
     */
    private static Wire commonWire;
    private static Wire discussionWire;
    /**
     * Static local-id counters shared by every instance; messageIdCounter is reseeded in each
     * constructor from the highest stored operation id, while discussionIdCounter is seeded only
     * on its first request.
     */
    private static AtomicLong messageIdCounter;
    private static AtomicLong discussionIdCounter;

    private static SocialConDataManager sharedInstance;
    private final ChatEncryptOrmliteHelper chatDbHelper;
    private final DiscussionChatEncryptOrmliteHelper discussionDbHelper;
    private final ChatMessageProcesser chatMessageProcesser;
    private final ChatResourceProcesser resourceProcesser;
    private final MultimediaAudioService audioService;
    private final LongLinkSyncService longLinkSyncService;
    private final DataSetNotificationService dataSetNotificationService;
    private AuthService authService;
    private String currentChatPage;

    /**
     * Main-looper handler that clears a typing indicator ten seconds after it was shown; created
     * lazily by the two response methods that send typing signals, and sendInputSignal2 relies on
     * it being set.
     */
    private Handler inputHandler;
    /**
     * Per-user preference store of cached raw payloads: the key is the local message id as a
     * decimal string and the value is the Base64 protobuf payload; every access in this class
     * locks on this object.
     */
    private final APSharedPreferences tempCache;
    public String mCurrentUserId;
    /**
     * Last acknowledged sync id per biz, read by the duplicate check at the start of
     * responseSyncMessage and written only after a successful store.
     */
    private HashMap<String, String> lastBizMsgIds = new HashMap<>();
    /**
     * Number of slow sync batches seen, capped at 3 by reportLag.
     */
    private int lagCount;
    /**
     * The XML file backing tempCache and the same path with ".bak" appended; restoreLostMsgs
     * deletes both once the cache is empty. They stay null if building the path throws.
     */
    private File spFile;
    private File spBakFile;

    private SocialConDataManager(String uId) {
        // Binds the instance to one user: both encrypted DB helpers, the processors and tempCache
        // are opened for uId, and the static messageIdCounter is reseeded from that user's data,
        // so switching users restarts numbering from the new user's highest stored id.
        mCurrentUserId = uId;
        chatDbHelper = ChatEncryptOrmliteHelper.initInstance(AlipayApplication.getInstance().getApplicationContext(), mCurrentUserId);
        discussionDbHelper = DiscussionChatEncryptOrmliteHelper.initInstance(AlipayApplication.getInstance().getApplicationContext(), mCurrentUserId);
        chatMessageProcesser = new ChatMessageProcesser(mCurrentUserId);
        resourceProcesser = new ChatResourceProcesser(mCurrentUserId);

        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
        audioService = (MultimediaAudioService) microApplicationContext.findServiceByInterface(MultimediaAudioService.class.getName());
        longLinkSyncService = (LongLinkSyncService) microApplicationContext.findServiceByInterface(LongLinkSyncService.class.getName());
        dataSetNotificationService = (DataSetNotificationService) microApplicationContext.findServiceByInterface(DataSetNotificationService.class.getName());

        initMessageId2();
        
        tempCache = SharedPreferencesManager.getInstance(
                AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext(),
                "com.alipay.sgfilecah" + uId);
        
        try {
            // getCacheDir().getParent() is the app data directory, so this is where Android keeps
            // the XML file of the preference store opened above under the same name.
            String spPath = AlipayApplication.getInstance().getApplicationContext().getCacheDir().getParent() + "/shared_prefs/com.alipay.sgfilecah" + uId + ".xml";
            this.spFile = new File(spPath);
            this.spBakFile = new File(this.spFile.getPath() + ".bak");
        } catch (Exception e) {
            SocialLogger.error("ch", e);
        }
        
        SocialLogger.info("ch", "生成SocialConDataManager");
    }

    private void initMessageId2() {
        // Seeds the counter with the highest stored operation local id; the next incrementAndGet
        // hands out that value plus one, e.g. a max of 500 gives a first id of 501. Locks the
        // class monitor, the same one the static synchronized id getters hold.
        synchronized (SocialConDataManager.class) {
            RecentSessionDaoOp socialChatMsgDaoOp = UserIndependentCache.getCacheObj(mCurrentUserId, RecentSessionDaoOp.class);
            messageIdCounter = new AtomicLong(socialChatMsgDaoOp.getMaxOperationLocalId());
        }
    }

    // 返回MessageId
    public static synchronized long getIncrementalMessageId() {
        // Lazily seeds the counter on first use: from the current instance's database when one
        // exists, otherwise from the wall clock in milliseconds. Each call then returns a value
        // one higher than the previous call.
        if (messageIdCounter == null) {
            SocialConDataManager instance = getInstance();
            if (instance != null) {
                instance.initMessageId2();
            } else {
                messageIdCounter = new AtomicLong(System.currentTimeMillis());
            }
        }
        return messageIdCounter.incrementAndGet();
    }


    // 返回MessageId
    public static synchronized long getIncrementalMessageId(String toType) {
        // Only toType "3" uses the discussion counter; any other value, including null, draws from
        // the main counter, so ids of the two kinds are independent sequences.
        if ("3".equals(toType)) {
            return getDiscussionIncrementalMessageId();
        } else {
            return getIncrementalMessageId();
        }
    }

    public static synchronized long getDiscussionIncrementalMessageId() {
        // Same lazy seeding as getIncrementalMessageId, but from the discussion recent-session
        // table or the clock.
        if (discussionIdCounter == null) {
            SocialConDataManager instance = getInstance();
            if (instance != null) {
                instance.initDiscussionMessageId();
            } else {
                discussionIdCounter = new AtomicLong(System.currentTimeMillis());
            }
        }
        return discussionIdCounter.incrementAndGet();
    }

    private void initDiscussionMessageId() {
        synchronized (SocialConDataManager.class) {
            // Seeds the discussion counter from the discussion recent-session table's highest
            // operation local id.
            DiscussionRecentSessionDaoOp socialChatMsgDaoOp = UserIndependentCache.getCacheObj(mCurrentUserId, DiscussionRecentSessionDaoOp.class);
            discussionIdCounter = new AtomicLong(socialChatMsgDaoOp.getMaxOperationLocalId());
        }
    }


    private void recordReceivedMsg2(String type, String subType, String caseID) {
        // Logs one receive behaviour event with the three values as params 1 to 3 plus the login
        // flag; any failure, including one from isLogin, is only logged so it never interrupts
        // message handling.
        try {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setUserCaseID("SO-RM-201611032206");
            behavor.setSeedID("socialReceiveMsg");
            behavor.setParam1(type);
            behavor.setParam2(subType);
            behavor.setParam3(caseID);
            behavor.addExtParam("isLogin", isLogin());
            LoggerFactory.getBehavorLogger().event(null, behavor);
        } catch (Exception e) {
            SocialLogger.error("ch", e);
        }
    }

    private String isLogin() {
        // Looks up AuthService once and reuses it; returns "Y" or "N" for the behaviour log.
        if (authService == null) {
            authService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AuthService.class.getName());
        }
        return authService.isLogin() ? "Y" : "N";
    }

    private void addSubPayload(List<String> subPayloads, MessagePayloadModel payload) {
        // Collects only sub-payloads of sub-biz "UCHAT-MRF" with non-empty JSON;
        // responseSyncMessage forwards them in one call to the contact service after storing.
        if ("UCHAT-MRF".equals(payload.sub_biz_type) && !TextUtils.isEmpty(payload.sub_payload_json)) {
            subPayloads.add(payload.sub_payload_json);
        }
    }

    private static boolean isTempCacheNeeded(SyncChatMsgModel syncChatMsgModel) {
        return needAddTempCache(syncChatMsgModel.templateCode, syncChatMsgModel.toType, syncChatMsgModel.msgOptType);
    }

    public boolean isDBOpened() {
        return chatDbHelper.isOpen();
    }

    // 判断是否需要加入缓存，用于补偿
    public static boolean needAddTempCache(String templateCode, String toType, String msgOptType) {

        // Caching is opt-in through the service's static flag and limited to toType "1"; template
        // "13" and the "onlyUpdate"/"onlyCreate" operation types are excluded. E.g. toType "1",
        // template "11", opt type null gives true, while toType "2" gives false.
        if (!SocialSdkChatServiceImpl.sShouldRunSpecialCache) {
            return false;
        }

        if (!"1".equals(toType)) {
            return false;
        }
        if ("13".equals(templateCode) || "onlyUpdate".equals(msgOptType) || "onlyCreate".equals(msgOptType)) {
            return false;
        }

        return true;
    }

    // 增加缓存
    private void addMsgTempCache(long msgid, String payload) {
        // commit writes the entry synchronously under the tempCache lock, so the payload is on
        // disk before processing continues; the key is the local id, which restoreLostMsgs parses
        // back with Long.parseLong.
        synchronized (tempCache) {
            tempCache.putString(Long.toString(msgid), payload);
            tempCache.commit();
            SocialLogger.info("ch", "聊天:人消息缓存" + msgid);
        }
    }

    /**
     * Static join-point descriptors for the two File.delete calls made from restoreLostMsgs; each
     * becomes the join point handed with its closure to the aspect center.
     */
    private static JoinPoint.StaticPart spDeletePoint;
    private static JoinPoint.StaticPart backupDeletePoint;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Class initialization runs the descriptor setup unless the patch proxy reports the call
        // as handled.
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "ajc$preClinit()", new Class[0], Void.TYPE).isSupported) {
            Factory factory = new Factory("SocialConDataManager.java", SocialConDataManager.class);
            spDeletePoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "delete", "java.io.File", "", "", "", "boolean"), 913);
            backupDeletePoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "delete", "java.io.File", "", "", "", "boolean"), 917);
        }
    }

    static final boolean deleteSpFile(File fsp) {
        // Targets of DeleteSpFileClosure and DeleteBakFileClosure: the actual deletion that runs
        // when the aspect lets the call proceed.
        return fsp.delete();
    }

    static final boolean deleteBakFile(File fbak) {
        return fbak.delete();
    }

    private boolean isNeedUpdateRecent2(String msgId, String type, String userId) {
        // Reports whether msgId is the newest message of a chat: true when it equals the
        // clientMsgId of the latest stored message or the recent session's last message id. Types
        // 1 and 2 use the common recent-session table and type 3 the discussion one, keyed
        // "type_userId", e.g. "2_g7"; any other type gives false. Callers must ask before
        // deleting, while the message is still stored.
        ChatMsgObj lastMsg = null;
        RecentSession recentSession = null;
        if ("1".equals(type)) {
            lastMsg = UserIndependentCache.getCacheObj(mCurrentUserId, ChatMsgDaoOp.class, userId).queryLastRecentMessage();
            recentSession = UserIndependentCache.getCacheObj(mCurrentUserId, RecentSessionDaoOp.class).getRecentSessionBySessionId(type + "_" + userId);
        } else if ("2".equals(type)) {
            lastMsg = UserIndependentCache.getCacheObj(mCurrentUserId, GroupChatMsgDaoOp.class, userId).queryLastRecentMessage();
            recentSession = UserIndependentCache.getCacheObj(mCurrentUserId, RecentSessionDaoOp.class).getRecentSessionBySessionId(type + "_" + userId);
        } else if ("3".equals(type)) {
            lastMsg = UserIndependentCache.getCacheObj(mCurrentUserId, DiscussionChatMsgDaoOp.class, userId).queryLastRecentMessage();
            recentSession = UserIndependentCache.getCacheObj(mCurrentUserId, DiscussionRecentSessionDaoOp.class).getRecentSessionBySessionId(type + "_" + userId);
        }
        return lastMsg != null && TextUtils.equals(msgId, lastMsg.clientMsgId) ||
                recentSession != null && TextUtils.equals(recentSession.lastCMsgId, msgId);
    }

    private void handleDelList2(List<JSONObject> deleteObjs) {
        // Empty input returns at once. Sorts delete and "fire" items by userType into per-target
        // id lists and records which targets need their recent-session entry refreshed; that check
        // runs before any deletion, while the messages still exist. Unknown types are logged and
        // skipped, but their ids still enter allMsgIds.
        if (deleteObjs.isEmpty()) {
            return;
        }
        long time = System.currentTimeMillis();

        HashMap<String, List> discussionDel = new HashMap<>();
        HashMap<String, List> privateDel = new HashMap<>();
        HashMap<String, List> groupDel = new HashMap<>();
        // Targets whose recent entry must be refreshed, target id to type; types 1 and 2 share the
        // first map because both live in the common recent-session table.
        HashMap<String, String> allPrivateTypes = new HashMap<>();
        HashMap<String, String> allDiscussionTypes = new HashMap<>();

        List<String> allMsgIds = new ArrayList<>();
        for (JSONObject deleteObj : deleteObjs) {
            String clientMsgId = deleteObj.getString("clientMsgId");
            String targetId = deleteObj.getString("userId");
            String type = deleteObj.getString("userType");
            allMsgIds.add(clientMsgId);
            if ("1".equals(type)) {
                if (isNeedUpdateRecent2(clientMsgId, type, targetId)) {
                    allPrivateTypes.put(targetId, type);
                }

                // Get-or-create the target's id list; putting it back is harmless when the list
                // already existed.
                List<String> msgToDel = privateDel.get(targetId);
                if (msgToDel == null) {
                    msgToDel = new ArrayList<>();
                }
                msgToDel.add(clientMsgId);
                privateDel.put(targetId, msgToDel);
            } else if ("2".equals(type)) {
                if (isNeedUpdateRecent2(clientMsgId, type, targetId)) {
                    allPrivateTypes.put(targetId, type);
                }

                List<String> msgToDel = groupDel.get(targetId);
                if (msgToDel == null) {
                    msgToDel = new ArrayList<>();
                }
                msgToDel.add(clientMsgId);
                groupDel.put(targetId, msgToDel);
            } else if ("3".equals(type)) {
                if (isNeedUpdateRecent2(clientMsgId, type, targetId)) {
                    allDiscussionTypes.put(targetId, type);
                }

                List<String> msgToDel = discussionDel.get(targetId);
                if (msgToDel == null) {
                    msgToDel = new ArrayList<>();
                }
                msgToDel.add(clientMsgId);
                discussionDel.put(targetId, msgToDel);
            } else {
                SocialLogger.error("ch", "收到不支持的删除消息 " + type);
            }
        }

        for (String chatId : discussionDel.keySet()) {
            List<String> msgsToDel = discussionDel.get(chatId);
            if (msgsToDel != null && !msgsToDel.isEmpty()) {
                UserIndependentCache.getCacheObj(mCurrentUserId, DiscussionChatMsgDaoOp.class, chatId).deleteBatchMsg(msgsToDel);
            } else {
                break;
            }
        }

        for (String chatId : groupDel.keySet()) {
            List<String> msgsToDel = groupDel.get(chatId);
            if (msgsToDel != null && !msgsToDel.isEmpty()) {
                UserIndependentCache.getCacheObj(mCurrentUserId, GroupChatMsgDaoOp.class, chatId).deleteBatchMessages(msgsToDel);
            } else {
                break;
            }
        }

        // 删除一般消息
        for (String chatId : privateDel.keySet()) {
            // Private deletions also drop any cached payload for those ids, so restoreLostMsgs
            // cannot write the deleted messages back.
            List<String> msgsToDel = privateDel.get(chatId);
            if (msgsToDel != null && !msgsToDel.isEmpty()) {
                UserIndependentCache.getCacheObj(mCurrentUserId, ChatMsgDaoOp.class, chatId).deleteBatchMessage(msgsToDel);
                revertMsgTempCache2(msgsToDel);
            } else {
                break;
            }
        }

        // 删除预下载
        resourceProcesser.deleteBatchPreDownload(allMsgIds);

        // 更新RecentSession
        if (!allPrivateTypes.isEmpty()) {
            // Recent sessions are rebuilt after the message rows are gone, passing every deleted
            // id from all chat types.
            RecentSessionDaoOp recentSessionDaoOp = UserIndependentCache.getCacheObj(mCurrentUserId, RecentSessionDaoOp.class);
            recentSessionDaoOp.updateBatchRecentSession(allPrivateTypes, allMsgIds, false);
        }
        if (!allDiscussionTypes.isEmpty()) {
            DiscussionRecentSessionDaoOp discussionRecentSessionDaoOp = UserIndependentCache.getCacheObj(mCurrentUserId, DiscussionRecentSessionDaoOp.class);
            discussionRecentSessionDaoOp.updateBatchRecentSession(allDiscussionTypes, allMsgIds, false);
        }
        SocialLogger.info("ch", "handleDelList:delete sync处理完毕 ,耗时 " + (System.currentTimeMillis() - time));
    }

    private HashMap<String, String> loadAllCachedLost2() {
        // Builds a map from each cached payload's client_msg_id to its cache key, e.g. key "501"
        // holding a payload for "c1" gives {"c1":"501"}. Empty keys are skipped; any decode
        // failure ends the scan and returns the entries read so far.
        HashMap<String, String> cachedMsgIds = new HashMap<>();
        try {
            synchronized (tempCache) {
                Map<String, ?> allLostMsgs = tempCache.getAll();
                if (allLostMsgs == null || allLostMsgs.isEmpty()) {
                    return cachedMsgIds;
                }

                final Wire wire = new Wire();
                for (String key : allLostMsgs.keySet()) {
                    if (TextUtils.isEmpty(key)) continue;
                    MessagePayloadModel payLoadModel = wire.parseFrom(Base64.decode((String) allLostMsgs.get(key), Base64.DEFAULT), MessagePayloadModel.class);
                    cachedMsgIds.put(payLoadModel.client_msg_id, key);
                }
            }
        } catch (Exception e1) {
            SocialLogger.error("ch", e1);
        }
        return cachedMsgIds;
    }

    private void revertMsgTempCache2(List<String> msgsToRevert) {
        // Removes every cache entry whose payload's client_msg_id is in the list, committing once
        // at the end; does nothing when caching is switched off or the list is empty. Each entry
        // is decoded in its own try, so one unreadable payload does not stop the rest.
        if (!SocialSdkChatServiceImpl.sShouldRunSpecialCache) {
            return;
        }

        synchronized (tempCache) {
            try {
                if (msgsToRevert == null || msgsToRevert.isEmpty()) {
                    return;
                }
                Map<String, ?> allLostMsgs = tempCache.getAll();
                if (allLostMsgs == null || allLostMsgs.isEmpty()) {
                    return;
                }
                final Wire wire = new Wire();
                for (String key : allLostMsgs.keySet()) {
                    if (TextUtils.isEmpty(key)) continue;
                    try {
                        MessagePayloadModel payLoadModel = wire.parseFrom(Base64.decode((String) allLostMsgs.get(key), Base64.DEFAULT), MessagePayloadModel.class);
                        if (msgsToRevert.contains(payLoadModel.client_msg_id)) {
                            SocialLogger.info("ch", "聊天:人消息撤销移除缓存" + key);
                            tempCache.remove(key);
                        }
                    } catch (Exception e) {
                        SocialLogger.error("ch", e);
                    }
                }
                tempCache.commit();
            } catch (Exception e) {
                SocialLogger.error("ch", e);
            }
        }
    }

    private void handleRevertList2(List<JSONObject> cancelObjs) {
        // Empty input returns at once. For each recall item, memo is the text that replaces the
        // message. A message already in its chat table is changed in memory and queued per target;
        // one not yet stored is passed to the resource processor instead. Recent-session refresh
        // is decided per item, and private ids are collected to purge from tempCache.
        if (cancelObjs.isEmpty()) {
            return;
        }
        long time = System.currentTimeMillis();
        long time1 = System.currentTimeMillis();
        HashMap<String, String> allRecentUserTypes = new HashMap<>();
        HashMap<String, String> allDiscussionTypes = new HashMap<>();
        List<String> allCMsgIds = new ArrayList<>();
        List<String> privateTempToDel = new ArrayList<>();

        // Recalled messages are grouped per target id so each table gets its updates inside one
        // transaction below.
        HashMap<String, List<GroupChatMsgObj>> discussionToUpdate = new HashMap<>();
        HashMap<String, List<ChatMsgObj>> privateToUpdate = new HashMap<>();
        HashMap<String, List<GroupChatMsgObj>> groupToUpdate = new HashMap<>();


        for (JSONObject cancelObj : cancelObjs) {
            String clientMsgId = cancelObj.getString("clientMsgId");
            String showedMsg = cancelObj.getString("memo");
            // type = 1  -> 单人
            // type = 2  -> 群
            // type = 3  -> 讨论组
            String targetId = cancelObj.getString("userId");
            String type = cancelObj.getString("userType");
            allCMsgIds.add(clientMsgId);

            if ("1".equals(type)) {
                // Recalled private messages leave tempCache even when they were never stored, so
                // restoreLostMsgs will not recreate them.
                privateTempToDel.add(clientMsgId); // 移除缓存

                ChatMsgObj msgToUpdate = UserIndependentCache.getCacheObj(mCurrentUserId, ChatMsgDaoOp.class, targetId).queryMessage(clientMsgId);
                if (msgToUpdate == null) { // 数据库未插入
                    resourceProcesser.replaceRevertMessage(clientMsgId, showedMsg);
                } else {
                    // Stops the clip before the content is replaced, while templateData still
                    // describes the voice message.
                    processVoice(msgToUpdate);
                    msgToUpdate.replaceWithRevertMsg(showedMsg);
                    List<ChatMsgObj> toUpdate = privateToUpdate.get(targetId);
                    if (toUpdate == null) {
                        toUpdate = new ArrayList<>();
                    }
                    toUpdate.add(msgToUpdate);
                    privateToUpdate.put(targetId, toUpdate);
                }

                if (isNeedUpdateRecent2(clientMsgId, type, targetId)) {
                    allRecentUserTypes.put(targetId, type);
                }
            } else if ("2".equals(type)) {
                GroupChatMsgObj msgToUpdate = UserIndependentCache.getCacheObj(mCurrentUserId, GroupChatMsgDaoOp.class, targetId).queryMessage(clientMsgId);
                if (msgToUpdate == null) { // 数据库未插入
                    resourceProcesser.replaceRevertMessage(clientMsgId, showedMsg);
                } else {
                    processVoice(msgToUpdate);
                    msgToUpdate.replaceWithRevertMsg(showedMsg);
                    List<GroupChatMsgObj> toUpdate = groupToUpdate.get(targetId);
                    if (toUpdate == null) {
                        toUpdate = new ArrayList<>();
                    }
                    toUpdate.add(msgToUpdate);
                    groupToUpdate.put(targetId, toUpdate);
                }

                if (isNeedUpdateRecent2(clientMsgId, type, targetId)) {
                    allRecentUserTypes.put(targetId, type);
                }
            } else if ("3".equals(type)) {
                GroupChatMsgObj msgToUpdate = UserIndependentCache.getCacheObj(mCurrentUserId, DiscussionChatMsgDaoOp.class, targetId).queryMessage(clientMsgId);
                if (msgToUpdate == null) { // 数据库未插入
                    resourceProcesser.replaceRevertMessage(clientMsgId, showedMsg);
                } else {
                    processVoice(msgToUpdate);
                    msgToUpdate.replaceWithRevertMsg(showedMsg);
                    List<GroupChatMsgObj> toUpdate = discussionToUpdate.get(targetId);
                    if (toUpdate == null) {
                        toUpdate = new ArrayList<>();
                    }
                    toUpdate.add(msgToUpdate);
                    discussionToUpdate.put(targetId, toUpdate);
                }

                if (isNeedUpdateRecent2(clientMsgId, type, targetId)) {
                    allDiscussionTypes.put(targetId, type);
                }
            }

            SocialLogger.info("ch", "撤回一条消息预处理耗时 " + (System.currentTimeMillis() - time1));
            time1 = System.currentTimeMillis();
        }

        revertMsgTempCache2(privateTempToDel);

        SocialLogger.info("ch", "撤回清缓存消息预处理耗时 " + (System.currentTimeMillis() - time1));

        time1 = System.currentTimeMillis();

        // Private and group updates share one transaction on the chat database; discussion updates
        // get their own on the discussion database, which belongs to a separate helper.
        SQLiteDatabase database = ChatEncryptOrmliteHelper.getInstance().getWritableDatabase();
        database.beginTransaction();
        for (String friendId : privateToUpdate.keySet()) {
            List<ChatMsgObj> objToUpdate = privateToUpdate.get(friendId);
            ChatMsgDaoOp daoOp = UserIndependentCache.getCacheObj(mCurrentUserId, ChatMsgDaoOp.class, friendId);
            for (ChatMsgObj updateObj : objToUpdate) {
                daoOp.updateSingleMessage(updateObj, false);
            }
        }
        for (String friendId : groupToUpdate.keySet()) {
            GroupChatMsgDaoOp daoOp = UserIndependentCache.getCacheObj(mCurrentUserId, GroupChatMsgDaoOp.class, friendId);
            for (GroupChatMsgObj updateObj : groupToUpdate.get(friendId)) {
                daoOp.updateSingleMessage(updateObj, false);
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        SocialLogger.info("ch", "撤回消息事务更新耗时 " + (System.currentTimeMillis() - time1));
        time1 = System.currentTimeMillis();
        SQLiteDatabase discussionDb = DiscussionChatEncryptOrmliteHelper.getInstance().getWritableDatabase();
        discussionDb.beginTransaction();
        for (String friendId : discussionToUpdate.keySet()) {
            DiscussionChatMsgDaoOp daoOp = UserIndependentCache.getCacheObj(mCurrentUserId, DiscussionChatMsgDaoOp.class, friendId);
            for (GroupChatMsgObj updateObj : discussionToUpdate.get(friendId)) {
                daoOp.updateSingleMessage(updateObj, false);
            }

        }
        discussionDb.setTransactionSuccessful();
        discussionDb.endTransaction();
        SocialLogger.info("ch", "撤回讨论组事务更新耗时 " + (System.currentTimeMillis() - time1));
        time1 = System.currentTimeMillis();

        // Observers are told per chat after both transactions end, using the table names
        // "chatmsgdb" and "discussionchatdb" and keys prefixed by chat kind and target id.
        for (String chatWithId : privateToUpdate.keySet()) {
            dataSetNotificationService.notifyChange("chatmsgdb", "personal_chat_" + chatWithId, null, null, 3, null);
        }

        for (String chatWithId : groupToUpdate.keySet()) {
            dataSetNotificationService.notifyChange("chatmsgdb", "group_chat_" + chatWithId, null, null, 3, null);
        }

        for (String chatWithId : discussionToUpdate.keySet()) {
            dataSetNotificationService.notifyChange("discussionchatdb", "discussion_chat_" + chatWithId, null, null, 3, null);
        }

        SocialLogger.info("ch", "撤回消息更新耗时 " + (System.currentTimeMillis() - time1));
        // Recent sessions are refreshed last, with all recalled ids across types.
        if (!allRecentUserTypes.isEmpty()) {
            RecentSessionDaoOp recentSessionDaoOp = UserIndependentCache.getCacheObj(mCurrentUserId, RecentSessionDaoOp.class);
            recentSessionDaoOp.updateBatchRecentSession(allRecentUserTypes, allCMsgIds, false);
        }
        if (!allDiscussionTypes.isEmpty()) {
            DiscussionRecentSessionDaoOp discussionRecentSessionDaoOp = UserIndependentCache.getCacheObj(mCurrentUserId, DiscussionRecentSessionDaoOp.class);
            discussionRecentSessionDaoOp.updateBatchRecentSession(allDiscussionTypes, allCMsgIds, false);
        }
        SocialLogger.info("ch", "handleRevertList:revert sync处理完毕,耗时 " + (System.currentTimeMillis() - time));
    }

    private boolean isSameSyncPackage2(String msgId, String lastMsgLong) {
        // Compares two sync ids after cutting each at its last comma, so ids differing only after
        // it count as the same package, e.g. "abc,5" and "abc,3" both reduce to "abc" and match. A
        // comma at index 0 or no comma leaves the id whole; an empty msgId, a null last id, or any
        // exception gives false.
        try {
            if (TextUtils.isEmpty(msgId)) {
                return false;
            }
            int index1 = msgId.lastIndexOf(",");
            int index2 = TextUtils.isEmpty(lastMsgLong) ? -1 : lastMsgLong.lastIndexOf(",");
            if (index2 > 0) {
                lastMsgLong = lastMsgLong.substring(0, index2);
            }
            if (index1 > 0) {
                msgId = msgId.substring(0, index1);
            }
            return TextUtils.equals(msgId, lastMsgLong);
        } catch (Throwable e) {
            SocialLogger.error("ch", e);
        }
        return false;
    }

    /**
     * 获取Wire单例对象
     */
    private static Wire getCommonWire(String biz) {
        // Not synchronized; creates each Wire on first use and keeps it in its static field.
        if ("UCHAT-D".equals(biz)) {
            if (discussionWire == null) {
                discussionWire = new Wire();
            }
            return discussionWire;
        } else {
            if (commonWire == null) {
                commonWire = new Wire();
            }
            return commonWire;
        }
    }

    public void responseSyncMessage(SyncMessage syncMessage, long time) {
        // Drops the batch without acknowledging when it lacks an id or data, or belongs to a user
        // other than this instance's.
        if (syncMessage == null || syncMessage.id == null || syncMessage.msgData == null || mCurrentUserId == null || !mCurrentUserId.equals(syncMessage.userId)) {
            SocialLogger.error("ch", "聊天:接收sync消息错误");
            return;
        }
        // A batch whose id matches the last acknowledged id for the same biz is acknowledged again
        // but not reprocessed.
        if (isSameSyncPackage2(syncMessage.id, lastBizMsgIds.get(syncMessage.biz))) {
            longLinkSyncService.reportMsgReceived(mCurrentUserId, syncMessage.biz, syncMessage.id);
            SocialLogger.error("ch", "聊天:已经处理过的消息 " + syncMessage.biz + syncMessage.id);
            return;
        }
        // begin uses uptimeMillis for the lag check; the caller's time is wall-clock and only
        // feeds the behaviour log.
        final long begin = SystemClock.uptimeMillis();
        if (inputHandler == null) {
            inputHandler = new InputCancelHandler(Looper.getMainLooper());
        }
        Wire commonWire = getCommonWire(syncMessage.biz);
        JSONArray msgList = JSON.parseArray(syncMessage.msgData);
        int msgListSize = msgList.size();
        // syncChatMsgModels go to storage and resourceChatMsgModels also to resource loading; both
        // hold the same model objects.
        List<SyncChatMsgModel> syncChatMsgModels = new ArrayList<>(msgListSize);
        List<SyncChatMsgModel> resourceChatMsgModels = new ArrayList<>(msgListSize);
        List<JSONObject> cancelObjs = new ArrayList<>();
        List<JSONObject> deleteObjs = new ArrayList<>();

        boolean isError = false;
        StringBuilder logBuilder = new StringBuilder();
        int statistic = 0;

        // Loaded at most once per batch, and only when the first cacheable message arrives.
        HashMap<String, String> losedCachedIds = null;
        List<String> subPayloads = new ArrayList<>();

        // 解析payload
        for (int i = 0; i < msgListSize; i++) {
            try {
                JSONObject item = msgList.getJSONObject(i);
                String payload = item.getString("pl");
                String isB = item.getString("isB");
                List<SyncChatMsgModel> syncMsgModels = new ArrayList<>(3);
                // isB "1" marks a Base64 protobuf payload; anything else is JSON, either a recall,
                // a delete or fire item, or a plain message.
                if ("1".equals(isB)) {
                    MessagePayloadModel payloadModel = commonWire.parseFrom(Base64.decode(payload, Base64.DEFAULT), MessagePayloadModel.class);
                    boolean tempCacheNeeded = true;
                    SyncChatMsgModel lastMsgModel = null;
                    if (payloadModel.last_msg != null) {
                        // Ids are drawn in display order, previous then current then next, each
                        // from the counter chosen by that message's own to_type, so within one
                        // counter they increase along the conversation.
                        lastMsgModel = new SyncChatMsgModel(getIncrementalMessageId(payloadModel.last_msg.to_type), payloadModel.last_msg);
                        addSubPayload(subPayloads, payloadModel.last_msg);
                        // tempCacheNeeded starts true so a missing previous message does not block
                        // caching.
                        tempCacheNeeded = isTempCacheNeeded(lastMsgModel);
                    }
                    long realId = getIncrementalMessageId(payloadModel.to_type);
                    SyncChatMsgModel syncChatMsgModel = new SyncChatMsgModel(realId, payloadModel);
                    addSubPayload(subPayloads, payloadModel);
                    // The payload is cached only when every message it carries qualifies, e.g. a
                    // toType "1" message with a group previous message is not cached.
                    boolean tmpCache = tempCacheNeeded && isTempCacheNeeded(syncChatMsgModel);
                    SyncChatMsgModel nextMsgModel = null;
                    if (payloadModel.next_msg != null) {
                        nextMsgModel = new SyncChatMsgModel(getIncrementalMessageId(payloadModel.next_msg.to_type), payloadModel.next_msg);
                        addSubPayload(subPayloads, payloadModel.next_msg);
                        tmpCache = tmpCache && isTempCacheNeeded(nextMsgModel);
                    }
                    if (tmpCache) {
                        // An older cache entry for the same client message is removed first, so
                        // each client message keeps one entry; the raw Base64 payload is then
                        // stored under the current message's local id.
                        if (losedCachedIds == null) {
                            losedCachedIds = loadAllCachedLost2();
                        }
                        String oldCacheId = losedCachedIds.get(syncChatMsgModel.clientMsgId);
                        if (!TextUtils.isEmpty(oldCacheId)) {
                            SocialLogger.info("ch", "聊天:个人消息重复缓存移除" + syncChatMsgModel.clientMsgId);
                            removeMsgTempCacheById(oldCacheId);
                        }
                        addMsgTempCache(realId, payload);
                    }
                    // Only valid messages are kept, but the current message's id is logged and
                    // counted even when invalid.
                    if (lastMsgModel != null && lastMsgModel.isValid()) {
                        syncMsgModels.add(lastMsgModel);
                        logBuilder.append(lastMsgModel.clientMsgId).append(",");
                        statistic++;
                        SocialLogger.info("ch", "聊天:收到前置消息" + lastMsgModel.clientMsgId + " optType: " + syncChatMsgModel.msgOptType);
                    }
                    if (syncChatMsgModel.isValid()) {
                        syncMsgModels.add(syncChatMsgModel);
                        SocialLogger.info("ch", "聊天:收到消息" + syncChatMsgModel.clientMsgId + " optType: " + syncChatMsgModel.msgOptType + " templateCode: " + syncChatMsgModel.templateCode);
                    } else {
                        SocialLogger.error("ch", "聊天:消息不合法丢弃" + syncChatMsgModel.clientMsgId);
                    }
                    logBuilder.append(syncChatMsgModel.clientMsgId).append(",");
                    statistic++;
                    if (nextMsgModel != null && nextMsgModel.isValid()) {
                        syncMsgModels.add(nextMsgModel);
                        SocialLogger.info("ch", "聊天:收到后置消息" + nextMsgModel.clientMsgId + " optType: " + syncChatMsgModel.msgOptType);
                        logBuilder.append(nextMsgModel.clientMsgId).append(",");
                        statistic++;
                    }
                } else if ("cancel".equals(JSON.parseObject(payload).getString("type"))) {
                    JSONObject cancelObj = JSON.parseObject(payload);
                    cancelObjs.add(cancelObj);
                    continue;
                } else if ("del".equals(JSON.parseObject(payload).getString("type")) || "fire".equals(JSON.parseObject(payload).getString("type"))) {
                    JSONObject delObj = JSON.parseObject(payload);
                    SocialLogger.info("ch", "聊天:收到删除消息id = " + delObj.getString("clientMsgId"));
                    deleteObjs.add(delObj);
                    continue;
                } else {
                    // JSON messages carry their neighbours in lastMsg and nextMsg fields; local
                    // ids are assigned after parsing, in the same previous-current-next order as
                    // the protobuf path.
                    JSONObject parseObject = JSON.parseObject(payload);
                    SyncChatMsgModel lastChatMessageModel = parseObject.getObject("lastMsg", SyncChatMsgModel.class);
                    SyncChatMsgModel nextChatMessageModel = parseObject.getObject("nextMsg", SyncChatMsgModel.class);
                    SyncChatMsgModel chatMessageModel = JSON.parseObject(payload, SyncChatMsgModel.class);
                    if (lastChatMessageModel != null) {
                        lastChatMessageModel.incrementalId = getIncrementalMessageId(lastChatMessageModel.toType);
                    }
                    chatMessageModel.incrementalId = getIncrementalMessageId(chatMessageModel.toType);
                    if (nextChatMessageModel != null) {
                        nextChatMessageModel.incrementalId = getIncrementalMessageId(nextChatMessageModel.toType);
                    }
                    if (lastChatMessageModel != null && lastChatMessageModel.isValid()) {
                        syncMsgModels.add(lastChatMessageModel);
                        logBuilder.append(lastChatMessageModel.clientMsgId).append(",");
                        statistic++;
                        SocialLogger.info("ch", "聊天:收到前置消息" + lastChatMessageModel.clientMsgId + " optType: " + chatMessageModel.msgOptType);
                    }
                    if (chatMessageModel.isValid()) {
                        syncMsgModels.add(chatMessageModel);
                        SocialLogger.info("ch", "聊天:收到消息" + chatMessageModel.clientMsgId + " optType: " + chatMessageModel.msgOptType + " templateCode: " + chatMessageModel.templateCode);
                    } else {
                        SocialLogger.error("ch", "聊天:消息不合法丢弃" + chatMessageModel.clientMsgId);
                    }
                    logBuilder.append(chatMessageModel.clientMsgId).append(",");
                    statistic++;
                    if (nextChatMessageModel != null && nextChatMessageModel.isValid()) {
                        syncMsgModels.add(nextChatMessageModel);
                        SocialLogger.info("ch", "聊天:收到后置消息" + nextChatMessageModel.clientMsgId + " optType: " + chatMessageModel.msgOptType);
                        logBuilder.append(nextChatMessageModel.clientMsgId).append(",");
                        statistic++;
                    }
                }
                for (SyncChatMsgModel syncMsgModel : syncMsgModels) {
                    // Messages whose templateData is empty or lacks a colon, or whose templateCode
                    // is null, are skipped here and never stored or preloaded.
                    if (TextUtils.isEmpty(syncMsgModel.templateData) || !syncMsgModel.templateData.contains(":") || syncMsgModel.templateCode == null) {
                        continue;
                    }
                    // signPreDownLoad sets preDownType: 0 is stored only; 1 to 5 are stored and
                    // also queued for resource loading, with type 1 also getting a small image; 6
                    // and any other value are dropped from both lists.
                    resourceProcesser.signPreDownLoad(syncMsgModel);
                    switch (syncMsgModel.preDownType) {
                        case 0: {
                            syncChatMsgModels.add(syncMsgModel);
                            break;
                        }
                        case 1:
                        case 2: {
                            resourceChatMsgModels.add(syncMsgModel);
                            syncChatMsgModels.add(syncMsgModel);
                            if (1 == syncMsgModel.preDownType) {
                                try {
                                    resourceProcesser.createSmallImage(syncMsgModel);
                                } catch (Exception e) {
                                    SocialLogger.error("ch", e);
                                }
                            }
                            break;
                        }
                        case 3:
                        case 4:
                        case 5: {
                            resourceChatMsgModels.add(syncMsgModel);
                            syncChatMsgModels.add(syncMsgModel);
                            break;
                        }
                        case 6: {
                            Map pros = new HashMap();
                            pros.put("error", "lackResourceId");
                            SocialLogger.error("ch", "聊天:资源ID为Null丢弃");
                            break;
                        }
                        default:
                            break;
                    }
                    String uid = syncMsgModel.fromUId;
                    // A received private message clears its sender's typing indicator and cancels
                    // the pending auto-clear; this also runs for types dropped above.
                    if ("1".equals(syncMsgModel.toType)) {
                        sendInputSignal2(uid, false);
                    }
                }
            } catch (Exception e) {
                // A failure drops only the rest of this item; earlier and later items still go
                // through, and the batch is reported as a decode error below.
                SocialLogger.error("ch", e);
                isError = true;
            }
        }
        // One behaviour event per batch: the count of logged ids, "syncId:elapsed ms" measured
        // from the caller's time, and the comma-joined client ids.
        if (!TextUtils.isEmpty(logBuilder.toString())) {
            long useTime = System.currentTimeMillis() - time;
            recordReceivedMsg2(String.valueOf(statistic), syncMessage.id + ":" + useTime, logBuilder.toString());
        }
        if (isError) {
            Performance performance = new Performance();
            performance.setSubType("social");
            performance.setParam1(syncMessage.id);
            performance.setParam2("PBError");
            LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_NETWORK, performance);
            ErrorReporter.mtBizReport("BIZ_ssdk", "100054", "1001", null);
        }

        // 存库
        boolean result = true;
        // result stays true when there is nothing to store. Only this store decides the
        // acknowledgement; failures in resource loading, recalls or deletes are logged below and
        // do not block it.
        if (!syncChatMsgModels.isEmpty()) {
            result = chatMessageProcesser.processMessages(syncChatMsgModels);
        }
        try {
            // Recalls and deletes run after the new messages are stored, so they see messages
            // stored from this same batch.
            resourceProcesser.loadResourceMsg(resourceChatMsgModels);
            handleRevertList2(cancelObjs);
            handleDelList2(deleteObjs);
        } catch (Exception e3) {
            SocialLogger.error("ch", e3);
        }
        
        // Sub-payloads from all items go to the contact service in one call, as biz "UCHAT-MRF"
        // for the batch's user.
        if (!subPayloads.isEmpty()) {
            SocialSdkContactService socialSdkContactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().
                    findServiceByInterface(SocialSdkContactService.class.getName());
            socialSdkContactService.responseSyncFromOther(syncMessage.userId, "UCHAT-MRF", subPayloads);
        }

        long timeUse = SystemClock.uptimeMillis() - begin;
        // A batch taking over 15 000 ms of uptime counts toward the lag report.
        if (timeUse > 15 * 1000) {
            reportLag();
        }

        // On failure the id is neither acknowledged nor remembered, so a later batch with the same
        // id is not skipped by the duplicate check.
        if (!result) {
            SocialLogger.info("ch", "聊天:存消息失败,不报告sync收到" + syncMessage.biz + syncMessage.id);
        } else {
            longLinkSyncService.reportMsgReceived(mCurrentUserId, syncMessage.biz, syncMessage.id);
            lastBizMsgIds.put(syncMessage.biz, syncMessage.id);
            SocialLogger.info("ch", "聊天:报告sync收到" + syncMessage.biz + syncMessage.id);
        }
    }

    private void reportLag() {
        // Reports once, on the third slow batch: counts go 1, 2, then 3 with a report, and every
        // later call returns at once.
        if (lagCount >= 3) {
            return;
        }
        lagCount++;
        if (lagCount == 3) {
            ErrorReporter.mtBizReport("BIZ_ssdk", "CHAT_MSG_LAG", null, null);
        }
    }

    private class InputCancelHandler extends Handler {
        /**
         * Runs on the main looper; each message carries a user id in obj and, when its ten-second
         * delay expires, tells observers that user's typing state is false.
         */
        public InputCancelHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                String uid = msg.obj.toString();
                dataSetNotificationService.notifyChange("inputsyncstate", "state", uid, null, 1, false);
            }
        }
    }

    private void removeMsgTempCacheById(String key) {
        synchronized (tempCache) {
            // The contains check runs before the removal, so the log shows whether the key existed
            // and whether the commit succeeded.
            boolean containsAfter = tempCache.contains(key);
            tempCache.remove(key);
            boolean success = tempCache.commit();
            SocialLogger.info("ch", "聊天:补偿:人消息恢复移除缓存" + key + " 移除成功=" + success + " 是否包含：" + containsAfter);
        }
    }

    public void removeMsgTempCache(List<Long> msgIds) {
        // Removes the entries for the given local ids in one commit; the logged success is true
        // only when the commit succeeded and every key was present. An empty list still commits
        // and logs true.
        synchronized (tempCache) {
            boolean contained = true;
            for (Long msgId : msgIds) {
                String key = Long.toString(msgId);
                contained = contained && tempCache.contains(key);
                tempCache.remove(key);
            }
            boolean success = tempCache.commit();
            SocialLogger.info("ch", "聊天:人消息移除缓存" + msgIds.toString() + " 移除成功=" + (success && contained) + " 是否包含：" + contained);
        }
    }

    public void processMessages(List<SyncChatMsgModel> syncChatMsgModels) {
        // Stores already parsed models through the shared processor; its result is discarded.
        chatMessageProcesser.processMessages(syncChatMsgModels);
    }

    public void responsePayloadMessage(String payload) {
        // Stores one Base64 protobuf payload and its neighbours outside the sync path: ids always
        // come from the main counter whatever to_type says, and there is no tempCache entry,
        // template filter or acknowledgement. Any failure is logged and ends the call.
        Wire wire;
        try {
            wire = new Wire();
            List<SyncChatMsgModel> syncMsgModels = new ArrayList<>(3);
            MessagePayloadModel payloadModel = wire.parseFrom(Base64.decode(payload, Base64.DEFAULT), MessagePayloadModel.class);
            SyncChatMsgModel chatMsgModel1 = null;
            if (payloadModel.last_msg != null) {
                chatMsgModel1 = new SyncChatMsgModel(getIncrementalMessageId(), payloadModel.last_msg);
            }
            SyncChatMsgModel chatMsgModel2 = new SyncChatMsgModel(getIncrementalMessageId(), payloadModel);
            SyncChatMsgModel chatMsgModel3 = null;
            if (payloadModel.next_msg != null) {
                chatMsgModel3 = new SyncChatMsgModel(getIncrementalMessageId(), payloadModel.next_msg);
            }
            checkValueModelValid(chatMsgModel1, chatMsgModel2, chatMsgModel3, syncMsgModels);
            if (!syncMsgModels.isEmpty()) {
                chatMessageProcesser.processMessages(syncMsgModels);
            }
        } catch (Exception e) {
            SocialLogger.error("ch", e);
        }

    }

    private void checkValueModelValid(SyncChatMsgModel chatMsgModel1, SyncChatMsgModel chatMsgModel2, SyncChatMsgModel chatMsgModel3, List<SyncChatMsgModel> syncMsgModels) {
        // Appends the valid models in previous, current, next order; the neighbours may be null,
        // the current one may not.
        if (chatMsgModel1 != null && chatMsgModel1.isValid()) {
            syncMsgModels.add(chatMsgModel1);
            SocialLogger.info("ch", "responseSyncMessage:收到前置消息" + chatMsgModel1.clientMsgId);
        }
        if (chatMsgModel2.isValid()) {
            syncMsgModels.add(chatMsgModel2);
            SocialLogger.info("ch", "responseSyncMessage:收到消息" + chatMsgModel2.clientMsgId);
        } else {
            SocialLogger.error("ch", "消息不合法丢弃" + chatMsgModel2.clientMsgId);
        }
        if (chatMsgModel3 != null && chatMsgModel3.isValid()) {
            syncMsgModels.add(chatMsgModel3);
            SocialLogger.info("ch", "responseSyncMessage:收到后置消息" + chatMsgModel3.clientMsgId);
        }
    }

    private void sendInputSignal2(String uid, boolean b) {
        // The what code is uid.hashCode(), so removeMessages cancels only that user's pending
        // clear. true shows the indicator and schedules a clear after 10 000 ms; false cancels the
        // pending clear and hides it now. inputHandler must already exist.
        if (b) {
            Message message = inputHandler.obtainMessage(uid.hashCode(), uid);
            inputHandler.sendMessageDelayed(message, 10 * 1000);
            dataSetNotificationService.notifyChange("inputsyncstate", "state", uid, null, 1, b);
        } else {
            inputHandler.removeMessages(uid.hashCode());
            dataSetNotificationService.notifyChange("inputsyncstate", "state", uid, null, 1, b);
        }
    }

    public void cancelPreDownloadByTarget(String targetId, String toType) {
        resourceProcesser.deletePreDownloadByTarget(targetId, toType);
    }

    public void deleteAllChatData() {
        // Wipes the chat database while holding the ChatMsgDaoOp then GroupChatMsgDaoOp class
        // locks, then the discussion database under DiscussionChatMsgDaoOp then ChatMsgObj; the
        // two pairs are held one after the other, never together.
        synchronized (ChatMsgDaoOp.class) {
            synchronized (GroupChatMsgDaoOp.class) {
                chatDbHelper.deleteAllTable();
            }
        }
        synchronized (DiscussionChatMsgDaoOp.class) {
            synchronized (ChatMsgObj.class) {
                discussionDbHelper.deleteAllTable(0);
            }
        }
    }

    public void deleteAllPrivateChatData() {
        synchronized (ChatMsgObj.class) {
            discussionDbHelper.deleteAllTable(2);
        }
    }

    public void deleteAllDiscussionData() {
        synchronized (DiscussionChatMsgDaoOp.class) {
            discussionDbHelper.deleteAllTable(1);
        }
    }

    public boolean isInPreDownCache(String filePath) {
        if (resourceProcesser != null) {
            return resourceProcesser.isInPreDownCache(filePath);
        }
        return false;
    }

    public void release() {
        // Releases the helper singletons and the resource processor; refreshInstance calls this
        // before replacing the instance for another user.
        ChatEncryptOrmliteHelper.releaseInstance();
        if (resourceProcesser != null) {
            resourceProcesser.release();
        }
        DiscussionChatEncryptOrmliteHelper.releaseInstance();
    }

    public synchronized static void refreshInstance(String uId) {
        // Same user id: nothing changes. Different id: the old instance is released before the new
        // one is built, whose constructor reseeds messageIdCounter while discussionIdCounter keeps
        // its value. The first call just builds the instance.
        if (sharedInstance != null) {
            if (!TextUtils.equals(uId, sharedInstance.mCurrentUserId)) {
                sharedInstance.release();
                sharedInstance = new SocialConDataManager(uId);
                SocialLogger.error("ch", "重新生成SocialConDataManager");
            }
        } else {
            sharedInstance = new SocialConDataManager(uId);
        }
    }

    public void loadAllResource() {
        resourceProcesser.loadPreDownResource();
    }

    public synchronized static SocialConDataManager getInstance() {
        // null until refreshInstance has run.
        return sharedInstance;
    }

    public void restoreLostMsgs() {
        // Holds the tempCache lock throughout, so the other cache methods here, which lock on the
        // same object, wait until it finishes. With an empty cache it deletes the store's XML file
        // and its backup and returns; otherwise it replays entries in key order.
        synchronized (tempCache) {
            Map<String, ?> allMsgsNeedRestore = tempCache.getAll();

            if (allMsgsNeedRestore != null && !allMsgsNeedRestore.isEmpty()) {
                SocialLogger.error("ch", "聊天:补偿:待恢复" + allMsgsNeedRestore.size());
            } else {
                boolean delbak = false;
                boolean delsp = false;
                boolean existsSp = false;
                boolean existsBak = false;
                try {
                    // Both deletions go through the aspect center: each closure carries {this,
                    // file, join point}, and when the aspect proceeds the closure calls
                    // deleteSpFile or deleteBakFile. Any throwable, including one from a null file
                    // field, is caught and logged.
                    existsSp = spFile.exists();
                    if (existsSp) {
                        File spf = spFile;
                        JoinPoint spJoinPoint = Factory.makeJP(spDeletePoint, this, spf);
                        AliAspectCenter spAspectCenter = AliAspectCenter.aspectOf();
                        Object[] spClosureArgs = new Object[]{this, spf, spJoinPoint};
                        delsp = Conversions.booleanValue(spAspectCenter.doAspect(new DeleteSpFileClosure(spClosureArgs).linkClosureAndJoinPoint(4112)));
                    }
                    existsBak = spBakFile.exists();
                    if (existsBak) {
                        File fbak = spBakFile;
                        JoinPoint bakJoinPoint = Factory.makeJP(backupDeletePoint, this, fbak);
                        AliAspectCenter bakAspectCenter = AliAspectCenter.aspectOf();
                        Object[] bakClosureArgs = new Object[]{this, fbak, bakJoinPoint};
                        delbak = Conversions.booleanValue(bakAspectCenter.doAspect(new DeleteBakFileClosure(bakClosureArgs).linkClosureAndJoinPoint(4112)));
                    }
                    SocialLogger.error("ch", "聊天:补偿:无要恢复 存在sp:" + existsSp + " 删除:" + delsp + " 存在bak:" + existsBak + " 删除:" + delbak);
                } catch (Throwable e_del) {
                    SocialLogger.error("ch", e_del);
                }
                return;
            }

            Wire wire = new Wire();
            List<SyncChatMsgModel> syncChatMsgModels = new ArrayList<>(3);
            int succ = 0;

            Object[] objs = allMsgsNeedRestore.keySet().toArray();
            // Keys are Strings, so Arrays.sort uses String order; ids with the same number of
            // digits come out in ascending numeric order.
            Arrays.sort(objs); //从小到大排序

            for (Object obj : objs) {
                if (obj == null) {
                    continue;
                } else {
                    String key = obj.toString();
                    try {
                        long msgId = Long.parseLong(key);
                        String cache = (String) allMsgsNeedRestore.get(obj);
                        // A successful restore keeps the entry; on a false result nothing was
                        // restored and the entry is removed.
                        boolean result = restoreMsgFromCache(wire, msgId, cache, syncChatMsgModels);
                        if (!result) {
                            removeMsgTempCacheById(key);
                        } else {
                            succ++;
                        }
                    } catch (Exception e) {
                        // A key that is not a number, or a payload that will not decode, is
                        // removed; for an empty key the store is cleared only when it is the sole
                        // entry, otherwise that entry stays.
                        SocialLogger.error("ch", e);
                        if (TextUtils.isEmpty(key)) {
                            Map<String, ?> allLostMsgs = tempCache.getAll();
                            if (allLostMsgs != null && allLostMsgs.size() == 1) {
                                tempCache.clear();
                                tempCache.commit();
                            }
                        } else {
                            removeMsgTempCacheById(key);
                        }
                    }
                }
            }
            // Reports "total-restored", e.g. "5-3", when anything was restored; otherwise the
            // original size if the store is now empty, or the remaining size if entries are left.
            if (succ > 0) {
                ErrorReporter.mtBizReport("BIZ_ssdk", "loMsg1", allMsgsNeedRestore.size() + "-" + succ, null);
            } else {
                int bred = allMsgsNeedRestore.size();
                Map<String, ?> allLostMsgs = tempCache.getAll();
                if (allLostMsgs == null || allLostMsgs.isEmpty()) {
                    ErrorReporter.mtBizReport("BIZ_ssdk", "loMsg2", String.valueOf(bred), null);
                } else {
                    ErrorReporter.mtBizReport("BIZ_ssdk", "loMsg3", allLostMsgs.size() + "", null);
                }
            }
        }
    }

    private boolean restoreMsgFromCache(Wire wire, long msgId, String cache, List<SyncChatMsgModel> syncChatMsgModels) throws IOException {
        // Returns true once the current message and its valid neighbours are handed to the
        // processor, whatever it returns; that outcome only reaches the behaviour log. Returns
        // false when to_type or to_u_id is empty, to_type is not "1", the message is already
        // stored, the template check fails, or no model is valid. Decode errors propagate to
        // restoreLostMsgs.
        MessagePayloadModel payloadModel = wire.parseFrom(Base64.decode(cache, Base64.DEFAULT), MessagePayloadModel.class);
        SyncChatMsgModel curMsgModel;
        SyncChatMsgModel preMsgModel = null;
        // The list is shared across calls from restoreLostMsgs, so it is emptied first.
        syncChatMsgModels.clear();
        StringBuilder cMsgIds = new StringBuilder();
        if (!TextUtils.isEmpty(payloadModel.to_type) && !TextUtils.isEmpty(payloadModel.to_u_id)) {
            boolean result = false;
            if ("1".equals(payloadModel.to_type)) { //toUid
                ChatMsgDaoOp chatMsgDaoOp;
                // The chat table is keyed by the other party: to_u_id when this user sent the
                // message, from_u_id otherwise.
                if (TextUtils.equals(mCurrentUserId, payloadModel.from_u_id)) {
                    chatMsgDaoOp = UserIndependentCache.getCacheObj(mCurrentUserId, ChatMsgDaoOp.class, payloadModel.to_u_id);
                } else {
                    chatMsgDaoOp = UserIndependentCache.getCacheObj(mCurrentUserId, ChatMsgDaoOp.class, payloadModel.from_u_id);
                }
                // An existing message means nothing to restore, so returning false lets the caller
                // drop the entry.
                ChatMsgObj obj = chatMsgDaoOp != null ? chatMsgDaoOp.queryMessage(payloadModel.client_msg_id) : null;
                if (obj != null) {
                    SocialLogger.info("ch", "聊天:补偿:消息存在" + payloadModel.client_msg_id);
                    return result;
                }
                if (payloadModel.last_msg != null) {
                    // Neighbours get the ids adjacent to the cached key, e.g. key 501 gives 500,
                    // 501 and 502.
                    preMsgModel = new SyncChatMsgModel(msgId - 1, payloadModel.last_msg);
                }
                curMsgModel = new SyncChatMsgModel(msgId, payloadModel);
                // Same template filter as the routing loop in responseSyncMessage; a current
                // message failing it is not restored.
                if (!TextUtils.isEmpty(curMsgModel.templateData) && curMsgModel.templateData.contains(":") && curMsgModel.templateCode != null) {
                    SyncChatMsgModel nextMsgModel = null;
                    if (payloadModel.next_msg != null) {
                        nextMsgModel = new SyncChatMsgModel(msgId + 1, payloadModel.next_msg);
                    }
                    if (preMsgModel != null && preMsgModel.isValid()) {
                        syncChatMsgModels.add(preMsgModel);
                        cMsgIds.append(preMsgModel.clientMsgId).append(",");
                        SocialLogger.info("ch", "聊天:补偿:恢复前置消息" + preMsgModel.clientMsgId);
                    }
                    if (curMsgModel.isValid()) {
                        syncChatMsgModels.add(curMsgModel);
                        SocialLogger.info("ch", "聊天:补偿:恢复消息" + curMsgModel.clientMsgId);
                    } else {
                        SocialLogger.error("ch", "聊天:补偿:消息不合法丢弃" + curMsgModel.clientMsgId);
                    }
                    cMsgIds.append(curMsgModel.clientMsgId).append(",");
                    if (nextMsgModel != null && nextMsgModel.isValid()) {
                        syncChatMsgModels.add(nextMsgModel);
                        SocialLogger.info("ch", "聊天:补偿:恢复后置消息" + nextMsgModel.clientMsgId);
                        cMsgIds.append(nextMsgModel.clientMsgId).append(",");
                    }
                    if (!syncChatMsgModels.isEmpty()) {
                        boolean pro = chatMessageProcesser.processMessages(syncChatMsgModels);
                        String cMsgIdsLog = cMsgIds.toString();
                        recordReceivedMsg2(mCurrentUserId, pro ? "restore" : "restoreFail", cMsgIdsLog);
                        result = true;
                    }
                }
            }
            return result;
        }
        return false;
    }

    public void processVoice(ChatMsgObj obj) {
        // Stops playback when the message is a voice message, template "12", whose media id is
        // playing now; other messages and null are ignored. handleRevertList2 also passes
        // GroupChatMsgObj instances here.
        if (obj == null) {
            return;
        }
        String mediaId;
        boolean isPlaying = false;
        if (obj.templateData != null && obj.templateCode.equals("12")) {
            VoiceMediaInfo voice_info = JSONObject.parseObject(obj.templateData, VoiceMediaInfo.class);
            if (voice_info != null) {
                mediaId = voice_info.getV();
                isPlaying = isVoicePlaying(mediaId);
                if (isPlaying == true) {
                    audioService.stopPlay();
                }
            }
        }
    }

    private boolean isVoicePlaying(String mediaId) {
        // Matches the media id against both the cloud id and the local id of the audio now
        // playing; an empty id, a missing audio service or nothing playing gives false.
        boolean isPlaying = false;
        if (!TextUtils.isEmpty(mediaId) && audioService != null && audioService.getPlayingAudioInfo() != null) {
            String playingId = audioService.getPlayingAudioInfo().getCloudId();
            String playingLocalId = audioService.getPlayingAudioInfo().getLocalId();
            if (!TextUtils.isEmpty(playingId) && playingId.equals(mediaId) || (!TextUtils.isEmpty(playingLocalId) && playingLocalId.equals(mediaId))) {
                isPlaying = true;
            }
        }
        return isPlaying;
    }

    /**
     * 设置当前处于哪一个聊天页面
     */
    public void setCurrentChatPage(String currentChatPage) {
        this.currentChatPage = currentChatPage;
    }

    public String getCurrentChatPage() {
        return currentChatPage;
    }

    public void responseInputSyncMessage(SyncMessage syncMessage) {
        // Each item's pl is a typing report; reports from this user or without a userId are
        // ignored. tag 1 shows the sender's typing indicator, any other tag hides it. The batch is
        // acknowledged with no duplicate check and no catch, so a parse exception leaves before
        // the acknowledgement.
        if (inputHandler == null) {
            inputHandler = new InputCancelHandler(Looper.getMainLooper());
        }
        JSONArray msgList = JSON.parseArray(syncMessage.msgData);
        int msgListSize = msgList.size();
        List<InputReportReq> syncChatMsgModels = new ArrayList<>(msgListSize);
        for (int i = 0; i < msgListSize; i++) {
            JSONObject item = msgList.getJSONObject(i);
            String payload = item.getString("pl");
            InputReportReq input = JSON.parseObject(payload, InputReportReq.class);

            syncChatMsgModels.add(input);
        }
        for (InputReportReq input : syncChatMsgModels) {
            if (mCurrentUserId.equals(input.userId) || input.userId == null) {
                continue;
            }
            sendInputSignal2(input.userId, input.tag == 1);
        }
        longLinkSyncService.reportMsgReceived(mCurrentUserId, syncMessage.biz, syncMessage.id);
        SocialLogger.info("ch", "responseInputSyncMessage:报告sync收到" + syncMessage.biz + syncMessage.id);
    }

    public void responseSessionSyncMessage(SyncMessage syncMessage) {
        // Converts each session item into a Bundle for the contact service: "delete" actions carry
        // only itemType and itemId and go to the removal list, all others carry the full display
        // data. The acknowledgement is inside the try, so any failure leaves the batch
        // unacknowledged.
        try {
            JSONArray msgList = JSON.parseArray(syncMessage.msgData);
            int msgListSize = msgList.size();
            List<Bundle> syncChatMsgModels = new ArrayList<>(msgListSize);
            List<Bundle> syncChatMsgModelsDel = new ArrayList<>();
            for (int i = 0; i < msgListSize; i++) {
                JSONObject item = msgList.getJSONObject(i);
                String payload = item.getString("pl");

                SyncSessionModel session = JSON.parseObject(payload, SyncSessionModel.class);

                // Items with a positive expireTime already in the past are skipped; 0 or less
                // means no expiry.
                if (session.expireTime > 0 && System.currentTimeMillis() > session.expireTime) {
                    SocialLogger.info("ch", "session消息已过期");
                    continue;
                }

                Bundle bundle = new Bundle();
                bundle.putString("itemType", session.itemType);
                bundle.putString("itemId", session.itemId);

                if (TextUtils.equals("delete", session.action)) {
                    syncChatMsgModelsDel.add(bundle);
                } else {
                    // The bundle is listed before it is filled; it is the same object, so the
                    // entries below still reach the service.
                    syncChatMsgModels.add(bundle);

                    bundle.putString("displayName", session.displayName);
                    bundle.putString("bizMemo", session.bizMemo);
                    bundle.putString("icon", session.icon);
                    // createTime 0 becomes the current time; top is set only when upFlag is
                    // present, true for "1"; checkCreateTime is always true.
                    bundle.putLong("createTime", session.createTime == 0 ? System.currentTimeMillis() : session.createTime);
                    bundle.putInt("unread", session.unread);
                    bundle.putString("uri", session.uri);
                    bundle.putString("redPointStyle", session.redPointStyle);
                    bundle.putInt("markAction", session.markAction);
                    if (!TextUtils.isEmpty(session.upFlag)) {
                        bundle.putBoolean("top", "1".equals(session.upFlag));
                    }
                    bundle.putBoolean("unreadAcc", "1".equals(session.unreadAcc));
                    bundle.putBoolean("checkCreateTime", true);

                    bundle.putString("actionSetUri", session.actionSetUri);
                }
            }
            SocialSdkContactService socialSdkContactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().
                    findServiceByInterface(SocialSdkContactService.class.getName());
            socialSdkContactService.updateRecentListExternal(syncChatMsgModels);
            socialSdkContactService.removeRecentListExternal(syncChatMsgModelsDel);

            longLinkSyncService.reportMsgReceived(mCurrentUserId, syncMessage.biz, syncMessage.id);
            SocialLogger.info("ch", "responseSessionSyncMessage:报告sync收到" + syncMessage.biz + syncMessage.id);
        } catch (Exception e) {
            SocialLogger.error("ch", e);
        }
    }

    public void responseFundsSyncMessage(SyncMessage syncMessage) {
        // Stores each funds payload as received, under a key built from the session id, the
        // normalized type and the user id, then notifies observers with the parsed object. The
        // batch is acknowledged after the loop; there is no catch.
        JSONArray msgList = JSON.parseArray(syncMessage.msgData);
        int msgListSize = msgList.size();
        for (int i = 0; i < msgListSize; i++) {
            JSONObject item = msgList.getJSONObject(i);
            String payload = item.getString("pl");
            SyncFundsModel session = JSON.parseObject(payload, SyncFundsModel.class);

            // 持久化保存资金状态到缓存 ， bizType与toType相同  单聊为1  群聊为2
            String chatStateKey;
            // bizType "group", in any letter case, becomes "2"; anything else, empty included,
            // becomes "1". E.g. session "s1", "Group", user "u1" gives key
            // "chat_state_funds_sync_s1_2_u1". The stored payload keeps its original bizType.
            if (!TextUtils.isEmpty(session.bizType) && session.bizType.equalsIgnoreCase("group")) {
                session.bizType = "2";
            } else {
                session.bizType = "1"; //以toType的标准为标准，非合法的都置为单聊吧
            }
            chatStateKey = "chat_state_funds_sync_" + session.sessionId + "_" + session.bizType + "_" + mCurrentUserId;
            SocialPreferenceManager.putString(2, chatStateKey, payload);

            dataSetNotificationService.notifyChange("funds_update", "funds", session.bizType, session.sessionId, 0, session);
        }
        longLinkSyncService.reportMsgReceived(mCurrentUserId, syncMessage.biz, syncMessage.id);
        SocialLogger.info("ch", "responseFundsSyncMessage:报告sync收到" + syncMessage.biz + syncMessage.id);
    }

    public void responseLbsSyncMessage(SyncMessage syncMessage) {
        // Stamps each location item's gmtModify with the current time in milliseconds as a string,
        // re-serializes it and stores that JSON per session and bizType, then notifies observers;
        // bizType is stored as received. Acknowledged after the loop with no catch.
        JSONArray msgList = JSON.parseArray(syncMessage.msgData);
        int msgListSize = msgList.size();
        for (int i = 0; i < msgListSize; i++) {
            JSONObject item = msgList.getJSONObject(i);
            String payload = item.getString("pl");

            SyncLBSModel session = JSON.parseObject(payload, SyncLBSModel.class);
            session.gmtModify = "" + System.currentTimeMillis();
            payload = JSON.toJSONString(session);

            LbsInfoUtil.setChatLBSState(AlipayApplication.getInstance().getApplicationContext(), session.sessionId, session.bizType, payload);

            dataSetNotificationService.notifyChange("share_lbs_update", "lbs", session.bizType, session.sessionId, 0, session);
        }
        longLinkSyncService.reportMsgReceived(mCurrentUserId, syncMessage.biz, syncMessage.id);
        SocialLogger.info("ch", "responseLbsSyncMessage:报告sync收到" + syncMessage.biz + syncMessage.id);
    }

    public void responsePrivateTipsSync(SyncMessage syncMessage) {
        // Converts every item into a PrivateTipsObj and writes them in one batch update, skipped
        // when the batch is empty; the batch is acknowledged either way.
        JSONArray msgList = JSON.parseArray(syncMessage.msgData);
        int msgListSize = msgList.size();
        List<PrivateTipsObj> privateTipsObjs = new ArrayList<>(msgListSize);
        for (int i = 0; i < msgListSize; i++) {
            JSONObject item = msgList.getJSONObject(i);
            String payload = item.getString("pl");
            PrivateTipsModel privateTipsModel = JSON.parseObject(payload, PrivateTipsModel.class);

            privateTipsObjs.add(new PrivateTipsObj(privateTipsModel));
        }
        if (!privateTipsObjs.isEmpty()) {
            PrivateTipsObjDaoOp personalDaoOp = UserIndependentCache.getCacheObj(mCurrentUserId, PrivateTipsObjDaoOp.class);
            personalDaoOp.updatePrivateTipsCallBatch(privateTipsObjs);
        }
        longLinkSyncService.reportMsgReceived(mCurrentUserId, syncMessage.biz, syncMessage.id);
        SocialLogger.info("ch", "responsePrivateTipsSync:报告sync收到" + syncMessage.biz + syncMessage.id);
    }

}
