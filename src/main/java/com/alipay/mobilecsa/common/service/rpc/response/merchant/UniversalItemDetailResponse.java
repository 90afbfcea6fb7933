package com.alipay.mobilecsa.common.service.rpc.response.merchant;

public class UniversalItemDetailResponse {
    public String bankCardInfo;
    public java.util.List<com.alipay.mobilecsa.common.service.facade.model.Block> blockList;
    public String cityId;
    public String clientRpcId;
    public String comeFrom;
    public java.util.Map<String,Object> data;
    public String desc;
    public java.util.List<com.alipay.mobilecsa.common.service.rpc.model.merchant.ItemHeaderInfo> headers;
    public String industry;
    public com.alipay.mobilecsa.common.service.facade.model.Block payInfoBlock;
    public String pid;
    public String resultCode;
    public String serverTs;
    public String shopId;
    public String shopUrl;
    public boolean snapshot;
    public boolean success;
    public String unshelve;
}
