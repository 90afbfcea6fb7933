/*
 * Initialises the social card module for a user. It looks up the long-link sync service lazily,
 * registers card templates and creates HomeCardDataManager for that user. It then subscribes six
 * sync business types, each bound to a callback that is created once and kept in a static field.
 * moduleLoaded is cleared at the start of initialisation and set at the end, so isModuleLoaded
 * only reports true once every step has returned. loadSocialCardModule skips re-initialisation for
 * the same loaded user but still re-registers callbacks, while refreshSocialCardModule always
 * re-initialises.
 */
package com.alipay.mobile.socialcardsdk.biz.service;

import android.text.TextUtils;

import com.alipay.mobile.cardbiz.bridge.CardBridgeController;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.socialcardsdk.biz.homecard.HomeCardDataManager;
import com.alipay.mobile.socialcardsdk.biz.sync.CardUpdateDeleteSyncCallback;
import com.alipay.mobile.socialcardsdk.biz.sync.GlobalDeleteSyncCallback;
import com.alipay.mobile.socialcardsdk.biz.sync.NewMsgSyncCallback;
import com.alipay.mobile.socialcardsdk.biz.sync.NormalCardSyncCallback;
import com.alipay.mobile.socialcardsdk.biz.sync.NormalCardSyncCallback2;
import com.alipay.mobile.socialcardsdk.biz.sync.RemindSyncCallback;
import com.alipay.mobile.socialcardwidget.businesscard.FeedDetailTemplateConfig;
import com.alipay.mobile.socialcardwidget.businesscard.HomeTemplateConfigure;
import com.alipay.mobile.socialcardwidget.businesscard.MistTemplateManager;
import com.alipay.mobile.socialcardwidget.businesscard.PersonalProfileTemplateConfig;
import com.alipay.mobile.socialcardwidget.businesscard.TimelineTemplateConfig;
import com.alipay.mobile.socialcardwidget.service.HomeCardLoadService;

/**
 * 首页动态栏目模块加载服务
 */
public class HomeCardLoadServiceImpl extends HomeCardLoadService {

    /**
     * Same log tag as HomeCardDbServiceImpl.
     */
    private static final String BEHAVIOUR_ID = "casd";

    /**
     * Business-type keys used both to register the business and to bind its callback in
     * registerSyncCallbacks.
     */
    public static final String SOCIALCARD_SYNC_BIZTYPE_NORMALCARD_UPDATE = "UCF-HCCO";

    public static final String FU_CARD_SYNC_DOWN = "FC-PRAISE";
	
	/**
     * 全局撤回
     */
    public static final String SOCIALCARD_SYNC_BIZTYPE_GLOBAL_REVOKE = "UCF-DEL-G";

	/**
	 * Static, so the flag is shared by every instance of this service.
	 */
	private static boolean moduleLoaded = false;

	/**
     * 首页card更新删除回调
     */
    private static CardUpdateDeleteSyncCallback homeCardDataSyncCallback;
    
    /**
     * Callbacks are created only while null, so repeated registration reuses the same instances.
     */
    private static NewMsgSyncCallback normalCardNoticeSyncCallback;
    
    private static GlobalDeleteSyncCallback globalRevokeSyncCallback;

	/**
     * 首页云端评论提醒下行
     */
    private static RemindSyncCallback commentSyncCallback;

	/**
	 * 首页普通card更新
	 */
	private static NormalCardSyncCallback2 normalCardUpdateSyncCallback;

	/**
	 * 栏目卡片赞踩更新
	 */
	private static NormalCardSyncCallback praiseSyncCallback;

    /**
     * 长链Sync服务,首次使用时获取
     */
    private static volatile LongLinkSyncService longLinkSyncService = null;

    /**
     * Synchronized lazy lookup; a null result is not cached, so later calls retry the lookup.
     */
    private synchronized static LongLinkSyncService getLongLinkSyncService() {
        if (longLinkSyncService == null) {
            longLinkSyncService = (LongLinkSyncService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(LongLinkSyncService.class.getName());
        }
        return longLinkSyncService;
    }

    private static void initSocialCardModule(String userId) {
        // Cleared first, so if any step below throws, the module stays reported as not loaded.
        moduleLoaded = false;
        if (getLongLinkSyncService() == null) {
            // A failed lookup is only logged; initialisation continues, and registerSyncCallbacks
            // then returns without subscribing anything.
            SocialLogger.info(BEHAVIOUR_ID, "initSocialCardModuleForLoggin:syncService初始化失败");
        }
        // register all templates
        HomeTemplateConfigure.checkToRegisterAllTemplate(null);
        PersonalProfileTemplateConfig.checkToRegisterAllTemplate(null);
        FeedDetailTemplateConfig.checkToRegisterAllTemplate(null);
        // 时间轴模板注册
        TimelineTemplateConfig.checkToRegisterAllTemplate(null);
        CardBridgeController.registerExtCardConfig();
        // Must run before registerSyncCallbacks, which writes lfcPending on the instance returned
        // by getInstance().
        HomeCardDataManager.initInstance(userId);
        registerSyncCallbacks();
        MistTemplateManager.getInstance();
        moduleLoaded = true;
    }

    private static void registerSyncCallbacks() {
        // Each registration re-fetches the service through the same synchronized getter.
        if (getLongLinkSyncService() == null) {
            SocialLogger.info(BEHAVIOUR_ID, "registerSyncCallback:syncService初始化失败");
            return;
        }
        // 首页card通知
        getLongLinkSyncService().registerBiz("UCF-HCNO");
        if (normalCardNoticeSyncCallback == null) {
            normalCardNoticeSyncCallback = new NewMsgSyncCallback();
        }
        getLongLinkSyncService().registerBizCallback("UCF-HCNO", normalCardNoticeSyncCallback);

        getLongLinkSyncService().registerBiz("UCF-HCDO");
        if (homeCardDataSyncCallback == null) {
            homeCardDataSyncCallback = new CardUpdateDeleteSyncCallback();
        }
        getLongLinkSyncService().registerBizCallback("UCF-HCDO", homeCardDataSyncCallback);
        
        //全局撤回消息下发
        getLongLinkSyncService().registerBiz(SOCIALCARD_SYNC_BIZTYPE_GLOBAL_REVOKE);
        if (globalRevokeSyncCallback == null) {
            globalRevokeSyncCallback = new GlobalDeleteSyncCallback();
        }
        getLongLinkSyncService().registerBizCallback(SOCIALCARD_SYNC_BIZTYPE_GLOBAL_REVOKE, globalRevokeSyncCallback);

        // 监听首页云端评论下行
        getLongLinkSyncService().registerBiz("UCF-COMS");
        if (commentSyncCallback == null) {
            commentSyncCallback = new RemindSyncCallback();
        }
        // The flag read by HomeCardDbServiceImpl.isUnreadMsgReceived is reset just before the
        // comment callback is rebound.
        HomeCardDataManager.getInstance().lfcPending = false;
        getLongLinkSyncService().registerBizCallback("UCF-COMS", commentSyncCallback);

        // 列表卡片更新数据
        getLongLinkSyncService().registerBiz(SOCIALCARD_SYNC_BIZTYPE_NORMALCARD_UPDATE);
        if (normalCardUpdateSyncCallback == null) {
            normalCardUpdateSyncCallback = new NormalCardSyncCallback2();
        }
        getLongLinkSyncService().registerBizCallback(SOCIALCARD_SYNC_BIZTYPE_NORMALCARD_UPDATE, normalCardUpdateSyncCallback);

		// 赞踩更新
		getLongLinkSyncService().registerBiz(FU_CARD_SYNC_DOWN);
		if (praiseSyncCallback == null) {
			praiseSyncCallback = new NormalCardSyncCallback();
		}
		getLongLinkSyncService().registerBizCallback(FU_CARD_SYNC_DOWN, praiseSyncCallback);

        SocialLogger.info(BEHAVIOUR_ID, "registerSyncCallback:注册socialcard sync结束");
    }


	@Override
	public boolean isModuleLoaded() {
		// True only after a complete initSocialCardModule run; it is reset at the start of each
		// run.
		return moduleLoaded;
	}

	@Override
	public void loadMoreModule(String userId) {

	}

	@Override
	public void loadSocialCardModule(String userId) {
		// Skips only when the loaded manager belongs to the same user; TextUtils.equals also
		// treats two nulls as equal. For example, a module loaded for user A and then asked for
		// user B runs a full initialisation.
		if (moduleLoaded && HomeCardDataManager.getInstance() != null && TextUtils.equals(HomeCardDataManager.getInstance().userId, userId)) {
            SocialLogger.info(BEHAVIOUR_ID, "loadSocialCardModule:已经初始化");
            // Even when already loaded, the callbacks are registered again with their existing
            // instances.
            registerSyncCallbacks();
            return;
        }
        initSocialCardModule(userId);
	}
	
	/**
	     *  重新初始化模块
	     */
	    @Override
	    public void refreshSocialCardModule(String userId) {
        SocialLogger.info(BEHAVIOUR_ID, "refreshHomeCardModule:start");
        // Runs the full initialisation unconditionally, replacing the manager for userId.
        initSocialCardModule(userId);
	    }

}
