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
import com.alipay.mobilecommunity.common.service.rpc.resp.PublishFeedResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.SaveConfigResp;

public interface CommunityHybridPbRpc {
    @OperationType("alipay.mobilecommunity.createQrCode")
    Object createQrCode(CommunityCreateQrCodeReq communityCreateQrCodeReq);
    @OperationType("alipay.mobilecommunity.deleteFeed")
    Object deleteFeed(DeletFeedReq deletFeedReq);
    @OperationType("alipay.mobilecommunity.editNickName")
    Object editNickName(EditNickNameReq editNickNameReq);
    @OperationType("alipay.mobilecommunity.exitCommunity")
    Object exitCommunity(ExitCommunityReq exitCommunityReq);
    @OperationType("alipay.mobilecommunity.joinCommunity")
    Object joinCommunity(JoinCommunityReq joinCommunityReq);
    @OperationType("alipay.mobilecommunity.publishFeed")
    PublishFeedResp publishFeed(PublishFeedReq publishFeedReq);
    @OperationType("alipay.mobilecommunity.queryCommunityInfo")
    Object queryCommunityInfo(QueryCommunityReq queryCommunityReq);
    @OperationType("alipay.mobilecommunity.queryFeeds")
    Object queryFeeds(QueryFeedsReq queryFeedsReq);
    @OperationType("alipay.mobilecommunity.refineFeed")
    Object refineFeed(RefineFeedReq refineFeedReq);
    @OperationType("alipay.mobilecommunity.saveConfig")
    SaveConfigResp saveConfig(SaveConfigReq saveConfigReq);
    @OperationType("alipay.mobilecommunity.shareCommunity")
    Object shareCommunity(ShareCommunityReq shareCommunityReq);
}
