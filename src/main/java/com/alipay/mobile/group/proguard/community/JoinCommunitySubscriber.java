/*
 * Forwards the outcome of a join-community call to an RpcCallback2 and turns every non-success
 * path into onFail. Each override except onSuccess runs the base-class handler first. Only a
 * server failure passes its response on; cancel, exceptions and network exceptions all call
 * onFail(null).
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.JoinCommunityResp;

public final class JoinCommunitySubscriber extends RpcSubscriber<JoinCommunityResp> {
    final CommunityFeedRpc outer;
    final RpcCallback2<JoinCommunityResp> callback;

    public JoinCommunitySubscriber(CommunityFeedRpc communityFeedRpc, ActivityResponsable activityResponsable, RpcCallback2<JoinCommunityResp> callback2) {
            super(activityResponsable);
            this.outer = communityFeedRpc;
            this.callback = callback2;
        }

    protected final void onCancel() {
                super.onCancel();
                this.callback.onFail(null);
            }

    /**
     * Skips super.onSuccess and hands the response straight to the callback.
     */
    protected final void onSuccess(JoinCommunityResp joinCommunityResp) {
                JoinCommunityResp joinCommunityResp2 = joinCommunityResp;
                this.callback.onSuccess(joinCommunityResp2);
            }

    /**
     * The only path that passes a non-null response to onFail, so the caller can inspect what the
     * server returned.
     */
    protected final void onFail(JoinCommunityResp joinCommunityResp) {
                JoinCommunityResp joinCommunityResp2 = joinCommunityResp;
                super.onFail(joinCommunityResp2);
                this.callback.onFail(joinCommunityResp2);
            }

    protected final void onException(Exception e, RpcTask rpcTask) {
                super.onException(e, rpcTask);
                this.callback.onFail(null);
            }

    protected final void onNotNetworkException(Exception e, RpcTask rpcTask) {
                super.onNotNetworkException(e, rpcTask);
                this.callback.onFail(null);
            }

    protected final void onNetworkException(Exception e, RpcTask rpcTask) {
                super.onNetworkException(e, rpcTask);
                this.callback.onFail(null);
            }
    }
