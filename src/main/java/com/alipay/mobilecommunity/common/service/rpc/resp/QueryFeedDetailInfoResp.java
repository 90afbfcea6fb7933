package com.alipay.mobilecommunity.common.service.rpc.resp;

import com.alipay.mobilecommunity.common.service.rpc.model.Feed;
import com.alipay.mobilecommunity.common.service.rpc.model.Praise;
import com.alipay.mobilecommunity.common.service.rpc.model.Reply;
import com.alipay.mobilecommunity.common.service.rpc.model.Reward;
import com.squareup.wire.Message;
import java.util.ArrayList;
import java.util.List;

public class QueryFeedDetailInfoResp extends Message {
    public Boolean canReply;
    public Feed feed;
    public Boolean hasJoined;
    public Boolean hasMore;
    public boolean isAdmin;
    public Boolean isForbiddenReply;
    public String lastReplyId;
    public String memo;
    public String mySceneName;
    public String permCode;
    public List<Praise> praiseList;
    public String refuseReplyTip;
    public List<Reply> replyList;
    public String resultStatus;
    public ArrayList<Reward> rewardList;
    /** The size is worked out on each call (getSerializedSize), so there is no cached one to drop. */
    public void invalidCachedSerializedSize() {
    }
}
