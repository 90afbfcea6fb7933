/*
 * Carries one message-box record as public fields and fills it either from a list of MsgBoxRecord
 * responses or from a JSON string, copying the same twenty-four fields by name in both paths.
 * clone gives a shallow field copy, and toString renders every field as name:value pairs joined by
 * '|'.
 */
package com.alipay.android.phone.messageboxstatic.api.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.gotone.biz.service.rpc.response.MsgBoxRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Cloneable so that Object.clone, called from clone below, copies the fields instead of
 * throwing CloneNotSupportedException.
 */
public class MessageRecord implements Cloneable{
    public String operate;
    public String commandType;
    public String templateType;
    public String templateId;
    public String msgType;
    public String msgId;
    public String title;
    public String content;
    public String icon;
    public String link;
    public String linkName;
    public String templateCode;
    /**
     * Both timestamps start at 0, so a record built directly keeps 0 until convert or parse fills
     * them.
     */
    public long gmtCreate = 0;
    public long gmtValid = 0;
    public String homePageTitle;
    public String statusFlag;
    public String status;
    public String businessId;
    public String expireLink;
    public String templateName;
    public String menus;
    public String extraInfo;
    public String recallType;
    public String bizName;

    /**
     * Maps each response record to a new MessageRecord in the same order. A null input gives an
     * empty, modifiable list rather than null, so callers can iterate the result without a null
     * check; a null element inside the list throws NullPointerException at its first field read.
     */
    public static List<MessageRecord> convert(List<MsgBoxRecord> records){
        List<MessageRecord> messageRecordList = new ArrayList<>();
        if(records != null){
            for (MsgBoxRecord record : records) {
                MessageRecord messageRecord = new MessageRecord();
                messageRecord.operate = record.operate;
                messageRecord.commandType = record.commandType;
                messageRecord.templateType = record.templateType;
                messageRecord.templateId = record.templateId;
                messageRecord.msgType = record.msgType;
                messageRecord.msgId = record.msgId;
                messageRecord.title = record.title;
                messageRecord.content = record.content;
                messageRecord.icon = record.icon;
                messageRecord.link = record.link;
                messageRecord.linkName = record.linkName;
                messageRecord.templateCode = record.templateCode;
                messageRecord.gmtCreate = record.gmtCreate;
                messageRecord.gmtValid = record.gmtValid;
                messageRecord.homePageTitle = record.homePageTitle;
                messageRecord.statusFlag = record.statusFlag;
                messageRecord.status = record.status;
                messageRecord.businessId = record.businessId;
                messageRecord.expireLink = record.expireLink;
                messageRecord.templateName = record.templateName;
                messageRecord.menus = record.menus;
                messageRecord.extraInfo = record.extraInfo;
                messageRecord.recallType = record.recallType;
                messageRecord.bizName = record.bizName;
                messageRecordList.add(messageRecord);
            }
        }
        return messageRecordList;
    }

    /**
     * Returns null for a null or empty string, so callers must check the result; otherwise each
     * field is read from the JSON key with the same name as the field.
     */
    public static MessageRecord parse(String json) {
        MessageRecord messageRecord = null;
        if (!TextUtils.isEmpty(json)) {
            // fastjson parses the text as one JSON object; keys missing from it leave the matching
            // String fields null.
            JSONObject jsonObject = JSONObject.parseObject(json);
            messageRecord = new MessageRecord();
            messageRecord.operate = jsonObject.getString("operate");
            messageRecord.commandType = jsonObject.getString("commandType");
            messageRecord.templateType = jsonObject.getString("templateType");
            messageRecord.templateId = jsonObject.getString("templateId");
            messageRecord.msgType = jsonObject.getString("msgType");
            messageRecord.msgId = jsonObject.getString("msgId");
            messageRecord.title = jsonObject.getString("title");
            messageRecord.content = jsonObject.getString("content");
            messageRecord.icon = jsonObject.getString("icon");
            messageRecord.link = jsonObject.getString("link");
            messageRecord.linkName = jsonObject.getString("linkName");
            messageRecord.templateCode = jsonObject.getString("templateCode");
            // getLong yields a boxed Long that is unboxed on assignment, so the JSON must carry
            // both gmtCreate and gmtValid: a missing key gives null, and unboxing it throws
            // NullPointerException.
            messageRecord.gmtCreate = jsonObject.getLong("gmtCreate");
            messageRecord.gmtValid = jsonObject.getLong("gmtValid");
            messageRecord.homePageTitle = jsonObject.getString("homePageTitle");
            messageRecord.statusFlag = jsonObject.getString("statusFlag");
            messageRecord.status = jsonObject.getString("status");
            messageRecord.businessId = jsonObject.getString("businessId");
            messageRecord.expireLink = jsonObject.getString("expireLink");
            messageRecord.templateName = jsonObject.getString("templateName");
            messageRecord.menus = jsonObject.getString("menus");
            messageRecord.extraInfo = jsonObject.getString("extraInfo");
            messageRecord.recallType = jsonObject.getString("recallType");
            messageRecord.bizName = jsonObject.getString("bizName");
        }
        return messageRecord;
    }

    /**
     * Returns a shallow copy: every field is a String or a long, so the copy shares the same
     * String instances, which cannot change. Any failure from super.clone is passed on unchanged
     * through rethrow.
     */
    @Override
    public MessageRecord clone() throws CloneNotSupportedException {
        try {
            return (MessageRecord) super.clone();
        } catch (Throwable throwable) {
            // rethrow never returns; the throw keyword only lets the compiler see that the catch
            // block ends here.
            throw rethrow(throwable);
        }
    }

    /**
     * Builds one line with each field as name:value followed by '|', in declaration order, and
     * null fields print as the text null. For example, a record with only operate set to "ADD"
     * begins "operate:ADD|commandType:null|" and ends with "bizName:null", with no trailing
     * separator.
     */
    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("operate:").append(operate).append("|");
        stringBuffer.append("commandType:").append(commandType).append("|");
        stringBuffer.append("templateType:").append(templateType).append("|");
        stringBuffer.append("templateId:").append(templateId).append("|");
        stringBuffer.append("msgType:").append(msgType).append("|");
        stringBuffer.append("msgId:").append(msgId).append("|");
        stringBuffer.append("title:").append(title).append("|");
        stringBuffer.append("content:").append(content).append("|");
        stringBuffer.append("icon:").append(icon).append("|");
        stringBuffer.append("link:").append(link).append("|");
        stringBuffer.append("linkName:").append(linkName).append("|");
        stringBuffer.append("templateCode:").append(templateCode).append("|");
        stringBuffer.append("gmtCreate:").append(gmtCreate).append("|");
        stringBuffer.append("gmtValid:").append(gmtValid).append("|");
        stringBuffer.append("homePageTitle:").append(homePageTitle).append("|");
        stringBuffer.append("statusFlag:").append(statusFlag).append("|");
        stringBuffer.append("status:").append(status).append("|");
        stringBuffer.append("businessId:").append(businessId).append("|");
        stringBuffer.append("expireLink:").append(expireLink).append("|");
        stringBuffer.append("templateName:").append(templateName).append("|");
        stringBuffer.append("menus:").append(menus).append("|");
        stringBuffer.append("extraInfo:").append(extraInfo).append("|");
        stringBuffer.append("recallType:").append(recallType).append("|");
        stringBuffer.append("bizName:").append(bizName);
        return stringBuffer.toString();
    }

    // 原样抛出异常，不做包装
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased at runtime and so never fails; the thrown
        // object leaves unchanged, even a checked exception the caller does not declare.
        throw (T) thrown;
    }
}
