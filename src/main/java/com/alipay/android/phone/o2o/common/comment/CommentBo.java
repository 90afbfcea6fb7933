/*
 * Wraps one CommentDetail and runs the user's actions on it: a reward through SocialRewardService,
 * and like or delete through RpcExecutors that are built on first use and report back to this
 * object as their listener. On success it flips the matching flag on the detail and moves its
 * count with adjustCount before telling the CommentDoCallback. On failure it clears the in-flight
 * flags and passes the message on. keepLike guards likes and isDeleting guards deletes. onDestroy
 * detaches the listeners and drops the callback and detail, after which the accessors return their
 * empty defaults.
 */
package com.alipay.android.phone.o2o.common.comment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.model.RewardResult;
import com.alipay.mobile.personalbase.service.SocialRewardService;
import com.alipay.mobilecsa.common.service.rpc.model.CommentDetail;
import com.alipay.mobilecsa.common.service.rpc.model.RecommendInfo;
import com.alipay.mobilecsa.common.service.rpc.model.craftsman.BaseCraftsmanInfo;
import com.alipay.mobilecsa.common.service.rpc.request.CommentDelRequest;
import com.alipay.mobilecsa.common.service.rpc.request.PraiseCommentRequest;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class CommentBo
  implements com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor.OnRpcRunnerListener
{
  /**
   * isDisplayAction picks the largess flag only for 1; any other value, including ACTION_PRAISE,
   * picks the appreciate flag.
   */
  public static final int ACTION_AWARD = 1;
  public static final int ACTION_PRAISE = 2;
  /**
   * Stays null when the constructor gets a non-Activity context; it is passed to the executors as
   * is.
   */
  private Activity activity;
  private RpcExecutor deleteExecutor;
  private CommentDeleteModel deleteModel;
  CommentDetail mCommentDetail;
  CommentBo.CommentDoCallback mDoCallBack;
  private RpcExecutor likeExecutor;
  private CommentLikeModel likeModel;
  /**
   * Set by keepLike and cleared in onSuccess or onFailed; doLikeComment does not read it.
   */
  boolean isPraising = false;
  /**
   * Set by doDeleteComment so a second delete is dropped until onSuccess or onFailed clears it.
   */
  boolean isDeleting = false;

  public CommentBo(Context paramContext, CommentDetail paramCommentDetail, CommentBo.CommentDoCallback paramCommentDoCallback)
  {
    if ((paramContext instanceof Activity))
      this.activity = ((Activity)paramContext);
    this.mCommentDetail = paramCommentDetail;
    this.mDoCallBack = paramCommentDoCallback;
    this.isPraising = false;
    if (Boolean.FALSE.booleanValue())
      ClassVerifier.class.toString();
  }

  // Adds one to the count (or removes one), never going below zero.
  static String adjustCount(boolean paramBoolean, String paramString)
  {
    BigDecimal localBigDecimal2;
    try
    {
      // A null or empty count counts as 0, and text BigDecimal cannot parse falls back to 0, so
      // "abc" with true gives "1".
      localBigDecimal2 = new BigDecimal(TextUtils.isEmpty(paramString) ? "0" : paramString);
    }
    catch (Exception localException)
    {
      localBigDecimal2 = new BigDecimal(0);
    }
    BigDecimal localBigDecimal1;
    if (paramBoolean)
      localBigDecimal1 = localBigDecimal2.add(new BigDecimal(1));
    else
      localBigDecimal1 = localBigDecimal2.add(new BigDecimal(-1));
    // A result below zero is clamped: "0" with false gives -1 and returns "0"; "12" with true
    // returns "13".
    if (localBigDecimal1.intValue() < 0)
      return "0";
    return localBigDecimal1.toString();
  }

  public void doAwardComment()
  {
    // Does nothing without a detail. Otherwise it sends the comment id, the author's account and
    // shop details, plus the current user's nick and avatar in "ext".
    if (this.mCommentDetail != null)
    {
      Bundle localBundle = new Bundle();
      ContactAccount localContactAccount = new ContactAccount();
      localContactAccount.nickName = this.mCommentDetail.commentNickName;
      localContactAccount.userId = this.mCommentDetail.commentUserId;
      localContactAccount.headImageUrl = this.mCommentDetail.commentUserImg;
      localBundle.putString("feedId", this.mCommentDetail.commentId);
      localBundle.putSerializable("accountInfo", localContactAccount);
      localBundle.putString("fromType", "O2O");
      localBundle.putString("fromSubType", "SHOP");
      HashMap localHashMap = new HashMap();
      localHashMap.put("sn", this.mCommentDetail.shopName);
      localHashMap.put("sid", this.mCommentDetail.shopId);
      // If the current user's info cannot be read, the failure is logged and the reward still goes
      // out without "un" and "ul".
      try
      {
        UserInfo localUserInfo = AlipayUtils.getUserInfo();
        localHashMap.put("un", localUserInfo.getNick());
        localHashMap.put("ul", localUserInfo.getUserAvatar());
      }
      catch (Exception localException1)
      {
        O2OLog.getInstance().getExceptionMsg(localException1);
      }
      localBundle.putSerializable("ext", localHashMap);
      // A failed service lookup or reward call is only logged, and the callback is not invoked.
      try
      {
        ((SocialRewardService)AlipayUtils.getExtServiceByInterface(SocialRewardService.class)).reward(localBundle, new SocialRewardService.RewardResultCallBack()
        {
          @Override
          public void onRewardResult(RewardResult paramRewardResult)
          {
            // onDestroy nulls the callback together with the detail, so this check also keeps the
            // detail from being used after it is dropped.
            if (CommentBo.this.mDoCallBack != null)
            {
              // Only a success toggles largess and moves largessNum the same way: false with "5"
              // becomes true with "6". The callback still gets every result with its memo.
              if (paramRewardResult.success)
              {
                CommentBo.this.mCommentDetail.largess = !CommentBo.this.mCommentDetail.largess;
                CommentBo.this.mCommentDetail.largessNum = CommentBo.adjustCount(CommentBo.this.mCommentDetail.largess, CommentBo.this.mCommentDetail.largessNum);
              }
              CommentBo.this.mDoCallBack.onAwardCallback(paramRewardResult.success, paramRewardResult.memo);
            }
          }
        });
      }
      catch (Exception localException2)
      {
        O2OLog.getInstance().getExceptionMsg(localException2);
      }
    }
  }

  public void doDeleteComment(String paramString)
  {
    // Drops the call while a delete is in flight.
    if (this.isDeleting)
      return;
    this.isDeleting = true;
    // The model and executor are created once and reused; later calls only set a new comment id.
    if (this.deleteModel == null)
    {
      CommentDelRequest localCommentDelRequest = new CommentDelRequest();
      this.deleteModel = new CommentDeleteModel(localCommentDelRequest);
      this.deleteExecutor = new RpcExecutor(this.deleteModel, this.activity);
    }
    // The listener is set on each call, so a call after onDestroy's clearListener attaches it
    // again.
    this.deleteExecutor.setListener(this);
    this.deleteModel.setCommentId(paramString);
    this.deleteExecutor.run();
  }

  public void doLikeComment()
  {
    if (this.likeModel == null)
    {
      PraiseCommentRequest localPraiseCommentRequest = new PraiseCommentRequest();
      this.likeModel = new CommentLikeModel(localPraiseCommentRequest);
      this.likeExecutor = new RpcExecutor(this.likeModel, this.activity);
    }
    this.likeExecutor.setListener(this);
    // Asks for the opposite of the current appreciate state. The detail itself flips only in
    // onSuccess, and it must be non-null here, which keepLike checks.
    this.likeModel.setLikeValue(this.mCommentDetail.commentId, !this.mCommentDetail.appreciate, this.mCommentDetail.shopId);
    this.likeExecutor.run();
  }

  public int getAwardNum()
  {
    // Any failure, including a null detail, a null count or decimal text such as "3.0", returns 0.
    int i = 0;
    try
    {
      i = Integer.parseInt(this.mCommentDetail.largessNum);
    }
    catch (Exception localException)
    {
    }
    return i;
  }

  public CommentDetail getCommentDetail()
  {
    return this.mCommentDetail;
  }

  public String getCommentId()
  {
    if (this.mCommentDetail != null)
      return this.mCommentDetail.commentId;
    return "";
  }

  public int getPraiseNum()
  {
    // Same fallback to 0 as getAwardNum, applied to appreciateNum.
    int i = 0;
    try
    {
      i = Integer.parseInt(this.mCommentDetail.appreciateNum);
    }
    catch (Exception localException)
    {
    }
    return i;
  }

  public String getShopId()
  {
    if (this.mCommentDetail != null)
      return this.mCommentDetail.shopId;
    return "";
  }

  public boolean isAnonymous()
  {
    return (this.mCommentDetail != null) && (this.mCommentDetail.anonymous);
  }

  public boolean isAwarded()
  {
    return (this.mCommentDetail != null) && (this.mCommentDetail.largess);
  }

  /**
   * Needs both the caller's flag and the server's display flag: isDisplayAction(true,
   * ACTION_AWARD) returns displayLargess, and false always returns false.
   */
  public boolean isDisplayAction(boolean paramBoolean, int paramInt)
  {
    boolean bool = false;
    if (this.mCommentDetail != null)
    {
      if (1 == paramInt)
        bool = this.mCommentDetail.displayLargess;
      else
        bool = this.mCommentDetail.displayAppreciate;
    }
    return paramBoolean && bool;
  }

  public boolean isMySelf()
  {
    // Based only on the server's canDelete flag.
    return (this.mCommentDetail != null) && (this.mCommentDetail.canDelete);
  }

  public boolean isPraised()
  {
    return (this.mCommentDetail != null) && (this.mCommentDetail.appreciate);
  }

  public boolean isRecycler()
  {
    // True once onDestroy has dropped the detail, or when it was built with a null one.
    return this.mCommentDetail == null;
  }

  public String buildRecommend()
  {
    // Joins the non-empty names with two spaces, so [A, "", B] gives "A  B". The length check
    // stops a leading separator.
    List<RecommendInfo> recommendInfoList = this.mCommentDetail.recommendInfoList;
    if ((recommendInfoList == null) || (recommendInfoList.isEmpty()))
      return "";
    StringBuilder localStringBuilder = new StringBuilder();
    for (RecommendInfo localRecommendInfo : recommendInfoList)
    {
      if (!TextUtils.isEmpty(localRecommendInfo.name))
      {
        if (localStringBuilder.length() > 0)
          localStringBuilder.append("  ");
        localStringBuilder.append(localRecommendInfo.name);
      }
    }
    return localStringBuilder.toString();
  }

  public String buildRecommendCraftsmans()
  {
    // Joins the non-empty craftsman names with the ideographic comma U+3001, giving "X、Y".
    List<BaseCraftsmanInfo> craftsmanInfos = this.mCommentDetail.craftsmanInfos;
    if ((craftsmanInfos == null) || (craftsmanInfos.isEmpty()))
      return "";
    StringBuilder localStringBuilder = new StringBuilder();
    for (BaseCraftsmanInfo localCraftsmanInfo : craftsmanInfos)
    {
      if (!TextUtils.isEmpty(localCraftsmanInfo.craftsmanName))
      {
        if (localStringBuilder.length() > 0)
          localStringBuilder.append("\u3001");
        localStringBuilder.append(localCraftsmanInfo.craftsmanName);
      }
    }
    return localStringBuilder.toString();
  }

  public boolean keepLike()
  {
    // Returning true tells the caller to skip the like: one is in flight or the detail is gone.
    // Returning false marks a like as started.
    if ((this.isPraising) || (this.mCommentDetail == null))
      return true;
    this.isPraising = true;
    return false;
  }

  public void onDestroy()
  {
    // Detaches this object from both executors, if they were built, before dropping the callback
    // and detail.
    if (this.likeExecutor != null)
      this.likeExecutor.clearListener();
    if (this.deleteExecutor != null)
      this.deleteExecutor.clearListener();
    this.mDoCallBack = null;
    this.mCommentDetail = null;
  }

  @Override
  public void onFailed(RpcExecutor paramRpcExecutor, String paramString1, String paramString2, boolean paramBoolean)
  {
    // Both flags are cleared whichever executor failed, so a failed like also unblocks a pending
    // delete.
    this.isDeleting = false;
    this.isPraising = false;
    if (this.mDoCallBack != null)
    {
      // Routes by executor identity and forwards the second message string. Award results never
      // come through here.
      if (paramRpcExecutor == this.likeExecutor)
        this.mDoCallBack.onLikeCallback(false, paramString2);
      else if (paramRpcExecutor == this.deleteExecutor)
        this.mDoCallBack.onDeleteCallback(false, paramString2);
    }
  }

  @Override
  public void onGwException(RpcExecutor paramRpcExecutor, int paramInt, String paramString)
  {
    // The gateway code becomes the first string and its message the second, so the callback gets
    // the message.
    onFailed(paramRpcExecutor, String.valueOf(paramInt), paramString, false);
  }

  @Override
  public void onSuccess(RpcExecutor paramRpcExecutor, Object paramObject, boolean paramBoolean)
  {
    // With no callback, the flags are reset and the detail is left as it is, since it may already
    // be null.
    if (this.mDoCallBack == null)
    {
      this.isPraising = false;
      this.isDeleting = false;
    }
    else if (paramRpcExecutor == this.likeExecutor)
    {
      // Flip, then adjust: false with "9" becomes true with "10", and true with "1" becomes false
      // with "0".
      this.mCommentDetail.appreciate = !this.mCommentDetail.appreciate;
      this.mCommentDetail.appreciateNum = adjustCount(this.mCommentDetail.appreciate, this.mCommentDetail.appreciateNum);
      this.isPraising = false;
      this.mDoCallBack.onLikeCallback(true, "SUCCESS");
    }
    else if (paramRpcExecutor == this.deleteExecutor)
    {
      this.isDeleting = false;
      this.mDoCallBack.onDeleteCallback(true, "SUCCESS");
    }
  }

  /**
   * Each method gets a success flag and a message: "SUCCESS" for like and delete successes, the
   * failure message otherwise, and the reward memo for awards.
   */
  public abstract interface CommentDoCallback
  {
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    public abstract void onAwardCallback(boolean paramBoolean, String paramString);

    public abstract void onDeleteCallback(boolean paramBoolean, String paramString);

    public abstract void onLikeCallback(boolean paramBoolean, String paramString);
  }
}
