package com.alipay.mobilecommunity.common.service.rpc.resp;

import com.alipay.mobilecommunity.common.service.rpc.model.Feed;
import com.alipay.mobilecommunity.common.service.rpc.model.Topic;
import com.squareup.wire.Message;
import java.util.List;

public class QueryTopicHomeResp extends Message {
    public boolean canPublish;
    public String communityTitle;
    public List<Feed> feeds;
    public Boolean hasJoined;
    public Boolean hasMore;
    public String lastFeedId;
    public String memo;
    public String nickName;
    public String permCode;
    public String posterSchema;
    public String refusePublishTip;
    public String resultStatus;
    public String topicTitle;
    public List<Topic> topics;
}
