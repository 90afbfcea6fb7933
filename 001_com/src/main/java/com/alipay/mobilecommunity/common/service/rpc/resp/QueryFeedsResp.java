package com.alipay.mobilecommunity.common.service.rpc.resp;

import com.alipay.mobilecommunity.common.service.rpc.model.Feed;
import java.util.List;

public class QueryFeedsResp {
    public List<Feed> feeds;
    public boolean hasMore;
    public String lastFeedId;
    public String resultStatus;
}
