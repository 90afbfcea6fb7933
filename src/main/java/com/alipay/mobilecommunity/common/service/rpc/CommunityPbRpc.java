package com.alipay.mobilecommunity.common.service.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilecommunity.common.service.rpc.req.ActionOnWallReq;
import com.alipay.mobilecommunity.common.service.rpc.req.DeletePraiseReq;
import com.alipay.mobilecommunity.common.service.rpc.req.DeleteRewardReq;
import com.alipay.mobilecommunity.common.service.rpc.req.LeaveWallReq;
import com.alipay.mobilecommunity.common.service.rpc.req.QuerySimpleProfileReq;
import com.alipay.mobilecommunity.common.service.rpc.req.QueryTopicHomeReq;
import com.alipay.mobilecommunity.common.service.rpc.req.QueryWallInfoReq;
import com.alipay.mobilecommunity.common.service.rpc.req.ShareFeedReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.ActionOnWallResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.DeletePraiseResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.DeleteRewardResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.LeaveWallResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QuerySimpleProfileResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryTopicHomeResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryWallInfoResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.ShareFeedResp;

public interface CommunityPbRpc {
    @OperationType("alipay.mobilecommunity.actionOnWall")
    ActionOnWallResp actionOnWall(ActionOnWallReq actionOnWallReq);
    @OperationType("alipay.mobilecommunity.deletePraise")
    DeletePraiseResp deletePraise(DeletePraiseReq deletePraiseReq);
    @OperationType("alipay.mobilecommunity.deleteReward")
    DeleteRewardResp deleteReward(DeleteRewardReq deleteRewardReq);
    @OperationType("alipay.mobilecommunity.leaveWall")
    LeaveWallResp leaveWall(LeaveWallReq leaveWallReq);
    @OperationType("alipay.mobilecommunity.querySimpleProfile")
    QuerySimpleProfileResp querySimpleProfile(QuerySimpleProfileReq querySimpleProfileReq);
    @OperationType("alipay.mobilecommunity.queryTopicHome")
    QueryTopicHomeResp queryTopicHome(QueryTopicHomeReq queryTopicHomeReq);
    @OperationType("alipay.mobilecommunity.queryWallInfo")
    QueryWallInfoResp queryWallInfo(QueryWallInfoReq queryWallInfoReq);
    @OperationType("alipay.mobilecommunity.shareFeed")
    ShareFeedResp shareFeed(ShareFeedReq shareFeedReq);
}
