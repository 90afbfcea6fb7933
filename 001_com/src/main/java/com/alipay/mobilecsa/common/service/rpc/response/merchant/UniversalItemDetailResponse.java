package com.alipay.mobilecsa.common.service.rpc.response.merchant;

public class UniversalItemDetailResponse {
    public String bankCardInfo;
    public boolean blockList;
    public String cityId;
    public String clientRpcId;
    public String comeFrom;
    public java.util.Map<String,String> data;
    public String desc;
    public java.util.List<Object> headers;
    public String industry;
    public String payInfoBlock;
    public String pid;
    public String resultCode;
    public String serverTs;
    public String shopId;
    public String shopUrl;
    public boolean snapshot;
    public boolean success;
    public String unshelve;
}
