package com.alipay.mobilecsa.common.service.rpc.model.item;

public class UniversalItemInfo {
    public boolean blockList;
    public String name;
    public String type;
}
