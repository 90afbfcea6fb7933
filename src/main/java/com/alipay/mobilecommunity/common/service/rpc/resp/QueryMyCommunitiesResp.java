package com.alipay.mobilecommunity.common.service.rpc.resp;

import com.alipay.mobilecommunity.common.service.rpc.model.Community;
import com.alipay.mobilecommunity.common.service.rpc.model.Dict;
import com.squareup.wire.Message;
import java.util.List;

public class QueryMyCommunitiesResp extends Message {
    public List<Community> communities;
    public String memo;
    public List<Dict> nickDict;
    public String resultStatus;
}
