package com.alipay.publiccore.biz.service.impl.rpc.tmlife;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.publiccore.client.tmlife.pb.TmLifeCommonRpcResult;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDoFollowRequest;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDoFollowResponse;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDoUnFollowRequest;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDoUnFollowResponse;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDynamicsPublishRequest;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDynamicsDeleteRequest;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDynamicsPublishResponse;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDynamicsQueryResponse;
import com.alipay.publiccore.client.tmlife.pb.TmLifeHomeRequest;
import com.alipay.publiccore.client.tmlife.pb.TmLifeHomeResponse;
import com.alipay.publiccore.client.tmlife.pb.TmLifeMerchantDynamicsQueryRequest;
import com.alipay.publiccore.client.tmlife.request.TmLifeQuerySettingsRequest;
import com.alipay.publiccore.client.tmlife.response.TmLifeQuerySettingsResponse;

/**
 * The TM-life pages' calls: publishing a merchant's dynamics, the settings page and unfollowing;
 * the merchant dynamics page's dynamics, following and deleting a dynamic; the life home page's home.
 * The operations' names are taken from the methods (the callers do not show them).
 */
public interface TmLifeFacade {

    @OperationType("alipay.publiccore.tmlife.publishMerchantDynamics.pb")
    TmLifeDynamicsPublishResponse publishMerchantDynamics(TmLifeDynamicsPublishRequest request);

    @OperationType("alipay.publiccore.tmlife.querySettings")
    TmLifeQuerySettingsResponse querySettings(TmLifeQuerySettingsRequest request);

    @OperationType("alipay.publiccore.tmlife.doUnFollow.pb")
    TmLifeDoUnFollowResponse doUnFollow(TmLifeDoUnFollowRequest request);

    @OperationType("alipay.publiccore.tmlife.queryMerchantDynamics.pb")
    TmLifeDynamicsQueryResponse queryMerchantDynamics(TmLifeMerchantDynamicsQueryRequest request);

    @OperationType("alipay.publiccore.tmlife.doFollow.pb")
    TmLifeDoFollowResponse doFollow(TmLifeDoFollowRequest request);

    @OperationType("alipay.publiccore.tmlife.deleteDynamics.pb")
    TmLifeCommonRpcResult deleteDynamics(TmLifeDynamicsDeleteRequest request);

    @OperationType("alipay.publiccore.tmlife.queryHome.pb")
    TmLifeHomeResponse queryHome(TmLifeHomeRequest request);
}
