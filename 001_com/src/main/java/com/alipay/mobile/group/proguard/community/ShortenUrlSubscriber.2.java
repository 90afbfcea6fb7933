package com.alipay.mobile.group.proguard.community;

import com.alipay.basement.url.ResponsePB;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.group.util.RpcCallback2;

/**
 * Relays shorten results to callback after the default RpcSubscriber handling.
 */
public final class ShortenUrlSubscriber extends RpcSubscriber<ResponsePB> {
    final CommunityFeedRpc outer;
    final RpcCallback2<ResponsePB> callback;

    public ShortenUrlSubscriber(CommunityFeedRpc communityFeedRpc, ActivityResponsable responsable, RpcCallback2<ResponsePB> callback2) {
            super(responsable);
            this.outer = communityFeedRpc;
            this.callback = callback2;
        }

        protected final void onSuccess(ResponsePB responsePB) {
                    ResponsePB responsePB2 = responsePB;
                    super.onSuccess(responsePB2);
                    this.callback.onSuccess(responsePB2);
                }

        protected final void onFail(ResponsePB responsePB) {
                    ResponsePB responsePB2 = responsePB;
                    super.onFail(responsePB2);
                    this.callback.onFail(responsePB2);
                }

        protected final void onException(Exception e, RpcTask rpcTask) {
                    Exception exception = e;
                    // Overflow exceptions skip the default handling but are still passed to the
                    // callback.
                    if (!RpcUtil.isOverflowException(exception)) {
                        super.onException(exception, rpcTask);
                    }
                    this.callback.onException(exception, rpcTask);
                }

        /**
         * Cancel is forwarded as onCancel. JoinCommunitySubscriber turns it into onFail instead.
         */
        protected final void onCancel() {
                    super.onCancel();
                    this.callback.onCancel();
                }
    }
