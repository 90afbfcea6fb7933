package com.alipay.mbuyer.common.service.dto.order.cancel;

public class ReasonInfo {
    public String code;
    public String desc;
}
