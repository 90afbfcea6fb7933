/*
 * Loads and pages the feeds of one topic inside a community and publishes pending messages to it.
 * TopicLoadTask first tries the disk cache keyed by communityId + topicId, posts a hit to the main
 * thread and records cacheHit, then calls loadTopic for fresh data in every case.
 * TopicInfoCallback shows the first page, stores it back in the cache and resets paging.
 * loadMoreFeeds then continues from lastFeedId and pageNo, and pageNo rises on each successful
 * page. cacheHit, hasMore, lastFeedId and pageNo are shared state written by callbacks and IO
 * tasks and read by the next request, and detachView drops pending main-thread posts.
 */
package com.alipay.mobile.group.proguard.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.group.app.GroupApp;
import com.alipay.mobile.group.proguard.community.CommunityFeedRpc;
import com.alipay.mobile.group.proguard.community.PendingFeeds;
import com.alipay.mobile.group.proguard.community.TopicHomeRpc;
import com.alipay.mobile.group.proguard.community.TopicHomeRunnable;
import com.alipay.mobile.group.proguard.community.TopicHomeSubscriber;
import com.alipay.mobile.group.proguard.memberview.TopicHomeCallback;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.CommunityHybridPbRpc;
import com.alipay.mobilecommunity.common.service.rpc.req.QueryTopicHomeReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryFeedsResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryTopicHomeResp;

/**
 * Presenter of the topic view
 *
 */
public final class GroupTopicPresenter extends BasePresenter2<TopicHomeCallback> {
    /**
     * Only loadMoreFeeds reads these two fields; loadTopic and TopicLoadTask take their own
     * arguments, so callers must set these before paging.
     */
    public String communityId;
    public String topicId;

    /**
     * 是否命中初始化缓存数据
     */
    boolean cacheHit;

    /**
     *   用于 翻页时 查询的 feeds id.
     *   取自上次返回结果中的 lastFeedId.
     */
    String lastFeedId;
    
	/**
	 * Page number sent by loadMoreFeeds. It is reset to 1 when a first page with feeds arrives and
	 * incremented after each successful later page, so successive load-more requests send 1, then
	 * 2, then 3.
	 */
	int pageNo = 1;
	
    /**
     * Whether there are more feeds
     */
    public boolean hasMore = false;

    /**
     * UI 线程的 handler.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    
    /**
     * 发送 Rpc 请求
     */
    private TopicHomeRpc loader = new TopicHomeRpc();

    public GroupTopicPresenter(TopicHomeCallback activity, ActivityResponsable responsable, GroupApp app) {
        super(activity, responsable, app);
    }

    /**
     * Publish a pending msg as a feed to the topic.
     */
    public final void publishFeed(PendingFeeds.PendingMessage pendingMessage, String unRef) {
        // Returns without publishing when unRef is null or empty; pendingMessage itself is not
        // checked here.
        if (TextUtils.isEmpty(unRef)) {
            LogCatLog.e("GroupTopicPresenter", "publishFeed param is null");
            return;
        }

        // Any throwable while building the task or passing it to HomePresenter.handleShare is
        // caught and logged, so publishFeed never throws.
        try {
            FeedPublishTask feedPublishTask = new FeedPublishTask(pendingMessage, null, unRef, getIoExecutor(), this.videoService, getImageService(), responsable, null, this.timelinePublishService, CommunityFeedRpc.getRpc(), getDiskLruCache(), null);
            HomePresenter.handleShare(feedPublishTask);
        } catch (Throwable th) {
            LogCatLog.e("GroupTopicPresenter", "publish failed :" + th);
        }
    }

    /**
     * Query topic info (first page of the feeds) via RPC
     */
    public final void loadTopic(String communityId, String topicId) {
        // Empty ids are only logged; execution continues and the request is still built with them.
        if (TextUtils.isEmpty(communityId) || TextUtils.isEmpty(topicId)) {
            LogCatLog.e("GroupTopicPresenter", "communityId or topicId is empty");
        }

        TopicHomeRpc topicHomeRpc = this.loader;
        ActivityResponsable activityResponsable = this.responsable;
        TopicInfoCallback topicInfoCallback = new TopicInfoCallback(this, communityId, topicId);
        // cacheHit, set by TopicLoadTask or TopicInfoCacheTask, decides both the request's cache
        // flag and the run config chosen below.
        boolean useCache = this.cacheHit;
        // With no responsable nothing is sent, and topicInfoCallback is never invoked.
        if (activityResponsable != null) {
            QueryTopicHomeReq queryTopicHomeReq = new QueryTopicHomeReq();
            queryTopicHomeReq.communityId = communityId;
            queryTopicHomeReq.topicId = topicId;
            queryTopicHomeReq.cache = useCache;
			queryTopicHomeReq.encodedJsonExtData = null;
			RpcRunConfig rpcRunConfig = new RpcRunConfig();
			// When cached data may already be shown, the refresh runs in SILENT mode without the
			// empty-state flow tip; on a cold load the tip is enabled and the loading mode keeps
			// its default.
			if (useCache) {
				rpcRunConfig.showFlowTipOnEmpty = false;
				rpcRunConfig.loadingMode = LoadingMode.SILENT;
			} else {
				rpcRunConfig.showFlowTipOnEmpty = true;
			}
			// The result travels through resultProcessor and TopicHomeSubscriber before it reaches
			// TopicInfoCallback.
			RpcRunner.runWithProcessor(rpcRunConfig, new TopicHomeRunnable(topicHomeRpc), new TopicHomeSubscriber(topicHomeRpc, activityResponsable, topicInfoCallback), topicHomeRpc.resultProcessor, queryTopicHomeReq);
        }
    }

    /**
     * Reads the topic cache synchronously and then starts the network load. The first argument is
     * a flag string, not a boolean.
     */
    public static final class TopicLoadTask implements Runnable {
		final GroupTopicPresenter presenter;
		final String disableCache;
		final String communityId;
		final String topicId;

		public TopicLoadTask(GroupTopicPresenter presenter,String disableCache, String communityId, String topicId) {
			this.presenter = presenter;
			this.disableCache = disableCache;
			this.communityId = communityId;
			this.topicId = topicId;
		}

		@Override
		public final void run() {
            boolean z = false;
            // Only the exact string "true" skips the cache; null or any other value reads it. When
            // it is skipped, cacheHit keeps whatever value earlier loads left.
            if (!"true".equals(disableCache)) {
               	// Plain concatenation: a null id becomes the text "null", so the empty check below
               	// fires only when both ids are empty strings.
               	String convertToStringWithNull = communityId + topicId;
				if (TextUtils.isEmpty(convertToStringWithNull)) {
					LogCatLog.e("GroupTopicPresenter", "cacheKey is null");
				} else {
					QueryTopicHomeResp queryTopicHomeResp = presenter.getDiskLruCache().get(convertToStringWithNull, "disk_lru_cache_key_topic", QueryTopicHomeResp.class);
					// A hit needs a cached response with a feed list and an attached view; hasMore
					// is copied from the cache so that paging matches what is shown.
					if (queryTopicHomeResp != null && presenter.view != null && queryTopicHomeResp.feeds != null) {
						presenter.hasMore = queryTopicHomeResp.hasMore;
						presenter.mainHandler.post(new TopicViewUpdateTask(presenter, queryTopicHomeResp));
						z = true;
					}
				}
				// Written on a miss as well, so a hit from an earlier load is reset to false.
				presenter.cacheHit = z;
            } else {
                LogCatLog.d("GroupTopicPresenter", "disableGrpHomeCache = " + disableCache);
            }
            // Runs after the cache step in both branches, so fresh data always follows; loadTopic
            // reads the cacheHit value just set above.
            presenter.loadTopic(communityId, topicId);
        }
    }

    /**
     * Delivers a cached response on the main thread and checks view again at run time, since it
     * can change between post and run.
     */
    static final class TopicViewUpdateTask implements Runnable {
		final GroupTopicPresenter presenter;
		final QueryTopicHomeResp resp;
	
		TopicViewUpdateTask(GroupTopicPresenter presenter, QueryTopicHomeResp resp) {
			this.presenter = presenter;
			this.resp = resp;
		}
	
		@Override
		public final void run() {
			if (presenter.view != null) {
				presenter.view.onTopicHomeLoaded(this.resp);
			}
		}
	}

	/**
	 * Stores a freshly loaded first page under communityId + topicId and sets cacheHit, so later
	 * loads send the cache flag and run silently.
	 */
	static final class TopicInfoCacheTask implements Runnable {
		final TopicInfoCallback callback;
		final QueryTopicHomeResp resp;
	
		TopicInfoCacheTask(TopicInfoCallback topicInfoCallback, QueryTopicHomeResp queryTopicHomeResp) {
			this.callback = topicInfoCallback;
			this.resp = queryTopicHomeResp;
		}
	
		@Override
		public final void run() {
			this.callback.presenter.getDiskLruCache().put(this.callback.communityId + this.callback.topicId, "disk_lru_cache_key_topic", this.resp.getClass(), this.resp);
			this.callback.presenter.cacheHit = true;
		}
	}

	/**
	 * Handles the first-page topic query started by loadTopic.
	 */
	static final class TopicInfoCallback extends RpcCallback2 {
		final GroupTopicPresenter presenter;
		final String communityId;
		final String topicId;
	
		TopicInfoCallback(GroupTopicPresenter presenter, String communityId, String topicId) {
			this.presenter = presenter;
			this.communityId = communityId;
			this.topicId = topicId;
		}
	
		@Override
		public final void onSuccess(Object obj) {
			QueryTopicHomeResp queryTopicHomeResp = (QueryTopicHomeResp) obj;
			if (queryTopicHomeResp != null) {
				// lastFeedId and hasMore are updated even when feeds is null; pageNo resets to 1
				// only when feeds is present.
				this.presenter.lastFeedId = queryTopicHomeResp.lastFeedId;
				this.presenter.hasMore = queryTopicHomeResp.hasMore;
				if (queryTopicHomeResp.feeds != null) {
					this.presenter.pageNo = 1;
				}
				// With no view attached, the page is neither shown nor cached.
				if (this.presenter.view != null) {
					this.presenter.view.onTopicHomeLoaded(queryTopicHomeResp);
					this.presenter.getIoExecutor().execute(new TopicInfoCacheTask(this, queryTopicHomeResp));
					// onFeedsFailed follows the shown page here, and it is also called on fail and
					// exception whenever a view exists.
					this.presenter.view.onFeedsFailed();
				}
				LogCatLog.d("GroupTopicPresenter", "queryTopicInfo onSuccess");
			}
		}
	
		@Override
		public final void onFail(Object obj) {
			QueryTopicHomeResp queryTopicHomeResp = (QueryTopicHomeResp) obj;
			super.onFail(queryTopicHomeResp);
			if (!(queryTopicHomeResp == null || this.presenter.view == null)) {
				// Result status "370" additionally triggers onTopicHomeFailed; other statuses
				// reach only onFeedsFailed below.
				if ("370".equals(queryTopicHomeResp.resultStatus)) {
					this.presenter.view.onTopicHomeFailed();
				}
			}
			if (this.presenter.view != null) {
				this.presenter.view.onFeedsFailed();
			}
			LogCatLog.d("GroupTopicPresenter", "queryTopicInfo onFail");
		}
	
		@Override
		public final void onException(Exception exception, RpcTask rpcTask) {
			super.onException(exception, rpcTask);
			if (this.presenter.view != null) {
				this.presenter.view.onFeedsFailed();
			}
			LogCatLog.d("GroupTopicPresenter", "queryTopicInfo onException");
		}
	}

	@Override
	public final void detachView() {
		super.detachView();
		if (this.mainHandler != null) {
			this.mainHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Load more feeds based on the query info saved in the presenter like lastFeedId
	 */
	public final void loadMoreFeeds() {
		// An empty lastFeedId is only logged; the query is still sent with it.
		if (TextUtils.isEmpty(this.lastFeedId)) {
			LogCatLog.e("GroupTopicPresenter", "lastFeedId is empty");
		}
		try {
			TopicHomeRpc topicHomeRpc = this.loader;
			ActivityResponsable activityResponsable = this.responsable;
			String communityId = this.communityId;
			String topicId = this.topicId;
			String lastFeedId = this.lastFeedId;
			// The current pageNo is captured here; the callback later increments the field, not
			// this copy.
			int i = this.pageNo;
			RpcCallback2 callback = new RpcCallback2() {
				@Override
				public final void onSuccess(Object obj) {
					QueryFeedsResp queryFeedsResp = (QueryFeedsResp) obj;
					if (queryFeedsResp != null) {
						GroupTopicPresenter.this.hasMore = queryFeedsResp.hasMore;
						GroupTopicPresenter.this.lastFeedId = queryFeedsResp.lastFeedId;
						// pageNo advances only on a non-null response, and lastFeedId and hasMore
						// from that page drive the next request.
						GroupTopicPresenter.this.pageNo = GroupTopicPresenter.this.pageNo + 1;
					}
					if (GroupTopicPresenter.this.view != null) {
						// The view gets onFeedsFailed before onFeedsLoaded, and onFeedsLoaded
						// receives queryFeedsResp even when it is null.
						GroupTopicPresenter.this.view.onFeedsFailed();
						GroupTopicPresenter.this.view.onFeedsLoaded(queryFeedsResp);
					}
					LogCatLog.d("GroupTopicPresenter", "queryTopicMorePage onSuccess");
				}

				@Override
				public final void onFail(Object obj) {
					QueryFeedsResp queryFeedsResp = (QueryFeedsResp) obj;
					super.onFail(queryFeedsResp);
					if (!(GroupTopicPresenter.this.view == null || queryFeedsResp == null)) {
						// Status "370" calls onTopicHomeFailed and onFeedsFailed; any other
						// status, or a null response, calls onLoadMoreFinished.
						if ("370".equals(queryFeedsResp.resultStatus)) {
							GroupTopicPresenter.this.view.onTopicHomeFailed();
							GroupTopicPresenter.this.view.onFeedsFailed();
						} else {
							GroupTopicPresenter.this.view.onLoadMoreFinished();
						}
					} else if (GroupTopicPresenter.this.view != null) {
						GroupTopicPresenter.this.view.onLoadMoreFinished();
					}
					LogCatLog.d("GroupTopicPresenter", "queryTopicMorePage onFail");
				}

				@Override
				public final void onException(Exception exception, RpcTask rpcTask) {
					super.onException(exception, rpcTask);
					if (GroupTopicPresenter.this.view != null) {
						GroupTopicPresenter.this.view.onLoadMoreFinished();
					}
					LogCatLog.d("GroupTopicPresenter", "queryTopicMorePage onException");
				}
			};
			boolean useCache = this.cacheHit;
			// The hybrid proxy is looked up from the framework RpcService once and kept on the
			// loader for later pages.
			if (topicHomeRpc.hybridRpc == null) {
				topicHomeRpc.hybridRpc = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(CommunityHybridPbRpc.class);
			}
			// Sends the saved ids and lastFeedId with the literal "topic", the cacheHit flag and
			// the captured page number.
			CommunityFeedRpc.queryFeeds(topicHomeRpc.hybridRpc, activityResponsable, communityId, callback, lastFeedId, topicId, "topic", useCache, i);
		} catch (Throwable th) {
			// Any throwable, including a failed service lookup, is logged here, and no view
			// callback runs in that case.
			LogCatLog.e("GroupTopicPresenter", th);
		}
	}
}
