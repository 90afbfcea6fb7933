/*
 * Builds request objects for the community feed service and runs them through RpcRunner, each call
 * pairing an RpcRunConfig, an RpcCall that invokes the CommunityHybridPbRpc proxy, a subscriber
 * that forwards outcomes to an RpcCallback2, and a result processor that judges the response. The
 * proxy is cached in the static rpc field by getRpc, which the constructor calls. Several methods
 * read that field directly, so a CommunityFeedRpc must be built, or getRpc called, before they
 * run. publishFeed also records the outgoing feed in PendingFeeds in the disk cache before
 * sending. PublishFeedRunnable and markPublishFailed later clear that entry or mark it failed.
 */
package com.alipay.mobile.group.proguard.community;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.basement.url.RequestPB;
import com.alipay.basement.url.ResponsePB;
import com.alipay.basement.url.Url;
import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.group.util.DiskLruCacheService;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.group.util.LocationInfoUtil;
import com.alipay.mobile.group.util.RpcCall;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobile.group.proguard.presenter.CommunityRefreshTask;
import com.alipay.mobile.personalbase.service.SocialSdkTimelinePublishService;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.inner.TopicObject;
import com.alipay.mobile.personalbase.share.inner.VideoObject;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobilecommunity.common.service.rpc.CommunityHybridPbRpc;
import com.alipay.mobilecommunity.common.service.rpc.model.AppInfo;
import com.alipay.mobilecommunity.common.service.rpc.model.COMLocationInfo;
import com.alipay.mobilecommunity.common.service.rpc.req.DeletFeedReq;
import com.alipay.mobilecommunity.common.service.rpc.req.PublishFeedReq;
import com.alipay.mobilecommunity.common.service.rpc.req.QueryCommunityReq;
import com.alipay.mobilecommunity.common.service.rpc.req.QueryFeedsReq;
import com.alipay.mobilecommunity.common.service.rpc.req.RefineFeedReq;
import com.alipay.mobilecommunity.common.service.rpc.req.ShareCommunityReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.DeletFeedResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.JoinCommunityResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.PublishFeedResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryCommunityResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryFeedsResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.RefineFeedResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.ShareCommunityResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public final class CommunityFeedRpc {
  /**
   * Value of the x-basement-operation request header that ShortenUrlRunnable sets before calling
   * url.shorten.
   */
  private static final String OP_SHORTEN = "com.alipay.basementurl.url.shorten";
  private static BaseRpcResultProcessor<ShareCommunityResp> shareCommunityProcessor;
  /**
   * Filled lazily by getRpc and shared by every instance; deleteFeed, queryCommunity and
   * JoinCommunityCall read it without calling getRpc.
   */
  public static CommunityHybridPbRpc rpc;
  /**
   * Bound to the main looper so that publishFeed can post its immediate failure callback to the UI
   * thread, even when publishFeed itself runs on a worker thread.
   */
  private static Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * A response counts as successful only when it is non-null and resultStatus is exactly the
   * string "100"; any other status, including a null one, counts as failure.
   */
  private BaseRpcResultProcessor<QueryCommunityResp> queryCommunityProcessor =
      new BaseRpcResultProcessor<QueryCommunityResp>() {
        public final boolean isSuccess(QueryCommunityResp queryCommunityResp) {
          return queryCommunityResp != null && "100".equals(queryCommunityResp.resultStatus);
        }
      };
  /**
   * Configured in the static block to show a flow tip on empty results; queryCommunity uses it
   * when silent is false.
   */
  private static RpcRunConfig flowTipConfig;
  private static BaseRpcResultProcessor<QueryFeedsResp> queryFeedsProcessor;
  public BaseRpcResultProcessor<JoinCommunityResp> joinCommunityProcessor =
      new BaseRpcResultProcessor<JoinCommunityResp>() {
        public final boolean isSuccess(JoinCommunityResp joinCommunityResp) {
          return joinCommunityResp != null && "100".equals(joinCommunityResp.resultStatus);
        }
      };
  /**
   * Judges success by the boolean success flag of ResponsePB, not by a resultStatus code.
   */
  public BaseRpcResultProcessor<ResponsePB> shortenUrlProcessor =
      new BaseRpcResultProcessor<ResponsePB>() {
        public final boolean isSuccess(ResponsePB responsePB) {
          return responsePB != null && responsePB.success;
        }
      };
  private static BaseRpcResultProcessor<DeletFeedResp> deleteFeedProcessor;
  /**
   * Disk cache passed to the constructor; the static publish helpers take their cache as a
   * parameter instead of reading this field.
   */
  public final DiskLruCacheService cacheService;
  static final BaseRpcResultProcessor<PublishFeedResp> publishFeedProcessor;
  private static final BaseRpcResultProcessor<RefineFeedResp> refineFeedProcessor;
  /**
   * Shows no flow tip and uses LoadingMode.SILENT. It serves feed queries, deletes and silent
   * community queries, and PublishFeedRunnable reads it from outside this class.
   */
  public static RpcRunConfig silentConfig;
  /**
   * Shows no flow tip and keeps the default loading mode; only refineFeed2 uses it.
   */
  private static RpcRunConfig quietConfig;

  /**
   * Calls getRpc so that the static proxy is set for the methods that read rpc directly.
   */
  public CommunityFeedRpc(DiskLruCacheService diskLruCacheService) {
    this.cacheService = diskLruCacheService;

    getRpc();
  }

  /**
   * RpcRunnable for the short-link request; params[0] must be a RequestPB.
   */
  public final class ShortenUrlRunnable implements RpcRunnable {
    ShortenUrlRunnable() {
    }

    public ShortenUrlRunnable(byte unused) {
      this();
    }

    public final Object execute(Object[] params) {
      RequestPB requestPB = (RequestPB) params[0];
      RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance()
          .getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
      Url url = MicroServiceUtil.getRpcProxy(Url.class);
      // The headers go on the invoke context of this Url proxy, so they must be set before
      // url.shorten runs for that call to carry the operation header.
      RpcInvokeContext invokeContext = rpcService.getRpcInvokeContext(url);
      Map<String, String> headers = new HashMap<>();
      headers.put("x-basement-operation", CommunityFeedRpc.OP_SHORTEN);
      invokeContext.setRequestHeaders(headers);
      return url.shorten(requestPB);
    }
  }

  /**
   * Builds a PublishFeedReq from the pending message and stores a local card for it in
   * PendingFeeds. It then either queues the network publish on threadPoolExecutor or, for an image
   * or video feed with no media list, reports failure at once. Returns the local card, or null
   * when convertToBaseCard does not yield a BaseCard.
   */
  public static BaseCard publishFeed(final ActivityResponsable activityResponsable, String clientCardId, PendingFeeds.PendingMessage pendingMessage, String mediaList, final RpcCallback2<PublishFeedResp> callback, String communityId, SocialSdkTimelinePublishService timelineService, ThreadPoolExecutor threadPoolExecutor, CommunityHybridPbRpc communityHybridPbRpc, DiskLruCacheService lruCacheService)
  {
    // Called before any field of pendingMessage.message is read below.
    GroupUtil.prepareMessage(pendingMessage, pendingMessage.message, timelineService, threadPoolExecutor);
    SocialMediaMessage message = pendingMessage.message;
    PublishFeedReq req = new PublishFeedReq();
    long now = System.currentTimeMillis();
    // An empty clientCardId means a first attempt, so a fresh id is generated from now. A
    // non-empty one keeps its id, and its createTime is later parsed back out of it.
    boolean newCard = TextUtils.isEmpty(clientCardId);
    String cid = newCard ? GroupUtil.generateClientId(now) : clientCardId;

    if (pendingMessage.phrase != null) {
      req.phrase = pendingMessage.phrase;
    }

    // The field named text is sent as extend.sourceId and is also stored back as the fourth
    // PendingMessage argument.
    String scoreTabName = pendingMessage.text;
    JSONObject extend = new JSONObject();
    if (!TextUtils.isEmpty(scoreTabName)) {
      extend.put("sourceId", pendingMessage.text);
    }
    req.appInfo = new AppInfo();
    req.appInfo.appIcon = message.appLogo;
    req.appInfo.appId = message.appId;
    req.appInfo.appName = message.appName;
    req.clientFeedId = cid;
    req.communityId = communityId;
    String key = pendingMessage.key;
    if (!TextUtils.isEmpty(key)) {
      req.topicId = key;
    }
    req.content = message.title;
    int type = message.mediaObject.type();
    req.type = GroupUtil.getCardTypeName(type);
    if (message.location != null) {
      req.locationInfo = new COMLocationInfo();
      req.locationInfo.lat = message.location.latitude;
      req.locationInfo.lon = message.location.longitude;
      req.locationName = message.location.locationName;
      req.locationScheme = message.location.locationScheme;
    }
    List<String> topicIds = new ArrayList<>();
    if (message.topics != null) {
      for (TopicObject topic : message.topics) {
        if (topic.isSelected) {
          topicIds.add(topic.topicId);
        }
      }
    }
    req.topicIds = topicIds;

    // realLocation is always filled by LocationInfoUtil, while locationInfo above is set only when
    // the message carries a location.
    req.realLocation = new COMLocationInfo();
    LocationInfoUtil.fillLocation(req.realLocation);

    // Null, "", "[]" and "{}" all count as no media; e.g. "[]" leaves req.mediaList unset and, for
    // an image feed, makes the publish temporary.
    boolean isMediaListEmpty = (TextUtils.isEmpty(mediaList)) || ("[]".equals(mediaList)) || ("{}".equals(mediaList));

    if (!isMediaListEmpty) {
      req.mediaList = mediaList;
    }
    // A null load skips all caching. Otherwise the message is stored under the client id, and that
    // id is appended to clientCardIds.
    PendingFeeds pendingFeeds = PendingFeeds.load(req.communityId, lruCacheService);
    if (pendingFeeds != null) {
      String clientFeedId = req.clientFeedId;
      PendingFeeds.PendingMessage pending = new PendingFeeds.PendingMessage(message, key, req.phrase, scoreTabName);
      GroupUtil.requireNonNullParams(new Object[] { clientFeedId, pending });
      pendingFeeds.messages.put(clientFeedId, pending);
      pendingFeeds.clientCardIds.add(clientFeedId);
    }

    // The dimensions are normalised only when type is 11 and the media object is a VideoObject;
    // the instanceof check guards the cast.
    boolean isVideo = type == 11;
    if ((isVideo) && ((message.mediaObject instanceof VideoObject))) {
      VideoObject mediaObject = (VideoObject)message.mediaObject;

      // E.g. rotation 90 with a stored 1920x1080 gives width 1080 and height 1920, while rotation
      // 0 or 180 keeps the stored values.
      boolean portrait = mediaObject.videoRotation % 180 == 0;
      int videoWidth = portrait ? mediaObject.videoWidth : mediaObject.videoHeight;
      int videoHeight = portrait ? mediaObject.videoHeight : mediaObject.videoWidth;
      mediaObject.videoWidth = videoWidth;
      mediaObject.videoHeight = videoHeight;

      mediaObject.videoRotation = 0;//把视频的旋转角度从宽高中剥离出来

      // A non-empty videoType is sent as extend.biz_channel.
      if (!TextUtils.isEmpty(mediaObject.videoType)) {
        extend.put("biz_channel", mediaObject.videoType);
      }
    }

    // extend is serialised only when sourceId or biz_channel was put into it, so an empty object
    // is never sent.
    if (extend.size() > 0) {
      req.extend = extend.toJSONString();
    }

    boolean needPhoto = ("video".equals(req.type)) || ("image".equals(req.type));

    // True only for a video or image feed with no media list; such a feed is cached but not sent.
    boolean temporarily = isMediaListEmpty && needPhoto;

    Object conver = timelineService.convertToBaseCard(message);
    BaseCard ret = null;
    if ((conver instanceof BaseCard)) {
      ret = (BaseCard)conver;
      ret.clientCardId = cid;
      ret.bizNo = cid;
      // State 2 is the value markPublishFailed writes; state 1 marks a card whose publish is
      // queued.
      ret.state = temporarily ? 2 : 1;
      try {
        // A retry takes its createTime from the last segment of its client id; if
        // GroupUtil.lastSegment returns something that is not a number, now is used instead.
        ret.createTime = newCard ? now : Long.parseLong(GroupUtil.lastSegment(clientCardId));
      }
      catch (NumberFormatException e) {
        LogCatLog.e("HomeModel", e);
        ret.createTime = now;
      }

      if (pendingFeeds != null) {
        pendingFeeds.addCard(new PendingFeeds.CardEntry(ret, req.topicId));
      }
    }

    // Saved once, after both the message and the card are added and before the publish is queued.
    if (pendingFeeds != null) {
      pendingFeeds.save(req.communityId, lruCacheService);
    }

    // The publish runs on the executor. A temporary feed instead gets onFail(null) posted to the
    // main thread, and nothing is posted when callback is null.
    if (!temporarily)
      threadPoolExecutor.execute(new PublishFeedRunnable(communityHybridPbRpc, cid, lruCacheService, callback, activityResponsable, req));
    else if (callback != null) {
      mainHandler.post(new Runnable()
      {
        public final void run() {
          callback.onFail(null);
        }
      });
    }

    return ret;
  }

  /**
   * Loads a page of a community's feeds: cursor becomes lastFeedId, and groupId and groupType are
   * sent only when non-empty. Runs with silentConfig and queryFeedsProcessor, so success needs
   * resultStatus "100".
   */
  public static void queryFeeds(final CommunityHybridPbRpc rpc, final ActivityResponsable activityResponsable, String communityId, final RpcCallback2<QueryFeedsResp> callback, String cursor, String groupId, String groupType, boolean needCache, int viewedPageNum)
  {
    // Checked up front because the subscriber calls callback on every path.
    GroupUtil.requireNonNullParams(new Object[] { activityResponsable, callback });
    QueryFeedsReq req = new QueryFeedsReq();
    req.communityId = communityId;
    req.lastFeedId = cursor;
    req.cache = needCache;
    req.viewedPageNum = viewedPageNum;
    if (!TextUtils.isEmpty(groupId))
      req.groupId = groupId;
    if (!TextUtils.isEmpty(groupType)) {
      req.groupType = groupType;
    }

    Object[] params = { req };

    RpcSubscriber<QueryFeedsResp> subscriber = new RpcSubscriber<QueryFeedsResp>(activityResponsable)
    {
      protected final void onSuccess(QueryFeedsResp response)
      {
        QueryFeedsResp queryFeedsResp = response;
        super.onSuccess(queryFeedsResp);
        // onBackgroundResult always runs before onSuccess, both inside the same subscriber
        // callback.
        callback.onBackgroundResult(queryFeedsResp);
        callback.onSuccess(queryFeedsResp);
      }

      protected final void onFail(QueryFeedsResp response)
      {
        QueryFeedsResp queryFeedsResp = response;
        super.onFail(queryFeedsResp);
        callback.onFail(queryFeedsResp);
      }

      protected final void onException(Exception e, RpcTask rpcTask)
      {
        Exception exception = e;
        // Overflow exceptions skip the base-class handling but are still passed on to
        // callback.onException.
        if (!RpcUtil.isOverflowException(exception)) {
          super.onException(exception, rpcTask);
        }
        callback.onException(exception, rpcTask);
      }
    };
    RpcRunner.runWithProcessor(silentConfig, new RpcCall()
    {
      public final Object call(Object obj) {
        QueryFeedsReq request = (QueryFeedsReq) obj;
        return rpc.queryFeeds(request);
      }
    }
    , subscriber, queryFeedsProcessor, params);
  }

  /**
   * On the first call, looks up RpcService and caches the CommunityHybridPbRpc proxy in the static
   * field; later calls return that cached proxy.
   */
  public static CommunityHybridPbRpc getRpc() {
    if (rpc == null) {
      rpc = ((RpcService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(CommunityHybridPbRpc.class);
    }
    return rpc;
  }

  /**
   * Reads the static rpc directly, so getRpc or the constructor must have run first. blackDelete
   * and blackReason go straight into the request, and success needs resultStatus "100".
   */
  public static void deleteFeed(ActivityResponsable activityResponsable, String feedId, RpcCallback2<DeletFeedResp> callback, boolean blackDelete, String blackReason)
  {
    CommunityHybridPbRpc rpc = CommunityFeedRpc.rpc;
    DeletFeedReq req = new DeletFeedReq();
    req.feedId = feedId;
    req.pullToBlack = blackDelete;
    req.blackReason = blackReason;

    Object[] params = { req };
    RpcSubscriber<DeletFeedResp> subscriber = new DeleteFeedSubscriber(activityResponsable, callback);
    final DeleteFeedCall call = new DeleteFeedCall(rpc);
    RpcRunner.runWithProcessor(silentConfig, call, subscriber, deleteFeedProcessor, params);
  }

  /**
   * Sets the cached card with clientCardId to state 2 and saves, doing nothing when no such card
   * exists. Any Throwable from loading, lookup or saving is logged and never rethrown to the
   * caller.
   */
  static void markPublishFailed(String communityId, String clientCardId, DiskLruCacheService cacheService) {
    try {
      PendingFeeds pending = PendingFeeds.load(communityId, cacheService);
      BaseCard card = pending.getCards().get(clientCardId);
      if (card != null) {
        card.state = 2;
        pending.save(communityId, cacheService);
      }
    } catch (Throwable e) {
      LogCatLog.e("HomeModel", e);
    }
  }

  /**
   * Fetches a community using CommunityRefreshTask fields as request values: title, iconRes,
   * message, subtitle and dismissible feed communityId, version, bizType, encodedJsonExtData and
   * cache.
   */
  public final void queryCommunity(final CommunityRefreshTask task, boolean silent, String sourceId, RpcCallback2<QueryCommunityResp> callback)
  {
    final ActivityResponsable responsable = task.responsable;

    GroupUtil.requireNonNullParams(new Object[] { responsable });
    final int requestCode = task.requestCode;
    QueryCommunityReq req = new QueryCommunityReq();
    // requestCode 0 or 2 with a non-empty title sends communityId with iconRes as version, and
    // requestCode 1 sends bizType with version -1; e.g. requestCode 0 with an empty title sets
    // neither.
    if ((!TextUtils.isEmpty(task.title)) && ((requestCode == 0) || (2 == requestCode))) {
      req.communityId = task.title;
      req.version = task.iconRes; //communityId 与 bizType 二选一，由 requestCode 区分
    } else if (1 == requestCode) {
      req.bizType = task.message;
      req.version = -1;
    }
    req.encodedJsonExtData = task.subtitle;
    if (!TextUtils.isEmpty(sourceId)) {
      req.sourceId = sourceId;
    }
    req.cache = task.dismissible;

    req.realLocation = new COMLocationInfo();
    LocationInfoUtil.fillLocation(req.realLocation);

    Object[] params = { req };

    final RpcSubscriber<QueryCommunityResp> rpcSubscriber = new RpcSubscriber<QueryCommunityResp>(responsable)
    {
      // A cancel is forwarded as callback.onCancel, unlike refineFeed2, which turns a cancel into
      // onFail.
      protected final void onCancel()
      {
        super.onCancel();
        callback.onCancel();
      }

      protected final void onSuccess(QueryCommunityResp response)
      {
        QueryCommunityResp queryCommunityResp = response;
        // the profile and its feeds are applied to the page before the success hook
        callback.onBackgroundResult(queryCommunityResp);
        callback.onSuccess(queryCommunityResp);
      }

      protected final void onFail(QueryCommunityResp response)
      {
        QueryCommunityResp queryCommunityResp = response;
        super.onFail(queryCommunityResp);
        callback.onFail(queryCommunityResp);
      }

      protected final void onException(Exception e, RpcTask rpcTask)
      {
        Exception exception = e;
        if (!RpcUtil.isOverflowException(exception))
          super.onException(exception, rpcTask);
        callback.onException(exception, rpcTask);
      }
    };
    // silent selects silentConfig; otherwise flowTipConfig is used, which shows a flow tip on
    // empty results.
    RpcRunner.runWithProcessor(silent ? silentConfig : flowTipConfig, new RpcCall()
    {
      public final Object call(Object obj) {
        QueryCommunityReq request = (QueryCommunityReq) obj;
        return CommunityFeedRpc.rpc.queryCommunityInfo(request);
      }
    }
    , rpcSubscriber, this.queryCommunityProcessor, params);
  }

  /**
   * A null request is logged, and the method returns without calling callback. The subscriber has
   * no ActivityResponsable, and the run config is built fresh with flow tip on and a cancelable
   * loading mode.
   */
  public static void shareCommunity2(ShareCommunityReq shareReq, final RpcCallback2<ShareCommunityResp> callback)
  {
    if (shareReq == null) {
      LogCatLog.e("HomeModel", "sharePb is null");
      return;
    }
    final ShareCommunityReq shareCommunityReq = shareReq;
    Object[] params = { shareCommunityReq };

    RpcSubscriber<ShareCommunityResp> subscriber = new RpcSubscriber<ShareCommunityResp>()
    {
      protected final void onSuccess(ShareCommunityResp response)
      {
        ShareCommunityResp shareCommunityResp = response;
        super.onSuccess(shareCommunityResp);
        callback.onSuccess(shareCommunityResp);
      }

      protected final void onFail(ShareCommunityResp response)
      {
        ShareCommunityResp shareCommunityResp = response;
        super.onFail(shareCommunityResp);
        callback.onFail(shareCommunityResp);
      }

      protected final void onException(Exception e, RpcTask rpcTask)
      {
        super.onException(e, rpcTask);
        callback.onException(e, rpcTask);
      }
    };
    RpcCall rpcRunnable = new RpcCall()
    {
      public final Object call(Object obj) {
        // Looks up a fresh proxy on every call instead of using the static rpc.
        CommunityHybridPbRpc communityHybridPbRpc = ((RpcService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(CommunityHybridPbRpc.class);
        return communityHybridPbRpc.shareCommunity(shareCommunityReq);
      }
    };
    RpcRunConfig rpcRunConfig = new RpcRunConfig();
    rpcRunConfig.showFlowTipOnEmpty = true;
    rpcRunConfig.loadingMode = LoadingMode.CANCELABLE_LOADING;
    RpcRunner.runWithProcessor(rpcRunConfig, rpcRunnable, subscriber, shareCommunityProcessor, params);
  }

  /**
   * Arguments map onto the request as communityId = clientCardId, feedId = cardId and cancel =
   * needQueryCommunity. refineFeedProcessor accepts resultStatus "1000" as well as "100".
   */
  public static void refineFeed2(ActivityResponsable responsable, String clientCardId, String cardId, boolean needQueryCommunity, RpcCallback2<RefineFeedResp> callback)
  {
    GroupUtil.requireNonNullParams(new Object[] { responsable, callback });

    RefineFeedReq req = new RefineFeedReq();
    req.communityId = clientCardId;
    req.feedId = cardId;
    req.cancel = needQueryCommunity;

    Object[] params = { req };

    final ActivityResponsable activityResponsable = responsable;
    final RpcCallback2<RefineFeedResp> callback2 = callback;
    RpcSubscriber<RefineFeedResp> rpcSubscriber = new RpcSubscriber<RefineFeedResp>(activityResponsable)
    {
      // Cancel, exception and both network-exception paths all end in onFail(null), so callback
      // receives a response only on a server-side failure.
      protected final void onCancel() {
        super.onCancel();
        callback2.onFail(null);
      }

      protected final void onSuccess(RefineFeedResp response) {
        RefineFeedResp refineFeedResp = response;
        callback2.onSuccess(refineFeedResp);
      }

      protected final void onFail(RefineFeedResp response)
      {
        RefineFeedResp refineFeedResp = response;
        super.onFail(refineFeedResp);
        callback2.onFail(refineFeedResp);
      }

      protected final void onException(Exception e, RpcTask rpcTask)
      {
        super.onException(e, rpcTask);
        callback2.onFail(null);
      }

      protected final void onNotNetworkException(Exception e, RpcTask rpcTask)
      {
        super.onNotNetworkException(e, rpcTask);
        callback2.onFail(null);
      }

      protected final void onNetworkException(Exception e, RpcTask rpcTask)
      {
        super.onNetworkException(e, rpcTask);
        callback2.onFail(null);
      }
    };
    RpcRunner.runWithProcessor(quietConfig, new RpcCall()
    {
      public final Object call(Object obj) {
        RefineFeedReq request = (RefineFeedReq) obj;
        // Goes through getRpc, so it does not depend on a CommunityFeedRpc having been
        // constructed.
        return CommunityFeedRpc.getRpc().refineFeed(request);
      }
    }
    , rpcSubscriber, refineFeedProcessor, params);
  }

  /**
   * Builds the three shared run configs and the result processors. Each processor requires a
   * non-null response, and all except refineFeedProcessor accept only resultStatus "100".
   */
  static
  {
    flowTipConfig = new RpcRunConfig();
    flowTipConfig.showFlowTipOnEmpty = true;

    quietConfig = new RpcRunConfig();
    quietConfig.showFlowTipOnEmpty = false;

    silentConfig = new RpcRunConfig();
    silentConfig.showFlowTipOnEmpty = false;
    silentConfig.loadingMode = LoadingMode.SILENT;

    deleteFeedProcessor = new BaseRpcResultProcessor<DeletFeedResp>()
    {
      public final boolean isSuccess(DeletFeedResp deletFeedResp) {
        return (deletFeedResp != null) && ("100".equals(deletFeedResp.resultStatus));
      }
    };

    publishFeedProcessor = new BaseRpcResultProcessor<PublishFeedResp>()
    {
      public final boolean isSuccess(PublishFeedResp publishFeedResp) {
        return (publishFeedResp != null) && ("100".equals(publishFeedResp.resultStatus));
      }
    };

    refineFeedProcessor = new BaseRpcResultProcessor<RefineFeedResp>()
    {
      public final boolean isSuccess(RefineFeedResp refineFeedResp) {
        return (refineFeedResp != null) && (("1000".equals(refineFeedResp.resultStatus)) || ("100".equals(refineFeedResp.resultStatus)));
      }
    };

    queryFeedsProcessor = new BaseRpcResultProcessor<QueryFeedsResp>()
    {
      public final boolean isSuccess(QueryFeedsResp queryFeedsResp) {
        return (queryFeedsResp != null) && ("100".equals(queryFeedsResp.resultStatus));
      }
    };

    shareCommunityProcessor = new BaseRpcResultProcessor<ShareCommunityResp>()
    {
      public final boolean isSuccess(ShareCommunityResp shareCommunityResp) {
        return (shareCommunityResp != null) && ("100".equals(shareCommunityResp.resultStatus));
      }
    };
  }

}
