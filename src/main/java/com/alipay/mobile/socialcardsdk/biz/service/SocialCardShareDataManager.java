/*
 * Turns a shared message into a feed card, stores it for the home page and the friends page, then
 * refreshes the shared-feed session message. A single lazily created instance caches three
 * looked-up helpers: the card database service, the timeline service and an IO executor.
 * share2HomeAndProfile hands all work to the executor, so the caller returns at once. Inside the
 * task, the first list element is parsed as JSON and mapped to a BaseCard. The card is written
 * twice through the card database service, and its createTime is passed to the timeline service.
 * Failures are logged and never thrown to the caller.
 */
package com.alipay.mobile.socialcardsdk.biz.service;

import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkTimeLineService;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.service.socialpersonal.SocialCardDBService;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public class SocialCardShareDataManager {
	/**
	 * Created on the first getInstance call; the private constructor keeps this the only instance.
	 */
	private static SocialCardShareDataManager instance;
	
	private SocialSdkTimeLineService timeLineService;
	
	private SocialCardDBService cardDBService;
	
	private ThreadPoolExecutor executor;
	
	private SocialCardShareDataManager(){
	}
	
	/**
	 * Looks the service up from the micro application context on first use and reuses it
	 * afterwards; a null lookup result is not kept, so the next call looks it up again.
	 */
	private SocialCardDBService getCardDBService(){
		if(cardDBService == null){
			cardDBService = (SocialCardDBService)AlipayApplication.getInstance().getMicroApplicationContext()
					.findServiceByInterface(SocialCardDBService.class.getName());
		}
		return cardDBService;
	}
	
	/**
	 * Synchronized so that two threads making the first call together cannot each create an
	 * instance.
	 */
	public static final synchronized SocialCardShareDataManager getInstance(){
		if(instance == null){
			instance = new SocialCardShareDataManager();
		}
		return instance;
	}
	
	public void share2HomeAndProfile(final List<Object> list){
		try {
			// 把分享内容保存到FriendFeedsDB ，触发首页更新，触发朋友页更新
			if(executor == null){
				TaskScheduleService taskSchedService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext()
						.findServiceByInterface(TaskScheduleService.class.getName());
				executor = taskSchedService.acquireExecutor(TaskScheduleService.ScheduleType.IO);
			}
			executor.execute(new Runnable() {

				@Override
				public void run() {
					try {
						// Only the first list element is read; a null or empty list just logs an
						// error and saves nothing.
						if(list!=null && !list.isEmpty()){
							Object msgContent = list.get(0);
							
							// A non-string first element is rejected before parsing; a malformed
							// JSON string throws from the JSONObject constructor and is logged by
							// the catch below.
							if(!(msgContent instanceof String)){
								SocialLogger.error("casdscsdm", "分享内容格式错误");
								return ;
							}
							String shareMsg = String.valueOf(msgContent);
							JSONObject params = new JSONObject(shareMsg);
							
							JSONObject cardJSON = params.optJSONObject("feedCard");
							if(cardJSON == null){
								SocialLogger.error("casdscsdm", "feed card can not be null");
								return;
							}
							
							// state and cardType are fixed to 0. clientCardId and lastModifyTime
							// come from the outer params object, and the other fields come from
							// feedCard. A missing key yields an empty string or 0 through the opt
							// getters.
							BaseCard bc = new BaseCard();
							bc.state = 0;
							bc.cardType = 0;
							bc.clientCardId = params.optString("clientId");//id
							
							bc.bizNo = cardJSON.optString("bizNo");
							bc.bizType = cardJSON.optString("bizType");
							bc.sceneCode = cardJSON.optString("sceneCode");
							bc.createTime = cardJSON.optLong("createTime");
							bc.templateData = cardJSON.optString("templateData");
							bc.templateId = cardJSON.optString("templateId");
							bc.lastModifyTime  = params.optLong("gmtModify");
							String userId  = cardJSON.optString("userId");
							// If feedCard carries no userId, the current user's id is used so
							// saveCard still has an owner for the card.
							if(TextUtils.isEmpty(userId)){
								SocialLogger.error("casdscsdm", " 服务端没有下userId");
								userId = BaseHelperUtil.obtainUserId();
							}
							
							// 保存friend feed
							getCardDBService().saveFriendsFeeds(bc,true);
							
							// 保存到首页
							getCardDBService().saveCard(userId, bc, true);

							// The timeline service is looked up lazily and cached, like the card
							// database service.
							if(timeLineService == null){
								timeLineService = (SocialSdkTimeLineService) AlipayApplication.getInstance().getMicroApplicationContext()
										.findServiceByInterface(SocialSdkTimeLineService.class.getName());
							}
							// 更新分享动态的会话消息
							timeLineService.updateSharedFeedSessionMsg(bc.createTime);
							
							SocialLogger.info("casdscsdm", " 分享成功 user ="+userId+" ,clientId = "+bc.clientCardId);
						}else{
							SocialLogger.error("casdscsdm", "分享内容为空");
						}
					} catch (Throwable e) {
						SocialLogger.error("casdscsdm",e);
					}
				}
			});
		} catch (Throwable e) {
			SocialLogger.error("casdscsdm",e);
		}
	}
}
