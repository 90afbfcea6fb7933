package com.alipay.mobilecommunity.common.service.rpc.resp;

import com.alipay.mobilecommunity.common.service.rpc.model.Community;
import com.alipay.mobilecommunity.common.service.rpc.model.CommunityHomeMember;
import com.alipay.mobilecommunity.common.service.rpc.model.ConfigItem;
import com.alipay.mobilecommunity.common.service.rpc.model.Dict;
import com.alipay.mobilecommunity.common.service.rpc.model.Feed;
import com.alipay.mobilecommunity.common.service.rpc.model.StickFeed;
import com.alipay.mobilecommunity.common.service.rpc.model.Topic;
import com.squareup.wire.Message;
import java.util.List;

public class QueryCommunityResp extends Message {
    public boolean admin;
    public Integer appRows;
    public String auditSchema;
    public String auditTip;
    public Community baseInfo;
    public Boolean canPublish;
    public List<CommunityHomeMember> communityMembers;
    public List<ConfigItem> configItems;
    public List<Dict> extDict;
    public List<Feed> feeds;
    public Boolean hasJoined;
    public Boolean hasMore;
    public String lastFeedId;
    public Long latestTopicDate;
    public Integer memberNum;
    public String memo;
    public Integer menuDisplayType;
    public String nickName;
    public String permCode;
    public String redirectUrl;
    public String refusePublishTip;
    public String resultStatus;
    public Boolean showSettings;
    public List<StickFeed> stickFeeds;
    public Boolean subscribed;
    public List<Topic> topics;
    /** The size is worked out on each call (getSerializedSize), so there is no cached one to drop. */
    public void invalidCachedSerializedSize() {
    }
}
