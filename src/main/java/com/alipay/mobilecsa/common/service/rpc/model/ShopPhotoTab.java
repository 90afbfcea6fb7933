package com.alipay.mobilecsa.common.service.rpc.model;

public class ShopPhotoTab {
    public String tabName;
    public String type;
}
