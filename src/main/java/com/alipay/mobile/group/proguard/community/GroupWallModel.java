/*
 * Holds the community wall calls on CommunityPbRpc behind one lazily created shared instance. Four
 * result processors each accept a response only when it is non-null with resultStatus "100". The
 * query, leave and action processors are public for callers, and the share processor is used only
 * by shareFeed2. The proxy field communityPbRpc is shared state. It is set in the constructor, and
 * shareFeed2's call and the WallRequestProcessor, WallLeaveProcessor and WallActionProcessor
 * classes fetch it again if it is ever null. shareFeed2 builds and runs a silent share request and
 * only logs the outcome.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.group.util.RpcCall;
import com.alipay.mobilecommunity.common.service.rpc.CommunityPbRpc;
import com.alipay.mobilecommunity.common.service.rpc.req.ShareFeedReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.ActionOnWallResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.LeaveWallResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryWallInfoResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.ShareFeedResp;

// 群墙 rpc 模型：查询、离开、操作群墙及分享动态
public final class GroupWallModel {
    /**
     * Public and static, so any code can read or replace the shared instance directly; getInstance
     * fills it on first use.
     */
    public static GroupWallModel instance;
    /**
     * Package-visible so the Wall*Processor classes in this package can read it and lazily reset
     * it.
     */
    CommunityPbRpc communityPbRpc;
    /**
     * Public so callers can pass it to the runner together with WallRequestProcessor and
     * WallResultCallback.
     */
    public BaseRpcResultProcessor<QueryWallInfoResp> queryWallInfoProcessor = new BaseRpcResultProcessor<QueryWallInfoResp>() {
        public final boolean isSuccess(QueryWallInfoResp queryWallInfoResp) {
            return queryWallInfoResp != null && "100".equals(queryWallInfoResp.resultStatus);
        }
    };
    public BaseRpcResultProcessor<LeaveWallResp> leaveWallProcessor = new BaseRpcResultProcessor<LeaveWallResp>() {
        public final boolean isSuccess(LeaveWallResp leaveWallResp) {
            return leaveWallResp != null && "100".equals(leaveWallResp.resultStatus);
        }
    };
    public BaseRpcResultProcessor<ActionOnWallResp> actionOnWallProcessor = new BaseRpcResultProcessor<ActionOnWallResp>() {
        public final boolean isSuccess(ActionOnWallResp actionOnWallResp) {
            return actionOnWallResp != null && "100".equals(actionOnWallResp.resultStatus);
        }
    };
    /**
     * Private: only shareFeed2 uses it.
     */
    private BaseRpcResultProcessor<ShareFeedResp> shareFeedProcessor = new BaseRpcResultProcessor<ShareFeedResp>() {
        public final boolean isSuccess(ShareFeedResp shareFeedResp) {
            return shareFeedResp != null && "100".equals(shareFeedResp.resultStatus);
        }
    };

    /**
     * Private, so instances are created only through getInstance.
     */
    private GroupWallModel() {
        this.communityPbRpc = MicroServiceUtil.getRpcProxy(CommunityPbRpc.class);
    }

    /**
     * The first call builds the model; later calls return that same object until something sets
     * instance back to null.
     */
    public static GroupWallModel getInstance() {
        if (instance == null) {
            instance = new GroupWallModel();
        }
        return instance;
    }

    /**
     * Fire-and-forget: the result is never returned to the caller, only logged. For example,
     * ("c1", "f1", 2) logs "community:c1,feedId:f1,type:2:onWall success" on success.
     */
    public final void shareFeed2(String communityId, String feedId, int type) {
        RpcRunConfig rpcRunConfig = new RpcRunConfig();
        // SILENT runs with no loading indicator.
        rpcRunConfig.loadingMode = LoadingMode.SILENT;
        ShareFeedReq shareFeedReq = new ShareFeedReq();
        shareFeedReq.communityId = communityId;
        shareFeedReq.feedId = feedId;
        shareFeedReq.type = type;
        // The runner hands shareFeedReq back as obj, and the anonymous call casts it.
        RpcRunner.runWithProcessor(rpcRunConfig, new RpcCall() {
            public final Object call(Object obj) {
                ShareFeedReq req = (ShareFeedReq) obj;
                // Re-fetches the proxy if the shared field was cleared, so the call never
                // dereferences null.
                if (GroupWallModel.this.communityPbRpc == null) {
                    GroupWallModel.this.communityPbRpc = MicroServiceUtil.getRpcProxy(CommunityPbRpc.class);
                }
                return GroupWallModel.this.communityPbRpc.shareFeed(req);
            }
        }, new RpcSubscriber<ShareFeedResp>() {
            // The subscriber has no activity, and exceptions are only logged under the
            // GroupWallModel tag after the default handling.
            protected final void onException(Exception exception, RpcTask rpcTask) {
                super.onException(exception, rpcTask);
                LogCatLog.e("GroupWallModel", exception.toString());
            }

            // A failed share gets only the default handling and is not logged here.
            protected final void onFail(ShareFeedResp shareFeedResp) {
                super.onFail(shareFeedResp);
            }

            // communityId, feedId and type are captured from shareFeed2's parameters for the log
            // line.
            protected final void onSuccess(ShareFeedResp shareFeedResp) {
                super.onSuccess(shareFeedResp);
                LogCatLog.v("GroupWallModel", "community:" + communityId + ",feedId:" + feedId + ",type:" + type + ":onWall success");
            }
        }, this.shareFeedProcessor, shareFeedReq);
    }
}
