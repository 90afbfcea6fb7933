/*
 * Wraps one comment's JSON detail and runs the user's actions on it: like, delete and reply go
 * through RpcExecutor with this object as listener, and reward goes through SocialRewardService.
 * Getters read fields from the JSON and fall back to false, 0 or "" when the detail or field is
 * missing. A successful like or reward updates the same JSON object in place, so later getter
 * calls show the new state without reloading. Results go back through CommentDoCallback, and
 * replies through CommentReplyback. Before doLikeComment, call keepLike so that a second like
 * cannot start while one is pending.
 */
package com.alipay.android.phone.o2o.comment.personal.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.comment.personal.rpcmodel.CommentDeleteModel;
import com.alipay.android.phone.o2o.comment.personal.rpcmodel.CommentLikeModel;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.kbcomment.common.service.rpc.request.comment.ReplyPublishReq;
import com.alipay.mobile.common.misc.ExtStringUtil;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.model.RewardResult;
import com.alipay.mobile.personalbase.service.SocialRewardService;
import com.alipay.mobilecsa.common.service.rpc.request.CommentDelRequest;
import com.alipay.mobilecsa.common.service.rpc.request.PraiseCommentRequest;
import com.alipay.mobilecsa.model.ReplyCommentModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 评论操作
 */
public class CommentBo implements RpcExecutor.OnRpcRunnerListener{
    
    /**
     * info is "SUCCESS" or the failure message for like and delete, and the reward memo for award.
     */
    public interface CommentDoCallback {
        public void onLikeCallback(boolean success, String info);
        public void onAwardCallback(boolean success, String info);
        public void onDeleteCallback(boolean success, String info);
    }
    public interface CommentReplyback {
        /**
         * On success info is the reply content that was sent; on failure it is the error message.
         */
        public void onReplyCallback(boolean success, String info);
    }
    /**
     * 点赞
     */
    public static final int ACTION_PRAISE = 2; //1是打赏的意思
    /**
     * 打赏
     */
    public static final int ACTION_AWARD = 1;
    
    /**
     * The three executors are made lazily with their models and reused. onSuccess and onFailed
     * tell the actions apart by comparing the executor reference.
     */
    private RpcExecutor likeExecutor;
    private RpcExecutor deleteExecutor;
    private RpcExecutor replyExecutor;
    /**
     * Stays null when the context is not an Activity; it is passed to each RpcExecutor.
     */
    private Activity activity;
    CommentDoCallback mDoCallBack;
    CommentReplyback mCommentReplyback;
    JSONObject mCommentDetail;
    /**
     * Set by keepLike and cleared when the like request succeeds or fails.
     */
    public boolean isPraising = false;
    /**
     * Blocks a second delete while one is in flight; cleared in onSuccess and onFailed.
     */
    boolean isDeleting = false;
    private CommentLikeModel likeModel;
    private CommentDeleteModel deleteModel;
    private ReplyCommentModel replyModel;
    /**
     * Empty when no user is signed in, so the comparison in isMySelf never calls equals on null.
     */
    private String currentUserId = "";
    
    /**
     * Without a callback, results are only seen after setLintener.
     */
    public CommentBo(Context context, JSONObject jsonObj){
        if(context instanceof Activity){
            activity = (Activity)context;
        }
        mCommentDetail = jsonObj;
        isPraising = false;
        UserInfo user = AlipayUtils.getUserInfo();
        if(user != null){
            currentUserId = user.getUserId();
        }
    }
    
    public CommentBo(Context context, JSONObject jsonObj, CommentDoCallback callback){
        if(context instanceof Activity){
            activity = (Activity)context;
        }
        mCommentDetail = jsonObj;
        mDoCallBack = callback;
        isPraising = false;
        UserInfo user = AlipayUtils.getUserInfo();
        if(user != null){
            currentUserId = user.getUserId();
        }
    }
    
    /**
     * Clears the like and delete listeners so their results arriving later do not reach this
     * object.
     */
    public void onDestroy(){
        if(likeExecutor != null){
            likeExecutor.clearListener();
        }
        if(deleteExecutor != null){
            deleteExecutor.clearListener();
        }
    }
    
    public void setLintener(CommentDoCallback callback){
        mDoCallBack = callback;
    }
    
    public void setReplyLintener(CommentReplyback callback){
        mCommentReplyback = callback;
    }
    
    public JSONObject getCommentDetail(){
        return mCommentDetail;
    }
    
    public String getCommentId(){
        if(mCommentDetail != null){
            return mCommentDetail.getString("commentId");
        }
        return "";
    }
    
    /**
     * A non-empty top-level shopId wins; otherwise shopInfo.shopId is used; otherwise "".
     */
    public String getShopId(){
        if (mCommentDetail == null) {
            return "";
        } else if (!ExtStringUtil.isEmpty(mCommentDetail.getString("shopId"))){
            return mCommentDetail.getString("shopId");
        } else if (mCommentDetail.getJSONObject("shopInfo") != null && !ExtStringUtil.isEmpty(mCommentDetail.getJSONObject("shopInfo").getString("shopId"))){
            return mCommentDetail.getJSONObject("shopInfo").getString("shopId");
        }
        return "";
    }
    
    /**
     * Returns 0 when the detail is null, the field is missing or it is not a whole number; for
     * example, "12" gives 12 and "1.5" gives 0.
     */
    public int getPraiseNum(){
        int num = 0;
        try{
            num = Integer.parseInt(mCommentDetail.getString("praiseCount"));
        }catch(Exception e){
            
        }
        return num;
    }
    
    public boolean isPraised(){
        if(mCommentDetail != null){
            return mCommentDetail.getBooleanValue("praised");
        }
        return false;
    }
    /**
     * An explicit canDelete flag decides even when it is false. Only without it is the comment's
     * userId compared to the current user.
     */
    public boolean isMySelf(){
        
        if(mCommentDetail == null){
            return false;
        }else if(mCommentDetail.containsKey("canDelete")){
            return mCommentDetail.getBooleanValue("canDelete");
        }
        
        return currentUserId.equals(mCommentDetail.getString("userId"));
    }
    
    public boolean isAnonymous(){
        if(mCommentDetail!=null){
            return mCommentDetail.getBooleanValue("anonymous");
        }
        return false;
    }
    
    /**
     * ACTION_AWARD reads displayLargess and any other type reads displayAppreciate; the result
     * also needs isPraise. For example, (true, ACTION_PRAISE) with displayAppreciate true gives
     * true, and (false, anything) gives false.
     */
    public boolean isDisplayAction(boolean isPraise, int type){
        if(mCommentDetail == null){
            return false;
        }
        boolean isDisToo = false;
        if(ACTION_AWARD == type){
            isDisToo = mCommentDetail.getBooleanValue("displayLargess");
        }else{
            isDisToo = mCommentDetail.getBooleanValue("displayAppreciate");
        }
        
        return isPraise && isDisToo;
    }
    
    public boolean isAwarded(){
        if(mCommentDetail != null){
            return mCommentDetail.getBooleanValue("largess");
        }
        return false;
    }
    
    public int getAwardNum(){
        int num = 0;
        try{
            num = Integer.parseInt(mCommentDetail.getString("largessNum"));
        }catch(Exception e){
            
        }
        return num;
    }
    
    public boolean isRecycler(){
        return mCommentDetail == null;
    }
    
    /**
     * Returns true when the caller should skip the like, either because one is pending or because
     * there is no detail. Returning false also sets isPraising, so only the first of two quick
     * taps goes through.
     */
    public boolean keepLike(){
        if(isPraising|| mCommentDetail== null){
            return true;
        }
        isPraising = true;
        return false;
    }
    /**
     * Asks the server for the opposite of the current praised value; the JSON changes only when
     * onSuccess runs. Needs a non-null detail.
     */
    public void doLikeComment(){
        if(likeModel == null){
            PraiseCommentRequest mCommentRequest = new PraiseCommentRequest();
            likeModel = new CommentLikeModel(mCommentRequest);
            likeExecutor = new RpcExecutor<>(likeModel, activity);
        }
        likeExecutor.setListener(this);
        likeModel.setLikeValue(mCommentDetail.getString("commentId"), !mCommentDetail.getBooleanValue("praised"), getShopId());
        likeExecutor.run();
        
    }
    
    /**
     * A call made while a delete is pending is ignored.
     */
    public void doDeleteComment(String commentId){
        if(!isDeleting){
            isDeleting = true;
            if(deleteModel == null){
                CommentDelRequest mCommentRequest = new CommentDelRequest();
                deleteModel = new CommentDeleteModel(mCommentRequest);
                deleteExecutor = new RpcExecutor<>(deleteModel, activity);
            }
            deleteExecutor.setListener(this);
            deleteModel.setCommentId(commentId);
            deleteExecutor.run();
        }
    }
    
    /**
     * Sends a reward for this comment with the author's name, id and avatar and the shop name and
     * id. The current user's nick and avatar are added in their own try, so a missing user leaves
     * them out while the rest is still sent.
     */
    public void doAwardComment(){
        if(mCommentDetail != null){
            Bundle params = new Bundle();
            ContactAccount accInfo = new ContactAccount();
            accInfo.nickName = mCommentDetail.getString("userName");
            accInfo.userId = mCommentDetail.getString("userId");
            accInfo.headImageUrl = mCommentDetail.getString("userLogo");
            
            params.putString("feedId", mCommentDetail.getString("commentId"));
            params.putSerializable("accountInfo", accInfo);
            params.putString("fromType", "O2O");
            params.putString("fromSubType", "SHOP");
            //扩张参数
            HashMap<String, String> extInfo = new HashMap<String, String>();
            extInfo.put("sn", mCommentDetail.getString("shopName"));
            extInfo.put("sid", getShopId());
            try {
                UserInfo user = AlipayUtils.getUserInfo();
                extInfo.put("un", user.getNick());
                extInfo.put("ul", user.getUserAvatar());
            } catch (Exception e) {
                O2OLog.getInstance().getExceptionMsg(e);
            }
            //扩张参数
            params.putSerializable("ext", extInfo);
            try {
                SocialRewardService rewardService = (SocialRewardService)AlipayUtils.getExtServiceByInterface(SocialRewardService.class);
                rewardService.reward(params, new SocialRewardService.RewardResultCallBack() {
                    @Override
                    public void onRewardResult(RewardResult rewardResult) {
                        // Nothing changes locally when no CommentDoCallback is set.
                        if (mDoCallBack != null) {
                            if(rewardResult.success){
                                // largess is flipped first, so calculateNum reads the new value:
                                // false to true turns "4" into "5".
                                mCommentDetail.put("largess", !mCommentDetail.getBooleanValue("largess"));
                                mCommentDetail.put("largessNum", calculateNum(mCommentDetail.getBooleanValue("largess"),mCommentDetail.getString("largessNum")));
                            }
                            mDoCallBack.onAwardCallback(rewardResult.success, rewardResult.memo);
                        }
                    }
                });
                
            } catch (Exception e) {
                O2OLog.getInstance().getExceptionMsg(e);
            }
        }
    }
    
    /**
     * There is no in-flight guard, and the result goes to mCommentReplyback.
     */
    public void doReplyComment(String parentId, String content, String commentId, String shopId){
        if(replyModel == null){
            ReplyPublishReq request = new ReplyPublishReq();
            replyModel = new ReplyCommentModel(request);
            replyExecutor = new RpcExecutor<>(replyModel, activity);
        }
        replyExecutor.setListener(this);
        replyModel.setRequestParameter(parentId, content, commentId, shopId);
        replyExecutor.run();
        
    }
    
    /**
     * Returns null when the list is missing or empty. Otherwise it joins non-empty good names with
     * two spaces, skipping null entries; for example, ["A", null, "", "B"] gives "A  B", and a
     * list of only empty names gives "".
     */
    public String buildRecommend(){
        
        if(mCommentDetail == null || !mCommentDetail.containsKey("displayGoodList") || mCommentDetail.getJSONArray("displayGoodList").isEmpty()){
            return null;
        }
        
        JSONArray goodArray = mCommentDetail.getJSONArray("displayGoodList");
        StringBuilder recommendStr = new StringBuilder();
        
        for(Object obj: goodArray){
            if(obj == null){
                continue;
            }
            JSONObject goodObj = (JSONObject)obj;
            if(!TextUtils.isEmpty(goodObj.getString("displayGoodName"))){
                if (recommendStr.length() > 0) {
                    recommendStr.append("  ");
                }
                recommendStr.append(goodObj.getString("displayGoodName"));
            }
            
        }
        return recommendStr.toString();
    }
    
    /**
     * Adds or takes one from a count stored as a string and never returns below zero. Examples:
     * ("5", true) gives "6", ("0", false) gives "0" because -1 < 0, and an empty or unparsable
     * string counts as 0, so (null, true) gives "1".
     */
    public String calculateNum(boolean isPlus, String numStr){
        BigDecimal num;
        try{
            if(TextUtils.isEmpty(numStr)){
                numStr = "0";
            }
            num = new BigDecimal(numStr);
        }catch(Exception e){
            num = new BigDecimal(0);
        }
        if(isPlus){
            num = num.add(new BigDecimal(1));
        }else{
            num = num.add(new BigDecimal(-1));
        }
        if(num.intValue() < 0){
            return "0";
        }
        return num.toString();
    }

    @Override
    public void onSuccess(RpcExecutor executor, Object result, boolean isCacheData) {
        // With no CommentDoCallback, only the busy flags are reset and the JSON is left unchanged.
        if(mDoCallBack == null){
            isPraising = false;
            isDeleting = false;
        }else if(executor == likeExecutor){
            // praised is toggled before the count is recalculated, so the new value picks the
            // direction: false with "3" becomes true with "4".
            mCommentDetail.put("praised", !mCommentDetail.getBooleanValue("praised"));
            mCommentDetail.put("praiseCount", calculateNum(mCommentDetail.getBooleanValue("praised"), mCommentDetail.getString("praiseCount")));
            isPraising = false;
            mDoCallBack.onLikeCallback(true, "SUCCESS");
        }else if(executor == deleteExecutor){
            isDeleting = false;
            mDoCallBack.onDeleteCallback(true, "SUCCESS");
        }else if(executor == replyExecutor){
            // Passes back the content held in the reply request model.
            mCommentReplyback.onReplyCallback(true, replyModel.getRequest().content);
        }
        
    }

    @Override
    public void onFailed(RpcExecutor executor, String resultCode, String msg, boolean isCacheData) {
        // The flags are reset on every failure, so the user can try again; the JSON is not
        // changed.
        isDeleting = false;
        isPraising = false;
        if(mDoCallBack != null) {
            if(executor == likeExecutor){
                mDoCallBack.onLikeCallback(false, msg);
            }else if(executor == deleteExecutor){
                mDoCallBack.onDeleteCallback(false, msg);
            }else if(executor == replyExecutor){
                mCommentReplyback.onReplyCallback(false, msg);
            }
        }
        
    }

    @Override
    public void onGwException(RpcExecutor executor, int code, String msg) {
        onFailed(executor, String.valueOf(code), msg, false);
    }
    
}
