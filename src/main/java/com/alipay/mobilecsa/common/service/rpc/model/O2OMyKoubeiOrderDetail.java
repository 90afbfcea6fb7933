package com.alipay.mobilecsa.common.service.rpc.model;

public class O2OMyKoubeiOrderDetail {
    public int isAlreadyComment;
    public String orderBizType;
    public String orderConsumeAmountText;
    public long orderCreateDate;
    public String orderDetailUrl;
    public OrderExtendInfo orderExtendInfo;
    public String orderId;
    public String orderSaveAmountText;
    public String shopId;
    public String shopLogo;
    public String shopName;
}
