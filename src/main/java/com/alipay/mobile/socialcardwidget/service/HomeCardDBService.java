/*
 * Defines the data-access contract behind the home card feed: loading and saving home card pages
 * and the next page, applying cards pushed in singly or in batches, deleting them by source id or
 * biz number, tracking send-failed cards, storing template model lists, and reading location and
 * unread counts. Only the lifecycle hooks of BaseCardDbService are overridden concretely, and both
 * just write a debug log; every data method is left to a subclass.
 */
package com.alipay.mobile.socialcardwidget.service;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.base.model.HomeCardData;
import com.alipay.mobile.socialcardwidget.base.model.HomeMsgData;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.db.model.SyncDownRemindOption;

import java.util.List;

/**
 * @explain 卡片数据库服务
 */
public abstract class HomeCardDBService extends BaseCardDbService {

	// 从消息首屏加载来的
	public static final String FROM_SOURCE_HOME = "from_default_home";
	/**
	 * Public string constants, so callers and implementations must compare against these exact
	 * values; changing one changes the contract.
	 */
	public static final String FROM_TIMELINE_SOURCE = "from_social_timeline";
	public static final String FROM_PUBLIC = "from_source_public";
	public static final String FROM_CLUB = "from_source_club";
	public static final String FROM_MORE_MSG_PAGE = "from_more_msg";


    /**
     * Does no setup beyond logging; a subclass that needs initialisation overrides this.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        SocialLogger.debug("cawd","HomeCardDBService::onCreate");
    }

    /**
     * Releases nothing here; it only logs.
     */
    @Override
    protected void onDestroy(Bundle bundle) {
        SocialLogger.debug("cawd","HomeCardDBService::onDestroy");
    }

    /**
     * 移除所有发送失败的Card
     */
    public abstract boolean clearAllSendFailedCard();

    /**
     * 处理同步下发的提醒选项
     */
    public abstract void dealSyncRemindDownOptions(List<SyncDownRemindOption> remindDownOptionList,
                                                   String currentUserId);

    /**
     * 获取所有发送失败的Card
     */
    public abstract List<BaseCard> getAllSendFailCard();

    /**
     * 根据模板ID 查询Card
     */
    public abstract List<BaseCard> getCardListByTemplateId(String templateId);

    /**
     * 获取首页卡片数据
     */
    public abstract HomeCardData getHomeCardList();

    /**
     * 保存并获取首页卡片数据
     * @param activity 宿主activity，加载页面的activity
     * @return
     */
    public abstract HomeCardData saveAndGetHomeCardList(String lifeTimer, Bundle parameter,
                                                        Activity activity, LBSLocation lbsLocation);

    /**
     * 获取第二页的数据信息
     */
    public abstract HomeCardData getHomeCardNextPage(String lifetime, String moreKey, Activity activity);

    /**
     * 获取离线卡片数据
     * @return
     */
    public abstract HomeCardData getLocalCardByType(int acDcDept,Bundle parameter);

    /**
     * ABMeta数据
     * @return
     */
    @Deprecated
    public abstract HomeCardData.ABMetaData getHomeCardABMetaData();


    /**
     * 标识服务端是否下发推送消息
     */
    public abstract boolean isUnreadMsgReceived();

    /**
     * 刷新业务卡片数据
     */
    public abstract void updateHomeMsgData(HomeMsgData msgData, Bundle parameter);

    /**
     * 推送上来的提醒单个Card
     */
    public abstract void thirdUpdateCard(BaseCard cardContent,boolean isVisible, String fromSource);


    /**
     * 推送上来的提醒批量Card
     */
    public abstract void thirdUpdateCardList(List<BaseCard> cardContents, boolean isVisible, String fromSource);


    /**
     * 推送上来的提醒删除数据
     */
    public abstract void thirdDeleteCard(String sourceId, boolean isVisible, String fromSource);

    /**
     * 推送上来的提醒删除数据(根据卡片BizNo)
     * @param bizNo
     */
    public abstract void thirdDeleteCardByBizNo(String sourceId, String sceneCode, String bizNo,boolean isVisible, String fromSource);


    /**
     * 推送上来的提醒单个Card：待上传,发送中、发送失败的Card等
     */
    public abstract void thirdUpdateCardAction(BaseCard cardContent, String fromSource);


    /**
     * 推送上来的提醒批量Card：待上传,发送中、发送失败的Card等
     */
    public abstract void thirdUpdateCardListAction(List<BaseCard> cardContents, String fromSource);

    /**
     * 拿到单个Card：根据sceneCode、接收者、卡片BizNo
     */
    public abstract BaseCard getHomeCardByBizNo(String sceneCode, String receiver,String bizNo);

    /**
     * 已下载的最新的sceneCode模板列表
     */
    public abstract String getLatestTemplateModelsJsonStr(String sceneCode);

    /**
     * 保存当前客户端最新的sceneCode模板列表
     */
    public abstract void saveLatestTemplateModels(String latestBhvTemplates,String lifeTime);


    /**
     * 获取定位
     */
    public abstract LBSLocation getHomeLbsLocation(Bundle parameter);

    /**
     * 获取未读数量(基础数据)
     */
    public abstract long getUnreadCountBySceneCodeList(List<String> sceneCodeList);


    /**
     * 获取未读数量(基础数据)
     */
    public abstract long getUnreadCountBySceneCode(String sceneCode);


    /**
     * 获取未读信息
     */
    public abstract Bundle getUnreadMsgBySceneCode(String sceneCode);
}
