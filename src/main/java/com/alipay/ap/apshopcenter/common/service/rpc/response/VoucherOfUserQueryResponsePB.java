package com.alipay.ap.apshopcenter.common.service.rpc.response;

/**
 * The answer to querying the vouchers the user holds; the overseas pages cache it whole under
 * one key and hand it on as it is.
 */
public class VoucherOfUserQueryResponsePB {
}
