package com.alipay.ap.apshopcenter.common.service.rpc.response;

/**
 * The answer to publishing (collecting) a voucher: a message to show (desc), whether the voucher
 * is now the user's (collected), whether the voucher icon gets its red point (showRedPoint), and
 * the text and link of the action that follows (actionText, actionUrl).
 */
public class VoucherPublishResponsePB {

    public String desc;

    public Boolean collected;

    public Boolean showRedPoint;

    public String actionText;

    public String actionUrl;
}
