/*
 * Plain request carrying voucher id, shop id, area code and type, channel info and SPM info.
 */
package com.alipay.ap.apshopcenter.common.service.rpc.request;

public class VoucherPublishRequest {
    public String areaCode;
    public String areaType;
    public String chInfo;
    public String shopId;
    public String spmInfo;
    public String voucherId;
}
