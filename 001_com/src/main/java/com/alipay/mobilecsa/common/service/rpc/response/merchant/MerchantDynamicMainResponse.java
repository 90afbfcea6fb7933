package com.alipay.mobilecsa.common.service.rpc.response.merchant;

public class MerchantDynamicMainResponse {
    public String blockIdGroup;
    public String blockList;
    public java.util.Map<String,String> data;
    public String desc;
    public String ext;
    public String feedbackList;
    public String lorrezoUserProtocol;
    public String merchantShopInfo;
    public com.alipay.mobilecsa.common.service.rpc.model.merchant.dynamic.DetailPayInfo payInfo;
    public String payInfoBlock;
    public String resultCode;
    public boolean signStatus;
    public String success;
    public String templateInfoList;
    public String templateType;
}
