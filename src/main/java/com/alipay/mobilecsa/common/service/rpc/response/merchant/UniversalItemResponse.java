package com.alipay.mobilecsa.common.service.rpc.response.merchant;

public class UniversalItemResponse {
    public java.util.List<com.alipay.mobilecsa.common.service.rpc.model.item.UniversalItemInfo> itemInfos;
}
