/*
 * Turns trade messages into TradeInfo rows stored through TradeDao, and mirrors each handled
 * record into ServiceDao as the newest row for its template. The operation comes from the
 * message's operate field. Compared with ServiceParser, two fields are swapped: content is taken
 * from the message's extraInfo and is kept only if it parses as a JSON object, and extraInfo is
 * built from the message's content plus a bizMonitor snapshot. SEND inserts a trade row, while
 * UPDATE and DELETE leave the trade table alone. afterHandle still runs for every handled record,
 * so the service mirror is refreshed in all three cases.
 */
package com.alipay.messagebox.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.messageboxstatic.api.model.MessageRecord;
import com.alipay.android.phone.messageboxstatic.api.model.MsgRecallModel;
import com.alipay.android.phone.messageboxstatic.biz.dao.ServiceDao;
import com.alipay.android.phone.messageboxstatic.biz.dao.TradeDao;
import com.alipay.android.phone.messageboxstatic.biz.db.ServiceInfo;
import com.alipay.android.phone.messageboxstatic.biz.db.TradeInfo;
import com.alipay.android.phone.messageboxstatic.biz.sync.SyncMessageCollector;
import com.alipay.messagebox.encrypt.TradeMessageConverter;
import com.alipay.mbxsgsg.helper.AccountServices;
import com.alipay.mbxsgsg.helper.BirdTemplateBatcher;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;

import java.sql.SQLException;

/**
 * 交易消息解析器
 */
public final class TradeParser extends MessageParser<TradeInfo> {
    /**
     * Returns the newest trade message of the template for the current account, after asking
     * TradeDao and ServiceDao (whose row mirrors it, see afterHandle) to delete rows with its
     * msgId. Returns null when none is found or on any error.
     */
    private static TradeInfo deleteLatestByTemplateCode(final String templateCode) {

        LogCatUtil.debug("MessageParser", "deleteMsg: " + "templateCode=" + templateCode);

        TradeInfo latestMsg = null;

        try {
            final String currentUserId = AccountServices.getCurrentUserId();
            latestMsg = TradeDao.getDao().queryLatestMsgByTemplateCode(templateCode, currentUserId);

            if (null != latestMsg) {
                // The matching service-table row is deleted by the same msgId, and its row count
                // is ignored.
                int rowCount = TradeDao.getDao().deleteByMsgId(latestMsg.msgId , latestMsg.userId);
                ServiceDao.getDao().deleteByMsgId(latestMsg.msgId , latestMsg.userId);

                LogCatUtil.debug("MessageParser",
                        "deleteMsg: " + "result=" + (rowCount > 0 ? "success" : "fail") + ". msg=" + latestMsg);
            } else {
                LogCatUtil.debug("MessageParser", "deleteMsg: " + "not fount msg by templateCode=" + templateCode);
            }

        } catch (Exception e) {
            LogCatUtil.error("MessageParser", e);
            // On error the method returns null, so a NEAREST recall only logs a null result.
            latestMsg = null;
        }
        return latestMsg;
    }

    private static TradeInfo buildTradeInfo(MessageRecord msg, String userId, boolean hideNumServiceCodes, String msgState) {

        // As in ServiceParser, "1" marks hidden numbers and "0" marks visible ones.
        String hiddenSum = hideNumServiceCodes ? "1" : "0";

        final TradeInfo info = new TradeInfo();
        // The id uses the same concatenation as ServiceParser; for example, "m1", "T" and "u" give
        // "m1Tu".
        info.id = msg.msgId + msg.templateCode + userId;
        info.operate = msg.commandType;
        info.templateType = msg.templateType;
        info.templateId = msg.templateId;
        info.msgType = msg.msgType;
        info.msgId = msg.msgId;
        info.title = msg.bizName;
        // Trade content comes from the message's extraInfo, the reverse of the service mapping.
        info.content = msg.extraInfo;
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

        if (!TextUtils.isEmpty(msgState)) {

            info.msgState = msgState;
        }

        JSONObject contentJson = null;
        try {
            // If the text is not valid JSON, the exception is logged and contentJson stays null,
            // so content is cleared below and validate will reject the record.
            contentJson = JSONObject.parseObject(info.content);
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }
        if (null == contentJson) {
            info.content = null;
        }

        try {
            // extraInfo is built only from a non-empty message content; otherwise it stays unset,
            // and validate rejects the record.
            if (!TextUtils.isEmpty(msg.content)) {
                JSONObject extraJson = JSONObject.parseObject(msg.content);

                // The bizMonitor snapshot leaves out both extraInfo and content, as in
                // ServiceParser.
                JSONObject monitorJson = (JSONObject) JSONObject.toJSON(info);
                monitorJson.remove("extraInfo");
                monitorJson.remove("content");
                extraJson.put("bizMonitor" , JSONObject.toJSONString(monitorJson));

                info.extraInfo = JSONObject.toJSONString(extraJson);
            }
        } catch (Exception e) {
            // A parse failure leaves extraInfo unset, because it is assigned last.
            LogCatUtil.error("MessageParser", e);
        }

        return info;
    }


    @Override
    protected String getOperate(MessageRecord record) {

        // Trade messages carry their operation in operate, not in commandType.
        return record.operate;
    }

    @Override
    protected TradeInfo buildRecord(MessageRecord msg, String userId, boolean hideNumServiceCodes, String msgState) {

        return buildTradeInfo(msg , userId , hideNumServiceCodes , msgState);
    }

    @Override
    protected void store(TradeInfo record, SyncMessageCollector collector) {

        LogCatUtil.info("MessageParser", " storeNewMsg msg=" + record);

        try {
            // A failed insert is only logged; the recall message is still queued.
            TradeDao.getDao().insertMessageInfo(record, record.userId);
        } catch (Exception e) {
            LogCatUtil.error("MessageParser", e);
        }

        collector.addRecallMessage(TradeMessageConverter.toMessageInfo(record));
    }

    @Override
    protected void afterHandle(TradeInfo tradeInfo, String userId) {

        // The mirror copies every trade field into a ServiceInfo, except the id.
        ServiceInfo serviceInfo = new ServiceInfo();

        // The mirror id leaves out msgId; for example, templateCode "T" and userId "u" give "Tu",
        // one id per template per user.
        serviceInfo.id = tradeInfo.templateCode + userId;
        serviceInfo.msgId = tradeInfo.msgId;
        serviceInfo.operate = tradeInfo.operate;
        serviceInfo.templateType = tradeInfo.templateType;
        serviceInfo.templateId = tradeInfo.templateId;
        serviceInfo.msgType = tradeInfo.msgType;
        serviceInfo.title = tradeInfo.title;
        serviceInfo.content = tradeInfo.content;
        serviceInfo.icon = tradeInfo.icon;
        serviceInfo.link = tradeInfo.link;
        serviceInfo.linkName = tradeInfo.linkName;
        serviceInfo.templateCode = tradeInfo.templateCode;
        serviceInfo.gmtCreate = tradeInfo.gmtCreate;
        serviceInfo.gmtValid = tradeInfo.gmtValid;
        serviceInfo.homePageTitle = tradeInfo.homePageTitle;
        serviceInfo.statusFlag = tradeInfo.statusFlag;
        serviceInfo.status = tradeInfo.status;
        serviceInfo.businessId = tradeInfo.businessId;
        serviceInfo.expireLink = tradeInfo.expireLink;
        serviceInfo.templateName = tradeInfo.templateName;
        serviceInfo.menus = tradeInfo.menus;
        serviceInfo.extraInfo = tradeInfo.extraInfo;
        serviceInfo.hiddenSum = tradeInfo.hiddenSum;
        serviceInfo.msgState = tradeInfo.msgState;
        serviceInfo.userId = tradeInfo.userId;

        try {

            // The newest service row of this template is deleted by its msgId before the mirror is
            // inserted, so the mirror replaces that row.
            ServiceInfo exist = ServiceDao.getDao().queryLatestMsgByTemplateCode(tradeInfo.templateCode, userId);

            if (exist != null) {

                ServiceDao.getDao().deleteByMsgId(exist.msgId , userId);
            }

            // The insert runs whether or not an earlier row existed.
            ServiceDao.getDao().insertMessageInfo(serviceInfo , userId);
        }catch (Exception e) {
            // Failures are logged only; the trade table is not touched here.
            LogCatLog.i("MessageParser", "write trade info into service info fail");
        }
    }

    @Override
    protected void delete(TradeInfo record, SyncMessageCollector collector) {

        // 不处理删除操作
    }

    @Override
    protected boolean validate(TradeInfo record) {

        // Both fields are required: content must have parsed as JSON, and extraInfo must have been
        // built from the message content.
        if (TextUtils.isEmpty(record.extraInfo) || TextUtils.isEmpty(record.content)) {
            return false;
        }
        if (TextUtils.isEmpty(record.templateId)) {
            // An empty templateId gets this default before it is queued on the bird-template
            // batcher.
            record.templateId = "WALLET-BILL@BLPaymentHelper";
        }
        BirdTemplateBatcher.getInstance().addBirdTemplate(record.templateId);

        if (TextUtils.isEmpty(record.templateId)) {
            return false;
        }

        // The operation check matches ServiceParser's: DELETE in any case, SEND and UPDATE
        // exactly.
        if ("DELETE".equalsIgnoreCase(record.operate)
                || "SEND".equals(record.operate)
                || "UPDATE".equals(record.operate)) {
            return true;
        }

        LogCatUtil.error("MessageParser", "handleReceiveMessages: templateId is empty.");
        return false;
    }

    @Override
    protected void update(TradeInfo record, SyncMessageCollector collector) {

        // 不处理更新操作
        LogCatUtil.info("MessageParser", "handleReceiveMessages: updateMsg");
    }

    /**
     * Exceptions are caught and logged here. NEAREST removes one message through
     * deleteLatestByTemplateCode. ALL deletes through ServiceDao for the current account.
     */
    @Override
    public void recall(MsgRecallModel recallModel) {

        LogCatUtil.debug("MessageParser", "recallMsg: " + "recall message, recallModel =" + recallModel);

        try {

            TradeInfo delMessageInfo = null;

            // recallType is compared case-sensitively, and any other value changes nothing.
            if (StringUtils.equals(recallModel.recallType, "NEAREST")) {

                delMessageInfo = deleteLatestByTemplateCode(recallModel.templateCode);
                LogCatUtil.debug("MessageParser", "recallMsg: " + "recall one msg alreadyDeleteMsg=" + delMessageInfo);
            } else if (StringUtils.equals(recallModel.recallType, "ALL")) {

                final String currentUserId = AccountServices.getCurrentUserId();
                // TradeDao is not called on this path, so stored trade rows remain. The recall's
                // gmtCreate is passed along, and the returned count is only logged.
                int messagesCount = ServiceDao.getDao().deleteMessagesByTemplateCode(recallModel.templateCode, recallModel.gmtCreate, currentUserId);

                LogCatUtil.debug("MessageParser", "recallMsg: " + "recall all templateCode messages. "
                        + "templateCode=" + recallModel.templateCode + ";count=" + messagesCount);
            }


        } catch (Exception e) {

            LogCatUtil.error("MessageParser", e);
        }

    }


}
