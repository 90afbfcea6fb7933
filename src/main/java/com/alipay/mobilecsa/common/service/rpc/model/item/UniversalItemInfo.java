package com.alipay.mobilecsa.common.service.rpc.model.item;

public class UniversalItemInfo {
    public java.util.List<com.alipay.mobilecsa.common.service.facade.model.Block> blockList;
    public String name;
    public String type;
}
