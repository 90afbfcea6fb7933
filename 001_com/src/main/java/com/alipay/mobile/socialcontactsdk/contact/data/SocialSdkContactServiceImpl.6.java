package com.alipay.mobile.socialcontactsdk.contact.data;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.framework.service.ext.contact.SelfInfoCallback;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.select.SelectCallback;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkGroupService;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.alipay.mobile.socialcontactsdk.contact.select.SelectEntryHelper;
import com.alipay.mobile.socialcontactsdk.contact.ui.ContactSelectPageActivity_;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Contact service entry points. The query methods read recent sessions from the per-user cache,
 * and the select methods open a contact picker, loading the SDK first when needed.
 */
public class SocialSdkContactServiceImpl extends SocialSdkContactService {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    private static final Object lock = new Object();
    /**
     * Shared by all instances. It decides whether a select call opens its picker directly or first
     * loads the SDK on the executor.
     */
    private static boolean sdkLoaded = false;
    
    private ThreadPoolExecutor executor;
    
    private static volatile LongLinkSyncService longLinkSyncService = null;
    
    /**
     * Consulted by responseSyncFromOther. While it is null, recommendation results are not
     * delivered.
     */
    private static RecommendationDataSyncCallback recommendationSyncCallback = null;
    
    private static FriendDataSyncCallback friendSyncCallback = null;

    private static MobileDataSyncCallback mobileDataSyncCallback = null;
    
    private SelfInfoCallback selfInfoCallback;
    
    private NextOperationCallback nextOperationCallback;
    
    private boolean pendingFlag;
    
    private final TraceLogger traceLogger = LoggerFactory.getTraceLogger();
    
    @Override
    public List<ContactAccount> queryRecentFriends(int limit) {
        // When the redirect reports the call as supported, its result is returned and this body is
        // skipped. Every method here except queryThenLoadGroup starts this way.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(limit)}, this, changeQuickRedirect, false, "queryRecentFriends(int)", new Class[]{Integer.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // The SDK is loaded before the per-user cache object is fetched.
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        RecentSessionDaoOp recentSessionDaoOp = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
        List<ContactAccount> contactAccounts = new ArrayList<ContactAccount>();
        // The DAO fills the passed list with at most limit recent friends; the method returns that
        // list.
        recentSessionDaoOp.loadRecentFriendsByCount(contactAccounts, limit);
        return contactAccounts;
    }

    @Override
    public List<Bundle> queryRecentStatusByTypeExternal(String loadtype) {
        List<RecentSession> recentSessions;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{loadtype}, this, changeQuickRedirect, false, "queryRecentStatusByTypeExternal(java.lang.String)", new Class[]{String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<Bundle> result = new ArrayList<Bundle>();
        // Without a logged-in user the result is an empty list, never null.
        if (BaseHelperUtil.obtainUserId() == null) {
            traceLogger.error("SocialSdk_label", "queryRecentStatusByTypeExternal: userid=null");
        } else {
            //加载SDK
            SocialSdkLoadService.getService().loadSdk(false, false, null);
            //查询cacheObj
            RecentSessionDaoOp recentSessionDaoOp = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
            if (recentSessionDaoOp != null) {
                recentSessions = recentSessionDaoOp.queryRecentSessionByType(loadtype);
                // A null session list from the DAO also yields an empty result.
                if (recentSessions != null) {
                    for (RecentSession recentSession : recentSessions) {
                        result.add(convertSession2(recentSession));
                    }
                }
            }
        }
        return result;
    }
    
    @Override
    public Bundle queryRecentStatusExternal(String itemType, String itemId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{itemType, itemId}, this, changeQuickRedirect, false, "queryRecentStatusExternal(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Bundle.class);
        if (proxyResult.isSupported) {
            return (Bundle) proxyResult.result;
        }
        
        Bundle result = null;
        if (BaseHelperUtil.obtainUserId() == null) {
            traceLogger.error("SocialSdk_label", "queryRecentStatusExternal: userid=null");
        } else {
            //加载SDK
            SocialSdkLoadService.getService().loadSdk(false, false, null);
            // The color stays 0 when there is no stored JSON, when the JSON is empty or lacks the
            // key, or when parsing fails.
            int bizRemindColor = 0;
            // The session id joins the numeric item type mapped from itemType with itemId. The
            // stored color is looked up under itemType + "_" + sessionId; for itemType "app" and
            // session id S, the key is "app_S".
            String sessionId = BaseHelperUtil.composeId("" + RecentSession.getItemType(itemType), itemId);
            //查询cacheObj
            RecentSessionDaoOp recentSessionDaoOp = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
            // A missing DAO returns null, the same result a caller gets when there is no logged-in
            // user.
            if (recentSessionDaoOp == null) {
                return null;
            }
            try {
                JSONObject jsonObject = null;
                // Colors are kept per user as one JSON object in social shared preferences, under
                // the user id followed by "_BizRmeindColor".
                String json = SocialPreferenceManager.getSocialSharedPreferences(1).getString(BaseHelperUtil.obtainUserId() + "_BizRmeindColor", null);
                if (json != null) {
                    jsonObject = JSON.parseObject(json);
                }
                if (jsonObject != null && !jsonObject.isEmpty() && jsonObject.containsKey(itemType + "_" + sessionId)) {
                    bizRemindColor = jsonObject.getIntValue(itemType + "_" + sessionId);
                }
            } catch (Exception e) {
                SocialLogger.error("SocialSdk_Sdk",e);
            }
            RecentSession customBizData = recentSessionDaoOp.getRecentSessionBySessionId(sessionId);
            
            result = convertSessionWithBizremindColor2(customBizData, bizRemindColor);
        }
        return result;
    }
    
    @Override
    public Bundle queryRecentStatusInner(String userid, String itemType, String itemId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userid, itemType, itemId}, this, changeQuickRedirect, false, "queryRecentStatusInner(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Bundle.class);
        if (proxyResult.isSupported) {
            return (Bundle) proxyResult.result;
        }
        
        Bundle result = null;
        // TextUtils.isEmpty rejects both null and "", while the external variants check only for
        // null.
        if (TextUtils.isEmpty(userid)) {
            traceLogger.error("SocialSdk_label", "queryRecentStatusInner: userid=null");
        } else {
            int bizRemindColor = 0;
            String sessionId = BaseHelperUtil.composeId("" + RecentSession.getItemType(itemType), itemId);
            //查询cacheObj
            RecentSessionDaoOp recentSessionDaoOp = UserIndependentCache.getCacheObj(userid, RecentSessionDaoOp.class);
            if (recentSessionDaoOp == null) {
                return null;
            }
            try {
                JSONObject jsonObject = null;
                String json = SocialPreferenceManager.getSocialSharedPreferences(1).getString(userid + "_BizRmeindColor", null);
                if (json != null) {
                    jsonObject = JSON.parseObject(json);
                }
                if (jsonObject != null && !jsonObject.isEmpty() && jsonObject.containsKey(itemType + "_" + sessionId)) {
                    bizRemindColor = jsonObject.getIntValue(itemType + "_" + sessionId);
                }
            } catch (Exception e) {
                SocialLogger.error("SocialSdk_Sdk",e);
            }
            RecentSession customBizData = recentSessionDaoOp.getRecentSessionBySessionId(sessionId);
            
            result = convertSessionWithBizremindColor2(customBizData, bizRemindColor);
        }
        return result;
    }
    
    @Override
    @Deprecated
    public void queryThenLoadGroup(List<String> groupIds) {
        // This only delegates to the group service found by its interface name, and has no
        // redirect check.
        SocialSdkGroupService socialSdkGroupService = (SocialSdkGroupService) getMicroApplicationContext().findServiceByInterface(SocialSdkGroupService.class.getName());
        socialSdkGroupService.queryThenLoadGroup(groupIds);
    }
    
    /**
     * 查询和加载陌生人
     */
    @Override
    public void queryThenLoadStranger(List<String[]> batchLoadParam) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{batchLoadParam}, this, changeQuickRedirect, false, "queryThenLoadStranger(java.util.List)", new Class[]{List.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        ContactDataManager cdm = ContactDataManager.getInstance();
        // Before the data manager is initialised, the request is only logged and nothing is
        // queried or loaded.
        if (cdm == null) {
            traceLogger.error("SocialSdk_Sdk", "queryThenLoadStranger:\u672a\u521d\u59cb\u5316");
        } else {
            cdm.queryThenLoadStranger(batchLoadParam);
        }
    }

    @Override
    public void queryThenLoadStrangerSimpleProfile(HashMap<String, List<String[]>> strangers) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{strangers}, this, changeQuickRedirect, false, "queryThenLoadStrangerSimpleProfile(java.util.HashMap)", new Class[]{HashMap.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        ContactDataManager cdm = ContactDataManager.getInstance();
        // Same as queryThenLoadStranger: with no data manager instance, the request is only
        // logged.
        if (cdm == null) {
            traceLogger.error("SocialSdk_Sdk", "queryThenLoadStrangerSimpleProfile:\u672a\u521d\u59cb\u5316");
        } else {
            cdm.queryThenLoadStrangerSimpleProfile(strangers);
        }
    }

    @Override
    public void refreshContactModule(String tag) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, "refreshContactModule(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        traceLogger.debug("SocialSdk_Sdk", "refreshContactModule:start");
        // pendingFlag is cleared before initContactModuleForLoggin2 runs with the caller's tag.
        pendingFlag = false;
        initContactModuleForLoggin2(tag);
    }

    @Override
    public void removeRecentListExternal(List<Bundle> list) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, "removeRecentListExternal(java.util.List)", new Class[]{List.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (BaseHelperUtil.obtainUserId() == null) {
            traceLogger.error("SocialSdk_label", "removeRecentListExternal: userid=null");
        } else {
            SocialSdkLoadService.getService().loadSdk(false, false, null);
            //查询cacheObj
            RecentSessionDaoOp recentSessionDaoOp = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
            if (recentSessionDaoOp != null) {
                // The DAO is fetched after the SDK load. If it is absent, the removal is skipped
                // without logging.
                recentSessionDaoOp.removeRecentSessionsFromExternal(list);
            }
        }
    }

    /**
     * 本地端异步返回的推荐关系数据
     */
    @Override
    public void responseSyncFromOther(String requestId, final String bizType, List<String> resultIds) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestId, bizType, resultIds}, this, changeQuickRedirect, false, "responseSyncFromOther(java.lang.String,java.lang.String,java.util.List)", new Class[]{String.class, String.class, List.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        // Only the "UCHAT-MRF" business type is forwarded, and only if its callback is registered.
        // Other results are dropped after the SDK load.
        if ("UCHAT-MRF".equals(bizType) && recommendationSyncCallback != null) {//如果提供了该类型业务的回调处理
            recommendationSyncCallback.onReceiveMessage(requestId,resultIds);
        }
        
    }

    @Override
    public void selectCombinedMultiOrGroup(final Bundle bundle, final NextOpWithActionCallback nextOpWithActionCallback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle, nextOpWithActionCallback}, this, changeQuickRedirect, false, "selectCombinedMultiOrGroup(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback)", new Class[]{Bundle.class, NextOpWithActionCallback.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        LogCatLog.i("SocialSdk_Sdk", "selectCombinedMultiOrGroup");
        LogCatLog.i("SocialSdk_Sdk", "===============参数start==============");
        // bundle must be non-null here, since its keys are logged before anything else runs.
        for (String key : bundle.keySet()) {
            LogCatLog.i("SocialSdk_Sdk", key + "----" + bundle.get(key));
        }
        LogCatLog.i("SocialSdk_Sdk", "===============参数 end ==============");
        
        if (sdkLoaded) {//如果已经初始化好sdk了，则按照ap请求去调用整合接口界面
            startSelectCombined2(bundle, nextOpWithActionCallback);
        }else{
            // The SDK is not loaded yet, so the load runs on the executor rather than on the
            // calling thread, and the picker opens only once it finishes. The other select methods
            // follow the same pattern.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                    // A progress dialog covers the load and is dismissed before the picker starts.
                    // enableExtraSdk is called before loadSdk so the extra SDK is included in the
                    // load.
                    getMicroApplicationContext().showProgressDialog("");
                    SocialSdkLoadService.getService().enableExtraSdk();
                    SocialSdkLoadService.getService().loadSdk(false, false, null);
                    getMicroApplicationContext().dismissProgressDialog();
                    startSelectCombined2(bundle, nextOpWithActionCallback);
                }
            });
        }
    }

    @Override
    public void selectCombinedSingle(final Bundle bundle, final NextOpWithActionCallback nextOpWithActionCallback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle, nextOpWithActionCallback}, this, changeQuickRedirect, false, "selectCombinedSingle(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback)", new Class[]{Bundle.class, NextOpWithActionCallback.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (sdkLoaded) {//如果已经初始化好sdk了，则按照ap请求去调用整合接口界面
            startSelectCombinedSingle2(bundle, nextOpWithActionCallback);
        }else{
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                    getMicroApplicationContext().showProgressDialog("");
                    SocialSdkLoadService.getService().enableExtraSdk();
                    SocialSdkLoadService.getService().loadSdk(false, false, null);
                    getMicroApplicationContext().dismissProgressDialog();
                    startSelectCombinedSingle2(bundle, nextOpWithActionCallback);
                }
            });
        }
    }

    @Override
    public void selectContactCommon(final String selectBizType, final Bundle selectParam, final SelectCallback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{selectBizType, selectParam, callback}, this, changeQuickRedirect, false, "selectContactCommon(java.lang.String,android.os.Bundle,com.alipay.mobile.personalbase.select.SelectCallback)", new Class[]{String.class, Bundle.class, SelectCallback.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        SocialLogger.info("select", "调用选人组件selectBizType：" + selectBizType);

        if (sdkLoaded){
            SelectEntryHelper.selectContactCommon(selectBizType, selectParam, callback);
        }else{
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                    getMicroApplicationContext().showProgressDialog("");
                    SocialSdkLoadService.getService().enableExtraSdk();
                    SocialSdkLoadService.getService().loadSdk(false, false, null);
                    getMicroApplicationContext().dismissProgressDialog();
                    // This calls the public entry point again rather than SelectEntryHelper
                    // directly, so the redirect check and the sdkLoaded test run a second time
                    // after loading.
                    selectContactCommon(selectBizType, selectParam, callback);
                }
            });
        }
    }

    @Override
    public void selectFriendAndGroupMember(final Bundle bundle, final NextOperationCallback nextOperationCallback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle, nextOperationCallback}, this, changeQuickRedirect, false, "selectFriendAndGroupMember(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOperationCallback)", new Class[]{Bundle.class, NextOperationCallback.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        SocialLogger.info("cm", "selectFriendAndGroupMember , isSdkLoaded " + sdkLoaded);
        if (!sdkLoaded) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                    getMicroApplicationContext().showProgressDialog("");
                    SocialSdkLoadService.getService().enableExtraSdk();
                    SocialSdkLoadService.getService().loadSdk(false, false, null);
                    getMicroApplicationContext().dismissProgressDialog();
                    selectFriendAndGroupMember(bundle, nextOperationCallback);
                }
            });
        } else {
            // Unlike the other select methods, this one repeats enableExtraSdk and loadSdk even
            // when sdkLoaded is true, and passes true as the second loadSdk argument.
            SocialSdkLoadService.getService().enableExtraSdk();
            SocialSdkLoadService.getService().loadSdk(false, true, null);
            // The numeric argument selects which picker the check is for. When it passes,
            // SelectEntryHelper handles the selection; otherwise the legacy
            // ContactSelectPageActivity_ path is used.
            if (canUseNewApiForSelectContacts2(3)) {
                SelectEntryHelper.selectFriendAndGroupMember(bundle, nextOperationCallback);
            }else{
                // checkCallback3 runs before the field is overwritten. Only one legacy-path
                // callback is held per instance, so a later selection replaces an earlier pending
                // one.
                checkCallback3();
                this.nextOperationCallback = nextOperationCallback;
                Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), ContactSelectPageActivity_.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.putExtra("type", "friend_and_group_member");
                // FLAG_ACTIVITY_CLEAR_TOP means that if the picker activity is already in the
                // task, the activities above it are cleared instead of another one being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), intent);
            }
        }
    }

    @Override
    public void selectMultiAccount(final Bundle bundle, final NextOperationCallback nextOperationCallback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle, nextOperationCallback}, this, changeQuickRedirect, false, "selectMultiAccount(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOperationCallback)", new Class[]{Bundle.class, NextOperationCallback.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        SocialLogger.info("cm", "selectMultiAccount,isSdkLoaded " + sdkLoaded);
        if (!sdkLoaded) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                    getMicroApplicationContext().showProgressDialog("");
                    SocialSdkLoadService.getService().enableExtraSdk();
                    SocialSdkLoadService.getService().loadSdk(false, false, null);
                    getMicroApplicationContext().dismissProgressDialog();
                    selectMultiAccount(bundle, nextOperationCallback);
                }
            });
        } else {
            if (canUseNewApiForSelectContacts2(4)) {
                SelectEntryHelper.selectMultiAccount(bundle, nextOperationCallback);
            }else{
                checkCallback3();
                this.nextOperationCallback = nextOperationCallback;
                Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), ContactSelectPageActivity_.class);
                String selectType = "multi";
                if (bundle != null) {
                    // The caller's extras are copied first so the "type" extra put afterwards
                    // always wins over any "type" key in the bundle.
                    intent.putExtras(bundle);
                    if (TextUtils.equals("multi_add_group", bundle.getString("type"))) {
                        selectType = "multi_add_group";
                    }
                    // combined_data takes precedence over the type key. For example, type
                    // "multi_add_group" with combined_data true gives "multi_combined". With no
                    // bundle the type stays "multi".
                    if (bundle.getBoolean("combined_data", false)) {
                        selectType = "multi_combined";
                    }
                }
                intent.putExtra("type", selectType);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), intent);
            }
        }
    }

    @Override
    public void selectMultiCombinedWithRecent(final Bundle bundle, final NextOpWithActionCallback nextOpWithActionCallback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle, nextOpWithActionCallback}, this, changeQuickRedirect, false, "selectMultiCombinedWithRecent(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback)", new Class[]{Bundle.class, NextOpWithActionCallback.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (sdkLoaded) {//如果已经初始化好sdk了，则按照ap请求去调用整合接口界面
            startSelectCombinedWithRecent2(bundle, nextOpWithActionCallback);
        }else{
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                    getMicroApplicationContext().showProgressDialog("");
                    SocialSdkLoadService.getService().enableExtraSdk();
                    SocialSdkLoadService.getService().loadSdk(false, false, null);
                    getMicroApplicationContext().dismissProgressDialog();
                    startSelectCombinedWithRecent2(bundle, nextOpWithActionCallback);
                }
            });
        }
    }

    @Override
    public void selectMultiMemberFromGroup(final Bundle bundle, final NextOperationCallback nextOperationCallback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle, nextOperationCallback}, this, changeQuickRedirect, false, "selectMultiMemberFromGroup(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOperationCallback)", new Class[]{Bundle.class, NextOperationCallback.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        SocialLogger.info("cm", "selectMultiMemberFromGroup,isSdkLoaded " + sdkLoaded);
        if (!sdkLoaded) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                    getMicroApplicationContext().showProgressDialog("");
                    SocialSdkLoadService.getService().enableExtraSdk();
                    SocialSdkLoadService.getService().loadSdk(false, false, null);
                    getMicroApplicationContext().dismissProgressDialog();
                    selectMultiMemberFromGroup(bundle, nextOperationCallback);
                }
            });
        } else {
            if (canUseNewApiForSelectContacts2(2)) {
                SelectEntryHelper.selectMultiMemberFromGroup(bundle, nextOperationCallback);
            }else{
                checkCallback3();
                this.nextOperationCallback = nextOperationCallback;
                Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), ContactSelectPageActivity_.class);
                if(bundle!=null) {
                    intent.putExtras(bundle);
                }
                // with_index is read from the intent after the bundle extras are copied in. A null
                // bundle or a missing key gives false, so "group_multi" is used.
                if(intent.getBooleanExtra("with_index", false)){
                    intent.putExtra("type", "group_multi_indexed");
                } else {
                    intent.putExtra("type", "group_multi");
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), intent);
            }
        }
    }
}
