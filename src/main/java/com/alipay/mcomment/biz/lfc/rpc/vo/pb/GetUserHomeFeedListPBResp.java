package com.alipay.mcomment.biz.lfc.rpc.vo.pb;

import java.util.List;

public class GetUserHomeFeedListPBResp {
    public LFCPBResult result;
    public List<LFCPBFeed> feedList;
    public Boolean hasMore;
    public Long nowTime;
    public String relationType;
}
