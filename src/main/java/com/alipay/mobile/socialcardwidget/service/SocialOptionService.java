/*
 * Declares the social actions on a card (reward, adding and removing praise, adding and deleting
 * comments, deleting a feed) and the handling of option messages sent down by the server.
 * responseResult and the register and remove listener methods all take a bizNo, so results and
 * OnSocialOptionResultListener instances are keyed by it, with the matching left to the
 * implementation. Only the lifecycle hooks are concrete, and they only log.
 */
package com.alipay.mobile.socialcardwidget.service;

import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialRewardService;
import com.alipay.mobile.socialcardwidget.base.model.SyncOptionDownResult;
import com.alipay.mobile.socialcardwidget.db.model.SyncDownRemindOption;

import java.util.List;
import java.util.Map;

public abstract class SocialOptionService extends ExternalService {

    /**
     * Public key names; callers and implementations must agree on these exact strings, so changing
     * a value changes the contract.
     */
    public static final String KEY_BIZLOGMONITOR = "bizLogMonitor";
    public static final String KEY_DTLOGMONITOR = "dtLogMonitor";
    public static final String KEY_NEEDNOTIFY_OPTIONS = "needNotify";
    public static final String KEY_CONTENTID = "contentId";
    public static final String KEY_CONTENTTYPE = "contentType";
    public static final String KEY_CARDBIZTYPE = "cardBizType";
    public static final String KEY_CONTENTSOURCE ="contentSource";
    public static final String KEY_CARDSCENECODE = "cardSceneCode";
    public static final String KEY_CARDID = "cardId";
	public static final String KEY_TEMPLATEID = "templateId";
    public static final String KEY_SRC_PAGE_ID = "src_page_id";   // 页面ID

    /**
     * Callback that receives a list of SyncOptionDownResult entries.
     */
    public interface OnSocialOptionResultListener{
        void onSocialOptionResult(List<SyncOptionDownResult> syncOption);
    }

    /**
     * Does no setup beyond a debug log.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        SocialLogger.debug("cawd","SocialOptionService::onCreate");
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        SocialLogger.debug("cawd","SocialOptionService::onDestroy");
    }

    /**
     * 打赏
     */
    public abstract void reward(Bundle params, SocialRewardService.RewardResultCallBack callBack);
	/***
	 * 点赞
	 * @param extraMap
	 * @return
	 */
	public abstract Object addPraise(String cardId,String cardSceneCode,String parentId,String parentType,Bundle extraMap);
	/***
	 * 取消点赞
	 * @param extraMap
	 */
	public abstract void deletePraise(String cardId, String cardSceneCode, String id,String type, Bundle extraMap);
	/***
	 * 添加评论
	 * @param extraMap
	 * @return
	 */
	public abstract Object addComment(String content, String bizNo, String bizType, String sceneCode, String eventTag, String replyId, Bundle extraMap);
	/***
	 * 删除评论
	 * @param extraMap
	 */
	public abstract void deleteComment(String cardId, String cardSceneCode, String commentId, String type,String source, Bundle extraMap);

    /**
     * 处理服务下发的删、赞等消息
     */
    public abstract void dealSyncDownOptions(List<SyncDownRemindOption> remindDownOption);


    /**
     * 删除帖子
     */
    public abstract void delFeed(String bizNo, String sceneCode, Map<String,String> extMap);

	/**
	 * Takes the bizNo together with its results, matching the key under which listeners are
	 * registered.
	 */
	public abstract void responseResult(String bizNo, List<SyncOptionDownResult> syncDownRemindOption);

	public abstract void registerSocialOptionsResultlistener(String bizNo, OnSocialOptionResultListener listener);

	/**
	 * Takes both the bizNo and the listener, so an implementation can remove one listener for that
	 * bizNo and leave others in place.
	 */
	public abstract void removeSocialOptionsResultListener(String bizNo, OnSocialOptionResultListener listener);

	/**
	 * Returns a String id whose format and uniqueness are defined by the implementation.
	 */
	public abstract String generateClientId();

}
