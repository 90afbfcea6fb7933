package com.alipay.mobilecommunity.common.service.rpc.resp;

import com.alipay.mobilecommunity.common.service.rpc.model.Dict;
import java.util.List;

public class QueryMyCommunitiesResp {
    public int communities;
    public List<Dict> nickDict;
    public String resultStatus;
}
