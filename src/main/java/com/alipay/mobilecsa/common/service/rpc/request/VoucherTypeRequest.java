package com.alipay.mobilecsa.common.service.rpc.request;

public class VoucherTypeRequest {
    public String cityId;
    public String lorrezoUserProtocol;
    public String shopId;
    public String templateParams;
    public String tplVersion;
    public String voucherType;
    /** The "mid" of the last item already shown; empty for the first page. */
    public String lastId;
}
