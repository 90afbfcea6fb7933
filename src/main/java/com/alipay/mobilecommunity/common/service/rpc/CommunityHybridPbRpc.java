package com.alipay.mobilecommunity.common.service.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilecommunity.common.service.rpc.req.CommunityCreateQrCodeReq;
import com.alipay.mobilecommunity.common.service.rpc.req.DeletFeedReq;
import com.alipay.mobilecommunity.common.service.rpc.req.EditNickNameReq;
import com.alipay.mobilecommunity.common.service.rpc.req.ExitCommunityReq;
import com.alipay.mobilecommunity.common.service.rpc.req.JoinCommunityReq;
import com.alipay.mobilecommunity.common.service.rpc.req.PublishFeedReq;
import com.alipay.mobilecommunity.common.service.rpc.req.QueryCommunityReq;
import com.alipay.mobilecommunity.common.service.rpc.req.QueryFeedsReq;
import com.alipay.mobilecommunity.common.service.rpc.req.RefineFeedReq;
import com.alipay.mobilecommunity.common.service.rpc.req.SaveConfigReq;
import com.alipay.mobilecommunity.common.service.rpc.req.ShareCommunityReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.CommunityCreateQrCodeResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.DeletFeedResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.EditNickNameResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.ExitCommunityResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.JoinCommunityResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.PublishFeedResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryCommunityResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryFeedsResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.RefineFeedResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.SaveConfigResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.ShareCommunityResp;
import com.alipay.mobilecommunity.common.service.rpc.req.CancelStickFeedReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.CancelStickFeedResp;
import com.alipay.mobilecommunity.common.service.rpc.req.DelReplyReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.DelReplyResp;
import com.alipay.mobilecommunity.common.service.rpc.req.ForbiddenReplyReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.ForbiddenReplyResp;
import com.alipay.mobilecommunity.common.service.rpc.req.OpenReplyReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.OpenReplyResp;
import com.alipay.mobilecommunity.common.service.rpc.req.QueryFeedDetailInfoReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryFeedDetailInfoResp;
import com.alipay.mobilecommunity.common.service.rpc.req.QueryRepliesReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryRepliesResp;
import com.alipay.mobilecommunity.common.service.rpc.req.ReplyReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.ReplyResp;
import com.alipay.mobilecommunity.common.service.rpc.req.StickFeedReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.StickFeedResp;
import com.alipay.mobilecommunity.common.service.rpc.req.QueryCommunityMembersReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryCommunityMembersResp;
import com.alipay.mobilecommunity.common.service.rpc.req.QueryMyCommunitiesReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryMyCommunitiesResp;

public interface CommunityHybridPbRpc {
    @OperationType("alipay.mobilecommunity.createQrCode")
    CommunityCreateQrCodeResp createQrCode(CommunityCreateQrCodeReq communityCreateQrCodeReq);
    @OperationType("alipay.mobilecommunity.deleteFeed")
    DeletFeedResp deleteFeed(DeletFeedReq deletFeedReq);
    @OperationType("alipay.mobilecommunity.editNickName")
    EditNickNameResp editNickName(EditNickNameReq editNickNameReq);
    @OperationType("alipay.mobilecommunity.exitCommunity")
    ExitCommunityResp exitCommunity(ExitCommunityReq exitCommunityReq);
    @OperationType("alipay.mobilecommunity.joinCommunity")
    JoinCommunityResp joinCommunity(JoinCommunityReq joinCommunityReq);
    @OperationType("alipay.mobilecommunity.publishFeed")
    PublishFeedResp publishFeed(PublishFeedReq publishFeedReq);
    @OperationType("alipay.mobilecommunity.queryCommunityInfo")
    QueryCommunityResp queryCommunityInfo(QueryCommunityReq queryCommunityReq);
    @OperationType("alipay.mobilecommunity.queryFeeds")
    QueryFeedsResp queryFeeds(QueryFeedsReq queryFeedsReq);
    @OperationType("alipay.mobilecommunity.refineFeed")
    RefineFeedResp refineFeed(RefineFeedReq refineFeedReq);
    @OperationType("alipay.mobilecommunity.saveConfig")
    SaveConfigResp saveConfig(SaveConfigReq saveConfigReq);
    @OperationType("alipay.mobilecommunity.shareCommunity")
    ShareCommunityResp shareCommunity(ShareCommunityReq shareCommunityReq);
    @OperationType("alipay.mobilecommunity.cancelStickFeed")
    CancelStickFeedResp cancelStickFeed(CancelStickFeedReq cancelStickFeedReq);
    @OperationType("alipay.mobilecommunity.delReply")
    DelReplyResp delReply(DelReplyReq delReplyReq);
    @OperationType("alipay.mobilecommunity.forbiddenReply")
    ForbiddenReplyResp forbiddenReply(ForbiddenReplyReq forbiddenReplyReq);
    @OperationType("alipay.mobilecommunity.openReply")
    OpenReplyResp openReply(OpenReplyReq openReplyReq);
    @OperationType("alipay.mobilecommunity.queryFeedDetailInfo")
    QueryFeedDetailInfoResp queryFeedDetailInfo(QueryFeedDetailInfoReq queryFeedDetailInfoReq);
    @OperationType("alipay.mobilecommunity.queryReplies")
    QueryRepliesResp queryReplies(QueryRepliesReq queryRepliesReq);
    @OperationType("alipay.mobilecommunity.reply")
    ReplyResp reply(ReplyReq replyReq);
    @OperationType("alipay.mobilecommunity.stickFeed")
    StickFeedResp stickFeed(StickFeedReq stickFeedReq);
    @OperationType("alipay.mobilecommunity.queryMembers")
    QueryCommunityMembersResp queryMembers(QueryCommunityMembersReq queryCommunityMembersReq);
    @OperationType("alipay.mobilecommunity.queryMyCommunities")
    QueryMyCommunitiesResp queryMyCommunities(QueryMyCommunitiesReq queryMyCommunitiesReq);
}
