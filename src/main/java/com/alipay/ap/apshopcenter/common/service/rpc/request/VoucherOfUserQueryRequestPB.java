package com.alipay.ap.apshopcenter.common.service.rpc.request;

/** Asks for one page of the vouchers the user holds. */
public class VoucherOfUserQueryRequestPB {

    /** The page asked for. */
    public Integer pageNum;

    /** How many vouchers a page holds. */
    public Integer pageSize;
}
