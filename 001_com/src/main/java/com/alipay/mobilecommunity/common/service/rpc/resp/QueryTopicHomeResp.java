package com.alipay.mobilecommunity.common.service.rpc.resp;

import com.alipay.mobilecommunity.common.service.rpc.model.Feed;
import com.alipay.mobilecommunity.common.service.rpc.model.Topic;
import java.util.List;

public class QueryTopicHomeResp {
    public boolean canPublish;
    public String communityTitle;
    public List<Feed> feeds;
    public boolean hasJoined;
    public boolean hasMore;
    public String lastFeedId;
    public String nickName;
    public String permCode;
    public String posterSchema;
    public String refusePublishTip;
    public String resultStatus;
    public String topicTitle;
    public List<Topic> topics;
}
