/*
 * Supplies lists of recommended people for a bizId/queryNo pair, refreshing a local store from the
 * relation recommend RPC at most once per configured interval and always answering from the local
 * DAO. The constructor captures the current user id and the contact service: the user id keys the
 * stored last-RPC time and lets an RPC interceptor cancel the request if the account has changed,
 * and the service filters out users already requested. getRecommends is the public entry point;
 * when data is stale it runs the RPC synchronously on the calling thread, ignores its return
 * value, and then reads the rows back from the database.
 */
package com.alipay.mobile.socialcontactsdk.contact.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.rpc.impl.RpcInterceptorAdaptor;
import com.alipay.mobile.common.rpc.util.RpcInvokerUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.friend.recommend.PersonRecommend;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.PersonRecommendDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.PersonRecommendSaveResult;
import com.alipay.mobile.socialcommonsdk.bizdata.utils.RecommendPreferenceUtil;
import com.alipay.mobilerelation.rpc.RelationRecommendRpc;
import com.alipay.mobilerelation.rpc.protobuf.request.RelationRecommendRequest;
import com.alipay.mobilerelation.rpc.protobuf.result.RelationRecommendResult;
import com.alipay.mobilerelation.rpc.protobuf.result.RelationRecommendUserInfo;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecommendUtils
{
  public static ChangeQuickRedirect changeQuickRedirect;
  private SocialSdkContactService socialContactService;
  /**
   * Replaced in the constructor; afterwards it is the user this instance belongs to, even if the
   * logged-in user changes later.
   */
  private String userId = "";

  public RecommendUtils()
  {
    this.userId = BaseHelperUtil.obtainUserId();
    this.socialContactService = ((SocialSdkContactService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName()));
  }

  /**
   * Returns null on any exception, on a result code other than 100, or on an empty list; otherwise
   * the list the DAO reports as saved, which is itself null when the save result is null.
   */
  private List<PersonRecommend> getPersonRecommendsFromRPC(String bizId, String queryNo)
  {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bizId, queryNo}, this, changeQuickRedirect, false, "getPersonRecommendsFromRPC(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, List.class);
    if (proxyResult.isSupported)
      return (List)proxyResult.result;
    RpcService rpcService = (RpcService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
    RelationRecommendRpc rpcProxy = rpcService.getRpcProxy(RelationRecommendRpc.class);
    // Aborts the recommend RPC when the logged-in user changed since this instance was created
    rpcService.getRpcInvokeContext(rpcProxy).addRpcInterceptor(new RpcInterceptorAdaptor()
    {
      @Override
      public boolean preHandle(Object target, ThreadLocal<Object> threadLocal, byte[] body, Class<?> clazz, Method method, Object[] args, Annotation annotation, ThreadLocal<Map<String, Object>> extParams)
      {
        boolean bool;
        // preHandle returns true to let the call proceed and false to stop it.
        PatchProxyResult handlerResult = PatchProxy.proxy(new Object[] { target, threadLocal, body, clazz, method, args, annotation, extParams }, this, changeQuickRedirect, false, "preHandle(java.lang.Object,java.lang.ThreadLocal,byte[],java.lang.Class,java.lang.reflect.Method,java.lang.Object[],java.lang.annotation.Annotation,java.lang.ThreadLocal)", new Class[] { Object.class, ThreadLocal.class, byte[].class, Class.class, Method.class, Object[].class, Annotation.class, ThreadLocal.class }, Boolean.TYPE);
        if (handlerResult.isSupported)
        {
          bool = ((Boolean)handlerResult.result).booleanValue();
        }
        else
        {
          SocialLogger.info("SocialSdk_Sdk", "拉取推荐好友RPC，走到网络拦截器");
          String str = RpcInvokerUtil.getOperationTypeValue(method, args);
          // Only the getRecommendList operation is checked; for example an instance built for user
          // A and called after a switch to B sees B not equal to A and returns false, while any
          // other operation type always passes.
          if (TextUtils.equals(str, "alipay.mobile.relation.pb.getRecommendList")
              && !TextUtils.equals(BaseHelperUtil.obtainUserId(), RecommendUtils.this.userId))
          {
            SocialLogger.error("cm", "获取推荐好友列表RPC前后userId不一样，终止rpc,newUid=" + BaseHelperUtil.obtainUserId() + ",oldUid=" + RecommendUtils.this.userId);
            bool = false;
          }
          else
          {
            bool = true;
          }
        }
        return bool;
      }
    });
    RelationRecommendRequest request = new RelationRecommendRequest();
    request.bizId = bizId;
    request.queryNo = queryNo;
    RelationRecommendResult recommendResult;
    try
    {
      recommendResult = rpcProxy.getRecommendList(request);
      // The fetch time is recorded on code 100 before the list is checked, so a successful but
      // empty answer still counts as fresh and is not retried until the interval passes.
      if ((recommendResult != null) && (recommendResult.resultCode.intValue() == 100))
        RecommendPreferenceUtil.updateRecommendRpcTime(bizId, queryNo, this.userId);
      if ((recommendResult == null) || (recommendResult.resultCode.intValue() != 100) || (recommendResult.recommendUserInfoList == null) || (recommendResult.recommendUserInfoList.isEmpty()))
        return null;
    }
    catch (Exception localException)
    {
      // Failures leave the stored time unchanged, so the next getRecommends call tries the RPC
      // again.
      return null;
    }
    // Copying into a new ArrayList lets entries be removed without altering the response's own
    // list.
    ArrayList userInfoList = new ArrayList(recommendResult.recommendUserInfoList);
    Iterator iterator = userInfoList.iterator();
    // Drops every user the current user has already sent a request to, so they are never saved as
    // recommendations.
    while (iterator.hasNext())
      if (this.socialContactService.isCurUidRequested(((RelationRecommendUserInfo)iterator.next()).userId))
        iterator.remove();
    // Rows are stored under the bizId and queryNo echoed in the response, not the request
    // arguments.
    PersonRecommendSaveResult saveResult = UserIndependentCache.getCacheObj(PersonRecommendDaoOp.class).addRecommendDatasFromRpc(userInfoList, recommendResult.bizId, recommendResult.queryNo);
    List recommends = null;
    if (saveResult != null)
      recommends = saveResult.savedPersonRecommendList;
    return recommends;
  }

  /**
   * The bundle must be non-null; a missing "mergeMobile" reads as false and a missing "loadCount"
   * as 0, which falls back to 500 below.
   */
  public List<PersonRecommend> getRecommends(String bizId, String queryNo, Bundle bundle)
  {
    List result;
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { bizId, queryNo, bundle }, this, changeQuickRedirect, false, "getRecommends(java.lang.String,java.lang.String,android.os.Bundle)", new Class[] { String.class, String.class, Bundle.class }, List.class);
    if (proxyResult.isSupported)
    {
      result = (List)proxyResult.result;
    }
    else
    {
      // The refresh interval in hours comes from config keyed as bizId_queryNo, for example "a_b",
      // with 24 as the default.
      int intervalHours = SocialConfigManager.getInstance().getInt("SBase_recommend_interval", bizId + "_" + queryNo, 24);
      long lastRpcTime = RecommendPreferenceUtil.getRecommendRpcTime(bizId, queryNo, this.userId);
      // The 60L keeps the product in long arithmetic; 24 hours gives 86,400,000 ms, so a fetch 25
      // hours ago triggers a refresh and one 23 hours ago does not.
      if (System.currentTimeMillis() - lastRpcTime > intervalHours * 60L * 60 * 1000)
      {
        SocialLogger.info("SocialSdk_Sdk", "推荐组件数据过期，先rpc拉取新数据");
        // Its return value is discarded on purpose; whatever it saved is read back by the local
        // query below.
        getPersonRecommendsFromRPC(bizId, queryNo);
      }
      boolean bool = bundle.getBoolean("mergeMobile");
      long loadCount = bundle.getLong("loadCount");
      // The local query stage has its own proxy check, so it can be taken over even when
      // getRecommends itself is not.
      PatchProxyResult localResult = PatchProxy.proxy(new Object[] { bizId, queryNo, Byte.valueOf((byte) (bool ? 1 : 0)), Long.valueOf(loadCount) }, this, changeQuickRedirect, false, "getPersonRecommendsFromLocal(java.lang.String,java.lang.String,boolean,long)", new Class[] { String.class, String.class, Boolean.TYPE, Long.TYPE }, List.class);
      if (localResult.isSupported)
      {
        result = (List)localResult.result;
      }
      else
      {
        SocialLogger.info("SocialSdk_Sdk", "推荐组件数从本地数据库查询");
        PersonRecommendDaoOp recommendDaoOp = UserIndependentCache.getCacheObj(PersonRecommendDaoOp.class);
        if (recommendDaoOp == null)
        {
          result = null;
        }
        else
        {
          // Zero, negative or absent counts become a cap of 500.
          if (loadCount < 1L)
            loadCount = 500L;
          long l2 = recommendDaoOp.getPersonRecommendCount(bizId, queryNo);
          // When the stored count fits under the cap, every row is returned without a limit.
          if (l2 <= loadCount)
          {
            result = recommendDaoOp.queryAllRecommends(bool, bizId, queryNo);
          }
          else
          {
            result = recommendDaoOp.queryRecommendsWithCount(bool, loadCount, bizId, queryNo);
            // If the capped query returns fewer rows than the cap although more are stored, the
            // query is repeated with twice the cap and cut back; for example cap 500, 800 stored,
            // 450 returned, then 780 from the 1000-row query gives the first 500, while 300 rows
            // would all be kept.
            if (result.size() < loadCount)
            {
              List<PersonRecommend> moreRecommends = recommendDaoOp.queryRecommendsWithCount(bool, 2L * loadCount, bizId, queryNo);
              int end = moreRecommends.size() <= loadCount ? moreRecommends.size() : (int)loadCount;
              // subList returns a view backed by moreRecommends, not a separate list.
              result = moreRecommends.subList(0, end);
            }
          }
        }
      }
    }
    return result;
  }
}
