/*
 * Defines the common handling path for one incoming message. The final parse method drives
 * subclass hooks in a fixed order: getOperate picks the operation, buildRecord converts the
 * message, validate gates SEND and UPDATE, then store, update or delete persists the record,
 * afterHandle runs, and queued bird templates are flushed. An empty operation or a failed
 * validation is reported through MessageBoxMonitor.reportCheckFail, and parse then returns early,
 * skipping afterHandle and the flush. recall is a separate entry point outside parse.
 */
package com.alipay.messagebox.parser;

import android.text.TextUtils;

import com.alipay.android.phone.messageboxstatic.api.model.MessageRecord;
import com.alipay.android.phone.messageboxstatic.api.model.MsgRecallModel;
import com.alipay.android.phone.messageboxstatic.biz.sync.SyncMessageCollector;
import com.alipay.mbxsgsg.helper.BirdTemplateBatcher;
import com.alipay.mbxsgsg.helper.MessageUiNotifier;
import com.alipay.messagebox.monitor.MessageBoxMonitor;
import com.alipay.mobile.common.utils.LogCatUtil;

/**
 * 消息解析基类
 */
public abstract class MessageParser<T> {

    /**
     * @param userId        当前登录的用户userId
     * @param msg           当前接收到的消息
     * @param uiNotifier    UI 通知者
     */
    public final void parse(MessageRecord msg, String userId, SyncMessageCollector collector, MessageUiNotifier uiNotifier) {

        // The subclass decides which message field holds the operation: ServiceParser reads
        // commandType and TradeParser reads operate.
        String operate = getOperate(msg);
        if (TextUtils.isEmpty(operate)) {
            MessageBoxMonitor.reportCheckFail(msg.toString());
            LogCatUtil.info("MessageParser", "handleReceiveMessages: operate is empty!");
            return;
        }

        String msgState = null;

        // If any observer is registered with the UI notifier, the new record is marked READ;
        // otherwise msgState stays null and buildRecord keeps the record's default state.
        if (!uiNotifier.observableService.getObservableSet().isEmpty()) {
            LogCatUtil.info("MessageParser", "handleReceiveMessages: mark as read");
            msgState = "READ";
        }

        // hideNum is true when the message's template code is in the collector's
        // hideNumServiceCodes set.
        T record = buildRecord(msg, userId, collector.hideNumServiceCodes.contains(msg.templateCode), msgState);

        // Operations are compared case-sensitively, so any other value, such as "send", stores
        // nothing but still falls through to afterHandle and the flush.
        if ("SEND".equals(operate)) {
            if (validate(record)) {
                store(record, collector);
            } else {
                MessageBoxMonitor.reportCheckFail(msg.toString());
                return;
            }
        } else if ("UPDATE".equals(operate)) {
            if (validate(record)) {
                update(record, collector);
            } else {
                MessageBoxMonitor.reportCheckFail(msg.toString());
                return;
            }
        } else if ("DELETE".equals(operate)) {
            // DELETE bypasses validate, so a DELETE message never adds a bird template here.
            delete(record, collector);
        }

        // This runs after a validated SEND or UPDATE, after any DELETE, and after an unrecognized
        // operation.
        afterHandle(record, userId);
        // The flush comes last, after validate may have queued this record's templateId.
        BirdTemplateBatcher.getInstance().flushBirdTemplates();
    }

    /**
     * The default does nothing; TradeParser overrides it to mirror each handled record into the
     * service table.
     */
    protected void afterHandle(T record, String userId) {

    }

    protected abstract String getOperate(MessageRecord record);

    protected abstract T buildRecord(MessageRecord msg, String userId, boolean hideNum, String msgState);

    protected abstract void store(T record, SyncMessageCollector collector);

    protected abstract void delete(T record, SyncMessageCollector collector);

    protected abstract boolean validate(T record);

    protected abstract void update(T record, SyncMessageCollector collector);

    /**
     * Called outside parse, with a recall model instead of a message record.
     */
    public abstract void recall(MsgRecallModel recallModel);
}
