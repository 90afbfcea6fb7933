/*
 * Applies batches of sync messages for a user: each record goes through a parser chosen by its
 * template type, the results are collected, and the UI and friend tab are told what changed. Both
 * batch methods are synchronized on the singleton, so receive and recall batches never run at the
 * same time. When ServerConfig allows scenes, each batch is first deep-copied and given to
 * forwardToPublicLife, which filters the copy in place and passes it to the public-life callback.
 * The caller's list stays untouched for local parsing.
 */
package com.alipay.android.phone.messageboxstatic.biz.sync;

import android.os.Build;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.messageboxstatic.api.MessageForwardService;
import com.alipay.android.phone.messageboxstatic.api.model.LifeMsgRecords;
import com.alipay.android.phone.messageboxstatic.api.model.MessageRecord;
import com.alipay.android.phone.messageboxstatic.api.model.MsgRecallModel;
import com.alipay.android.phone.messageboxstatic.biz.dbtransfer.DbTransferHelper;
import com.alipay.messagebox.encrypt.KvUtils;
import com.alipay.messagebox.parser.MessageParser;
import com.alipay.messagebox.parser.ParserFactory;
import com.alipay.messagebox.parser.ServerConfig;
import com.alipay.mbxsgsg.helper.AccountServices;
import com.alipay.mbxsgsg.helper.MessageUiNotifier;
import com.alipay.mobile.common.fgbg.ProcessFgBgWatcher;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.notify.NotifyBellService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 类说明：心跳同步消息处理器
 *
 */
public class MessageHandler {
    private static final String LOGTAG = "MsgBoxStatic_MessageHandler";

    /**
     * Shared by both batch methods to push recall, change and friend-tab notifications; the
     * synchronized methods serialize its use.
     */
    private MessageUiNotifier syncHelper = new MessageUiNotifier();
    private static volatile MessageHandler instance;

    /**
     * 单实例
     */
    public static MessageHandler getInstance() {
        // Double-checked locking: the volatile field lets threads that skip the lock see a fully
        // built instance.
        if (instance == null) {
            synchronized(MessageHandler.class){
                if(instance == null){
                    instance = new MessageHandler();
                }
            }
        }
        return instance;
    }

    private MessageHandler() {
    }

    /**
     * 播放声音和震动
     */
    static void playSoundAndVibrate(List list) {

        // Each check returns silently, in this order: empty list, server switch off, app in
        // background, Android 8.0 (API 26) or later, and the current user's badge-number setting
        // off. Sound and vibration play only when all of these pass.
        if(list == null || list.size() == 0){
            return;
        }

        if (!ServerConfig.isOpenSystemAlert()) {
            return;
        }

        if(!ProcessFgBgWatcher.getInstance().isProcessForeground(AlipayApplication.getInstance().getApplicationContext())){
            LogCatUtil.debug(LOGTAG, "playSoundAndVibrate not in foreground,list:" + list.size());
            return;
        }

        //alert只支持android 8.0以下版本
        if (Build.VERSION.SDK_INT >= 26) {
            LogCatUtil.debug(LOGTAG, "playSoundAndVibrate,android version is not match:" + Build.VERSION.SDK_INT);
            return;
        }

        //是否设置了提醒未读数
        boolean alertByBadgeNum = KvUtils.readBooleanPreference("message_setting_sp", "BADGE_STYLE_NUM" + AccountServices.getCurrentUserId());
        if (!alertByBadgeNum) {
            return;
        }
        NotifyBellService notifyBellService = (NotifyBellService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(NotifyBellService.class.getName());
        notifyBellService.playSystemAlert();
        notifyBellService.playSystemVibrate();
    }

    /**
     * 过滤掉非公用消息后转发
     */
    private static boolean forwardToPublicLife(LifeMsgRecords lifeMsgRecords) {
        // Returns true whenever nothing is forwarded: no service, no callback, or nothing left
        // after filtering. Only the callback's own result can make it false.
        boolean completed = true;
        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();

        //延迟加载
        if (microApplicationContext != null && messageForwardService == null) {
            // Looked up once and kept in the static field. Both callers hold the singleton's
            // monitor, so the lookup is not raced between them.
            messageForwardService = (MessageForwardService) microApplicationContext.findServiceByInterface(
                MessageForwardService.class.getName());
        }

        if (messageForwardService == null) {
            LogCatUtil.info(LOGTAG, "MessageHandler -> messageForwardService is null");
            return completed;
        }

        final MessageForwardService.ISyncFromMessageBoxCallback callback = messageForwardService.getCallback();

        if (callback == null) {
            LogCatUtil.info(LOGTAG, "MessageHandler -> messageForwardService.getCallback() is null");
            return completed;
        }

        if (lifeMsgRecords.messageRecordList != null) {
            // Filters messageRecordList in place through the iterator. A DELETE record becomes a
            // recall model and leaves the record list. Any other record stays only if its
            // extraInfo parses to JSON with a sceneExt object whose sceneType is lifePublic (case
            // ignored). Any exception while checking a record removes it.
            Iterator<MessageRecord> iterator = lifeMsgRecords.messageRecordList.iterator();
            while (iterator.hasNext()) {
                try {
                    MessageRecord msg = iterator.next();
                    if ("DELETE".equalsIgnoreCase(msg.operate)) {
                        MsgRecallModel msgRecallModel = new MsgRecallModel(msg);
                        lifeMsgRecords.msgRecallModelList.add(msgRecallModel);
                        iterator.remove();
                        continue;
                    }
                    JSONObject extraInfoJson = JSON.parseObject(msg.extraInfo);
                    if (extraInfoJson == null) {
                        iterator.remove();
                        continue;
                    }
                    JSONObject sceneExtJson = extraInfoJson.getJSONObject("sceneExt");
                    if (sceneExtJson == null) {
                        iterator.remove();
                        continue;
                    }
                    if (!"lifePublic".equalsIgnoreCase(sceneExtJson.getString("sceneType"))) {
                        iterator.remove();
                        continue;
                    }
                    // A missing forwardLifePublicMsg keeps the record; only an explicit n, in
                    // either case, drops it.
                    if("n".equalsIgnoreCase(sceneExtJson.getString("forwardLifePublicMsg"))){
                        iterator.remove();
                    }
                } catch (Exception e) {
                    iterator.remove();
                    LogCatUtil.error(LOGTAG, "filterMsg --> failed" + e);
                }
            }
        }

        // The callback is skipped when both lists are empty or null, for example when every record
        // was filtered out and none was a DELETE.
        if ((lifeMsgRecords.messageRecordList == null || lifeMsgRecords.messageRecordList.size() == 0) && (lifeMsgRecords.msgRecallModelList == null || lifeMsgRecords.msgRecallModelList.size() == 0)) {
            return completed;
        }

        // currentThreadTimeMillis counts this thread's CPU time, so the logged cost leaves out
        // time the callback spends blocked or waiting.
        long time = SystemClock.currentThreadTimeMillis();
        completed = callback.onReceiveSyncMsg(lifeMsgRecords);
        time = SystemClock.currentThreadTimeMillis() - time;
        LogCatUtil.debug(LOGTAG, "messageForwardToPublicLife is completed:"
            + completed
            + ",count:"
            + (lifeMsgRecords.messageRecordList == null ? 0 : lifeMsgRecords.messageRecordList.size())
            + ",recall_count:"
            + (lifeMsgRecords.msgRecallModelList == null ? 0 : lifeMsgRecords.msgRecallModelList.size())
            + ",cost:"
            + time
            + "ms");
        return completed;
    }

    final synchronized void handleRecallMessages(List<MsgRecallModel> recallModels,String userId, Map<String, MessageParser> parsers) {
        if(ServerConfig.isCanShowScene()){
            LifeMsgRecords lifeMsgRecords = new LifeMsgRecords(userId);

            // The callback gets a cloned list, separate from the recallModels processed below.
            lifeMsgRecords.msgRecallModelList = deepCopyRecallModels(recallModels);
            if (!forwardToPublicLife(lifeMsgRecords)) {
                LogCatUtil.error(LOGTAG, "messageForwardToPublicLife is false");
            }
        }

        for (MsgRecallModel recallModel : recallModels) {
            // Only operate DELETE is applied; any other value is logged and skipped. The whole
            // list, skipped entries included, is still passed to notifyRecall.
            if (StringUtils.equals(recallModel.operate, "DELETE")) {
                MessageParser parser = ParserFactory.getParser(recallModel.templateType, parsers);
                parser.recall(recallModel);
            } else {
                LogCatUtil.warn(LOGTAG, "handleSyncMsg: recall operate error=" + recallModel.operate);
            }
        }
        syncHelper.notifyRecall(recallModels);

        //朋友tab的未读数刷新
        boolean hasRecentStatus = MessageUiNotifier.hasRecentStatus();
        syncHelper.notifyWhenHomeReady(hasRecentStatus, userId);
    }

    /**
     * 同步讯息处理任务
     * @param userId 用户ID
     * @param parsers 解析器
     */
    public synchronized void handleReceiveMessages(List<MessageRecord> messageRecords,String userId, Map<String, MessageParser> parsers, String syncType) {
        if (messageRecords == null || messageRecords.isEmpty()) {
            LogCatUtil.info(LOGTAG, "handleSyncMsg: can't process msg size is empty! exit");
            return;
        }

        if(ServerConfig.isCanShowScene()) {
            LifeMsgRecords lifeMsgRecords = new LifeMsgRecords(userId);
            // Only MSG-BOX batches get their records copied for forwarding. For other sync types
            // the record list is left unset, so forwardToPublicLife has no records to filter.
            if ("MSG-BOX".equals(syncType)) {
                lifeMsgRecords.messageRecordList = deepCopyMessages(messageRecords);
            }
            if (!forwardToPublicLife(lifeMsgRecords)) {
                LogCatUtil.error(LOGTAG, "messageForwardToPublicLife is false");
            }
        }

        //朋友tab的未读数刷新
        boolean needFriendTabRefresh = false;

        // A fresh collector is made per batch and loads the user's hidden-number codes when built.
        // Each parser adds the messages to show or recall into it.
        SyncMessageCollector collector = new SyncMessageCollector(userId);
        for (MessageRecord msg : messageRecords) {
            final MessageParser parser = ParserFactory.getParser(msg.templateType, parsers);
            parser.parse(msg, userId, collector, syncHelper);
            // Once true, the flag stays true. SEND or UPDATE sets it. DELETE sets it to
            // hasRecentStatus(), so a false result still lets later records turn it on. For
            // example, a DELETE with no recent status followed by a SEND yields true.
            if (!needFriendTabRefresh) {
                if ("SEND".equals(msg.commandType) || "UPDATE".equals(msg.commandType)) {
                    needFriendTabRefresh = true;
                    LogCatUtil.debug(LOGTAG, "handleReceiveMessages: send or update， need update friendTab");
                } else if (StringUtils.equals(msg.commandType, "DELETE")) {
                    needFriendTabRefresh = MessageUiNotifier.hasRecentStatus();
                    LogCatUtil.debug(LOGTAG, "handleReceiveMessages: delete， need update friendTab=" + needFriendTabRefresh);
                }
            }
        }

        // Change notifications go out only when the batch belongs to the logged-in user; the
        // collector itself also drops other users' messages.
        if (StringUtils.equals(userId, AccountServices.getCurrentUserId())) {
            syncHelper.notifyMessageChanges(collector.recallMessages, collector.normalMessages);
        }

        //朋友tab的未读数刷新
        syncHelper.notifyWhenHomeReady(needFriendTabRefresh,userId);
        DbTransferHelper.getInstance().transfer(userId);
    }

    /**
     * Filled lazily by forwardToPublicLife. Until a MicroApplicationContext exists and the service
     * is found, it stays null and the lookup is repeated on each call.
     */
    private static MessageForwardService messageForwardService;//懒加载

    /**
     * Clones each record so the filtering in forwardToPublicLife cannot remove or change entries
     * in the caller's list. Null input gives null, and a record whose clone fails is left out of
     * the copy.
     */
    private static ArrayList<MessageRecord> deepCopyMessages(List<MessageRecord> src){
        if(src == null){
            return null;
        }
        ArrayList<MessageRecord> dest = new ArrayList<>();
        for(MessageRecord m:src) {
            try {
                dest.add(m.clone());
            } catch (CloneNotSupportedException e) {
                LogCatUtil.error(LOGTAG, "msgListDeepCopy -> clone failed:"+e);
            }
        }
        return dest;
    }

    /**
     * Works like deepCopyMessages for recall models, except that the input must not be null.
     */
    private static List<MsgRecallModel> deepCopyRecallModels(List<MsgRecallModel> src){
        List<MsgRecallModel> dest = new ArrayList<>();
        for(MsgRecallModel m:src) {
            try {
                dest.add(m.clone());
            } catch (CloneNotSupportedException e) {
                LogCatUtil.error(LOGTAG, "msgListDeepCopy -> clone failed:"+e);
            }
        }
        return dest;
    }
}
