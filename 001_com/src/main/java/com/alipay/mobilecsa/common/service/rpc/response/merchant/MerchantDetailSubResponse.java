package com.alipay.mobilecsa.common.service.rpc.response.merchant;

public class MerchantDetailSubResponse {
    public String blockList;
    public java.util.Map<String,String> data;
}
