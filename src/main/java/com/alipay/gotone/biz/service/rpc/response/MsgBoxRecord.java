package com.alipay.gotone.biz.service.rpc.response;

import java.io.Serializable;

/** A message box message as the server sends it; times in milliseconds. */
public class MsgBoxRecord implements Serializable {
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
    public String recallType;
    public String bizName;
}
