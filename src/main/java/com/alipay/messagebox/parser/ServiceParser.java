/*
 * Turns service messages into ServiceInfo rows stored through ServiceDao. buildRecord copies the
 * MessageRecord fields and, when the message carries extraInfo, rewrites that JSON to add content,
 * linkName and a bizMonitor snapshot of the record, and may take templateId from it. Because
 * validate requires extraInfo, messages without it are rejected. SEND inserts the record and
 * queues it on the collector as a recall message. UPDATE looks up the older row, copies its id,
 * inserts the record and queues both the old row and the new record. DELETE and a NEAREST recall
 * remove the newest row of the template.
 */
package com.alipay.messagebox.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.messageboxstatic.api.model.MessageRecord;
import com.alipay.android.phone.messageboxstatic.api.model.MsgRecallModel;
import com.alipay.android.phone.messageboxstatic.biz.dao.ServiceDao;
import com.alipay.android.phone.messageboxstatic.biz.db.ServiceInfo;
import com.alipay.android.phone.messageboxstatic.biz.sync.SyncMessageCollector;
import com.alipay.messagebox.encrypt.ServiceMessageConverter;
import com.alipay.mbxsgsg.helper.AccountServices;
import com.alipay.mbxsgsg.helper.BirdTemplateBatcher;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;

import java.sql.SQLException;

/**
 * 服务消息解析器
 */
public final class ServiceParser extends MessageParser<ServiceInfo> {

    /**
     * The lookup uses the current account's userId, not the userId of the incoming record; the
     * removed row is returned so the caller can notify the UI.
     */
    private static ServiceInfo deleteLatestByTemplateCode(final String templateCode) {

        LogCatUtil.debug("MessageParser", "deleteMsg: " + "templateCode=" + templateCode);

        ServiceInfo latestMsg = null;

        try {
            final String currentUserId = AccountServices.getCurrentUserId();
            latestMsg = ServiceDao.getDao().queryLatestMsgByTemplateCode(templateCode, currentUserId);

            if (null != latestMsg) {
                // rowCount is only logged; the queried row is still returned even when no row was
                // deleted.
                int rowCount = ServiceDao.getDao().deleteByMsgId(latestMsg.msgId , latestMsg.userId);

                LogCatUtil.debug("MessageParser",
                        "deleteMsg: " + "result=" + (rowCount > 0 ? "success" : "fail") + ". msg=" + latestMsg);
            } else {
                LogCatUtil.debug("MessageParser", "deleteMsg: " + "not fount msg by templateCode=" + templateCode);
            }

        } catch (Exception e) {
            LogCatUtil.error("MessageParser", e);
            // On any error the method returns null, so callers send no UI notification.
            latestMsg = null;
        }
        return latestMsg;
    }


    private static ServiceInfo buildServiceInfo(MessageRecord msg, String userId, boolean hideNumServiceCodes, String msgState) {

        // hiddenSum is "1" when the template's numbers are hidden and "0" otherwise.
        String hiddenSum = hideNumServiceCodes ? "1" : "0";

        final ServiceInfo info = new ServiceInfo();
        // The id is a plain concatenation; for example, msgId "m1", templateCode "T" and userId
        // "u" give "m1Tu".
        info.id = msg.msgId + msg.templateCode + userId;
        info.operate = msg.commandType;
        info.templateType = msg.templateType;
        info.templateId = msg.templateId;
        info.msgType = msg.msgType;
        info.msgId = msg.msgId;
        info.title = msg.bizName;
        info.content = msg.content;
        info.icon = msg.icon;
        info.link = msg.link;
        info.linkName = msg.linkName;
        info.templateCode = msg.templateCode;
        info.gmtCreate = msg.gmtCreate;
        info.gmtValid = msg.gmtValid;
        info.homePageTitle = msg.homePageTitle;
        info.statusFlag = msg.statusFlag;
        info.status = msg.status;
        info.businessId = msg.businessId;
        info.expireLink = msg.expireLink;
        info.templateName = msg.templateName;
        info.menus = msg.menus;
        info.hiddenSum = hiddenSum;
        info.userId = userId;

        // The message state is set only when parse passed one, leaving ServiceInfo's default
        // otherwise.
        if (!TextUtils.isEmpty(msgState)) {

            info.msgState = msgState;
        }

        try {
            // Without extraInfo in the message, info.extraInfo stays unset, and validate rejects
            // the record.
            if (!TextUtils.isEmpty(msg.extraInfo)) {
                JSONObject extraJson = JSONObject.parseObject(msg.extraInfo);
                // A "content" key already present in the JSON is kept, and the message's content
                // is added only when the key is missing.
                if (!extraJson.containsKey("content")) {
                    extraJson.put("content", info.content);
                }
                // linkName is copied in only when the message has one and the JSON's value is
                // empty or missing.
                if (StringUtils.isNotEmpty(msg.linkName) && StringUtils.isEmpty(extraJson.getString("linkName"))) {
                    extraJson.put("linkName", msg.linkName);
                }

                String templateId = extraJson.getString("templateId");

                // A non-empty templateId in the JSON replaces the message's templateId; this
                // happens before the snapshot, so bizMonitor records the replaced value.
                if (StringUtils.isNotEmpty(templateId)) {

                    info.templateId = templateId;
                }
                // The snapshot is the whole record serialized to JSON, minus extraInfo and
                // content, and stored as a string under "bizMonitor".
                JSONObject monitorJson = (JSONObject) JSONObject.toJSON(info);
                monitorJson.remove("extraInfo");
                monitorJson.remove("content");
                extraJson.put("bizMonitor" , JSONObject.toJSONString(monitorJson));

                // extraInfo is assigned last, so any exception above leaves it unset and the
                // record fails validate.
                info.extraInfo = JSONObject.toJSONString(extraJson);
            }
        }catch (Exception e) {
            LogCatUtil.error("MessageParser", e);
        }
        return info;
    }


    @Override
    protected String getOperate(MessageRecord record) {

        return record.commandType;
    }

    @Override
    protected ServiceInfo buildRecord(MessageRecord msg, String userId, boolean hideNumServiceCodes, String msgState) {

        return buildServiceInfo(msg , userId , hideNumServiceCodes , msgState);
    }

    @Override
    protected void store(ServiceInfo record, SyncMessageCollector collector) {

        LogCatUtil.info("MessageParser", " storeNewMsg msg=" + record);

        try {
            // A failed insert is only logged; the recall message below is still added to the
            // collector.
            ServiceDao.getDao().insertMessageInfo(record, record.userId);
        } catch (Exception e) {
            LogCatUtil.error("MessageParser", e);
        }

        collector.addRecallMessage(ServiceMessageConverter.toMessageInfo(record));
    }

    @Override
    protected void delete(ServiceInfo record, SyncMessageCollector collector) {

        // The incoming record's msgId is not used here; the newest stored row with the same
        // template code is the one removed.
        ServiceInfo infoLatest = deleteLatestByTemplateCode(record.templateCode);

        if (null != infoLatest) {
            // The deleted row, not the incoming record, is passed to the collector as a normal
            // message.
            collector.addNormalMessage(ServiceMessageConverter.toMessageInfo(infoLatest));
        }
    }

    @Override
    protected boolean validate(ServiceInfo record) {

        // The checks run in order: extraInfo, then templateId, which is queued on the batcher
        // before its own emptiness check.
        if (TextUtils.isEmpty(record.extraInfo)) {
            return false;
        }

        BirdTemplateBatcher.getInstance().addBirdTemplate(record.templateId);

        if (TextUtils.isEmpty(record.templateId)) {
            return false;
        }

        // DELETE matches in any case, while SEND and UPDATE must match exactly. parse calls
        // validate only for exact "SEND" and "UPDATE", and operate is copied from commandType, so
        // those records pass this check.
        if ("DELETE".equalsIgnoreCase(record.operate)
                || "SEND".equals(record.operate)
                || "UPDATE".equals(record.operate)) {
            return true;
        }

        LogCatUtil.error("MessageParser", "handleReceiveMessages: templateId is empty.");
        return false;
    }

    @Override
    protected void update(ServiceInfo record, SyncMessageCollector collector) {

        LogCatUtil.info("MessageParser", "handleReceiveMessages: updateMsg");

        try {

            ServiceInfo queryMsg = null;

            String businessId = record.businessId;
            String templateCode = record.templateCode;

            // The old row is matched by template code alone when businessId is empty, and by
            // template code plus businessId otherwise.
            if (StringUtils.isEmpty(businessId)) {

                queryMsg = ServiceDao.getDao().queryLatestMsgByTemplateCode(templateCode, record.userId);

            } else {

                queryMsg = ServiceDao.getDao().queryLatestMsgByTemplateCodeAndBusinessId(templateCode, businessId, record.userId);
            }
            // 已经存在的旧数据。通知UI层更新旧数据。
            if (null != queryMsg) {
                // The new record takes the old row's id, so the insert below uses the same id as
                // the existing row.
                record.id = queryMsg.id;
                collector.addNormalMessage(ServiceMessageConverter.toMessageInfo(queryMsg));
            } else {
                LogCatUtil.debug("MessageParser", "handleReceiveMessages: old message not exist");
            }

            // The insert runs whether or not an older row was found; any exception, including one
            // from the lookup, is only logged.
            ServiceDao.getDao().insertMessageInfo(record, record.userId);
            // 新数据通知UI层更新
            collector.addRecallMessage(ServiceMessageConverter.toMessageInfo(record));

        } catch (Exception e) {
            LogCatUtil.error("MessageParser", e);
        }
    }

    @Override
    public void recall(MsgRecallModel recallModel) {

        LogCatUtil.debug("MessageParser", "recallMsg: " + "recall message, recallModel =" + recallModel);

        try {

            ServiceInfo delMessageInfo = null;

            // recallType is compared case-sensitively, and any value other than "NEAREST" or "ALL"
            // changes nothing.
            if (StringUtils.equals(recallModel.recallType, "NEAREST")) {

                delMessageInfo = deleteLatestByTemplateCode(recallModel.templateCode);
                LogCatUtil.debug("MessageParser", "recallMsg: " + "recall one msg alreadyDeleteMsg=" + delMessageInfo);
            } else if (StringUtils.equals(recallModel.recallType, "ALL")) {

                final String currentUserId = AccountServices.getCurrentUserId();
                // ALL removes the template's messages for the current account, passing the
                // recall's gmtCreate as well; the returned count is only logged.
                int messagesCount = ServiceDao.getDao().deleteMessagesByTemplateCode(recallModel.templateCode, recallModel.gmtCreate, currentUserId);

                LogCatUtil.debug("MessageParser", "recallMsg: " + "recall all templateCode messages. "
                        + "templateCode=" + recallModel.templateCode + ";count=" + messagesCount);
            }


        } catch (Exception e) {

            LogCatUtil.error("MessageParser", e);
        }

    }


}
