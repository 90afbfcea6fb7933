package com.alipay.mcomment.biz.lfc.rpc.vo.pb;

import java.util.List;

public class FetchNewLifeCirclePBResp {
    public LFCPBResult result;
    public List<LFCPBFeed> feedList;
    public Boolean hasMore;
    public String lastFeedId;
    public Long systemTime;
}
