package com.alipay.mobilecsa.common.service.rpc.response.merchant;

public class MallMapResponse {
    public boolean extInfo;
    public String mallAddress;
    public boolean mallMaps;
    public String mallName;
    public String taxiUrl;
}
