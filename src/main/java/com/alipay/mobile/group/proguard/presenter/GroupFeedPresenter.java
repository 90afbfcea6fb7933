/*
 * Drives the feed detail page. Each action builds a request and passes it to RpcRunner, together
 * with a runner and processor from one shared CommunityReplyRpc and a subscriber that wraps a
 * callback. The callback turns the response into a call on the FeedReplyCallback view. Deletions
 * and feed options use a blocking or cancelable loader and hide the runner's own error tips, while
 * replies run silently. A successful detail query is written to the disk cache on the NORMAL
 * executor, and a successful feed deletion removes the detail key from that cache.
 */
package com.alipay.mobile.group.proguard.presenter;

import com.alipay.mobilecommunity.common.service.rpc.req.QueryRepliesReq;
import com.alipay.mobilecommunity.common.service.rpc.req.ReplyReq;
import com.alipay.mobile.group.proguard.community.QueryRepliesSubscriber;
import com.alipay.mobile.group.proguard.community.ReplySubscriber;
import com.alipay.mobilecommunity.common.service.rpc.resp.RefineFeedResp;
import com.alipay.mobilecommunity.common.service.rpc.req.ForbiddenReplyReq;
import com.alipay.mobilecommunity.common.service.rpc.req.OpenReplyReq;
import com.alipay.mobilecommunity.common.service.rpc.req.StickFeedReq;
import com.alipay.mobilecommunity.common.service.rpc.req.CancelStickFeedReq;
import com.alipay.mobilecommunity.common.service.rpc.model.Feed;
import com.alipay.mobile.group.proguard.community.CommunityFeedRpc;
import com.alipay.mobile.group.proguard.community.ForbiddenReplySubscriber;
import com.alipay.mobile.group.proguard.community.OpenReplySubscriber;
import com.alipay.mobile.group.proguard.community.StickFeedSubscriber;
import com.alipay.mobile.group.proguard.community.CancelStickFeedSubscriber;
import android.text.TextUtils;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.group.app.GroupApp;
import com.alipay.mobile.group.proguard.community.CommunityReplyRpc;
import com.alipay.mobile.group.proguard.community.DeleteFeedSubscriber;
import com.alipay.mobile.group.proguard.community.DelReplySubscriber;
import com.alipay.mobile.group.proguard.community.QueryFeedDetailSubscriber;
import com.alipay.mobile.group.proguard.memberview.FeedReplyCallback;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.req.DelReplyReq;
import com.alipay.mobilecommunity.common.service.rpc.req.DeletFeedReq;
import com.alipay.mobilecommunity.common.service.rpc.req.QueryFeedDetailInfoReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.DelReplyResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.DeletFeedResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryFeedDetailInfoResp;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * 详情页Presenter
 */
public final class GroupFeedPresenter extends BasePresenter2<FeedReplyCallback> {
    
    /**
     * One RPC helper serves the presenter's whole lifetime: each call builds a new inner runner
     * with feedService.new and reuses the helper's processor field for that action.
     */
    public final CommunityReplyRpc feedService;
    
    /**
     * An executor of type NORMAL, used only by cacheFeedDetail, so disk writes don't share the IO
     * executor kept in the base class.
     */
    private final ThreadPoolExecutor normalExecutor;

    public GroupFeedPresenter(FeedReplyCallback view, ActivityResponsable responsable, GroupApp app) {
        super(view, responsable, app);
        this.view = view;
        feedService = new CommunityReplyRpc();
        // Looked up through MicroServiceUtil because the base class keeps its TaskScheduleService
        // private.
        TaskScheduleService scheduleService = MicroServiceUtil.getServiceByInterface(TaskScheduleService.class);
        normalExecutor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
    }

    /**
     * 删除某一个评论
     * 
     * @param req 回复请求
     */
    public final void deleteReply(final DelReplyReq req, final Runnable runnable) {
        // Both outcomes report with req.replyId so the view can tell which reply the answer is
        // for. Only success runs the extra runnable, and a null runnable is skipped. Cancel adds
        // nothing to the base handling.
        RpcCallback2 callback = new RpcCallback2() {

            @Override
            public void onCancel() {
                super.onCancel();
            }
            @Override
            public void onFail(Object resp) {
                super.onFail((DelReplyResp) resp);
            	view.onDelReplyResult((DelReplyResp) resp, req.replyId);
            }
            @Override
            public void onSuccess(Object resp) {
                view.onDelReplyResult((DelReplyResp) resp, req.replyId);
                if(null != runnable){
                    runnable.run();
                }
            }
        };
        // A cancelable loader with net-error and warning tips turned off, which leaves any message
        // to the view's onDelReplyResult.
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.CANCELABLE_LOADING;
        config.showNetError = false;
        config.showWarn = false;
        RpcRunner.runWithProcessor(config, feedService.new DelReplyRunner((byte) 0), new DelReplySubscriber(feedService, responsable, callback), feedService.delReplyProcessor, req);
    }

    /**
     * 删除feed
     */
    public final void deleteFeed(DeletFeedReq req) {
        // Failure and success both reach onDeleteFeedResult; only success touches the disk cache,
        // and it does so after the view is told.
        RpcCallback2 callback = new RpcCallback2() {

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFail(Object resp) {
                super.onFail((DeletFeedResp) resp);
                view.onDeleteFeedResult((DeletFeedResp) resp);
            }

            @Override
            public void onSuccess(Object resp) {
                view.onDeleteFeedResult((DeletFeedResp) resp);
                
                // Removes the entry under the same detail key string that cacheFeedDetail writes
                // with.
                getDiskLruCache().remove("disk_lru_cache_key_feed_detail_info");
            }
        };
        RpcRunConfig config = new RpcRunConfig();
        // Unlike deleteReply, this call uses a blocking loader, the same mode that
        // feedOptionConfig gives.
        config.loadingMode = LoadingMode.BLOCK_LOADING;
        config.showNetError = false;
        config.showWarn = false;
        RpcRunner.runWithProcessor(config, feedService.new DeleteFeedRunner((byte) 0), new DeleteFeedSubscriber(feedService, responsable, callback), feedService.deleteFeedProcessor, req);
    }

    /**
     * 获取feed详情
     * 
     * @param silent 是否静默
     */
    public final void queryFeedDetail(QueryFeedDetailInfoReq req, final boolean silent) {
        // Exception, failure and success each end in onFeedDetailResult; a cancel does not reach
        // the view.
        RpcCallback2 callback = new RpcCallback2() {

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onException(final Exception ex, RpcTask rpcTask) {
                super.onException(ex, rpcTask);
                
                // An exception brings no server response, so a new one with resultStatus "error"
                // is built and sent down the same path as a real answer.
                QueryFeedDetailInfoResp resp = new QueryFeedDetailInfoResp();
                resp.resultStatus = "error";
                view.onFeedDetailResult(resp);
            }
            @Override
            public void onFail(Object resp) {
                super.onFail((QueryFeedDetailInfoResp) resp);
                view.onFeedDetailResult((QueryFeedDetailInfoResp) resp);
            }
            @Override
            public void onSuccess(Object resp) {
                QueryFeedDetailInfoResp detailInfoResp = (QueryFeedDetailInfoResp) resp;
                view.onFeedDetailResult(detailInfoResp);
                
                // The view is served first, and the cache write then runs on normalExecutor.
                cacheFeedDetail(detailInfoResp);
            }
        };
        RpcRunConfig config = new RpcRunConfig();
        // When silent is true, the call runs in SILENT mode with net-error and warning tips off.
        // When it is false, the call uses CANCELABLE_EXIT_LOADING with both tips on. refine passes
        // true for its background re-query.
        config.loadingMode = silent ? LoadingMode.SILENT : LoadingMode.CANCELABLE_EXIT_LOADING;
        config.showNetError = !silent;
        config.showWarn = !silent;
        RpcRunner.runWithProcessor(config, feedService.new QueryFeedDetailRunner((byte) 0), 
                new QueryFeedDetailSubscriber(feedService, responsable, callback), feedService.queryFeedDetailProcessor, req);
    }
    
    /**
     * A null response is ignored. Otherwise the object is stored under the feed's id and the
     * detail key, so detailInfoResp.feed must be non-null by the time the task runs.
     */
    public final void cacheFeedDetail(final QueryFeedDetailInfoResp detailInfoResp) {
        if (detailInfoResp != null) {
            normalExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    getDiskLruCache().putObject(detailInfoResp.feed.feedId, "disk_lru_cache_key_feed_detail_info", 
                            QueryFeedDetailInfoResp.class, detailInfoResp);
                }
            });
        }
    }

    /** A blocking loader without the runner's own error tips: the callbacks tell the page. */
    private static RpcRunConfig feedOptionConfig() {
        // A new config is built on each call, so one action that changes its copy leaves the
        // others unaffected.
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.BLOCK_LOADING;
        config.showNetError = false;
        config.showWarn = false;
        return config;
    }

    /** Takes the feed off the community's top; the answer reaches onCancelStickFeedResult. */
    public final void cancelStickFeed(Feed feed) {
        // Only feedId and communityId are copied from feed, which must be non-null; the callback
        // holds this presenter so it can reach its view. stickFeed, openReply and forbidReply
        // follow the same shape.
        CancelStickFeedReq req = new CancelStickFeedReq();
        req.feedId = feed.feedId;
        req.communityId = feed.communityId;
        RpcRunner.runWithProcessor(feedOptionConfig(), feedService.new CancelStickFeedRunner((byte) 0),
                new CancelStickFeedSubscriber(feedService, responsable, new CancelStickCallback(this)), feedService.cancelStickFeedProcessor, req);
    }

    /** Puts the feed on the community's top; the answer reaches onStickFeedResult. */
    public final void stickFeed(Feed feed) {
        StickFeedReq req = new StickFeedReq();
        req.feedId = feed.feedId;
        req.communityId = feed.communityId;
        // Uses the same BLOCK_LOADING config as the other feed options, and the answer goes to the
        // view through StickFeedCallback.
        RpcRunner.runWithProcessor(feedOptionConfig(), feedService.new StickFeedRunner((byte) 0),
                new StickFeedSubscriber(feedService, responsable, new StickFeedCallback(this)), feedService.stickFeedProcessor, req);
    }

    /** Lets others reply to the feed again; the answer reaches onOpenReplyResult. */
    public final void openReply(Feed feed) {
        OpenReplyReq req = new OpenReplyReq();
        req.feedId = feed.feedId;
        req.communityId = feed.communityId;
        RpcRunner.runWithProcessor(feedOptionConfig(), feedService.new OpenReplyRunner((byte) 0),
                new OpenReplySubscriber(feedService, responsable, new OpenReplyCallback(this)), feedService.openReplyProcessor, req);
    }

    /** Stops others replying to the feed; the answer reaches onForbidReplyResult. */
    public final void forbidReply(Feed feed) {
        ForbiddenReplyReq req = new ForbiddenReplyReq();
        req.feedId = feed.feedId;
        req.communityId = feed.communityId;
        // On failure this action shows the server's memo through ForbiddenReplyCallback instead of
        // calling the view's result method.
        RpcRunner.runWithProcessor(feedOptionConfig(), feedService.new ForbiddenReplyRunner((byte) 0),
                new ForbiddenReplySubscriber(feedService, responsable, new ForbiddenReplyCallback(this)), feedService.forbiddenReplyProcessor, req);
    }

    /** Takes the feed out of the community's best feeds. */
    public final void clearBest(Feed feed) {
        refine(feed, true);
    }

    /** Makes the feed one of the community's best feeds. */
    public final void setBest(Feed feed) {
        refine(feed, false);
    }

    /**
     * The refine request (true takes the mark off): the server's memo is shown and, on success,
     * the detail is asked for again so the page shows the feed as it now stands.
     */
    private void refine(final Feed feed, boolean clear) {
        // Sent through CommunityFeedRpc.refineFeed2 rather than RpcRunner; the callback is typed
        // to RefineFeedResp, so no casts are needed.
        CommunityFeedRpc.refineFeed2(responsable, feed.communityId, feed.feedId, clear, new RpcCallback2<RefineFeedResp>() {
            @Override
            public void onFail(RefineFeedResp resp) {
                super.onFail(resp);
                // A null response or an empty memo shows no toast, and a failure does nothing
                // more.
                if (resp != null && !TextUtils.isEmpty(resp.memo)) {
                    responsable.toast(resp.memo, 0);
                }
            }

            @Override
            public void onSuccess(RefineFeedResp resp) {
                if (resp != null && !TextUtils.isEmpty(resp.memo)) {
                    responsable.toast(resp.memo, 0);
                }
                // The re-query carries only feedId and runs silently, and its success also
                // refreshes the disk cache through cacheFeedDetail.
                QueryFeedDetailInfoReq req = new QueryFeedDetailInfoReq();
                req.feedId = feed.feedId;
                queryFeedDetail(req, true);
            }
        });
    }

    /** Sends the user's reply; the answer reaches the page through SubmitReplyTask. */
    public final void submitFeedReply(ReplyReq req) {
        // Only loadingMode is set; showNetError and showWarn keep RpcRunConfig's defaults.
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.SILENT;
        RpcRunner.runWithProcessor(config, feedService.new ReplyRunner((byte) 0),
                new ReplySubscriber(feedService, responsable, new SubmitReplyTask(this)), feedService.replyProcessor, req);
    }

    /** Asks for the replies after the last one shown; they reach the page through LoadMoreRepliesTask. */
    public final void loadMoreReplies(QueryRepliesReq req) {
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.SILENT;
        // This call is silent as well, and an exception reaches the view only as onRpcCompleted,
        // through LoadMoreRepliesTask.
        RpcRunner.runWithProcessor(config, feedService.new QueryRepliesRunner((byte) 0),
                new QueryRepliesSubscriber(feedService, responsable, new LoadMoreRepliesTask(this)), feedService.queryRepliesProcessor, req);
    }
}
