package com.alipay.mobileprod.biz.transfer.dto;

import java.io.Serializable;

/** Asks how far a transfer has come, by its number. */
public class QueryTransferProgressReq implements Serializable {
    private String transferNo;

    public String getTransferNo() {
        return transferNo;
    }

    public void setTransferNo(String transferNo) {
        this.transferNo = transferNo;
    }
}
