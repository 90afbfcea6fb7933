package com.alipay.android.phone.o2o.common.applydiscount;

public class DiscountParam {
    public String bizMonitorPage;
    public com.alipay.android.phone.o2o.common.applydiscount.DiscountBo.DiscountCallback<com.alipay.mobilecsa.common.service.rpc.response.DiscountApplyResponse> callback;
    public String dtLogMonitor;
    public boolean isReadErrorAlert;
    public String itemId;
    public String shopId;
}
