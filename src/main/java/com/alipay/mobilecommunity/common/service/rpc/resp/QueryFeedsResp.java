package com.alipay.mobilecommunity.common.service.rpc.resp;

import com.alipay.mobilecommunity.common.service.rpc.model.Feed;
import com.squareup.wire.Message;
import java.util.List;

public class QueryFeedsResp extends Message {
    public List<Feed> feeds;
    public Boolean hasMore;
    public String lastFeedId;
    public String memo;
    public String resultStatus;
}
