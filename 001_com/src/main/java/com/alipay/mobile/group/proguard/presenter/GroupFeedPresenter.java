package com.alipay.mobile.group.proguard.presenter;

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
     * One RPC helper per presenter. Each request uses its inner runnables and its processors.
     */
    public final CommunityReplyRpc feedService;
    
    /**
     * Kept apart from the base IO executor. It is used only to write the feed detail cache.
     */
    private final ThreadPoolExecutor normalExecutor;

    public GroupFeedPresenter(FeedReplyCallback view, ActivityResponsable responsable, GroupApp app) {
        super(view, responsable, app);
        this.view = view;
        feedService = new CommunityReplyRpc();
        TaskScheduleService scheduleService = MicroServiceUtil.getServiceByInterface(TaskScheduleService.class);
        normalExecutor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
    }

    /**
     * 删除某一个评论
     * 
     * @param req 回复请求
     */
    public final void deleteReply(final DelReplyReq req, final Runnable runnable) {
        // Both outcomes report the reply id taken from the request. The runnable may be null and
        // runs only on success.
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
        RpcRunConfig config = new RpcRunConfig();
        // Cancelable loading. The runner shows no network error or warning, so the view must
        // handle the response itself.
        config.loadingMode = LoadingMode.CANCELABLE_LOADING;
        config.showNetError = false;
        config.showWarn = false;
        RpcRunner.runWithProcessor(config, feedService.new DelReplyRunner((byte) 0), new DelReplySubscriber(feedService, responsable, callback), feedService.delReplyProcessor, req);
    }

    /**
     * 删除feed
     */
    public final void deleteFeed(DeletFeedReq req) {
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
                
                // After a successful delete, the cached detail entry under this key is removed.
                getDiskLruCache().remove("disk_lru_cache_key_feed_detail_info");
            }
        };
        RpcRunConfig config = new RpcRunConfig();
        // Blocking loading while the delete runs.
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
        RpcCallback2 callback = new RpcCallback2() {

            @Override
            public void onCancel() {
                super.onCancel();
            }

            // An exception gives no response, so one with resultStatus "error" is built. The view
            // then gets exactly one onFeedDetailResult call on every path.
            @Override
            public void onException(final Exception ex, RpcTask rpcTask) {
                super.onException(ex, rpcTask);
                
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
                
                // The cache is written only on success, after the view has been updated.
                cacheFeedDetail(detailInfoResp);
            }
        };
        RpcRunConfig config = new RpcRunConfig();
        // Silent mode shows no loading, no network error and no warning. Otherwise a cancelable
        // loading is shown and errors and warnings are shown.
        config.loadingMode = silent ? LoadingMode.SILENT : LoadingMode.CANCELABLE_EXIT_LOADING;
        config.showNetError = !silent;
        config.showWarn = !silent;
        RpcRunner.runWithProcessor(config, feedService.new QueryFeedDetailRunner((byte) 0), 
                new QueryFeedDetailSubscriber(feedService, responsable, callback), feedService.queryFeedDetailProcessor, req);
    }
    
    /**
     * A null response is ignored. The response's feed must be non-null, since its feedId is read
     * on the normal executor.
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
}
