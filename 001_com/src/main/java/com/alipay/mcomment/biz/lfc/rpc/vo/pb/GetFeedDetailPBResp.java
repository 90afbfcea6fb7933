package com.alipay.mcomment.biz.lfc.rpc.vo.pb;

public class GetFeedDetailPBResp {
    public LFCPBResult result;
    public Long nowTime;
}
