package com.alipay.mobilecsa.common.service.rpc.response.merchant;

public class MerchantDetailSubResponse {
    public java.util.List<com.alipay.mobilecsa.common.service.facade.model.Block> blockList;
    public com.alipay.kbcomment.common.service.rpc.response.DynamicResponse data;
}
