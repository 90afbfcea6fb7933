package com.alipay.mobileprod.biz.transfer.dto;

import java.io.Serializable;

/** Drops a user or a card (number+bank+holder) from the transfer history. */
public class RemoveUserFromHistoryRecordReq implements Serializable {
    public String blackUserId;
    public String blackCardNo;
}
