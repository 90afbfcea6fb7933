package com.alipay.mcomment.biz.lfc.rpc.vo.pb;

public class GetFeedDetailPBReq {
    public String bizNo;
    public String bizType;
    public String sceneCode;
}
