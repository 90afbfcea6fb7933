package com.alipay.mobileprod.biz.transfer.dto;

import java.io.Serializable;

/** Asks who receives a transfer: by user id or account, and where the ask comes from. */
public class QueryReceiverInfoReq implements Serializable {
    public String receiverUserId;
    public String userAccount;
    public String inputFlag;
    public String accountType;
    public String accountName;
    public String profileFrom;
    public String source;
    public String sourceId;
}
