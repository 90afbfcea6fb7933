package com.alipay.android.phone.messageboxstatic.api.model;

/**
 * One message of the message box as the UI and the service hand it around: a service notice or a
 * trade message read from the message box store. Plain fields; times are in milliseconds.
 */
public class MessageInfo {
    public String id;
    public String msgId;
    public String operate;
    public String templateType;
    public String templateId;
    public String msgType;
    public String title;
    public String content;
    public String icon;
    public String link;
    public String linkName;
    public String templateCode;
    public long gmtCreate;
    public long gmtValid;
    public String homePageTitle;
    public String statusFlag;
    public String status;
    public String businessId;
    public String expireLink;
    public String templateName;
    public String menus;
    public String extraInfo;
    public String hiddenSum;
    public String msgState;
    public String userId;

    @Override
    public String toString() {
        return "MessageInfo{id=" + id + ", msgId=" + msgId + ", templateCode=" + templateCode
                + ", gmtCreate=" + gmtCreate + ", msgState=" + msgState + '}';
    }
}
