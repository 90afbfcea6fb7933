package com.alipay.mcomment.biz.lfc.rpc.vo.pb;

/** Next page of the friends' feed list, after curFeedId. */
public class FetchNewLifeCirclePBReq {
    public String curFeedId;
}
