/*
 * Turns the msgData payload of sync messages into model objects. Both methods read msgData as a
 * JSON array whose elements each carry a "pl" string, and they parse that string one element at a
 * time, so a malformed element is logged and skipped while the rest still convert. Recall payloads
 * become MsgRecallModel objects. Normal payloads become MessageRecord objects, and a missing
 * templateId is filled in from the record's extraInfo JSON.
 */
package com.alipay.android.phone.messageboxstatic.biz.sync;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.messageboxstatic.api.model.MessageRecord;
import com.alipay.android.phone.messageboxstatic.api.model.MsgRecallModel;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 类说明：消息转换工具类
 *
 */
public final class MessageConverter {
    /**
     * 通过sync模型对象提取其中的撤回指令
     */
    public static List<MsgRecallModel> extractRecallMessages(SyncMessage syncMessage) {
        // Never returns null. A null syncMessage or unparseable msgData fails inside the outer try
        // and yields an empty list, and a failure partway through keeps the models already added.
        List<MsgRecallModel> recallModels = new ArrayList<MsgRecallModel>();
        JSONArray array;
        try {
            array = new JSONArray(syncMessage.msgData);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                try {
                    org.json.JSONObject json = array.getJSONObject(i);
                    // org.json's getString throws when "pl" is absent, and the inner catch then
                    // drops only this element.
                    MsgRecallModel recallModel = JSON.parseObject(json.getString("pl"), MsgRecallModel.class);
                    recallModels.add(recallModel);
                } catch (Exception e) {
                    LogCatUtil.error("MessageConverter", "extractRecallMsg: ", e);
                }
            }
        } catch (Exception e) {
            LogCatUtil.error("MessageConverter", "extractRecallMsg: ", e);
        }
        return recallModels;
    }

    static List<MessageRecord> extractMessageRecords(String msgData) {
        LogCatUtil.info("MessageConverter", "msgData = msgData.length:" + (msgData == null ? 0 : msgData.length()));
        if (StringUtils.isBlank(msgData)) {
            LogCatUtil.info("MessageConverter", "extract follow msg faild  becouse msgData is empty");
            // Blank input returns null rather than an empty list, while a non-blank string that is
            // not a JSON array returns an empty list, so callers must handle both results.
            return null;
        }
        List<MessageRecord> ret = new ArrayList<MessageRecord>();
        JSONArray array;
        try {
            array = new JSONArray(msgData);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                try {
                    org.json.JSONObject json = array.getJSONObject(i);
                    String pl = json.getString("pl");
                    MessageRecord messageInfo = MessageRecord.parse(pl);
                    //鸟巢内容转换为json异常
                    try {
                        // templateId is filled only when the record has none. For example, an
                        // empty templateId with extraInfo {"templateId":"T1"} becomes "T1", while
                        // an existing value is kept.
                        if (StringUtils.isNotBlank(messageInfo.extraInfo)) {
                            com.alibaba.fastjson.JSONObject extJson = JSON.parseObject(messageInfo.extraInfo);
                            if (TextUtils.isEmpty(messageInfo.templateId)) {
                                messageInfo.templateId = extJson.getString("templateId");
                            }
                        }
                    } catch (Exception e) {
                        LogCatUtil.error("MessageConverter", "鸟巢内容转换为json异常,pl=" + pl, e);
                        final Map<String, String> exceptionperf = new HashMap<String, String>(1);
                        exceptionperf.put(messageInfo.msgId, messageInfo.content);
                        // The record is still added after this report; only the templateId fill-in
                        // is lost. The report map holds one entry, from msgId to content.
                        LoggerFactory.getMonitorLogger().mtBizReport("MTBIZ_MB_BN", "BN_DATA_NOT_JSON", "1", exceptionperf);
                    }
                    ret.add(messageInfo);
                } catch (Exception e) {
                    LogCatUtil.error("MessageConverter", "extractMsg: ", e);
                }
            }
        } catch (Exception e) {
            LogCatUtil.error("MessageConverter", "extractMsg: ", e);
        }
        LogCatUtil.info("MessageConverter", "ret = " + ret);
        return ret;
    }
}
