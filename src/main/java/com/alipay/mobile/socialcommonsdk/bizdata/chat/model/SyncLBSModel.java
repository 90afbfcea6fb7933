package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

import java.util.List;

public class SyncLBSModel {
    public String bizType;
    public Command command;
    public String gmtModify;
    public String sessionId;
    public List<ShareLBS> userList;

    /** The location sharing switch of a session: operation "enable" or "disable". */
    public static class Command {
        public String operation;
    }
}
