/*
 * Serves home card storage and query requests by delegating to collaborators. Most DAO-backed
 * calls first run ensureSdkLoaded, which rejects main-thread callers and loads the social SDK.
 * They then take the per-user HomeCardDaoOp or RemindDaoOp from UserIndependentCache and forward
 * their arguments, returning null, false or 0 when that op is absent. Paging, refresh and location
 * go through the HomeCardDataManager singleton, while message-center data and template JSON go
 * through static HomeMsgSpOp calls. The saveCard and saveCardList variants only log, and
 * updateHomeMsgData stores message data and then broadcasts it through DataSetNotificationService.
 */
package com.alipay.mobile.socialcardsdk.biz.service;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcardsdk.biz.homecard.HomeCardDataManager;
import com.alipay.mobile.socialcardsdk.bizdata.data.HomeCardDaoOp;
import com.alipay.mobile.socialcardsdk.bizdata.data.HomeMsgSpOp;
import com.alipay.mobile.socialcardsdk.bizdata.data.RemindDaoOp;
import com.alipay.mobile.socialcardwidget.base.model.HomeCardData;
import com.alipay.mobile.socialcardwidget.base.model.HomeMsgData;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.db.model.SyncDownRemindOption;
import com.alipay.mobile.socialcardwidget.mist.util.MistTemplateProcessor;
import com.alipay.mobile.socialcardwidget.service.HomeCardDBService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class HomeCardDbServiceImpl extends HomeCardDBService  {
	
	/**
	 * Log tag passed to every SocialLogger call in this class; HomeCardLoadServiceImpl logs under
	 * the same value.
	 */
	private static final String BEHAVIOUR_ID = "casd";
	
	@Override
	public boolean clearAllSendFailedCard() {
		// Throws IllegalArgumentException on the main thread, so this and every other method that
		// calls ensureSdkLoaded must be invoked from a worker thread.
		ensureSdkLoaded();
		boolean isSuc = false;
		HomeCardDaoOp homeCardDaoOp = UserIndependentCache.getCacheObj(HomeCardDaoOp.class);
		// With no DAO cached for the current user the method reports failure as false instead of
		// throwing.
		if (homeCardDaoOp == null) {
			SocialLogger.error(BEHAVIOUR_ID, " homeCardDaoOp == null");
		} else {
			isSuc = homeCardDaoOp.clearAllSendFailedCard();
		}
		return isSuc;
	}

	@Override
	public HomeCardData.ABMetaData getHomeCardABMetaData() {
		// Always returns null after logging, so callers never receive AB metadata from this
		// service.
		SocialLogger.error(BEHAVIOUR_ID, "该接口已下线");
		return null;
	}

	/**
	 * 获取占位card
	 */
	@Override
	public BaseCard getHomeCardByBizNo(String homeCardKey, String bizType,
			String bizRole) {
		// The three keys are passed to the DAO unchanged; the result is null either when no card
		// matches or when the DAO is missing.
		ensureSdkLoaded();
		SocialLogger.info(BEHAVIOUR_ID, " 获取首页card数据 getHomeCardByBizNo");
		BaseCard card = null;
		HomeCardDaoOp homeCardDaoOp = UserIndependentCache.getCacheObj(HomeCardDaoOp.class);
		if (homeCardDaoOp != null) {
			card = homeCardDaoOp.getHomeCardByBizNo(homeCardKey, bizType, bizRole);
		} else {
			SocialLogger.error(BEHAVIOUR_ID, "homeCardDaoOp dao op is null");
		}
		return card;
	}

	/**
	 * Type 3 fills both the message card and the local card list; this path does not call
	 * ensureSdkLoaded itself.
	 */
	@Override
	public HomeCardData getHomeCardList() {

		// 3: 加载全部本地数据
		return getLocalCardByType(3, null);
	}

	@Override
	public HomeCardData getHomeCardNextPage(String accountId, String extraHeight, Activity frameworkActivity) {

		ensureSdkLoaded();

		HomeCardData  homeCardData = null;
		// When the manager has not been initialised, an empty HomeCardData is returned instead of
		// null, so callers can read its fields without a null check.
		if (HomeCardDataManager.getInstance() == null) {
			SocialLogger.error(BEHAVIOUR_ID, "homecarddatamanager is null");
			homeCardData = new HomeCardData();
		} else {
			 homeCardData = HomeCardDataManager.getInstance().fetchNextHomeCards(accountId,extraHeight,frameworkActivity);
		}
		return homeCardData;
	}

	@Override
	public LBSLocation getHomeLbsLocation(Bundle extParam) {

		LBSLocation lbsLocation = null;
		// Unlike the card fetches, a missing manager yields null here rather than an empty object.
		if (HomeCardDataManager.getInstance() == null) {
			SocialLogger.error(BEHAVIOUR_ID, "homecarddatamanager is null");
		} else {
			lbsLocation = HomeCardDataManager.getInstance().requestLocation(extParam);
		}
		return lbsLocation;
	}
	

	@Override
	public String getLatestTemplateModelsJsonStr(String homePromptTemplateBizKey) {
		
		// Reads straight from HomeMsgSpOp with no thread check or SDK load, and is paired with
		// saveLatestTemplateModels.
		return HomeMsgSpOp.getLatestTemplateModelsJsonStr(homePromptTemplateBizKey);
	}


	@Override
	public HomeCardData getLocalCardByType(int type, Bundle extParam) {
		// The result is never null; with no manager it stays empty, and otherwise type selects
		// what is filled: 1 loads cards only, 2 loads the message card only, and 3 loads both. Any
		// other value fills neither, but the account lookup and summary log still run. For
		// example, with type 2 only mMsgCard is set, while baseCardList and hasMore keep the
		// defaults of a fresh HomeCardData.
		HomeCardData  homeCardData = new HomeCardData();

		if (HomeCardDataManager.getInstance() == null) {
			SocialLogger.error(BEHAVIOUR_ID, "homecarddatamanager is null");
		} else {
			HomeCardDataManager   homeCardDataManager = HomeCardDataManager.getInstance();

			// type: 1 仅card, 2 仅消息中心, 3 全部本地数据
			//加载消息中心
			if (type == 2 || type == 3){

				SocialLogger.info(BEHAVIOUR_ID, "load msg from msg center end load self begin");
				// Reads the HomeMsgData stored for the manager's userId and converts it into the
				// single message card.
				homeCardData.mMsgCard = HomeCardDataManager.convertMsgData2Card(HomeMsgSpOp.getHomeMsgData(homeCardDataManager.userId));
			}

			if (type == 1 || type == 3){

				// Out-parameter: loadFirstPageHomeCard adds any template models it finds here, and
				// the list is only processed afterwards if it is non-empty.
				List<TemplateModel> localTemplateModels = new ArrayList<>();
				//查询本地直接有的card
				HashSet<String> allAccountSet = homeCardData.allAccountSet;
				SocialLogger.info(BEHAVIOUR_ID, " 开始本地查询 ");

				// Uses the userId-scoped cache lookup so that cards come from the manager's user,
				// not from whatever user the default lookup resolves.
				List<BaseCard> listCard = UserIndependentCache.getCacheObj(homeCardDataManager.userId, HomeCardDaoOp.class).loadFirstPageHomeCard(allAccountSet, 1, localTemplateModels);
				if (listCard != null) {
					SocialLogger.info(BEHAVIOUR_ID, " 查询并排序结束,card size = " + listCard.size());
				}

				homeCardData.baseCardList = listCard;
				if (localTemplateModels.size() > 0) {
					SocialLogger.info(BEHAVIOUR_ID, " contains templateModel");
					// Template processing receives the same listCard instance that was stored in
					// homeCardData, so any changes it makes are visible in the returned data.
					MistTemplateProcessor.getInstance().processLocalTemplate(homeCardDataManager.userId, listCard, localTemplateModels);
				}
				//判断是否有更多的卡片数据
				boolean hasMore = HomeMsgSpOp.isHomeCategoryCardHasMore(homeCardDataManager.userId);
				// hasMore comes from a stored flag for the user, not from how many cards were
				// loaded.
				homeCardData.hasMore = hasMore;
			}


			//查询账号信息
			homeCardData.accountMap = HomeCardDataManager.queryContactAccounts(homeCardData.allAccountSet);
			//信息记录
			StringBuilder stringBuilder = new StringBuilder();
			// The summary treats a null card list or a null sub-card list as size 0, so logging
			// cannot fail when type skipped a section.
			stringBuilder.append(" 栏目size=" + (homeCardData.baseCardList == null? 0: homeCardData.baseCardList.size()));
			if (homeCardData.mMsgCard != null) {
				stringBuilder.append(" 通知消息size=" + (homeCardData.mMsgCard.getSubCardList() == null? 0: homeCardData.mMsgCard.getSubCardList().size()));
			} else {
				stringBuilder.append(" 通知消息mMsgCard为空");
			}
			SocialLogger.info(BEHAVIOUR_ID, " 填充本地数据结束，共有 "+homeCardData.allAccountSet.size()+" 查询到 size="+(homeCardData.accountMap != null? homeCardData.accountMap.size():0)+" 是否还有更多="+homeCardData.hasMore+" 查询类型 ="+type+stringBuilder.toString());
		}

		return homeCardData;
	}

	/**
	 * 查询未读数
	 */
	@Override
	public long getUnreadCountBySceneCode(String sceneCode) {
		List<String> sceneCodeList = null;
		// An empty or null sceneCode becomes a null list, so getUnreadCountBySceneCode("") returns
		// 0 without touching the DAO.
		if (!TextUtils.isEmpty(sceneCode)) {
			sceneCodeList =  new ArrayList<>(1);
			sceneCodeList.add(sceneCode);
		}
		return getUnreadCountBySceneCodeList(sceneCodeList);
	}

	@Override
	public long getUnreadCountBySceneCodeList(List<String> sceneCodeList) {
		// This guard runs before ensureSdkLoaded, so empty input returns 0 even on the main
		// thread.
		if (sceneCodeList == null || sceneCodeList.isEmpty()) {
			SocialLogger.error(BEHAVIOUR_ID, " 未传入scenecode列表");
			return 0;
		}

		ensureSdkLoaded();
		long unreadCount = 0;
		SocialLogger.info(BEHAVIOUR_ID, " 查询未读数");
		RemindDaoOp remindDaoOp = UserIndependentCache.getCacheObj(RemindDaoOp.class);
		// Stays 0 when no RemindDaoOp is cached.
		if (remindDaoOp != null) {
			unreadCount = remindDaoOp.getUnreadCountBySceneCodeList(sceneCodeList);
		}
		return unreadCount;
	}

	/**
	 * 查询未读消息
	 */
	@Override
	public Bundle getUnreadMsgBySceneCode(String sceneCode) {
		ensureSdkLoaded();
		SocialLogger.info(BEHAVIOUR_ID, " 查询当前业务:"+sceneCode+"下的未读数据");
		Bundle bundle = null;
		RemindDaoOp remindDaoOp = UserIndependentCache.getCacheObj(RemindDaoOp.class);
		if (remindDaoOp != null) {
			ArrayList<String> sceneCodeList = null;
			// Here an empty sceneCode is still forwarded as a null list to the DAO, whereas the
			// count methods stop early on empty input.
			if (!TextUtils.isEmpty(sceneCode)) {
				sceneCodeList =  new ArrayList<>(1);
				sceneCodeList.add(sceneCode);
			}
			bundle = remindDaoOp.getUnreadMsgBySceneCode(sceneCodeList);
		}
		return bundle;
	}

	/*
     *是否已收到未读消息
     */
	@Override
	public boolean isUnreadMsgReceived() {
		boolean flag = false;
		// lfcPending is read from the manager and is false when no manager exists;
		// HomeCardLoadServiceImpl resets it to false each time it registers the comment sync
		// callback.
		if (HomeCardDataManager.getInstance() != null){
			flag = HomeCardDataManager.getInstance().lfcPending;
		}
		SocialLogger.info(BEHAVIOUR_ID, "unreadmsg is alread received = "+flag);
		return flag;
	}

	/**
	 * No setup is done on creation; collaborators are looked up on every call instead.
	 */
	@Override
	public void onCreate(Bundle bundle) {

	}

	/**
	 * 查询本地并获取最新数据
	 */
	@Override
	public HomeCardData saveAndGetHomeCardList(String bizNo, Bundle extParam, Activity frameworkActivity, LBSLocation lbsLocation) {
		HomeCardData cardInfo = null;
		// Mirrors getHomeCardNextPage: an empty result when no manager exists, otherwise the
		// manager fetches the latest cards using bizNo, the activity and the given location.
		if (HomeCardDataManager.getInstance() == null) {
			SocialLogger.error(BEHAVIOUR_ID, "homecarddatamanager is null");
			cardInfo = new HomeCardData();
		} else {
			cardInfo = HomeCardDataManager.getInstance().fetchLatestHomeCards(bizNo, frameworkActivity, lbsLocation);
		}
		return cardInfo;
	}

	/**
	 * 不支持保存card到首页
	 */
	@Override
	public void saveCard(BaseCard card) {
		
		SocialLogger.info(BEHAVIOUR_ID, "can't save card 2 home return");
	}


	/**
	 * Like the single-argument form, this stores nothing regardless of isUpdateCardList.
	 */
	@Override
	public void saveCard(BaseCard card, boolean isUpdateCardList) {
		
		SocialLogger.info(BEHAVIOUR_ID, "can't save card 2 home return");
	}

	/**
	 * 不支持保存card集合到首页
	 */
	@Override
	public void saveCardList(List<BaseCard> cardList) {
		
		SocialLogger.info(BEHAVIOUR_ID, "can't save cardlist 2 home return");
	}

	/**
	 * 不支持保存card集合到首页
	 */
	@Override
	public void saveCardList(List<BaseCard> cardList, boolean isUpdateCardList) {
		
		SocialLogger.info(BEHAVIOUR_ID, "can't save cardList 2 home return");
	}

	@Override
	public void saveLatestTemplateModels(String templateId, String modelJsonStr) {
		
		// Persists the JSON under templateId; getLatestTemplateModelsJsonStr reads it back by key.
		HomeMsgSpOp.saveLatestTemplateModels(templateId, modelJsonStr);
	}

	/**
	 * 删除卡片
	 *
	 * @param cardId
	 * @param isAsync
	 * @param source  需要每次传
	 */
	@Override
	public void thirdDeleteCard(String cardId, boolean isAsync, String source) {
		ensureSdkLoaded();
		// Callers are expected to pass source on every call, and it is forwarded to the DAO along
		// with the card id.
		SocialLogger.info(BEHAVIOUR_ID, " 外部业务来删除首页数据 "+source);
		HomeCardDaoOp homeCardDaoOp = UserIndependentCache.getCacheObj(HomeCardDaoOp.class);
		if (homeCardDaoOp != null) {
			homeCardDaoOp.deleteFeedWithSource(cardId, isAsync, source);
		}
	}
	/**
	 * 删除卡片
	 * @param bizNo
	 * @param bizType
	 * @param bizRole
	 * @param isAsync
	 * @param source  需要每次传
	 */
	@Override
	public void thirdDeleteCardByBizNo(String bizNo, String bizType,
			String bizRole, boolean isAsync, String source) {
		ensureSdkLoaded();
		SocialLogger.info(BEHAVIOUR_ID, " 外部业务通过bizNo 删除card");
		HomeCardDaoOp homeCardDaoOp = UserIndependentCache.getCacheObj(HomeCardDaoOp.class);
		if (homeCardDaoOp != null) {
			// Deletion by business keys; nothing happens when no DAO is cached.
			homeCardDaoOp.deleteHomeCardByBizNo(bizNo, bizType, bizRole, isAsync, source);
		}
	}

	/**
	 * 更新卡片
	 * @param baseCard
	 * @param isAsync
	 * @param source
	 */
	@Override
	public void thirdUpdateCard(BaseCard baseCard, boolean isAsync, String source) {
		ensureSdkLoaded();
		SocialLogger.info(BEHAVIOUR_ID, " 外部业务更新首页数据，来源 =" + source);
		HomeCardDaoOp homeCardDaoOp = UserIndependentCache.getCacheObj(HomeCardDaoOp.class);
		if (homeCardDaoOp != null) {
			// The caller chooses isAsync here, while the action variants below always pass true.
			homeCardDaoOp.updateSingleFeedWithSource(baseCard, isAsync, source);
		}
	}

	/**
	 * 更新卡片action
	 * @param baseCard
	 * @param source
	 */
	@Override
	public void thirdUpdateCardAction(BaseCard baseCard, final String source) {
		ensureSdkLoaded();
		SocialLogger.info(BEHAVIOUR_ID, " 外部业务更新首页 action，来源 =" + source);
		HomeCardDaoOp homeCardDaoOp = UserIndependentCache.getCacheObj(HomeCardDaoOp.class);
		if (homeCardDaoOp != null) {
			// The boolean argument is fixed to true regardless of the caller.
			homeCardDaoOp.updateCardActionWithSource(baseCard, true, source);
		}
	}

	/**
	 * 更新卡片列表
	 * @param baseCards
	 * @param isAsc
	 * @param source
	 */
	@Override
	public void thirdUpdateCardList(List<BaseCard> baseCards, boolean isAsc, String source) {
		ensureSdkLoaded();
		SocialLogger.info(BEHAVIOUR_ID, " 外部业务更新首页cardList，来源 =" + source);
		HomeCardDaoOp homeCardDaoOp = UserIndependentCache.getCacheObj(HomeCardDaoOp.class);
		if (homeCardDaoOp != null) {
			// isAsc fills the boolean slot of updateCardsWithSource as is.
			homeCardDaoOp.updateCardsWithSource(baseCards, isAsc, source);
		}
	}

	/**
	 * 更新卡片列表ACTION
	 * @param baseCards
	 * @param source
	 */
	@Override
	public void thirdUpdateCardListAction(List<BaseCard> baseCards, final String source) {
		ensureSdkLoaded();
		SocialLogger.debug(BEHAVIOUR_ID, " 外部业务更新首页cardListAction，来源 =" + source);
		HomeCardDaoOp homeCardDaoOp = UserIndependentCache.getCacheObj(HomeCardDaoOp.class);
		if (homeCardDaoOp != null) {
			// The boolean argument is fixed to true, matching thirdUpdateCardAction.
			homeCardDaoOp.updateCardsActionWithSource(baseCards, true, source);
		}
	}

	/**
	 * 删除卡片
	 * @param carId
	 */
	@Override
	public void deleteCard(String carId) {
		ensureSdkLoaded();
		// The single-argument form defaults isUpdateCardList to true.
		deleteCard(carId, true);
	}

	@Override
	public void deleteCard(final String aCardId, final boolean isUpdateCardList) {
		ensureSdkLoaded();
		HomeCardDaoOp homeCardDaoOp = UserIndependentCache.getCacheObj(HomeCardDaoOp.class);
		if (homeCardDaoOp != null) {
			homeCardDaoOp.deleteFeed(aCardId,isUpdateCardList);
		}
	}

	@Override
	public void deleteCardList(List<String> carId) {
		ensureSdkLoaded();
		// Defaults isUpdateCardList to true, like the other one-argument overloads.
		deleteCardList(carId, true);
	}
	@Override
	public void deleteCardList(final List<String> carId, final boolean isUpdateCardList) {
		ensureSdkLoaded();
		HomeCardDaoOp homeCardDaoOp = UserIndependentCache.getCacheObj(HomeCardDaoOp.class);
		if (homeCardDaoOp != null) {
			homeCardDaoOp.deleteFeeds(carId, isUpdateCardList);
		}
	}

	@Override
	public void updateCard(BaseCard card) {
		ensureSdkLoaded();
		// Defaults isUpdateCardList to true.
		updateCard(card, true);
	}

	@Override
	public void updateCard(final BaseCard aCard, boolean isUpdateCardList) {
		ensureSdkLoaded();
		HomeCardDaoOp homeCardDaoOp = UserIndependentCache.getCacheObj(HomeCardDaoOp.class);
		if (homeCardDaoOp != null) {
			homeCardDaoOp.updateSingleFeed(aCard, isUpdateCardList);
		}
	}

	@Override
	public void updateCardList(final List<BaseCard> aCardList) {
		ensureSdkLoaded();
		// Defaults isUpdateCardList to true.
		updateCardList(aCardList, true);
	}
	@Override
	public void updateCardList(final List<BaseCard> aCardList, final boolean isUpdateCardList) {
		ensureSdkLoaded();
		HomeCardDaoOp homeCardDaoOp = UserIndependentCache.getCacheObj(HomeCardDaoOp.class);
		if (homeCardDaoOp != null) {
			homeCardDaoOp.updateCards(aCardList, isUpdateCardList);
		}
	}

	/**
	 *  <pre>保存消息数据并转换为Card,通过DataSetNotificationService发送dataChange,fromID="fromMsgCenter"</pre>
	 *
	 * @param msgData
	 * @param extParam
	 */
	@Override
	public void updateHomeMsgData(HomeMsgData msgData, Bundle extParam) {
		// This call sits outside both try blocks, so a main-thread call throws to the caller
		// instead of being logged.
		ensureSdkLoaded();
		SocialLogger.info(BEHAVIOUR_ID, " update msgData");
		try {
			HomeCardDataManager mgr = HomeCardDataManager.getInstance();
			// The inner catch takes any Throwable from storing or notifying and logs it; the outer
			// catch only covers what escapes the inner block.
			try {
				// The data is stored before notifying, so a listener that rereads stored message
				// data when the change arrives sees the new value.
				HomeMsgSpOp.setHomeMsgData(mgr.userId,msgData);

				// The broadcast payload carries only mMsgCard; every other field keeps the default
				// of a fresh HomeCardData.
				HomeCardData data = new HomeCardData();
				data.mMsgCard = HomeCardDataManager.convertMsgData2Card(msgData);
				DataSetNotificationService dataSetNotificationService = (DataSetNotificationService) AlipayApplication.getInstance().
						getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());
				//参数: sceneCode, dateSetID, fromID, dataChangeType, dataChangeScope, myData
				dataSetNotificationService.notifyChange(
						"homecarddb",
						"home_card",
						"fromMsgCenter",
						"update",
						4,
						data
				);

			} catch (Throwable e) {
				SocialLogger.error(BEHAVIOUR_ID, e);
			}
		} catch (Exception e1) {
			SocialLogger.error(BEHAVIOUR_ID, e1);
		}
	}

	/**
	 * 确保SDK初始化
	 */
	private static void ensureSdkLoaded() {
		// Compares the calling thread's Looper with the main Looper; on a worker thread without a
		// Looper, myLooper() is null and the check passes.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalArgumentException("you can't use HomeCardDBService in main thread");
		}
		SocialSdkLoadService loadServce = SocialSdkLoadService.getService();
		// Called on every public entry that needs the SDK, with the arguments passed unchanged
		// each time.
		loadServce.loadSdk(true, false, null);
	}
	
	@Override
	public void dealSyncRemindDownOptions(List<SyncDownRemindOption> optionList, String source) {
		ensureSdkLoaded();
		SocialLogger.info(BEHAVIOUR_ID, " 处理下行的sync option 需要更新首页存在的card");
		HomeCardDaoOp homeCardDaoOp = UserIndependentCache.getCacheObj(HomeCardDaoOp.class);
		if (homeCardDaoOp != null) {

			// The option list and source are passed on as is; nothing is done when no DAO is
			// cached.
			homeCardDaoOp.dealSyncRemindOption(optionList, source);
		}
	}

	@Override
	public List<BaseCard> getCardListByTemplateId(String templateId) {
		ensureSdkLoaded();
		List<BaseCard> cardList = null;
		HomeCardDaoOp homeCardDaoOp = UserIndependentCache.getCacheObj(HomeCardDaoOp.class);

		if (homeCardDaoOp != null) {
			// Returns null when no DAO is cached, which callers cannot tell apart from a DAO that
			// itself returns null.
			cardList = homeCardDaoOp.getCardListByTemplateId(templateId);
		} else {
			SocialLogger.error(BEHAVIOUR_ID, "homeCardDaoOp dao op is null");
		}
		return cardList;
	}


	@Override
	public List<BaseCard> getCardsByList(List<String> cardKeyList) {
		ensureSdkLoaded();
		// The thread check happens here, because loadBaseCardByIds performs none itself.
		return loadBaseCardByIds(cardKeyList);
	}


	/**
	 * 根据id从数据库加载list<basecard>
	 * @param cardKeyList
	 * @return
	 */
	private List<BaseCard> loadBaseCardByIds(List<String> cardKeyList) {

		HomeCardDaoOp homeCardDaoOp = UserIndependentCache.getCacheObj(HomeCardDaoOp.class);
		if (homeCardDaoOp != null) {
			return homeCardDaoOp.loadBaseCardByIds(cardKeyList);
		}
		// Null signals that no DAO is cached for the current user.
		return null;

	}

	@Override
	public List<BaseCard> getAllSendFailCard() {
		ensureSdkLoaded();
		List<BaseCard> cardList = null;
		HomeCardDaoOp homeCardDaoOp = UserIndependentCache.getCacheObj(HomeCardDaoOp.class);
		if (homeCardDaoOp != null) {
			// Returns null when no DAO is cached.
			cardList = homeCardDaoOp.loadSendFailedFeeds();
		}
		return cardList;
	}


}
