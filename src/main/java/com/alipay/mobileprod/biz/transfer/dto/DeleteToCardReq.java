package com.alipay.mobileprod.biz.transfer.dto;

import java.io.Serializable;

/** Closes a transfer that was not paid, by its transfer number (and where the close comes from). */
public class DeleteToCardReq implements Serializable {
    public String transferNo;
    public String source;
}
