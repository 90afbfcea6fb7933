package com.alipay.mcomment.biz.lfc.rpc.vo.pb;

import java.util.List;

public class GetRewardListPBResp {
    public LFCPBResult result;
    public Integer count;
    public Boolean hasMore;
    public List<LFCPBRewardInfo> rewardList;
    public List<LFCPBRewardInfo> officalRewardList;
}
