package com.alipay.mobilecsa.common.service.rpc.request;

public class VoucherTypeRequest {
    public String cityId;
    public String lorrezoUserProtocol;
    public String shopId;
    public String templateParams;
    public String tplVersion;
    public String voucherType;
}
