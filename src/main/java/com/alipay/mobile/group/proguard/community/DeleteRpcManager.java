package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobilecommunity.common.service.rpc.CommunityPbRpc;
import com.alipay.mobilecommunity.common.service.rpc.resp.DeletePraiseResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.DeleteRewardResp;

/**
 * Deletes praises and rewards of a feed (and may pull their users to the blacklist). One
 * instance; the facade proxy is fetched when first needed.
 */
public final class DeleteRpcManager {
    private static DeleteRpcManager instance;

    CommunityPbRpc communityPbRpc;

    /** Both processors: success only for a non-null response whose resultStatus is "100". */
    public final BaseRpcResultProcessor<DeletePraiseResp> praiseResultProcessor = new BaseRpcResultProcessor<DeletePraiseResp>() {
        public final boolean isSuccess(DeletePraiseResp resp) {
            return resp != null && "100".equals(resp.resultStatus);
        }
    };
    public final BaseRpcResultProcessor<DeleteRewardResp> rewardResultProcessor = new BaseRpcResultProcessor<DeleteRewardResp>() {
        public final boolean isSuccess(DeleteRewardResp resp) {
            return resp != null && "100".equals(resp.resultStatus);
        }
    };

    private DeleteRpcManager() {
    }

    public static synchronized DeleteRpcManager getInstance() {
        if (instance == null) {
            instance = new DeleteRpcManager();
        }
        return instance;
    }

    CommunityPbRpc getRpc() {
        if (communityPbRpc == null) {
            communityPbRpc = MicroServiceUtil.getRpcProxy(CommunityPbRpc.class);
        }
        return communityPbRpc;
    }
}
