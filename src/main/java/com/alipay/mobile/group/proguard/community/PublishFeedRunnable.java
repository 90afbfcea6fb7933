/*
 * Sends a feed prepared by publishFeed and keeps the PendingFeeds cache in step with the result.
 * run hands RpcRunner the silent config, an RpcCall that wraps rpc.publishFeed, a subscriber and
 * publishFeedProcessor. On success, the cached card and message for the returned client id are
 * removed. On failure or exception, markPublishFailed sets the card keyed by feedId to state 2.
 * Each callback notice is skipped when callback is null.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.group.util.DiskLruCacheService;
import com.alipay.mobile.group.util.RpcCall;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.CommunityHybridPbRpc;
import com.alipay.mobilecommunity.common.service.rpc.req.PublishFeedReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.PublishFeedResp;

final class PublishFeedRunnable implements Runnable {
    final CommunityHybridPbRpc rpc;
    /**
     * The client id that publishFeed generated or reused; it is the cache key used when marking
     * the publish failed.
     */
    final String feedId;
    final DiskLruCacheService cacheService;
    final RpcCallback2<PublishFeedResp> callback;
    final ActivityResponsable responsable;
    final PublishFeedReq req;

    PublishFeedRunnable(final CommunityHybridPbRpc rpc, final String feedId, final DiskLruCacheService cacheService, RpcCallback2<PublishFeedResp> callback, ActivityResponsable responsable, PublishFeedReq req) {
        this.rpc = rpc;
        this.feedId = feedId;
        this.cacheService = cacheService;
        this.callback = callback;
        this.responsable = responsable;
        this.req = req;
    }

    public void run() {
        RpcRunner.runWithProcessor(CommunityFeedRpc.silentConfig, new RpcCall() {

            // A Throwable from the proxy is handled here: the card is marked failed, callback gets
            // onException(null, null), and null is returned to the runner.
            private PublishFeedResp publishFeed(PublishFeedReq request) {
                PublishFeedResp publishFeed = null;
                try {
                    publishFeed = rpc.publishFeed(request);
                } catch (Throwable th) {
                    LogCatLog.e("HomeModel", "publishFeed failed");
                    CommunityFeedRpc.markPublishFailed(request.communityId, feedId, cacheService);
                    if (callback != null) {
                        callback.onException(null, null);
                    }
                }
                return publishFeed;
            }

            public Object call(Object obj) {
                return this.publishFeed((PublishFeedReq) obj);
            }
        }, new RpcSubscriber<PublishFeedResp>(responsable) {

            // The callback is notified first; cache cleanup follows, and any error from it is only
            // logged, so it never reaches the caller.
            protected void onSuccess(PublishFeedResp response) {
                super.onSuccess(response);
                if (callback != null) {
                    callback.onSuccess(response);
                }
                if (response != null) {
                    // Removal uses the client id carried in response.mockFeed rather than feedId.
                    String clientId = response.mockFeed.clientId;
                    try {
                        PendingFeeds load = PendingFeeds.load(req.communityId, cacheService);
                        load.removeCard(clientId);
                        load.removeMessage(clientId);
                        load.save(req.communityId, cacheService);
                    } catch (Throwable th) {
                        LogCatLog.e("HomeModel", th);
                    }
                }
            }

            // Marks the cached card failed before notifying the callback, so a listener that
            // reloads PendingFeeds already sees state 2.
            protected void onFail(PublishFeedResp response) {
                super.onFail(response);
                CommunityFeedRpc.markPublishFailed(req.communityId, feedId, cacheService);
                if (callback != null) {
                    callback.onFail(response);
                }
            }

            // Like onFail, marks the card failed first and then passes the exception and task to
            // the callback unchanged.
            protected void onException(Exception exception, RpcTask rpcTask) {
                super.onException(exception, rpcTask);
                CommunityFeedRpc.markPublishFailed(req.communityId, feedId, cacheService);
                if (callback != null) {
                    callback.onException(exception, rpcTask);
                }
            }
        }, CommunityFeedRpc.publishFeedProcessor, this.req);
    }
}
