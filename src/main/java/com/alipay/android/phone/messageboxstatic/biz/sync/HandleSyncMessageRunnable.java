/*
 * Processes one sync message on a worker thread. It first checks that the message belongs to the
 * logged-in account; if so, it loads server config and runs a database transfer for that account,
 * then builds a parser map. It then routes the message by its biz tag either to received-message
 * handling or to recall handling on the processor's shared MessageHandler. A message for another
 * account, or one with an unknown biz tag, is only logged, and the closing log line is written in
 * every case.
 */
package com.alipay.android.phone.messageboxstatic.biz.sync;

import android.text.TextUtils;

import com.alipay.android.phone.messageboxstatic.api.model.MessageRecord;
import com.alipay.android.phone.messageboxstatic.api.model.MsgRecallModel;
import com.alipay.android.phone.messageboxstatic.biz.dbtransfer.DbTransferHelper;
import com.alipay.mbxsgsg.helper.AccountServices;
import com.alipay.messagebox.parser.MessageParser;
import com.alipay.messagebox.parser.ParserFactory;
import com.alipay.messagebox.parser.ServerConfig;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import java.util.List;
import java.util.Map;

final class HandleSyncMessageRunnable implements Runnable {
    /**
     * Supplies the MessageHandler that does the storage and notification work for each message.
     */
    final SyncProcessor processor;
    final SyncMessage syncMessage;

    HandleSyncMessageRunnable(SyncProcessor syncProcessor, SyncMessage syncMessage) {
        this.processor = syncProcessor;
        this.syncMessage = syncMessage;
    }

    @Override
    public final void run() {
        LogCatUtil.info("MsgBoxStatic_SyncProcessor", "process syncMsg syncId:" + this.syncMessage.id);
        MessageHandler handler = this.processor.messageHandler;
        SyncMessage syncMessage = this.syncMessage;
        LogCatUtil.info("MsgBoxStatic_MessageHandler", "handleSyncMsg: syncBiz=" + syncMessage.biz);
        String userId = syncMessage.userId;
        String currentUserId = AccountServices.getCurrentUserId();
        // TextUtils.equals treats two nulls as equal, so a message with no userId passes this
        // check when no user is logged in.
        if (!TextUtils.equals(currentUserId, userId)) {
            LogCatUtil.info("MsgBoxStatic_MessageHandler", "handleSyncMsg: vaild useId fail");
        } else {
            // Config loading and the database transfer run on every accepted message, before any
            // parsing.
            ServerConfig.loadConfig(currentUserId);
            DbTransferHelper.getInstance().transfer(currentUserId);
            // A fresh parser map is built for each message and passed to whichever handler the biz
            // tag selects.
            Map<String, MessageParser> createParsers = ParserFactory.createParsers();
            if ("MSG-BOX".equals(syncMessage.biz) || "MSG-BILL".equals(syncMessage.biz)) {
                // New-message tags carry their records in msgData, while recall extraction below
                // reads the whole SyncMessage.
                List<MessageRecord> extractMessageRecords = MessageConverter.extractMessageRecords(syncMessage.msgData);
                // An empty extraction is turned into null, so playSoundAndVibrate and
                // handleReceiveMessages get null for both cases.
                if (extractMessageRecords == null || extractMessageRecords.isEmpty()) {
                    LogCatUtil.info("MessageConverter", "message extract result is null");
                    extractMessageRecords = null;
                }
                MessageHandler.playSoundAndVibrate(extractMessageRecords);
                handler.handleReceiveMessages(extractMessageRecords, userId, createParsers, syncMessage.biz);
            } else if ("MSG-GLOBAL".equals(syncMessage.biz) || "MSG-CANCEL".equals(syncMessage.biz)) {
                List<MsgRecallModel> extractRecallMessages = MessageConverter.extractRecallMessages(syncMessage);
                // Only MSG-GLOBAL recalls go through playSoundAndVibrate; MSG-CANCEL recalls are
                // handed over as extracted.
                if ("MSG-GLOBAL".equals(syncMessage.biz)) {
                    MessageHandler.playSoundAndVibrate(extractRecallMessages);
                }
                handler.handleRecallMessages(extractRecallMessages, userId, createParsers);
            } else {
                LogCatUtil.error("MsgBoxStatic_MessageHandler", "handleSyncMsg: unKnow syncBiz=" + syncMessage.biz);
            }
        }
        // Runs after the account check fails and after an unknown biz tag as well, so every
        // message gets this line.
        LogCatUtil.info("MsgBoxStatic_SyncProcessor", "reportMsgReceived：userId=" + this.syncMessage.userId + ",biz=" + this.syncMessage.biz + ",id=" + this.syncMessage.id);
    }
}
