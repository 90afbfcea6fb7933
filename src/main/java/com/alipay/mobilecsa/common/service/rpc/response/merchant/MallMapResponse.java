package com.alipay.mobilecsa.common.service.rpc.response.merchant;

public class MallMapResponse {
    public java.util.Map<String,String> extInfo;
    public String mallAddress;
    public java.util.List<com.alipay.mobilecsa.common.service.rpc.model.merchant.MallMap> mallMaps;
    public String mallName;
    public String taxiUrl;
}
