package com.alipay.mobile.socialcontactsdk.contact.data;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.AddFriendVerifyCallBack;
import com.alipay.mobile.framework.service.ext.contact.ContactPickerCallback;
import com.alipay.mobile.framework.service.ext.contact.ContactPickerCallbackOp;
import com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.framework.service.ext.contact.ProfileSimplePickerCallbackOp;
import com.alipay.mobile.framework.service.ext.contact.SelfInfoCallback;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.LocalTempMessage;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.PersonRecommendDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecommendationFriend;
import com.alipay.mobile.socialcontactsdk.contact.select.SelectEntryHelper;
import com.alipay.mobile.socialcontactsdk.contact.ui.MultiCombinedSelectActivity_;
import com.alipay.mobile.socialcontactsdk.contact.ui.RecentSelectPageActivity_;
import com.alipay.mobile.socialcontactsdk.contact.util.LogAgentUtil;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * This contact service converts recent sessions to bundles, opens the contact pickers, and
 * registers the contact-related long-link sync callbacks after login. The sync service and the
 * callbacks are static and shared by all instances.
 */
public class SocialSdkContactServiceImpl extends SocialSdkContactService {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Object lock = new Object();
    private static volatile LongLinkSyncService longLinkSyncService = null;

    private static RecommendationDataSyncCallback recommendationSyncCallback = null;
    private static FriendDataSyncCallback friendSyncCallback = null;
    private static MobileDataSyncCallback mobileDataSyncCallback = null;
    private static OPTZoneDataSyncCallback optZoneSyncCallback = null;
    private final TraceLogger traceLogger = LoggerFactory.getTraceLogger();

    private ThreadPoolExecutor executor;
    private static boolean sdkLoaded = false;

    private SelfInfoCallback selfInfoCallback;

    private NextOperationCallback nextOperationCallback;

    /**
     * 通讯录多选界面的回调
     */
    private NextOpWithActionCallback nextOpActionCallback;
    private static volatile boolean contactInfoFetching = false;
    private ContactPickerCallback contactPickerCallback;
    private ProfileSimplePickerCallbackOp profileSimplePickerCallbackOp;
    private ContactPickerCallbackOp contactPickerCallbackOp;
    private boolean pendingFlag;
    private boolean firstUpload;
    private static volatile boolean isLoadedMore = false;
    private Handler callbackHandler;

    private long lastIndexUpdateTime = 0;
    private AddFriendVerifyCallBack addFriendVerifyCallback;

    private Bundle convertSession(RecentSession session) {
        // Every method first offers the call to PatchProxy. When a patch reports isSupported, its
        // result replaces the body below and nothing else runs.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{session}, this, changeQuickRedirect, false, "convertSession(com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession)", new Class[]{RecentSession.class}, Bundle.class);
        if (proxyResult.isSupported) {
            return (Bundle)proxyResult.result;
        }
        // A null session gives a null bundle.
        Bundle bundle = null;
        if (session != null) {
            bundle = new Bundle();
            // itemType is stored as a string.
            bundle.putString("itemType", "" + session.itemType);
            bundle.putString("itemId", session.itemId);
            bundle.putString("displayName", session.displayName);
            bundle.putString("bizMemo", session.lastBizMemo);
            bundle.putString("icon", session.icon);
            bundle.putLong("createTime", session.lastCreateTime);
            // Unread count 1 is kept as 1. Any other value is halved with integer division, so 4
            // becomes 2, 3 becomes 1 and 0 stays 0.
            bundle.putInt("unread", session.unread == 1 ? 1 : session.unread / 2);
            bundle.putString("uri", session.uri);
            bundle.putString("redPointStyle", session.redPointStyle);
            bundle.putBoolean("notDisturb", session.notDisturb);
            bundle.putBoolean("top", session.top);
            // Not every bundle key matches its field name: operationLocalId goes under
            // "lastOperateTime" and groupCount under "markAction". Readers must use these keys.
            bundle.putLong("lastOperateTime", session.operationLocalId);
            bundle.putInt("markAction", session.groupCount);
            bundle.putString("bizRemind", session.bizRemind);
            String bizType = session.lastBizType;
            // Only the actionSetUri entry of the lastBizType JSON is copied, and only when it is
            // non-empty. A parse failure is logged and the bundle is still returned without that
            // key.
            if(!TextUtils.isEmpty(bizType)){
                try{
                    JSONObject bizTypeJson = JSONObject.parseObject(bizType);
                    String actionUri = bizTypeJson.getString("actionSetUri");
                    if(!TextUtils.isEmpty(actionUri)){
                        bundle.putString("actionSetUri",actionUri);
                    }
                }catch(Exception e){
                    SocialLogger.error("SocialSdk_Sdk", e);
                }
            }
        }
        return bundle;
    }

    private Bundle convertSessionWithBizremindColor(RecentSession session, int bizMemoColor) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{session, new Integer(bizMemoColor)}, this, changeQuickRedirect, false, "convertSessionWithBizremindColor(com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession,int)", new Class[]{RecentSession.class, Integer.TYPE}, Bundle.class);
        if (proxyResult.isSupported) {
            return (Bundle)proxyResult.result;
        }
        Bundle bundle = convertSession(session);
        // The colour is added only when a bundle was built, so a null session still yields null.
        if (bundle != null) {
            bundle.putInt("bizMemoColor", bizMemoColor);
        }
        return bundle;
    }

    private void startSelectCombinedWithRecent(Bundle userList, NextOpWithActionCallback handler) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userList, handler}, this, changeQuickRedirect, false, "startSelectCombinedWithRecent(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback)", new Class[]{Bundle.class, NextOpWithActionCallback.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (canUseNewApiForSelectContacts(12)) {
            String showRecent = initMultiCombineParam(userList);
            // The recent page opens only when social_showrecent is not "0" and at least one recent
            // session exists. With the default "0" the combined picker opens directly.
            if (("0".equals(showRecent)) || !hasRecentChatSession()) {
                startSelectCombined(userList, handler);
            } else {
                SelectEntryHelper.startRecentSelect(userList, handler);
            }
            return;
        }


        // A caller still waiting on an earlier picker is answered first, with GO_BACK or with code
        // 2 on the older callback. Only then does the new handler take the slot, so no earlier
        // callback is left pending.
        this.checkCallback();
        this.nextOpActionCallback = handler;
        if (userList == null) {
            userList = new Bundle();
        }

        String showRecent = initMultiCombineParam(userList);
        if (("0".equals(showRecent)) || !hasRecentChatSession()) {
            startSelectCombined(userList, handler);
        } else {
            LogAgentUtil.UC_HB_2016_33(userList.getString("caller_source"));
            Intent intent = new Intent(this.getMicroApplicationContext().getApplicationContext(), RecentSelectPageActivity_.class);
            intent.putExtras(userList);
            // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP. An existing instance of the page on the
            // stack is brought back and the activities above it are closed.
            intent.setFlags(67108864);
            this.getMicroApplicationContext().startActivity(this.getMicroApplicationContext().findTopRunningApp(), intent);
        }
    }

    /**
     * 读取最近联系人开关并返回，未指定多选上限时写入配置值
     * @param userList
     */
    private String initMultiCombineParam(Bundle userList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userList}, this, changeQuickRedirect, false, "initMultiCombineParam(android.os.Bundle)", new Class[]{Bundle.class}, String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        }
        SocialConfigManager config = SocialConfigManager.getInstance();
        String showRecent = config.getString("social_showrecent", "0");
        int maxUser = config.getInt("social_multimax", 50);
        SocialLogger.info("SocialSdk_Sdk_SCM", "social_showrecent = " + showRecent
                + " ,social_multimax = " + maxUser);
        // A multiMax already put by the caller wins. Otherwise the configured social_multimax is
        // written, or 50 when it is unset. The bundle is changed in place.
        if (!userList.containsKey("multiMax")) {
            userList.putInt("multiMax", maxUser);
        }
        return showRecent;
    }

    private void startSelectCombined(Bundle multiSelect, NextOpWithActionCallback handler) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{multiSelect, handler}, this, changeQuickRedirect, false, "startSelectCombined(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback)", new Class[]{Bundle.class, NextOpWithActionCallback.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // When the config forbids scene 11, the old activity is started with recordNoData set and
        // the multiMax default applied.
        if (canUseNewApiForSelectContacts(11)) {
            SelectEntryHelper.startMultiCombinedSelect(multiSelect, handler);
            return;
        }

        this.nextOpActionCallback = handler;
        Intent intent = new Intent(this.getMicroApplicationContext().getApplicationContext(), MultiCombinedSelectActivity_.class);
        if (multiSelect == null) {
            multiSelect = new Bundle();
        }

        multiSelect.putBoolean("recordNoData", true);
        multiSelect.putString("recordNoDataType", "multi");
        this.initMultiCombineParam(multiSelect);
        intent.putExtras(multiSelect);
        LogAgentUtil.UC_HB_2016_33(multiSelect.getString("caller_source"));
        intent.setFlags(67108864);
        this.getMicroApplicationContext().startActivity(this.getMicroApplicationContext().findTopRunningApp(), intent);
    }

    private void startSelectCombinedSingle(Bundle multiSelect, NextOpWithActionCallback handler) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{multiSelect, handler}, this, changeQuickRedirect, false, "startSelectCombinedSingle(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback)", new Class[]{Bundle.class, NextOpWithActionCallback.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (canUseNewApiForSelectContacts(10)) {
            SelectEntryHelper.startSingleCombinedSelect(multiSelect, handler);
            return;
        }

        this.nextOpActionCallback = handler;
        Intent intent = new Intent(this.getMicroApplicationContext().getApplicationContext(), MultiCombinedSelectActivity_.class);
        if (multiSelect == null) {
            multiSelect = new Bundle();
        }
        this.initMultiCombineParam(multiSelect);
        // is_single makes the shared combined activity run as a single select.
        multiSelect.putBoolean("is_single", true);
        multiSelect.putBoolean("recordNoData", true);
        multiSelect.putString("recordNoDataType", "single");
        intent.putExtras(multiSelect);
        LogAgentUtil.UC_HB_2016_33(multiSelect.getString("caller_source"));
        intent.setFlags(67108864);
        this.getMicroApplicationContext().startActivity(this.getMicroApplicationContext().findTopRunningApp(), intent);
    }

    private void initContactModuleForLoggin(final String userId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "initContactModuleForLoggin(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // The state flags are cleared first and sdkLoaded becomes true only at the end, so it
        // stays false while the new user's data manager is created and callbacks are registered.
        sdkLoaded = false;
        contactInfoFetching = false;
        isLoadedMore = false;

        if (checkLinkSyncService() == null) {
            traceLogger.error("SocialSdk_Sdk", "initContactModuleForLoggin:syncService初始化失败");
        }

        // 在登录后，创建数据管理对象
        ContactDataManager.refreshInstance(userId);
        final ContactDataManager dataManager = ContactDataManager.getInstance();

        if (!dataManager.isFriendDataLoaded()) {
            // When friend data is not loaded yet, it is fetched off the calling thread. The friend
            // sync callbacks are registered only after that fetch.
            executor.execute(new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                    dataManager.tryToRefreshFriendListIfNotExisting();
                    // 当前账户仍是该用户时才注册sync
                    if (TextUtils.equals(BaseHelperUtil.obtainUserId(), userId)) {
                        registerFriendSyncCallback();
                    }

                }
            });
        } else {
            // With friend data already loaded, the callbacks are registered at once on the calling
            // thread.
            registerFriendSyncCallback();
        }

        //注册体验馆sync
        registerOPTZoneSyncCallback();

        sdkLoaded = true;
    }

    /**
     * 注册好友推荐sync以及好友关系sync
     */
    private void registerFriendSyncCallback() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "registerFriendSyncCallback()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // longLinkSyncService is filled only by checkLinkSyncService. If that lookup failed,
        // nothing is registered here and only an error is logged.
        if (longLinkSyncService == null) {
            traceLogger.error("SocialSdk_Sdk", "registerFriendSyncCallback:syncService为空");
        } else {
            // Each topic is registered with registerBiz before its callback is attached.
            longLinkSyncService.registerBiz("UCHAT-MRF");
            longLinkSyncService.registerBiz("UCHAT-MRFC");
            // The callback objects are static and created once, so later logins reuse the same
            // instances.
            if (recommendationSyncCallback == null) {
                recommendationSyncCallback = new RecommendationDataSyncCallback();
            }

            if (friendSyncCallback == null) {
                friendSyncCallback = new FriendDataSyncCallback();
            }
            longLinkSyncService.registerBizCallback("UCHAT-MRF", recommendationSyncCallback);
            longLinkSyncService.registerBizCallback("UCHAT-MRFC", friendSyncCallback);
            traceLogger.debug("SocialSdk_Sdk", "registerFriendSyncCallback:注册联系人sync结束");
        }
    }

    /**
     * 注册体验馆sync回调
     */
    private void registerOPTZoneSyncCallback() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "registerOPTZoneSyncCallback()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (longLinkSyncService == null) {
            traceLogger.error("SocialSdk_Sdk", "registerOPTZoneSyncCallback:syncService为空");
        } else {
            longLinkSyncService.registerBiz("EXP-HALL");
            if (optZoneSyncCallback == null) {
                optZoneSyncCallback = new OPTZoneDataSyncCallback();
            }
            longLinkSyncService.registerBizCallback("EXP-HALL", optZoneSyncCallback);
            traceLogger.debug("SocialSdk_Sdk", "registerOPTZoneSyncCallback:注册体验馆sync结束");
        }
    }

    private void checkContactPickerCallback() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkContactPickerCallback()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // The pending picker is answered once with a null account and then dropped, so it is never
        // notified twice.
        if (contactPickerCallback != null) {
            contactPickerCallback.onAccountReturned(null);
            contactPickerCallback = null;
        }
    }

    /**
     * 保存一条已添加好友的本地提示消息
     */
    private void saveAcceptFriendMsg(String userId, RecommendationFriend recommendation) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId, recommendation}, this, changeQuickRedirect, false, "saveAcceptFriendMsg(java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecommendationFriend)", new Class[]{String.class, RecommendationFriend.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        SocialSdkChatService chatService = (SocialSdkChatService) this.getMicroApplicationContext().findServiceByInterface(SocialSdkChatService.class.getName());
        LocalTempMessage tempMessage = new LocalTempMessage();
        tempMessage.setTargetUserId(userId);
        tempMessage.setTargetUserType("1");
        tempMessage.setAction(0);
        String displayName = recommendation.getDisplayName();
        // The same memo text goes into both bizMemo and the "m" field of the template data.
        String bizMemo = "你已经添加了" + displayName + "，现在可以开始聊天了。";
        tempMessage.setBizMemo(bizMemo);
        // The client message id is "lc_addfd_" followed by the current time in milliseconds.
        tempMessage.setClientMsgId("lc_addfd_" + System.currentTimeMillis());
        tempMessage.setTemplateCode("8003");
        tempMessage.setTemplateData("{\"m\":\"" + bizMemo + "\"}");
        tempMessage.setBizType("MR-F-ACC");
        chatService.saveLocalMessageFromTarget(tempMessage);
    }

    /**
     * 清空小米权限请求标记
     *
     * @param assist
     */
    private void cleanMIPermissionFlag(boolean assist) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(assist ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cleanMIPermissionFlag(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        final APSharedPreferences sharedPreferences = SocialPreferenceManager.getSocialSharedPreferences(1);
        // Nothing happens unless the miui_permission_crash flag was set.
        boolean crash = sharedPreferences.getBoolean("miui_permission_crash", false);
        if (crash) {
            // With assist, the one-second wait and the removal run on BackgroundExecutor and the
            // method returns at once. Without it, the calling thread itself sleeps for about one
            // second.
            if (assist) {
                BackgroundExecutor.execute(new Runnable() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                            traceLogger.error("SocialSdk_Sdk", "延迟清除小米本地缓存标记位异常");
                        }
                        sharedPreferences.remove("miui_permission_crash");
                        sharedPreferences.commit();
                        traceLogger.info("SocialSdk_Sdk", "已清除本地通讯录权限请求标记");

                    }
                });
                return;
            }

            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                traceLogger.error("SocialSdk_Sdk", "延迟清除小米本地缓存标记位异常");
            }
            sharedPreferences.remove("miui_permission_crash");
            sharedPreferences.commit();
            traceLogger.info("SocialSdk_Sdk", "已清除本地通讯录权限请求标记");
        }
    }

    private void removeRecommendDataInDb(String id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, "removeRecommendDataInDb(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // Failures are logged and swallowed, so the caller carries on whether or not the row was
        // removed.
        try {
            UserIndependentCache.getCacheObj(PersonRecommendDaoOp.class).removeRecommendById(id);
        } catch (Exception e) {
            LogCatLog.e("SocialSdk_Sdk", e);
        }
    }

    private void checkCallback() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkCallback()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (nextOperationCallback != null) {
            nextOperationCallback.handleNextOperation(2, null, null, null);
            nextOperationCallback = null;
        }

        if (nextOpActionCallback != null) {
            nextOpActionCallback.handleNextOperation(NextOpWithActionCallback.UserOperation.GO_BACK, null, null);
            nextOpActionCallback = null;
        }
    }

    private void invokeContactRpc(final String userId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "invokeContactRpc(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        SocialLogger.info("SocialSdk_Sdk", "首次启动，拉取人信息");
        // Nothing is pulled when no data manager exists.
        final ContactDataManager dataManager = ContactDataManager.getInstance();
        if (dataManager == null) {
            SocialLogger.error("SocialSdk_Sdk", "dataManager为空");
            return;
        }

        // The friend list and mobile list pulls start right away. Recommended friends are fetched
        // 4000 ms later on a new Timer thread.
        dataManager.tryToRefreshFriendList();

        dataManager.tryToPullMobileList();

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
                // The fetch is skipped when another user has logged in during the 4000 ms delay.
                if (TextUtils.equals(userId, BaseHelperUtil.obtainUserId())) {
                    new RecommendFriendsManager(userId).getRecommendFriends();
                }

            }
        }, 4000L);
    }

    /**
     * 获取长连接同步服务，尚未获取时从框架中查找
     *
     * @return
     */
    private static synchronized LongLinkSyncService checkLinkSyncService() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "checkLinkSyncService()", new Class[0], LongLinkSyncService.class);
        if (proxyResult.isSupported) {
            return (LongLinkSyncService) proxyResult.result;
        }
        // The service is cached after the first successful lookup. A null result is not cached, so
        // the next call looks again. Because the method is static synchronized, concurrent lookups
        // do not race on the field.
        if (longLinkSyncService == null) {
            longLinkSyncService = (LongLinkSyncService)
                    AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(LongLinkSyncService.class.getName());
        }

        return longLinkSyncService;
    }

    /**
     * 配置SOCIAL_FORBID_NEW_CONTACTS中包含该场景时不使用新的选人接口
     */
    private static boolean canUseNewApiForSelectContacts(int requestCode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(requestCode)}, null, changeQuickRedirect, true, "canUseNewApiForSelectContacts(int)", new Class[]{Integer.TYPE}, Boolean.TYPE);
        if(proxyResult.isSupported){
            return ((Boolean)proxyResult.result).booleanValue();
        }
        boolean useNewCnt = true;
        SocialConfigManager config = SocialConfigManager.getInstance();
        String allowGroup = config.getString("SOCIAL_FORBID_NEW_CONTACTS", "");
        SocialLogger.info("SocialSdk_Sdk_SCM", "SOCIAL_FORBID_NEW_CONTACTS = " + allowGroup);
        // An empty or absent config forbids nothing.
        if (!TextUtils.isEmpty(allowGroup)) {
            List<Integer> allowList;
            try {
                allowList = JSON.parseArray(allowGroup, Integer.class);
            } catch (Exception e) {
                SocialLogger.error("select", "解析 SOCIAL_FORBID_NEW_CONTACTS 异常");
                allowList = new ArrayList<Integer>();
            }
            // This class uses request code 10 for single select, 11 for multi select and 12 for
            // the recent page. For example, a config of "[10,12]" sends those two scenes to the
            // old activities, while 11 still goes through SelectEntryHelper.
            if (allowList.contains(requestCode)) {
                useNewCnt = false;
            }
        }

        return useNewCnt;
    }

}
