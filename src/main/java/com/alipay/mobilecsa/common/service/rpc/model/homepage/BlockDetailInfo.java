package com.alipay.mobilecsa.common.service.rpc.model.homepage;

public class BlockDetailInfo {
    public String blockId;
    public com.alibaba.fastjson.JSONObject data;
    public String degradeInfo;
    public String id;
    public String md5;
}
