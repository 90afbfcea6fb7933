package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

import java.util.List;

public class SyncLBSModel {
    public String bizType;
    public Object command;
    public String gmtModify;
    public String sessionId;
    public List<ShareLBS> userList;
}
