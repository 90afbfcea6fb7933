package com.alipay.mobilecsa.common.service.rpc.response.merchant;

public class MerchantDynamicMainResponse {
    public java.util.List<String> blockIdGroup;
    public java.util.List<com.alipay.mobilecsa.common.service.facade.model.Block> blockList;
    public com.alipay.kbcomment.common.service.rpc.response.DynamicResponse data;
    public String desc;
    public java.util.Map<String,String> ext;
    public java.util.List<com.alipay.mobilecsa.common.service.rpc.model.FeedbackType> feedbackList;
    public String lorrezoUserProtocol;
    public com.alipay.mobilecsa.common.service.rpc.model.merchant.MerchantShopInfo merchantShopInfo;
    public com.alipay.mobilecsa.common.service.rpc.model.merchant.dynamic.DetailPayInfo payInfo;
    public com.alipay.mobilecsa.common.service.facade.model.Block payInfoBlock;
    public String resultCode;
    public String signStatus;
    public boolean success;
    public String templateInfoList;
    public String templateType;
}
