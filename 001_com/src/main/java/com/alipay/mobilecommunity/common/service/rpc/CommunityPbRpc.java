package com.alipay.mobilecommunity.common.service.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilecommunity.common.service.rpc.req.ActionOnWallReq;
import com.alipay.mobilecommunity.common.service.rpc.req.LeaveWallReq;
import com.alipay.mobilecommunity.common.service.rpc.req.QuerySimpleProfileReq;
import com.alipay.mobilecommunity.common.service.rpc.req.QueryTopicHomeReq;
import com.alipay.mobilecommunity.common.service.rpc.req.QueryWallInfoReq;
import com.alipay.mobilecommunity.common.service.rpc.req.ShareFeedReq;

public interface CommunityPbRpc {
    @OperationType("alipay.mobilecommunity.actionOnWall")
    Object actionOnWall(ActionOnWallReq actionOnWallReq);
    @OperationType("alipay.mobilecommunity.leaveWall")
    Object leaveWall(LeaveWallReq leaveWallReq);
    @OperationType("alipay.mobilecommunity.querySimpleProfile")
    Object querySimpleProfile(QuerySimpleProfileReq querySimpleProfileReq);
    @OperationType("alipay.mobilecommunity.queryTopicHome")
    Object queryTopicHome(QueryTopicHomeReq queryTopicHomeReq);
    @OperationType("alipay.mobilecommunity.queryWallInfo")
    Object queryWallInfo(QueryWallInfoReq queryWallInfoReq);
    @OperationType("alipay.mobilecommunity.shareFeed")
    Object shareFeed(ShareFeedReq shareFeedReq);
}
