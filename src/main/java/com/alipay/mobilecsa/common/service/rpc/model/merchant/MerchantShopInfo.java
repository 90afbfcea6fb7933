package com.alipay.mobilecsa.common.service.rpc.model.merchant;

public class MerchantShopInfo {
    public String address;
    public String averagePrice;
    public String branchLogo;
    public String cityId;
    public boolean collect;
    public String coverUrl;
    public String industry;
    public String pid;
    public String score;
    public String shopId;
    public String shopName;
    public String star;
    public java.util.List<String> telNos;
}
