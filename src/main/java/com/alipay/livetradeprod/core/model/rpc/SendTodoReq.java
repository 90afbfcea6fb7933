package com.alipay.livetradeprod.core.model.rpc;

import java.io.Serializable;

/** Sends the user a to-do (a reminder message) for an on-site pay matter. */
public class SendTodoReq implements Serializable {
    public String userId;
    public String bizType;
    public String extInfos;
}
