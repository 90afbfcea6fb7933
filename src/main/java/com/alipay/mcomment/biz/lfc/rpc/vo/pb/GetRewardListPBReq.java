package com.alipay.mcomment.biz.lfc.rpc.vo.pb;

public class GetRewardListPBReq {
    public LFCPBObjectInfo objectInfo;
    /** serverId of the last reward already shown; null for the first page. */
    public String lastRewardId;
    public String orderBy;
}
