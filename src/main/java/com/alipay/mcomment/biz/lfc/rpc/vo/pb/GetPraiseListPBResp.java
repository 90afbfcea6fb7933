package com.alipay.mcomment.biz.lfc.rpc.vo.pb;

import java.util.List;

public class GetPraiseListPBResp {
    public LFCPBResult result;
    public Integer count;
    public Boolean hasMore;
    public List<LFCPBPraiseInfo> praiseList;
}
