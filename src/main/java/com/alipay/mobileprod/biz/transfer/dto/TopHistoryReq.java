/*
 * Request pairing a bill number with a boolean top flag.
 */
package com.alipay.mobileprod.biz.transfer.dto;

public class TopHistoryReq {
    public String billNo;
    public boolean top;
}
