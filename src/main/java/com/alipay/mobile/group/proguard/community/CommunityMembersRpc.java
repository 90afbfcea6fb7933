/*
 * Runs one remote query for a community's members and delivers the outcome to an RpcCallback2.
 * fetchMembers builds a silent RpcRunner from three collaborators. MembersRunner makes the remote
 * call with the request given to start, and MembersResultProcessor decides whether the response
 * counts as success. MembersSubscriber then turns each outcome into onSuccess or onFail on the
 * callback. The runner field is shared mutable state that each fetch overwrites.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.CommunityHybridPbRpc;
import com.alipay.mobilecommunity.common.service.rpc.req.QueryCommunityMembersReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryCommunityMembersResp;

public final class CommunityMembersRpc {
    public RpcRunner runner;

    public final class MembersRunner implements RpcRunnable {
        private MembersRunner() {
        }

        /**
         * The byte argument is ignored; this public constructor only forwards to the private
         * no-argument one.
         */
        public MembersRunner(byte b) {
            this();
        }

        @Override
        public final Object execute(Object[] objects) {
            // Element 0 is expected to be the request handed to runner.start; any other type fails
            // this cast with a ClassCastException before the network call.
            QueryCommunityMembersReq obj = (QueryCommunityMembersReq) objects[0];
            // The CommunityHybridPbRpc proxy is looked up on each execute, and the raw response is
            // returned unchanged for the result processor to judge.
            return MicroServiceUtil.getRpcProxy(CommunityHybridPbRpc.class).queryMembers(obj);
        }
    }

    public final class MembersSubscriber extends RpcSubscriber {
        /**
         * May be null: every hook checks it before forwarding, so passing null lets the query run
         * with nobody told of its outcome.
         */
        private RpcCallback2<QueryCommunityMembersResp> callback;

        public MembersSubscriber(ActivityResponsable activityResponsable, RpcCallback2<QueryCommunityMembersResp> rpcCallback2) {
            super(activityResponsable);
            this.callback = rpcCallback2;
        }

        // Every kind of exception is reported to the callback as a failure without a response.
        @Override
        protected final void onException(Exception exception, RpcTask rpcTask) {
            super.onException(exception, rpcTask);
            if (this.callback != null) {
                this.callback.onFail(null);
            }
        }

        @Override
        protected final void onFail(Object object) {
            // Unlike the exception hooks, which always pass null, this forwards the rejected
            // response itself, which is null when the call returned nothing, since the processor
            // also rejects null.
            QueryCommunityMembersResp queryCommunityMembersResp = (QueryCommunityMembersResp) object;
            super.onFail(queryCommunityMembersResp);
            if (this.callback != null) {
                this.callback.onFail(queryCommunityMembersResp);
            }
        }

        @Override
        protected final void onFinishEnd() {
            super.onFinishEnd();
        }

        @Override
        protected final void onFinishStart() {
            super.onFinishStart();
        }

        @Override
        protected final void onNetworkException(Exception exception, RpcTask rpcTask) {
            super.onNetworkException(exception, rpcTask);
            if (this.callback != null) {
                this.callback.onFail(null);
            }
        }

        @Override
        protected final void onNotNetworkException(Exception exception, RpcTask rpcTask) {
            super.onNotNetworkException(exception, rpcTask);
            if (this.callback != null) {
                this.callback.onFail(null);
            }
        }

        @Override
        protected final void onSuccess(Object object) {
            QueryCommunityMembersResp queryCommunityMembersResp = (QueryCommunityMembersResp) object;
            super.onSuccess(queryCommunityMembersResp);
            if (this.callback != null) {
                this.callback.onSuccess(queryCommunityMembersResp);
            }
        }
    }

    /**
     * Asks for a page of the community's members; the answer reaches the callback. The runner of
     * the last call is kept in runner.
     */
    public final void fetchMembers(ActivityResponsable responsable, QueryCommunityMembersReq req, RpcCallback2<QueryCommunityMembersResp> callback) {
        RpcRunConfig config = new RpcRunConfig();
        // Chooses SILENT as the loading mode for this query instead of leaving the config's
        // default.
        config.loadingMode = LoadingMode.SILENT;
        runner = new RpcRunner(config, new MembersRunner((byte) 0), new MembersSubscriber(responsable, callback), new MembersResultProcessor(this));
        // The request becomes the argument array that MembersRunner.execute reads at index 0.
        runner.start(req);
    }
}
