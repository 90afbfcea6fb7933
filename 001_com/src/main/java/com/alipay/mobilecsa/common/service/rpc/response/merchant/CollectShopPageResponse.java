package com.alipay.mobilecsa.common.service.rpc.response.merchant;

public class CollectShopPageResponse {
    public java.util.List<Object> blockList;
}
