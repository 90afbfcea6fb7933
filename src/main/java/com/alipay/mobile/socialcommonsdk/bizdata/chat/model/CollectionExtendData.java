/*
 * Serializable bean carrying a message's action, template code and data, preview and remind text,
 * minimum version and index, with field names matching those of ChatMsgObj. The accessors set and
 * return values unchanged. action is an int that defaults to 0; the other fields are strings that
 * default to null.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

import com.alipay.instantrun.ChangeQuickRedirect;

import java.io.Serializable;

public class CollectionExtendData implements Serializable {
	public static ChangeQuickRedirect changeQuickRedirect;
	
	private int action;
    private String templateCode;//模板code,用来区分多种模板风格的消息
    private String templateData;//模板内容
    private String bizMemo;//用于聊天列表展示

    private String bizRemind;

    /**
     * minVersion is kept as a String, so any ordering or comparison of versions is left to the
     * code that reads it.
     */
    private String minVersion;

    private String msgIndex;

    public int getAction() {
        return action;
    }

    public String getBizMemo() {
        return bizMemo;
    }

    public String getBizRemind() {
        return bizRemind;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public String getMsgIndex() {
        return msgIndex;
    }

    public String getTemplateCode() {
        return templateCode;
    }


    public String getTemplateData() {
        return templateData;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setBizMemo(String bizMemo) {
        this.bizMemo = bizMemo;
    }

    public void setBizRemind(String bizRemind) {
        this.bizRemind = bizRemind;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public void setMsgIndex(String msgIndex) {
        this.msgIndex = msgIndex;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public void setTemplateData(String templateData) {
        this.templateData = templateData;
    }
}
