/*
 * Runs the community service's member calls for leaving a community and editing a nickname through
 * the beehive RpcRunner. For each call, a result processor treats a response as successful only
 * when it is non-null and its resultStatus equals "100". A runnable fetches the
 * CommunityHybridPbRpc proxy and passes it the request found in its first argument. exitCommunity2
 * runs the exit runnable, an activity-bound subscriber and the exit processor as one call. The
 * nickname processor and runnable are only declared here and are not run in this class.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.CommunityHybridPbRpc;
import com.alipay.mobilecommunity.common.service.rpc.req.EditNickNameReq;
import com.alipay.mobilecommunity.common.service.rpc.req.ExitCommunityReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.EditNickNameResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.ExitCommunityResp;

// 群成员 rpc：退出群、修改群昵称
public final class CommunityMemberRequests {
    /**
     * Static and shared by every exitCommunity2 call; a null response or any other status makes
     * the runner report failure instead of success.
     */
    private static BaseRpcResultProcessor<ExitCommunityResp> exitCommunityProcessor = new BaseRpcResultProcessor<ExitCommunityResp>() {
        public final boolean isSuccess(ExitCommunityResp exitCommunityResp) {
            return exitCommunityResp != null && "100".equals(exitCommunityResp.resultStatus);
        }
    };
    /**
     * Same success rule as the exit processor, but held per instance, so a caller needs a
     * CommunityMemberRequests object to reach it.
     */
    public BaseRpcResultProcessor<EditNickNameResp> editNickNameProcessor = new BaseRpcResultProcessor<EditNickNameResp>() {
        public final boolean isSuccess(EditNickNameResp editNickNameResp) {
            return editNickNameResp != null && "100".equals(editNickNameResp.resultStatus);
        }
    };

    /**
     * The request is the only trailing argument to runWithProcessor, and
     * ExitCommunityRunnable.execute reads it back as objArr[0]; passing anything else there would
     * fail its cast.
     */
    public static void exitCommunity2(ActivityResponsable activityResponsable, ExitCommunityReq exitCommunityReq, RpcCallback2<ExitCommunityResp> rpcCallback2) {
        RpcRunConfig rpcRunConfig = new RpcRunConfig();
        // BLOCK_LOADING shows a blocking loading state on the given activity while the call is in
        // flight.
        rpcRunConfig.loadingMode = LoadingMode.BLOCK_LOADING;
        rpcRunConfig.showFlowTipOnEmpty = false;
        // Only cancel, fail and success are overridden here, so an exception is handled by
        // RpcSubscriber's own code and never reaches rpcCallback2.
        RpcRunner.runWithProcessor(rpcRunConfig, new ExitCommunityRunnable((byte) 0), new RpcSubscriber<ExitCommunityResp>(activityResponsable) {
            protected final void onCancel() {
                super.onCancel();

                // rpcCallback2 may be null, in which case only the default handling runs; in all
                // three handlers super runs before the caller is notified.
                if (rpcCallback2 != null) {
                    rpcCallback2.onCancel();
                }
            }

            protected final void onFail(ExitCommunityResp exitCommunityResp) {
                super.onFail(exitCommunityResp);

                if (rpcCallback2 != null) {
                    rpcCallback2.onFail(exitCommunityResp);
                }
            }

            protected final void onSuccess(ExitCommunityResp exitCommunityResp) {
                super.onSuccess(exitCommunityResp);

                if (rpcCallback2 != null) {
                    rpcCallback2.onSuccess(exitCommunityResp);
                }
            }
        }, exitCommunityProcessor, exitCommunityReq);
    }

    /**
     * The byte constructor ignores its argument and only delegates to the private no-argument
     * constructor.
     */
    private static final class ExitCommunityRunnable implements RpcRunnable {
        private ExitCommunityRunnable() {
        }

        ExitCommunityRunnable(byte b) {
            this();
        }

        /**
         * The proxy is looked up again on every execute rather than cached.
         */
        public final Object execute(Object... objArr) {
            return (MicroServiceUtil.getRpcProxy(CommunityHybridPbRpc.class)).exitCommunity((ExitCommunityReq) objArr[0]);
        }
    }

    public final class EditNickNameRunnable implements RpcRunnable {
        private EditNickNameRunnable() {
        }

        public EditNickNameRunnable(byte b) {
            this();
        }

        /**
         * Like the exit runnable, it expects exactly one EditNickNameReq as the first argument and
         * returns the raw response for the processor to judge.
         */
        public final Object execute(Object... objArr) {
            return (MicroServiceUtil.getRpcProxy(CommunityHybridPbRpc.class)).editNickName((EditNickNameReq) objArr[0]);
        }
    }
}
