package com.alipay.mobile.publicsvc.ppchat.proguard.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.publiccore.client.message.BaseMsgEntry;

/**
 * Reads a chat message's entry from its data and type name. Without a parsed JSON object the data
 * is parsed here first (data that is not a JSON object, like a plain text message's, is passed on
 * as it is); the entry is then built as PPChatMsgUtils.parseMsgEntry builds it (null for a type it
 * does not know).
 */
public final class MessageParser {
    private static final String TAG = "PP_MessageParser";

    private MessageParser() {
    }

    public static BaseMsgEntry parse(JSONObject json, String data, String type) {
        JSONObject object = json;
        if (object == null && data != null) {
            try {
                Object parsed = JSON.parse(data);
                if (parsed instanceof JSONObject) {
                    object = (JSONObject) parsed;
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().debug(TAG, "parse: data is not JSON, type=" + type);
            }
        }
        return PPChatMsgUtils.parseMsgEntry(object, data, type);
    }
}
