/*
 * Serves as the contact service. Login-time setup resets the shared flags, creates the per-user
 * ContactDataManager and registers long-link sync callbacks. After that, queries read the per-user
 * DAO caches from UserIndependentCache, friend actions call relation RPCs, and selection or search
 * requests start picker pages or hand off to SelectEntryHelper. The static flags sdkLoaded,
 * isLoadedMore and contactInfoFetching, and the caller callbacks held in fields, are shared
 * between these paths. onCreate must run first, because the executor it acquires runs the deferred
 * work. Most methods first ask PatchProxy and, when its result is supported, return that result
 * and skip their own body.
 */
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
import android.app.Activity;
import android.content.res.Resources;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.app.ui.DialogHelper;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecommendationFriendDaoOp;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.ui.FriendVerifyActivity_;
import com.alipay.mobile.socialcontactsdk.contact.ui.TransparentActivity;
import com.alipay.mobile.socialcontactsdk.contact.util.AcceptFriendsRpcUtil;
import com.alipay.mobilerelation.biz.shared.req.AddFriendReqPB;
import com.alipay.mobilerelation.biz.shared.req.HandleRelationReq;
import com.alipay.mobilerelation.biz.shared.resp.HandleRelaionResult;
import com.alipay.mobilerelation.biz.shared.resp.HandleRelaionResultPB;
import com.alipay.mobilerelation.biz.shared.rpc.AlipayRelationManageService;
import com.alipay.mobilerelation.rpc.MobileRelationManagePBService;
import java.lang.ref.WeakReference;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import com.alipay.mobile.framework.service.ext.contact.uploader.ContactsUploaderDetailCallback;
import com.alipay.mobile.framework.service.ext.contact.uploader.ContactsUploaderStrategy;
import com.alipay.mobile.personalbase.friend.recommend.PersonRecommend;
import com.alipay.mobile.personalbase.model.MyAccountInfoModel;
import com.alipay.mobile.personalbase.model.SocialBaseInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcontactsdk.contact.fragment.ContactPermissionFragment;
import com.alipay.mobile.socialcontactsdk.contact.ui.AddFriendDialogActivity_;
import com.alipay.mobile.socialcontactsdk.contact.util.ContactEasySP;
import com.alipay.mobile.socialcontactsdk.contact.util.MyAccountInfoUtil;
import com.alipay.mobile.socialcontactsdk.contact.util.RecommendUtils;
import com.alipay.mobilerelation.biz.shared.resp.SingleValueResult;
import com.alipay.mobilerelation.biz.shared.rpc.AlipaySocilaInfoService;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APCacheBitmapReq;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CacheImageOptions;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.api.util.ConfigUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.utils.RecommendRedPointUtil;
import com.alipay.mobile.socialcontactsdk.contact.ui.SignaturePageActivity_;
import com.alipay.mobile.socialcontactsdk.contact.ui.simple.PerSimpleDiscussionView;
import com.alipay.mobile.socialcontactsdk.contact.ui.simple.PerSimpleLiveView;
import com.alipay.mobile.socialcontactsdk.contact.ui.simple.PerSimplePrivateMsgView;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.framework.service.ext.contact.DiscussionAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.framework.service.notify.NotifyBellService;
import com.alipay.mobile.personalbase.model.MobileRecordAccount;
import com.alipay.mobile.personalbase.model.SocialLabelInfo;
import com.alipay.mobile.personalbase.model.SocialPushInfo;
import com.alipay.mobile.personalbase.service.SocialSdkGroupService;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.CombinedMobileRecordDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.ContactDataRelationDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.MobileRecordDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.UserLabelDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.UserLabel;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import com.alipay.mobile.personalbase.select.SelectCallback;
import com.alipay.mobile.socialcontactsdk.contact.ui.ContactSelectPageActivity_;
import com.alipay.mobile.socialcontactsdk.contact.select.session.SelectSession;
import com.alipay.mobile.socialcontactsdk.contact.ui.ChatRoomSelectPeopleActivity_;
import android.os.Looper;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.personalbase.service.PinyinSearchService;
import com.alipay.mobile.socialcontactsdk.contact.processer.MobileContactUploader;
import com.alipay.mobilerelation.biz.shared.resp.SingleQueryResult;
import com.alipay.mobilerelation.biz.shared.rpc.AlipayRelationQueryService;
import com.alipay.mobilerelation.core.model.req.SimpleCommonReq;
import com.alipay.mobilerelation.rpc.TagGroupInfoService;
import com.alipay.mobilerelation.rpc.protobuf.Property;
import com.alipay.mobilerelation.rpc.protobuf.TagGroupInfoRequest;
import com.alipay.mobilerelation.rpc.protobuf.TagGroupInfoResult;

public class SocialSdkContactServiceImpl extends SocialSdkContactService {

    /**
     * Handed to each PatchProxy.proxy call in this class. Whenever the proxy reports isSupported,
     * the method returns the proxy's result and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Monitor for beginUpload, so that checking and arming pendingFlag and starting an append
     * upload happen as one step across threads.
     */
    private static final Object lock = new Object();
    /**
     * Found lazily by checkLinkSyncService and read directly by the register methods. While it
     * stays null, those methods log and skip registration instead of failing.
     */
    private static volatile LongLinkSyncService longLinkSyncService = null;

    /**
     * Each sync callback is created once, on its first registration, and the same instance is
     * registered again after every later login. responseSyncFromOther forwards to the
     * recommendation callback, so before any registration it has nowhere to deliver.
     */
    private static RecommendationDataSyncCallback recommendationSyncCallback = null;
    private static FriendDataSyncCallback friendSyncCallback = null;
    private static MobileDataSyncCallback mobileDataSyncCallback = null;
    private static OPTZoneDataSyncCallback optZoneSyncCallback = null;
    private final TraceLogger traceLogger = LoggerFactory.getTraceLogger();

    /**
     * Acquired in onCreate from the URGENT schedule. Every deferred task here runs on it: the
     * login friend refresh, selection calls waiting for the SDK, and uploads moved off the main
     * thread. It is null until onCreate has run.
     */
    private ThreadPoolExecutor executor;
    /**
     * Cleared at the start of initContactModuleForLoggin and set true at its end. While it is
     * false, entry points that need the module either load the SDK first or move themselves to the
     * executor.
     */
    private static boolean sdkLoaded = false;

    /**
     * Listener kept only for getMyInfoChangedListener; this class stores it but never calls it.
     */
    private SelfInfoCallback selfInfoCallback;

    /**
     * Result sink of the older selection pages. checkCallback answers it with code 2 before a new
     * one replaces it; clearCallback drops it without answering.
     */
    private NextOperationCallback nextOperationCallback;

    /**
     * 通讯录多选界面的回调
     */
    private NextOpWithActionCallback nextOpActionCallback;
    /**
     * Set by tryGetContact so the contact fetch runs once. Only initContactModuleForLoggin clears
     * it, so the fetch happens at most once per module initialization.
     */
    private static volatile boolean contactInfoFetching = false;
    /**
     * Pending search-picker callbacks. A new startQuery answers the previous contactPickerCallback
     * with null before replacing it, and startQueryNoRemind does the same for
     * contactPickerCallbackOp.
     */
    private ContactPickerCallback contactPickerCallback;
    private ProfileSimplePickerCallbackOp profileSimplePickerCallbackOp;
    private ContactPickerCallbackOp contactPickerCallbackOp;
    /**
     * Arming flag for beginUpload: the first call only sets it and later calls start an upload.
     * refreshContactModule clears it again.
     */
    private boolean pendingFlag;
    /**
     * True when the upload being evaluated has no stored previous timestamp. The beginUpload
     * completion callback skips the mobile list refresh in that case.
     */
    private boolean firstUpload;
    /**
     * Set by loadMoreModule just before its own contact fetch and cleared at login setup.
     * tryGetContact does nothing while it is false.
     */
    private static volatile boolean isLoadedMore = false;
    /**
     * Handler supplied with checkMobileContactPermission, kept for getCallbackHandler until
     * clearCallbackHandler drops it.
     */
    private Handler callbackHandler;

    /**
     * Wall-clock millis when the last search-index rebuild was started. 0 means none yet, so the
     * first updateAccountSearchIndexAsync call runs.
     */
    private long lastIndexUpdateTime = 0;
    /**
     * Callback of the addFriend call in progress, exposed through getAddFriendCallback. addFriend
     * replaces it on entry and clears it after reporting a status.
     */
    private AddFriendVerifyCallBack addFriendVerifyCallback;

    /**
     * Flattens a recent session into a Bundle for external callers; a null session gives null.
     * Some keys differ from the field names: bizMemo, createTime, lastOperateTime and markAction
     * come from lastBizMemo, lastCreateTime, operationLocalId and groupCount.
     */
    private Bundle convertSession(RecentSession session) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{session}, this, changeQuickRedirect, false, "convertSession(com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession)", new Class[]{RecentSession.class}, Bundle.class);
        if (proxyResult.isSupported) {
            return (Bundle)proxyResult.result;
        }
        Bundle bundle = null;
        if (session != null) {
            bundle = new Bundle();
            // The item type is stored as a string made by concatenation, not as a number.
            bundle.putString("itemType", "" + session.itemType);
            bundle.putString("itemId", session.itemId);
            bundle.putString("displayName", session.displayName);
            bundle.putString("bizMemo", session.lastBizMemo);
            bundle.putString("icon", session.icon);
            bundle.putLong("createTime", session.lastCreateTime);
            // An unread value of 1 passes through unchanged. Any other value is halved with
            // integer division, so 0 stays 0, 3 becomes 1 and 6 becomes 3.
            bundle.putInt("unread", session.unread == 1 ? 1 : session.unread / 2);
            bundle.putString("uri", session.uri);
            bundle.putString("redPointStyle", session.redPointStyle);
            bundle.putBoolean("notDisturb", session.notDisturb);
            bundle.putBoolean("top", session.top);
            bundle.putLong("lastOperateTime", session.operationLocalId);
            bundle.putInt("markAction", session.groupCount);
            bundle.putString("bizRemind", session.bizRemind);
            // lastBizType may hold a JSON object, and only a non-empty actionSetUri is copied from
            // it. A parse error is logged and the bundle is still returned without that key.
            String bizType = session.lastBizType;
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

    /**
     * Same bundle as convertSession plus bizMemoColor. A null session still gives null, not a
     * bundle holding only the color.
     */
    private Bundle convertSessionWithBizremindColor(RecentSession session, int bizMemoColor) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{session, new Integer(bizMemoColor)}, this, changeQuickRedirect, false, "convertSessionWithBizremindColor(com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession,int)", new Class[]{RecentSession.class, Integer.TYPE}, Bundle.class);
        if (proxyResult.isSupported) {
            return (Bundle)proxyResult.result;
        }
        Bundle bundle = convertSession(session);
        if (bundle != null) {
            bundle.putInt("bizMemoColor", bizMemoColor);
        }
        return bundle;
    }

    /**
     * Opens multi-selection, with a recent-contacts page in front only when the config enables it
     * and recent sessions exist. Scene code 12 decides between SelectEntryHelper and the older
     * activity path.
     */
    private void startSelectCombinedWithRecent(Bundle userList, NextOpWithActionCallback handler) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userList, handler}, this, changeQuickRedirect, false, "startSelectCombinedWithRecent(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback)", new Class[]{Bundle.class, NextOpWithActionCallback.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (canUseNewApiForSelectContacts(12)) {
            // Both paths need a bundle, because initMultiCombineParam writes multiMax into it.
            if (userList == null) {
                userList = new Bundle();
            }
            String showRecent = initMultiCombineParam(userList);
            // "0" is also the config default, so without configuration the recent page is skipped.
            // The call then goes to startSelectCombined, which checks scene 11 on its own.
            if (("0".equals(showRecent)) || !hasRecentChatSession()) {
                startSelectCombined(userList, handler);
            } else {
                SelectEntryHelper.selectMultiCombinedWithRecent(userList, handler);
            }
            return;
        }


        // Older path: the pending callbacks are answered with a go-back result before this handler
        // takes their place, so a waiting caller still gets an answer.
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
            // Older recent page: the caller source is logged, then RecentSelectPageActivity_ is
            // started over the top running app with the caller's bundle.
            Intent intent = new Intent(this.getMicroApplicationContext().getApplicationContext(), RecentSelectPageActivity_.class);
            intent.putExtras(userList);
            intent.setFlags(67108864);
            this.getMicroApplicationContext().startActivity(this.getMicroApplicationContext().findTopRunningApp(), intent);
        }
    }

    /**
     * 读取最近联系人开关并返回，未指定多选上限时写入配置值
     * @param userList
     */
    private String initMultiCombineParam(Bundle userList) {
        // Returns the social_showrecent switch (default "0"). When the caller gave no multiMax, it
        // writes the configured social_multimax (default 50). A caller-supplied multiMax always
        // wins, so calling this twice on one bundle changes nothing the second time.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userList}, this, changeQuickRedirect, false, "initMultiCombineParam(android.os.Bundle)", new Class[]{Bundle.class}, String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        }
        SocialConfigManager config = SocialConfigManager.getInstance();
        String showRecent = config.getString("social_showrecent", "0");
        int maxUser = config.getInt("social_multimax", 50);
        SocialLogger.info("SocialSdk_Sdk_SCM", "social_showrecent = " + showRecent
                + " ,social_multimax = " + maxUser);
        if (!userList.containsKey("multiMax")) {
            userList.putInt("multiMax", maxUser);
        }
        return showRecent;
    }

    /**
     * Opens combined multi-selection. When scene 11 is not forbidden, SelectEntryHelper takes
     * over; otherwise MultiCombinedSelectActivity_ starts and the handler is stored for
     * getNextOpActionCallback. Unlike startSelectCombinedWithRecent, this path replaces the stored
     * callback without answering the previous one.
     */
    private void startSelectCombined(Bundle multiSelect, NextOpWithActionCallback handler) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{multiSelect, handler}, this, changeQuickRedirect, false, "startSelectCombined(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback)", new Class[]{Bundle.class, NextOpWithActionCallback.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (canUseNewApiForSelectContacts(11)) {
            SelectEntryHelper.selectCombinedMultiOrGroup(multiSelect, handler);
            return;
        }

        this.nextOpActionCallback = handler;
        Intent intent = new Intent(this.getMicroApplicationContext().getApplicationContext(), MultiCombinedSelectActivity_.class);
        if (multiSelect == null) {
            multiSelect = new Bundle();
        }

        // Marks the bundle with the multi variant of these record flags; startSelectCombinedSingle
        // writes "single" and also sets is_single.
        multiSelect.putBoolean("recordNoData", true);
        multiSelect.putString("recordNoDataType", "multi");
        this.initMultiCombineParam(multiSelect);
        intent.putExtras(multiSelect);
        LogAgentUtil.UC_HB_2016_33(multiSelect.getString("caller_source"));
        intent.setFlags(67108864);
        this.getMicroApplicationContext().startActivity(this.getMicroApplicationContext().findTopRunningApp(), intent);
    }

    /**
     * Single-choice variant of startSelectCombined, checked against scene 10. It reuses the same
     * activity with is_single set.
     */
    private void startSelectCombinedSingle(Bundle multiSelect, NextOpWithActionCallback handler) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{multiSelect, handler}, this, changeQuickRedirect, false, "startSelectCombinedSingle(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback)", new Class[]{Bundle.class, NextOpWithActionCallback.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (canUseNewApiForSelectContacts(10)) {
            SelectEntryHelper.selectCombinedSingle(multiSelect, handler);
            return;
        }

        this.nextOpActionCallback = handler;
        Intent intent = new Intent(this.getMicroApplicationContext().getApplicationContext(), MultiCombinedSelectActivity_.class);
        if (multiSelect == null) {
            multiSelect = new Bundle();
        }
        this.initMultiCombineParam(multiSelect);
        multiSelect.putBoolean("is_single", true);
        multiSelect.putBoolean("recordNoData", true);
        multiSelect.putString("recordNoDataType", "single");
        intent.putExtras(multiSelect);
        LogAgentUtil.UC_HB_2016_33(multiSelect.getString("caller_source"));
        intent.setFlags(67108864);
        this.getMicroApplicationContext().startActivity(this.getMicroApplicationContext().findTopRunningApp(), intent);
    }

    /**
     * Resets the module for userId. The three static flags are cleared first, so callers see an
     * unloaded module during setup. Then the data manager is rebuilt for the user and the friend
     * and experience-hall sync callbacks are registered. sdkLoaded can become true before the
     * background friend refresh has finished.
     */
    private void initContactModuleForLoggin(final String userId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "initContactModuleForLoggin(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        sdkLoaded = false;
        contactInfoFetching = false;
        isLoadedMore = false;

        // A lookup failure is only logged; the register methods called later then see a null
        // service and skip registration.
        if (checkLinkSyncService() == null) {
            traceLogger.error("SocialSdk_Sdk", "initContactModuleForLoggin:syncService初始化失败");
        }

        // 在登录后，创建数据管理对象
        ContactDataManager.refreshInstance(userId);
        // The instance just refreshed for userId is captured as final, so the background task
        // below works on it.
        final ContactDataManager dataManager = ContactDataManager.getInstance();

        // When friends are not loaded yet, the refresh runs on the executor and friend sync is
        // registered only after it. When they are already loaded, registration happens at once.
        if (!dataManager.isFriendDataLoaded()) {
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
            registerFriendSyncCallback();
        }

        //注册体验馆sync
        registerOPTZoneSyncCallback();

        // Set even when sync registration was skipped because the service is missing.
        sdkLoaded = true;
    }

    /**
     * 注册好友推荐sync以及好友关系sync
     */
    private void registerFriendSyncCallback() {
        // Each biz name is registered before its callback is attached: UCHAT-MRF goes to the
        // recommendation handler and UCHAT-MRFC to the friend handler. A repeated call registers
        // the same callback instances again.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "registerFriendSyncCallback()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (longLinkSyncService == null) {
            traceLogger.error("SocialSdk_Sdk", "registerFriendSyncCallback:syncService为空");
        } else {
            longLinkSyncService.registerBiz("UCHAT-MRF");
            longLinkSyncService.registerBiz("UCHAT-MRFC");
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
        // Same pattern for the EXP-HALL biz; its callback is also created once and reused.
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
        // Answers a still-pending picker with null and forgets it, so a new search does not leave
        // the earlier caller waiting.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkContactPickerCallback()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (contactPickerCallback != null) {
            contactPickerCallback.onAccountReturned(null);
            contactPickerCallback = null;
        }
    }

    /**
     * 保存一条已添加好友的本地提示消息
     */
    private void saveAcceptFriendMsg(String userId, RecommendationFriend recommendation) {
        // Stores a local-only chat message from userId announcing the new friendship, with
        // template 8003 and biz type MR-F-ACC. recommendation must be non-null because its display
        // name is built into the text, and that text is also embedded in templateData.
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
        String bizMemo = "你已经添加了" + displayName + "，现在可以开始聊天了。";
        tempMessage.setBizMemo(bizMemo);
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
        // Removes a stored permission-crash flag about one second after the call, and only when
        // the flag is set. With assist true, the wait and removal happen on a BackgroundExecutor
        // thread. With assist false, the calling thread itself sleeps for that second.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(assist ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cleanMIPermissionFlag(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        final APSharedPreferences sharedPreferences = SocialPreferenceManager.getSocialSharedPreferences(1);
        boolean crash = sharedPreferences.getBoolean("miui_permission_crash", false);
        if (crash) {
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
                        // Runs even when the sleep was interrupted; the interrupt is only logged.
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
        // Deletes a person recommendation by user id. Any failure, including a missing DAO, is
        // logged and not rethrown, so the add-friend flow that calls this continues.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, "removeRecommendDataInDb(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        try {
            UserIndependentCache.getCacheObj(PersonRecommendDaoOp.class).removeRecommendById(id);
        } catch (Exception e) {
            LogCatLog.e("SocialSdk_Sdk", e);
        }
    }

    private void checkCallback() {
        // Answers both pending selection callbacks as cancelled, code 2 for the plain one and
        // GO_BACK for the action one, then drops them. The older page paths call it before storing
        // a new callback.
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
        // Starts the first-fetch sequence for userId. The friend list refresh and mobile list pull
        // are requested from the data manager on the calling thread, and recommendations are
        // requested 4 seconds later on a Timer thread. Without a manager it only logs and returns.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "invokeContactRpc(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        SocialLogger.info("SocialSdk_Sdk", "首次启动，拉取人信息");
        final ContactDataManager dataManager = ContactDataManager.getInstance();
        if (dataManager == null) {
            SocialLogger.error("SocialSdk_Sdk", "dataManager为空");
            return;
        }

        dataManager.tryToRefreshFriendList();

        dataManager.tryToPullMobileList();

        // A fresh Timer per call; its single task cancels it first, so the timer thread ends after
        // this one run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                timer.cancel();
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
                // Skipped when the logged-in user has changed during the 4-second delay.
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
        // Synchronized so that concurrent callers do a single lookup. A failed lookup leaves null
        // and is tried again on the next call.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "checkLinkSyncService()", new Class[0], LongLinkSyncService.class);
        if (proxyResult.isSupported) {
            return (LongLinkSyncService) proxyResult.result;
        }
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
        // Reads SOCIAL_FORBID_NEW_CONTACTS as a JSON array of scene codes. With "[3,8]", scenes 3
        // and 8 use the older pages and every other scene uses SelectEntryHelper. An empty value,
        // or one that does not parse as integers, allows the new path for all scenes.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(requestCode)}, null, changeQuickRedirect, true, "canUseNewApiForSelectContacts(int)", new Class[]{Integer.TYPE}, Boolean.TYPE);
        if(proxyResult.isSupported){
            return ((Boolean)proxyResult.result).booleanValue();
        }
        boolean useNewCnt = true;
        SocialConfigManager config = SocialConfigManager.getInstance();
        String allowGroup = config.getString("SOCIAL_FORBID_NEW_CONTACTS", "");
        SocialLogger.info("SocialSdk_Sdk_SCM", "SOCIAL_FORBID_NEW_CONTACTS = " + allowGroup);
        if (!TextUtils.isEmpty(allowGroup)) {
            List<Integer> allowList;
            try {
                allowList = JSON.parseArray(allowGroup, Integer.class);
            } catch (Exception e) {
                SocialLogger.error("select", "解析 SOCIAL_FORBID_NEW_CONTACTS 异常");
                allowList = new ArrayList<Integer>();
            }
            if (allowList.contains(requestCode)) {
                useNewCnt = false;
            }
        }

        return useNewCnt;
    }


    private static final Object LOCK = new Object();

    /**
     * Accepts a friend request over RPC and returns the server result, or null when params, userId
     * or account is missing. When the activity is a BaseActivity or BaseFragmentActivity, it gets
     * toasts and has its progress dialog dismissed; any other activity gets no UI feedback.
     */
    @Override
    public HandleRelaionResult acceptFriendRequest(Bundle params, Activity activity) {
        BaseActivity baseActivity;
        BaseFragmentActivity fragmentActivity;
        String userId;
        String account;
        String scene;
        PatchProxyResult patchRedirect = PatchProxy.proxy(new Object[]{params, activity}, this, changeQuickRedirect, false, "acceptFriendRequest(android.os.Bundle,android.app.Activity)", new Class[]{Bundle.class, Activity.class}, HandleRelaionResult.class);
        if (patchRedirect.isSupported) {
            return (HandleRelaionResult) patchRedirect.result;
        }
        // Strings come from this bundle's own resources, not from the caller's activity.
        Resources resources = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-socialcontactsdk");
        HandleRelaionResult handleRelaionResult = null;
        if (params != null) {
            String userId2 = params.getString("userId");
            String account2 = params.getString("account");
            scene = params.getString("scene");
            account = account2;
            userId = userId2;
        } else {
            userId = null;
            account = null;
            scene = null;
        }
        if (userId == null || account == null) {
            return null;
        }
        if (activity instanceof BaseActivity) {
            baseActivity = (BaseActivity) activity;
        } else {
            baseActivity = null;
        }
        if (activity instanceof BaseFragmentActivity) {
            fragmentActivity = (BaseFragmentActivity) activity;
        } else {
            fragmentActivity = null;
        }
        AlipayRelationManageService proxy = ((RpcService) getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(AlipayRelationManageService.class);
        // The stored recommendation, if any, feeds both the request and the fallback contact used
        // when the server returns no friend profile.
        RecommendationFriendDaoOp daoOp = UserIndependentCache.getCacheObj(RecommendationFriendDaoOp.class);
        RecommendationFriend currentRecommendFriend = daoOp.getRecommendationFriendById(userId);
        HandleRelationReq handleRelationRequest = AcceptFriendsRpcUtil.createAcceptFriendRequest(userId, account, currentRecommendFriend);
        ContactAccount acceptContact = null;
        try {
            handleRelaionResult = proxy.handleRelation(handleRelationRequest);
            // Code 100 is the accepted branch. The new contact comes from the server's friendVO;
            // else from the stored recommendation, marked friendStatus 1 and announced with a
            // local message; else from the account_info serializable in params. Whichever is found
            // is saved to the account table.
            if (handleRelaionResult != null && handleRelaionResult.resultCode == 100) {
                if (scene != null) {
                    LogAgentUtil.UC_HB_2016_47(scene);
                }
                daoOp.markRequestRead(userId);
                if (handleRelaionResult.friendVO != null) {
                    acceptContact = new ContactAccount();
                    acceptContact.initAliAccount(handleRelaionResult.friendVO);
                } else {
                    if (currentRecommendFriend != null) {
                        currentRecommendFriend.friendStatus = 1;
                        saveAcceptFriendMsg(userId, currentRecommendFriend);
                    }
                    acceptContact = currentRecommendFriend;
                }
                if (acceptContact == null) {
                    // Reached only when neither the server nor the recommendation gave a contact;
                    // params is known to be non-null here.
                    acceptContact = (ContactAccount) params.getSerializable("account_info");
                    if (acceptContact != null) {
                        acceptContact.friendStatus = 1;
                    }
                }
                if (acceptContact != null) {
                    UserIndependentCache.getCacheObj(AliAccountDaoOp.class).createOrUpdateAccountInfo(acceptContact);
                    if (baseActivity != null) {
                        baseActivity.dismissProgressDialog();
                        baseActivity.toast(resources.getString(R.string.add_friend_sucess), 0);
                    } else if (fragmentActivity != null) {
                        fragmentActivity.dismissProgressDialog();
                        fragmentActivity.toast(resources.getString(R.string.add_friend_sucess), 0);
                    }
                }
            } else if (handleRelaionResult != null && handleRelaionResult.resultCode != 308) {
                // Other results show their resultDesc, except codes 308 and 344, which stay
                // silent.
                if (handleRelaionResult.resultCode != 344) {
                    if (baseActivity != null) {
                        baseActivity.toast(handleRelaionResult.resultDesc, 0);
                    } else if (fragmentActivity != null) {
                        fragmentActivity.toast(handleRelaionResult.resultDesc, 0);
                    }
                }
            }
        } catch (RpcException e) {
            // RPC failures reach the caller after the finally block dismisses the dialog; other
            // exceptions are swallowed.
            throw e;
        } catch (Exception e2) {
            // other failures are swallowed; whatever result arrived is returned
        } finally {
            // Dismissed on every exit path, including after the success branch has already
            // dismissed it.
            if (baseActivity != null) {
                baseActivity.dismissProgressDialog();
            } else if (fragmentActivity != null) {
                fragmentActivity.dismissProgressDialog();
            }
        }
        return handleRelaionResult;
    }

    /**
     * Blocking add without a status callback; see the two-argument form for the return codes.
     */
    @Override
    @Deprecated
    public int addFriend(Bundle params) {
        return addFriend(params, null);
    }

    /**
     * Runs addFriend on a BackgroundExecutor thread, so the RPC leaves the caller's thread. The
     * integer result is discarded, so the outcome reaches the caller only through callBack.
     */
    @Override
    @Deprecated
    public void addFriendDialog(final Bundle params, final AddFriendVerifyCallBack callBack) {
        BackgroundExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    SocialSdkContactServiceImpl.this.addFriend(params, callBack);
                }
            }
        });
    }

    /**
     * Sends an add-friend RPC for the target in params. It returns 3 for server codes 100 and 306,
     * 1 for 342, 2 for 315 after opening a verification page, and -1 for other codes, errors or
     * missing input. The callback status is 5 for result 3, 2 for result 1 and 3 for -1. The 315
     * path returns before any callback.
     */
    @Override
    public int addFriend(final Bundle params, AddFriendVerifyCallBack callBack) {
        PatchProxyResult patchRedirect = PatchProxy.proxy(new Object[]{params, callBack}, this, changeQuickRedirect, false, "addFriend(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.AddFriendVerifyCallBack)", new Class[]{Bundle.class, AddFriendVerifyCallBack.class}, Integer.TYPE);
        if (patchRedirect.isSupported) {
            return ((Integer) patchRedirect.result).intValue();
        }
        int resultCode = 0;
        SocialLogger.info("cm", "addFriend,isSdkLoaded " + sdkLoaded);
        // When the module is not loaded, the SDK, extra part included, is loaded before any DAO
        // lookup below.
        if (!sdkLoaded) {
            SocialSdkLoadService.getService().enableExtraSdk();
            SocialSdkLoadService.getService().loadSdk(false, false, null);
        }
        Resources resources = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-socialcontactsdk");
        // Default failure message, replaced by the server's resultDesc when one is returned.
        String requestError = resources.getString(R.string.add_friend_request_fail);
        // The previous callback is dropped, not answered, before this call's callback is stored.
        clearAddFriendCallback();
        this.addFriendVerifyCallback = callBack;
        WeakReference<Activity> activityRef = getMicroApplicationContext().getTopActivity();
        // Needs a live top activity for the dialogs and a params bundle. Otherwise the callback is
        // cleared and -1 is returned without any RPC.
        if (activityRef != null && activityRef.get() != null && params != null) {
            String targetUserId = params.getString("userId");
            String targetAccount = params.getString("loginId");
            String sourceDec = params.getString("source");
            String fromPage = params.getString("fromPage");
            String targetBizType = params.getString("source_biz_type");
            boolean toProfile = params.getBoolean("toProfile");
            // An aliaccount object overrides userId and loginId; its sourceDec is used only when
            // no source string was given.
            if (params.getSerializable("aliaccount") != null) {
                ContactAccount aliAccount = (ContactAccount) params.getSerializable("aliaccount");
                targetUserId = aliAccount.userId;
                targetAccount = aliAccount.account;
                if (TextUtils.isEmpty(sourceDec)) {
                    sourceDec = aliAccount.sourceDec;
                }
            }
            Activity activity = activityRef.get();
            DialogHelper dialogHelper = new DialogHelper(activity);
            // hideTips suppresses the progress dialog, the result toasts and the rethrow of RPC
            // errors.
            if (!params.getBoolean("hideTips")) {
                dialogHelper.showProgressDialog(null);
            }
            MobileRelationManagePBService relationService = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(MobileRelationManagePBService.class);
            AddFriendReqPB request = new AddFriendReqPB();
            traceLogger.error("SocialSdk_Sdk", "\u6dfb\u52a0\u597d\u53cb\u6765\u6e90 --- " + sourceDec);
            request.source = TextUtils.isEmpty(sourceDec) ? "" : sourceDec;
            request.message = "";
            request.bizType = "8";
            request.targetUserId = targetUserId;
            request.alipayAccount = targetAccount;
            request.reqFrom = fromPage;
            request.showRealName = true;
            request.sourceBizType = targetBizType;
            // A remark name already stored for the target is sent with the request.
            ContactAccount accountTemp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class).getAccountById(targetUserId);
            if (accountTemp != null) {
                request.remarkName = accountTemp.remarkName;
            }
            try {
                // returned as is when the request fails before a result code is known
                resultCode = -1;
                HandleRelaionResultPB response = relationService.addFriendRequest(request);
                dialogHelper.dismissProgressDialog();
                // Code 315: toastType 1 opens FriendVerifyActivity_ for result, after adding the
                // server's addReqSetShowRealName to params. Any other toastType opens
                // TransparentActivity with display type 3 carrying params. Both return 2 at once,
                // so callBack is not called and the stored callback stays readable through
                // getAddFriendCallback.
                if (response.resultCode.intValue() == 315) {
                    if (response.toastType.intValue() == 1) {
                        Intent addFriendsIntent = new Intent(getMicroApplicationContext().getApplicationContext(), FriendVerifyActivity_.class);
                        params.putString("addReqSetShowRealName", response.addReqSetShowRealName);
                        addFriendsIntent.putExtras(params);
                        addFriendsIntent.setFlags(67108864);
                        getMicroApplicationContext().startActivityForResult(getMicroApplicationContext().findTopRunningApp(), addFriendsIntent, 1);
                    } else {
                        Intent addFriendsIntent2 = new Intent(getMicroApplicationContext().getApplicationContext(), TransparentActivity.class);
                        addFriendsIntent2.setFlags(67108864);
                        addFriendsIntent2.putExtra("displayType", 3);
                        addFriendsIntent2.putExtra("search_input_remind", false);
                        addFriendsIntent2.putExtra("add_friend", params);
                        getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), addFriendsIntent2);
                    }
                    return 2;
                } else if (response.resultCode.intValue() == 306) {
                    // Code 306: the contact comes from friendVO when present, else a bare one with
                    // only id and account. The local friend status is updated, and with toProfile
                    // the profile page opens with the contact under key_aliaccount.
                    ContactAccount newContact = null;
                    if (response.friendVO != null) {
                        newContact = new ContactAccount(response.friendVO);
                    } else {
                        newContact = new ContactAccount();
                        newContact.userId = targetUserId;
                        newContact.account = targetAccount;
                    }
                    UserIndependentCache.getCacheObj(AliAccountDaoOp.class).updateFriendStatusById(targetUserId);
                    Bundle callbackBundle = new Bundle();
                    newContact.sourceDec = sourceDec;
                    callbackBundle.putSerializable("key_aliaccount", newContact);
                    if (toProfile) {
                        openPersonalProfilePage(callbackBundle);
                    }
                    resultCode = 3;
                } else if (response.resultCode.intValue() == 342) {
                    resultCode = 1;
                } else if (response.resultCode.intValue() == 100) {
                    ContactAccount addedContact = new ContactAccount(response.friendVO);
                    // Runs the code-100 contact update under its own patch signature,
                    // updateNewContactData. When that is patched, the patched result is ignored
                    // and the local write is skipped.
                    PatchProxyResult updateRedirect = PatchProxy.proxy(new Object[]{addedContact}, this, changeQuickRedirect, false, "updateNewContactData(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, boolean.class);
                    if (updateRedirect.isSupported) {
                        ((Boolean) updateRedirect.result).booleanValue();
                    } else if (ContactDataManager.getInstance() == null) {
                        // Without a data manager the write is skipped and only logged, yet the
                        // call still reports result 3.
                        traceLogger.error("SocialSdk_Sdk", "updateNewContactData:\u672a\u521d\u59cb\u5316");
                    } else {
                        UserIndependentCache.getCacheObj(AliAccountDaoOp.class).createOrUpdateAccountInfo(addedContact);
                        UserIndependentCache.getCacheObj(RecommendationFriendDaoOp.class).updataRecommendationFriend(addedContact.userId);
                    }
                    // toProfile opens the profile app by its id, passing the target's ids and
                    // source.
                    if (toProfile) {
                        Bundle bundle = new Bundle();
                        bundle.putString("actionType", "profile");
                        bundle.putString("userId", targetUserId);
                        bundle.putString("source", sourceDec);
                        bundle.putString("loginId", targetAccount);
                        getMicroApplicationContext().startApp(null, "20000186", bundle);
                    }
                    resultCode = 3;
                } else {
                    resultCode = -1;
                }
                if (!TextUtils.isEmpty(response.resultDesc)) {
                    requestError = response.resultDesc;
                }
                Bundle extra = new Bundle();
                // Status for the callback: -1 maps to 3 with errorMessage, 1 maps to 2, and 3 maps
                // to 5. For example, a 342 response gives resultCode 1 and status 2, and records
                // the request as sent when record_add_status is set.
                int status = 5;
                if (resultCode == -1) {
                    status = 3;
                    extra.putString("errorMessage", requestError);
                    if (params.getBoolean("clear_add_status_when_over")) {
                        ContactDataManager.getInstance().clearRequestSendState(targetUserId);
                    }
                    LogAgentUtil.onFriendRequestFailed(String.valueOf(response.resultCode), response.resultDesc);
                } else if (resultCode == 1) {
                    status = 2;
                    if (params.getBoolean("record_add_status")) {
                        ContactDataManager.getInstance().onRequestSend(targetUserId);
                    }
                    // Targets that were sent a request or added are removed from person
                    // recommendations; failed targets stay.
                    removeRecommendDataInDb(targetUserId);
                } else {
                    if (params.getBoolean("clear_add_status_when_over")) {
                        ContactDataManager.getInstance().clearRequestSendState(targetUserId);
                    }
                    removeRecommendDataInDb(targetUserId);
                }
                if (callBack != null) {
                    callBack.addFriendButtonCallBack(targetUserId, status, extra);
                    clearAddFriendCallback();
                }
                // Tips: a non-empty resultDesc is toasted, except with code 324, which shows it in
                // an alert with a confirm button. A code 100 with no description shows the generic
                // success toast.
                if (!params.getBoolean("hideTips")) {
                    if (!TextUtils.isEmpty(response.resultDesc) && response.resultCode.intValue() != 324) {
                        dialogHelper.toast(response.resultDesc, 0);
                    } else if (!TextUtils.isEmpty(response.resultDesc) && response.resultCode.intValue() == 324) {
                        dialogHelper.alert(null, response.resultDesc, resources.getString(R.string.confirm), null, null, null);
                    } else if (response.resultCode.intValue() == 100) {
                        dialogHelper.toast(resources.getString(R.string.addSuccess), 0);
                    }
                }
            } catch (RpcException e) {
                // RPC failure: it is logged, the callback gets status 3 with the default message,
                // and the request state is cleared if asked. The exception is rethrown unless
                // hideTips is set; resultCode stays -1.
                LogAgentUtil.onFriendRequestFailed(e.getClass().getSimpleName(), null);
                if (callBack != null) {
                    Bundle extra2 = new Bundle();
                    extra2.putString("errorMessage", requestError);
                    callBack.addFriendButtonCallBack(targetUserId, 3, extra2);
                    clearAddFriendCallback();
                }
                if (params.getBoolean("clear_add_status_when_over")) {
                    ContactDataManager.getInstance().clearRequestSendState(targetUserId);
                }
                dialogHelper.dismissProgressDialog();
                traceLogger.error("SocialSdk_Sdk", "addFriend rpc\u5f02\u5e38", e);
                if (!params.getBoolean("hideTips")) {
                    throw e;
                }
            } catch (Exception e2) {
                // Any other failure, including a null response, is handled the same way but never
                // rethrown.
                LogAgentUtil.onFriendRequestFailed(e2.getClass().getSimpleName(), null);
                if (callBack != null) {
                    Bundle extra3 = new Bundle();
                    extra3.putString("errorMessage", requestError);
                    callBack.addFriendButtonCallBack(targetUserId, 3, extra3);
                    clearAddFriendCallback();
                }
                if (params.getBoolean("clear_add_status_when_over")) {
                    ContactDataManager.getInstance().clearRequestSendState(targetUserId);
                }
                dialogHelper.dismissProgressDialog();
                traceLogger.error("SocialSdk_Sdk", e2);
            }
        } else {
            clearAddFriendCallback();
            resultCode = -1;
        }
        return resultCode;
    }

    private static final String TAG = "SocialSdk_Sdk";

    @Override
    public void addFriendDialogBatch(String title, String subtitle, String sourceMark, final Map<String, String> batchFriendsMap, AddFriendVerifyCallBack callback) {
        // Opens AddFriendDialogActivity_ in batch mode with the title, subtitle and friends map.
        // The map must be Serializable, because it is cast to Serializable before being put in the
        // bundle.
        if (!PatchProxy.proxy(new Object[]{title, subtitle, sourceMark, batchFriendsMap, callback}, this, changeQuickRedirect, false, "addFriendDialogBatch(java.lang.String,java.lang.String,java.lang.String,java.util.Map,com.alipay.mobile.framework.service.ext.contact.AddFriendVerifyCallBack)", new Class[]{String.class, String.class, String.class, Map.class, AddFriendVerifyCallBack.class}, Void.TYPE).isSupported) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), AddFriendDialogActivity_.class);
            bundle.putString("title", title);
            bundle.putString("subtitle", subtitle);
            bundle.putBoolean("addBatch", true);
            bundle.putSerializable("batchFriends", (Serializable) batchFriendsMap);
            intent.putExtras(bundle);
            getMicroApplicationContext().startActivity(getMicroApplicationContext().getTopApplication(), intent);
        }
    }

    @Override
    public void afterAcceptFriendRequest(String myUserId, String friendUserId) {
        // Mirrors a friend acceptance done elsewhere. Only when friendUserId has a stored
        // recommendation is it marked friendStatus 1, written as an account and announced with a
        // local message. A failure while saving the message is logged, and the account write stays
        // in place.
        if (!PatchProxy.proxy(new Object[]{myUserId, friendUserId}, this, changeQuickRedirect, false, "afterAcceptFriendRequest(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            RecommendationFriendDaoOp recommendationFriendDaoOp = UserIndependentCache.getCacheObj(RecommendationFriendDaoOp.class);

            if (recommendationFriendDaoOp != null) {
                RecommendationFriend recommendationFriend = recommendationFriendDaoOp.getRecommendationFriendById(friendUserId);
                if (recommendationFriend != null) {
                    recommendationFriend.friendStatus = 1;
                    AliAccountDaoOp aliAccountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
                    if (aliAccountDaoOp != null) {
                        traceLogger.debug(TAG, "业务" + myUserId + "调用了接受好友" + friendUserId);
                        aliAccountDaoOp.createOrUpdateAccountInfo(recommendationFriend);

                        try {
                            saveAcceptFriendMsg(friendUserId, recommendationFriend);
                        } catch (Exception e) {
                            traceLogger.error(TAG, e);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void beginUpload() {
        // The first call only arms pendingFlag; every later call starts an append-mode full
        // upload. For example, loadMoreModule's call arms it and the next caller triggers the
        // upload. The completion callback refreshes the mobile list by interval, unless this was
        // the first upload or the permission page's default tab is "tab".
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "beginUpload()", new Class[0], Void.TYPE).isSupported) {
            synchronized (lock) {
                if (this.pendingFlag) {
                    ContactsUploaderStrategy contactsUploaderStrategy = new ContactsUploaderStrategy();
                    contactsUploaderStrategy.setAppend(true);
                    uploadSystemContactsAsync(contactsUploaderStrategy, new ContactsUploaderDetailCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // com.alipay.mobile.framework.service.ext.contact.uploader.ContactsUploaderDetailCallback
                        public void uploadResult(boolean result, int netCount, boolean allNetInfo) {
                            if (!PatchProxy.proxy(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), new Integer(netCount), new Byte(allNetInfo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "uploadResult(boolean,int,boolean)", new Class[]{Boolean.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported && !SocialSdkContactServiceImpl.this.firstUpload && !"tab".equals(ContactPermissionFragment.defaultTab)) {
                                ContactDataManager contactDataManager = ContactDataManager.getInstance();
                                if (contactDataManager != null) {
                                    contactDataManager.tryToRefreshMobileListByInterval();
                                }
                            }
                        }
                    }, true, false);
                    return;
                }
                this.pendingFlag = true;
            }
        }
    }

    @Override
    public void checkMobileContactPermission(FragmentActivity context, String defaultTab, Handler callbackHandler2) {
        // Stores defaultTab in the static field that the beginUpload callback reads and keeps the
        // handler, then inflates the permission layout with no parent. The view is not kept, and
        // any Throwable is logged.
        if (!PatchProxy.proxy(new Object[]{context, defaultTab, callbackHandler2}, this, changeQuickRedirect, false, "checkMobileContactPermission(android.support.v4.app.FragmentActivity,java.lang.String,android.os.Handler)", new Class[]{FragmentActivity.class, String.class, Handler.class}, Void.TYPE).isSupported) {
            try {
                ContactPermissionFragment.defaultTab = defaultTab;
                this.callbackHandler = callbackHandler2;
                LayoutInflater.from(context).inflate(R.layout.permission_fragment, null);
            } catch (Throwable e) {
                this.traceLogger.error(TAG, e);
            }
        }
    }

    @Override
    public void clearAddFriendCallback() {
        this.addFriendVerifyCallback = null;
    }

    /**
     * Drops both selection callbacks without answering them, unlike checkCallback.
     */
    @Override
    public void clearCallback() {
        this.nextOperationCallback = null;
        this.nextOpActionCallback = null;
    }

    @Override
    public void clearCallbackHandler() {
        this.callbackHandler = null;
    }

    @Override
    public void clearContactPickerCallback() {
        this.contactPickerCallback = null;
    }

    @Override
    public void clearContactPickerCallbackOp() {
        this.contactPickerCallbackOp = null;
    }

    @Override
    public boolean clearFriendRequestState(String userId) {
        boolean cleared = false;
        // Its own body returns false even when the state was cleared; only a patched result can
        // report true.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "clearFriendRequestState(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            cleared = (Boolean) result.result;
        } else {
            ContactDataManager contactDataManager = ContactDataManager.getInstance();
            if (contactDataManager != null) {
                contactDataManager.clearRequestSendState(userId);
            }
        }
        return cleared;
    }

    @Override
    public void clearProfileSimplePickerCallbackOp() {
        this.profileSimplePickerCallbackOp = null;
    }

    @Override
    public void forceRefreshMyFriends() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "forceRefreshMyFriends()", new Class[0], Void.TYPE).isSupported) {
            // Refetches the friend list whenever a data manager exists, unlike
            // tryToRefreshMyFriends.
            ContactDataManager contactDataManager = ContactDataManager.getInstance();
            if (contactDataManager != null) {
                this.traceLogger.debug(TAG, "强制拉取好友列表");
                contactDataManager.forceRefreshFriendList();
            }
        }
    }

    @Override
    public AddFriendVerifyCallBack getAddFriendCallback() {
        return this.addFriendVerifyCallback;
    }

    @Override
    public List<ContactAccount> getAllFriends() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getAllFriends()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // All friends except the current user, or null when the DAO cache is unavailable.
        AliAccountDaoOp aliAccountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        if (aliAccountDaoOp != null) {
            return aliAccountDaoOp.getAllFriendsWithoutMe();
        }
        return null;
    }

    @Override
    public Handler getCallbackHandler() {
        return this.callbackHandler;
    }

    @Override
    public ContactPickerCallback getContactPickerCallback() {
        return this.contactPickerCallback;
    }

    @Override
    public ContactPickerCallbackOp getContactPickerCallbackOp() {
        return this.contactPickerCallbackOp;
    }

    @Override
    public MyAccountInfoModel getMyAccountBasicInfoModelByRpc(String userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "getMyAccountBasicInfoModelByRpc(java.lang.String)", new Class[]{String.class}, MyAccountInfoModel.class);
        // Fetches basic profile data for the given user over RPC through MyAccountInfoUtil; no
        // local cache is read.
        return result.isSupported ? (MyAccountInfoModel) result.result : MyAccountInfoUtil.getMyprofileV2OnlyBasicInfo(userId);
    }

    @Override
    public MyAccountInfoModel getMyAccountInfoModelByLocal() {
        // Reads the current user's cached profile JSON from social preferences. When a model was
        // read and the SContact_EasySPContact switch is on (default true), the ContactEasySP copy
        // is compared. Equal updateTime with different content is reported as error 100118, and
        // the read times are logged with 1 for matching updateTime and 0 otherwise.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getMyAccountInfoModelByLocal()", new Class[0], MyAccountInfoModel.class);
        if (result.isSupported) {
            return (MyAccountInfoModel) result.result;
        }
        MyAccountInfoModel localModel = null;
        try {
            long t1 = SystemClock.uptimeMillis();
            String userId = BaseHelperUtil.obtainUserId();
            localModel = JSON.parseObject(SocialPreferenceManager.getString(1, "myaccountinfo_" + userId, ""), MyAccountInfoModel.class);
            long tLcl = SystemClock.uptimeMillis() - t1;
            if (localModel != null && SocialConfigManager.getInstance().getBoolean("SContact_EasySPContact", true)) {
                // Single-element array used as an out parameter for the ContactEasySP read time.
                long[] tReal = new long[1];
                MyAccountInfoModel myInfoModelFromEasySp = ContactEasySP.getObject("myaccountinfo_" + userId, MyAccountInfoModel.class, tReal);
                if (myInfoModelFromEasySp != null && localModel.updateTime == myInfoModelFromEasySp.updateTime && !localModel.equals(myInfoModelFromEasySp)) {
                    ContactEasySP.reportError("100118", "MyAccountInfoModel", null, null);
                }
                if (myInfoModelFromEasySp != null) {
                    ContactEasySP.spmEasySP("EasySP_Read_Contact", tReal[0], tLcl, localModel.updateTime == myInfoModelFromEasySp.updateTime ? 1L : 0L);
                }
            }
        } catch (Exception e) {
            // keep whatever has been parsed so far
        }

        return localModel;
    }

    @Override
    public MyAccountInfoModel getMyAccountInfoModelByRpc() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getMyAccountInfoModelByRpc()", new Class[0], MyAccountInfoModel.class);
        return result.isSupported ? (MyAccountInfoModel) result.result : MyAccountInfoUtil.getMyProfileV2();
    }

    @Override
    public MyAccountInfoModel getMyAccountInfoModelByUserId(String userId) {
        // Same cache read as getMyAccountInfoModelByLocal but for any user id, and without the
        // ContactEasySP comparison.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "getMyAccountInfoModelByUserId(java.lang.String)", new Class[]{String.class}, MyAccountInfoModel.class);
        if (result.isSupported) {
            return (MyAccountInfoModel) result.result;
        }
        MyAccountInfoModel model = null;
        try {
            model = JSON.parseObject(SocialPreferenceManager.getString(1, "myaccountinfo_" + userId, ""), MyAccountInfoModel.class);
        } catch (Exception e) {
            // unreadable cache entry: no model
        }
        return model;
    }

    @Override
    public SelfInfoCallback getMyInfoChangedListener() {
        return this.selfInfoCallback;
    }

    @Override
    public ContactAccount getMyselfInfoByRpc() {
        // Always returns an object. If the RPC fill throws, the error is logged and the account
        // comes back empty or partly filled.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getMyselfInfoByRpc()", new Class[0], ContactAccount.class);
        if (result.isSupported) {
            return (ContactAccount) result.result;
        }
        ContactAccount contactAccount = new ContactAccount();
        try {
            MyAccountInfoUtil.getMyProfileV2(contactAccount);
        } catch (Exception e) {
            this.traceLogger.error(TAG, e);
        }
        return contactAccount;
    }

    @Override
    public NextOpWithActionCallback getNextOpActionCallback() {
        return this.nextOpActionCallback;
    }

    @Override
    public NextOperationCallback getNextOperationCallback() {
        return this.nextOperationCallback;
    }

    @Override
    public long getPersonRecommendCount(String myUserId, String batchId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{myUserId, batchId}, this, changeQuickRedirect, false, "getPersonRecommendCount(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Count of stored recommendations for that user and batch, taken straight from the DAO.
        return UserIndependentCache.getCacheObj(PersonRecommendDaoOp.class).getPersonRecommendCount(myUserId, batchId);
    }

    @Override
    public List<PersonRecommend> getPersonRecommends(String myUserId, String batchId, Bundle extParams) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{myUserId, batchId, extParams}, this, changeQuickRedirect, false, "getPersonRecommends(java.lang.String,java.lang.String,android.os.Bundle)", new Class[]{String.class, String.class, Bundle.class}, List.class);
        // Null when either id is empty; otherwise RecommendUtils builds the list.
        return result.isSupported ? (List) result.result : (TextUtils.isEmpty(myUserId) || TextUtils.isEmpty(batchId)) ? null : new RecommendUtils().getRecommends(myUserId, batchId, extParams);
    }

    @Override
    public ProfileSimplePickerCallbackOp getProfileSimplePickerCallbackOp() {
        return this.profileSimplePickerCallbackOp;
    }

    @Override
    public String getSignature() {
        String signature;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSignature()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Local only: "" when there is no cached profile, otherwise the cached signature, which
        // may itself be null.
        MyAccountInfoModel accountInfoModel = getMyAccountInfoModelByLocal();
        if (accountInfoModel == null) {
            signature = "";
        } else {
            signature = accountInfoModel.signature;
        }
        return signature;
    }

    @Override
    public String getSignatureNet() {
        String str = "";
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSignatureNet()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // On result code 100, the signature is saved locally through setSignature before being
        // returned. Any other result, or any exception, yields "" and leaves the local copy
        // unchanged.
        AlipaySocilaInfoService socialInfoService = ((RpcService) getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(AlipaySocilaInfoService.class);
        try {
            SingleValueResult valueResult = socialInfoService.getSignature();
            if (valueResult == null || valueResult.resultCode != 100) {
                return str;
            }
            setSignature(valueResult.signature);
            return valueResult.signature;
        } catch (Exception e) {
            this.traceLogger.error(TAG, "getSignatureNet 获取个性签名失败");
            return str;
        }
    }

    @Override
    public HashMap<String, SocialBaseInfo> getSocialBaseInfoByIds(List<String> userIds) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userIds}, this, changeQuickRedirect, false, "getSocialBaseInfoByIds(java.util.List)", new Class[]{List.class}, HashMap.class);
        // Base info comes from the current user's recent-session DAO.
        return result.isSupported ? (HashMap) result.result : UserIndependentCache.getCacheObj(RecentSessionDaoOp.class).queryBaseInfobyIds(userIds);
    }

    /**
     * Returns four values in this order: hadRequest, non, the login id and the source description.
     * A local friend gives {false, false, "", ""}, and a non-friend without a stored
     * recommendation gives {false, true, "", ""}. With a recommendation, hadRequest means
     * requestType 1 with creator set. non is true when friend_request_checked is empty; otherwise
     * it is true only when that value equals "1".
     */
    @Override
    public Object[] hasAddFriendRequest(String userId) {
        String verify;
        String logout;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "hasAddFriendRequest(java.lang.String)", new Class[]{String.class}, Object[].class);
        if (result.isSupported) {
            return (Object[]) result.result;
        }
        boolean hadRequest = false;
        int friendStatus;
        boolean non;
        AliAccountDaoOp aliAccountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        ContactAccount contactAccount;
        if (aliAccountDaoOp != null && (contactAccount = aliAccountDaoOp.getAccountById(userId)) != null && contactAccount.isMyFriend()) {
            non = false;
            friendStatus = 1;
        } else {
            non = true;
            friendStatus = 0;
        }
        RecommendationFriendDaoOp recommendationFriendDaoOp = UserIndependentCache.getCacheObj(RecommendationFriendDaoOp.class);
        RecommendationFriend recommendationFriend;
        if (recommendationFriendDaoOp != null && friendStatus == 0
                && (recommendationFriend = recommendationFriendDaoOp.getRecommendationFriendById(userId)) != null) {
            // Example: requestType 1 with creator true and friend_request_checked "0" gives {true,
            // false, loginId, sourceDec}.
            hadRequest = recommendationFriend.requestType == 1 && recommendationFriend.creator;
            logout = recommendationFriend.getLoginId();
            String option_all = SocialConfigManager.getInstance().getString("friend_request_checked", "");
            SocialLogger.info("SocialSdk_Sdk_SCM", "friend_request_checked = " + option_all);
            non = !TextUtils.isEmpty(option_all) ? "1".equals(option_all) : true;
            verify = recommendationFriend.sourceDec;
        } else {
            verify = "";
            logout = "";
        }
        return new Object[]{hadRequest, non, logout, verify};
    }

    @Override
    public boolean hasAnyFriends() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hasAnyFriends()", new Class[0], Boolean.TYPE);
        return result.isSupported ? ((Boolean) result.result).booleanValue() : UserIndependentCache.getCacheObj(AliAccountDaoOp.class).hasAnyFriends();
    }

    @Override
    public boolean hasRecentChatSession() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hasRecentChatSession()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Reads the DAO's mHasRecentChatSession field rather than running a query; false when no
        // DAO exists.
        RecentSessionDaoOp recentSessionDaoOp = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
        if (recentSessionDaoOp != null) {
            return recentSessionDaoOp.mHasRecentChatSession;
        }
        return false;
    }

    @Override
    public boolean isAllMobileListLoaded() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isAllMobileListLoaded()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // False when no data manager exists.
        ContactDataManager contactDataManager = ContactDataManager.getInstance();
        if (contactDataManager != null) {
            return contactDataManager.isAllMobileListLoaded();
        }
        this.traceLogger.debug(TAG, "isAllMobileListLoaded:通讯录真的没有全部下载过");
        return false;
    }

    @Override
	public boolean isContactDataManagerGood(String currentUserId) {
		
		boolean isGood = false;
		
		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{currentUserId}, this, changeQuickRedirect, false, "isContactDataManagerGood(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
	        return ((Boolean) patchProxyResult.result).booleanValue();
        }
		
		final ContactDataManager contactDataManager = ContactDataManager.getInstance();

		// True only when a data manager exists and belongs to currentUserId.
		if ( contactDataManager != null && TextUtils.equals(currentUserId, contactDataManager.mCurrentUserId)) {
			isGood = true;
		}
		
		return isGood;
	}

    @Override
	public boolean isContactsUploadPermitted(
			String currentUserId) {
		
		// Reads the per-user flag that permitContactsUpload sets; false until then.
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{currentUserId}, this, changeQuickRedirect, false, "isContactsUploadPermitted(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
	        return ((Boolean) patchProxyResult.result).booleanValue();
        }
		return SocialPreferenceManager.getBoolean("read_contacts_permissionv2"+currentUserId, false);
	}

    @Override
	public boolean isCurUidRequested(String curUid) {
		
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{curUid}, this, changeQuickRedirect, false, "isCurUidRequested(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
	        return ((Boolean) patchProxyResult.result).booleanValue();
        }
		boolean isRequested = false;
		
		final ContactDataManager contactDataManager = ContactDataManager.getInstance();
		
		// False when no data manager exists; otherwise the manager decides.
		if ( contactDataManager != null && contactDataManager.isCurUidRequested(curUid)) {
			isRequested = true;
		}

		return isRequested;
	}

    @Override
	public boolean isFriendListLoaded() {
		
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "isFriendListLoaded()", new Class[]{}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
	        return ((Boolean) patchProxyResult.result).booleanValue();
        }
		
		boolean isFriendsLoaded = false;
		
		final ContactDataManager contactDataManager = ContactDataManager.getInstance();
		
		// False when no data manager exists; otherwise the manager's friend-data state.
		if ( contactDataManager != null ) {
			isFriendsLoaded = contactDataManager.isFriendDataLoaded();
		}
		
		return isFriendsLoaded;
	}

    @Override
	public boolean isLocalMobileEmpty() {
		
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "isLocalMobileEmpty()", new Class[]{}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
	        return ((Boolean) patchProxyResult.result).booleanValue();
        }
		
		// The key is per current user; setLocalMobileEmpty writes it.
		return SocialPreferenceManager.getBoolean("local_mobile_empty" + BaseHelperUtil.obtainUserId(), false);
	}

    @Override
	public boolean isMobileListLoaded() {
		
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "isMobileListLoaded()", new Class[]{}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
	        return ((Boolean) patchProxyResult.result).booleanValue();
        }
		
		// False without a manager; otherwise the manager's mobile-list state. Only the log line
		// differs between the outcomes.
		boolean isTelBookMobileListLoaded = false;
		
		final ContactDataManager contactDataManager = ContactDataManager.getInstance();
		
		if ( contactDataManager != null ) {
			
			isTelBookMobileListLoaded = contactDataManager.isMobileListLoaded();

			if (isTelBookMobileListLoaded) {
				traceLogger.debug(TAG, "isMobileListLoaded:通讯录已经下载");
			} else {
				traceLogger.debug(TAG, "isMobileListLoaded:通讯录没有成功下载过");
			}
			
		} else {
			
			traceLogger.debug(TAG, "isMobileListLoaded:通讯录没有成功下载过");
		}
		
		return isTelBookMobileListLoaded;
	}

    @Override
	public boolean isModuleLoaded() {
		return sdkLoaded;
	}

    @Override
	public boolean isNewFriendTab() {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "isNewFriendTab()", new Class[]{}, Boolean.TYPE);
		if (patchProxyResult.isSupported) {
	        return ((Boolean) patchProxyResult.result).booleanValue();
		}
		return ConfigUtil.isNewFriendTab();
	}

    @Override
	public void loadContactModule(String currentUserId) {
		
		// Patch PATCH_CONDITION Android instant-run 快速部署版
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{currentUserId}, this, changeQuickRedirect, false, "loadContactModule(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
		
		traceLogger.debug(TAG, "loadContactModule:start");
		
		// Idempotent per user: a loaded module whose data manager already belongs to currentUserId
		// returns at once. A different user, or an unloaded module, triggers full initialization.
		if (sdkLoaded) {
			
			final ContactDataManager contactDataManager = ContactDataManager.getInstance();
			
			if (contactDataManager != null && TextUtils.equals(contactDataManager.mCurrentUserId, currentUserId)) {
				traceLogger.error(TAG, "loadContactModule:已经初始化");
				return;
			}
		}
		
		// 当前用户尚未初始化时，初始化联系人模块
		initContactModuleForLoggin(currentUserId);
	}

    @Override
	public void loadLargeIcon(MultimediaImageService imageService,
			final String userId, ImageView view, final Drawable defLoading) {

		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{imageService,userId,view,defLoading}, this, changeQuickRedirect, false, "loadLargeIcon(com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService,java.lang.String,android.widget.ImageView,android.graphics.drawable.Drawable)", new Class[]{MultimediaImageService.class, String.class,ImageView.class,Drawable.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
		
		// Same as loadLargeIconWithUserId with no alias path.
		loadLargeIconWithUserId(imageService, userId, view, defLoading,
				null);
	}

    @Override
	public void loadLargeIconWithUserId(MultimediaImageService imageService,
			final String userId, ImageView view, final Drawable defLoading,
			final String aliasPath) {

		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{imageService,userId,view,defLoading,aliasPath}, this, changeQuickRedirect, false, "loadLargeIconWithUserId(com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService,java.lang.String,android.widget.ImageView,android.graphics.drawable.Drawable,java.lang.String)", new Class[]{MultimediaImageService.class, String.class,ImageView.class,Drawable.class,String.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
		
		// Empty keys skip the rewrite and the processor and go straight to a plain load.
		if (TextUtils.isEmpty(userId)) {
			imageService.loadImage(userId, view, defLoading, MultiCleanTag.ID_ICON);
			return;
		}

		// Swaps _160X160 for _300X300 in the key, so "a_160X160" becomes "a_300X300"; a key
		// without that token loads unchanged.
		String HD_UserId = userId.replaceAll("_160X160", "_300X300");
		APCacheBitmapReq cacheReq = new APCacheBitmapReq(userId);
		// Memory cache only, so the placeholder lookup does not read from disk; any cached small
		// bitmap becomes the loading image.
		cacheReq.loadFromDiskCache = false;

		Bitmap bitmap160 = imageService.loadCacheBitmap(cacheReq);
		
		Drawable mDrawable = defLoading;
		
		if (bitmap160 != null) {
			mDrawable = new BitmapDrawable(bitmap160);
		}
		
		// After the large image loads, the processor scales a 160x160 copy into the cache under
		// the original key. The large bitmap itself is returned for display.
		ImageWorkerPlugin plugin = new ImageWorkerPlugin() {

			@Override
			public String getPluginKey() {
				return null;
			}

			@Override
			public Bitmap process(APMultimediaTaskModel task, Bitmap bmp) {
				
				// Patch PATCH_CONDITION Android instant-run 快速部署版
				PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{task,bmp}, this, changeQuickRedirect, false, "process(com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel,android.graphics.Bitmap)", new Class[]{APMultimediaTaskModel.class, Bitmap.class}, Bitmap.class);
		        if (patchProxyResult.isSupported) {
		            return (Bitmap) patchProxyResult.result;
		        }
				
				Bitmap zoomedBitmap = imageService.zoomBitmap(bmp, 160, 160);
				
				CacheImageOptions cacheOptions = new CacheImageOptions();
				cacheOptions.setCacheInMem(true);
				cacheOptions.aliasPath = aliasPath;
				
				imageService.saveImageCache(zoomedBitmap, userId, cacheOptions, MultiCleanTag.ID_ICON);

				return bmp;
			}
		};
		imageService.loadImage(HD_UserId, view,

				new DisplayImageOptions.Builder().showImageOnLoading(
						mDrawable).aliasPath(aliasPath).setProcessor(plugin).build(), null, MultiCleanTag.ID_ICON);
	}

    /**
     * Second stage of module setup for currentUserId, synchronized so that two calls do not
     * interleave. It sends the friend entry notification and reconciles the exposed-login-id
     * switch. It may trigger the discussion box, permits and arms the contact upload, registers
     * the contact sync and clears old recommendation red points once per user. In the foreground
     * it then fetches contact data.
     */
    @Override
	public synchronized void loadMoreModule(String currentUserId) {

		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{currentUserId}, this, changeQuickRedirect, false, "loadMoreModule(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
		
		traceLogger.debug(TAG, "loadMoreModule:Contact加载流程");
		
		// Assumes the data manager exists, i.e. that loadContactModule or refreshContactModule ran
		// first.
		ContactDataManager.getInstance().sendFriendEntryNotification(false);
		
		// 按配置开关清理或保留暴露的登录账号
		if (!PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "clearExposedLoginId()", new Class[]{}, Void.TYPE).isSupported) {
			// Reconciles the config with the saved per-user switch. Config N with saved Y deletes
			// the exposed account column data and saves N; config Y with saved N saves Y;
			// otherwise the config value is saved unless the saved value is N. Example: nothing
			// saved and config Y saves Y; saved N with config N changes nothing.
			String configSwitch = SocialConfigManager.getInstance().getString("SOCIAL_PROFILE_ACCOUNT_SECURITY", "delete_exposed_account_column", "Y");
			SocialLogger.info("SocialSdk_Sdk_SCM", "SOCIAL_PROFILE_ACCOUNT_SECURITY = " + configSwitch);
			String savedSwitch = SocialPreferenceManager.getString(1, "EXPOSED_LOGIN_ID_SWITCH_PREFIX_" + BaseHelperUtil.obtainUserId(), null);
			if (TextUtils.equals(configSwitch, "N") && TextUtils.equals(savedSwitch, "Y")) {
				AliAccountDaoOp aliAccountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
				if (aliAccountDaoOp != null) {
					aliAccountDaoOp.deleteExposedLoginId("exposedAlipayAccount", "");
				}
				SocialPreferenceManager.putString(1, "EXPOSED_LOGIN_ID_SWITCH_PREFIX_" + BaseHelperUtil.obtainUserId(), "N");
			} else if (TextUtils.equals(configSwitch, "Y") && TextUtils.equals(savedSwitch, "N")) {
				SocialPreferenceManager.putString(1, "EXPOSED_LOGIN_ID_SWITCH_PREFIX_" + BaseHelperUtil.obtainUserId(), configSwitch);
			} else if (!TextUtils.equals(savedSwitch, "N")) {
				SocialPreferenceManager.putString(1, "EXPOSED_LOGIN_ID_SWITCH_PREFIX_" + BaseHelperUtil.obtainUserId(), configSwitch);
			}
		}
		
		//合成盒子
		if (!PatchProxy.proxy(new Object[]{currentUserId}, this, changeQuickRedirect, false, "composeTaSession(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported
				&& BaseHelperUtil.isDbCreated("discussioncontactdb" + BaseHelperUtil.obtainUserId())
				&& UserIndependentCache.getCacheObj(currentUserId, RecentSessionDaoOp.class).queryRecentSessionByType("104").isEmpty()) {
			((DataSetNotificationService) AlipayApplication.getInstance().getMicroApplicationContext()
					.findServiceByInterface(DataSetNotificationService.class.getName()))
					.notifyChange("discussioncontactdb", "discussion_recent_session", null, null, 0, null);
			// Reached only when the current user's discussion database exists and holds no type
			// 104 session; the change notification on discussion_recent_session is the only action
			// taken.
			SocialLogger.info(TAG, "合成Ta盒子");
		}
		
		// Marks upload as permitted before beginUpload, so isContactsUploadPermitted is true for
		// this user from here on.
		permitContactsUpload(currentUserId);
		
		//注册长链接通讯录同步回调
		if (!PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "registerMobileCallback()", new Class[]{}, Void.TYPE).isSupported) {
			// Same registration pattern as the friend sync, for UCHAT-CONTACT. It reads the static
			// service directly, so it relies on initContactModuleForLoggin having found it.
			if (longLinkSyncService == null) {
				traceLogger.error(TAG, "registerMobileCallback:syncService为空");
			} else {
				longLinkSyncService.registerBiz("UCHAT-CONTACT");
				if (mobileDataSyncCallback == null) {
					mobileDataSyncCallback = new MobileDataSyncCallback();
				}
				longLinkSyncService.registerBizCallback("UCHAT-CONTACT", mobileDataSyncCallback);
				traceLogger.debug(TAG, "registerMobileCallback:注册通讯录sync结束");
			}
		}
		
		// While pendingFlag is false this call only arms the upload; a later beginUpload performs
		// it.
		beginUpload();
		
//		执行完了删除之后，保存标志，只执行一次
		final String flag = "hasCleanOldRecommendRedPoint_" + currentUserId;
		// Runs once per user: the flag defaults to N and is set to Y right after the cleanup.
		if(TextUtils.equals(SocialPreferenceManager.getString(1, flag, "N"), "N")){
			SocialLogger.info(TAG, "清除老的推荐产生的红点");
			RecommendRedPointUtil.cleanRecommendMsgBoxAndContactIconRedPoint();
			SocialPreferenceManager.putString(1, flag, "Y");
		}
		
		// Set before tryGetContact, which returns early while this is false.
		isLoadedMore = true;
		
		// In the background nothing is fetched here, and contactInfoFetching stays false, so a
		// later tryGetContact call can still fetch.
		if(!ActivityHelper.isBackgroundRunning()){
			tryGetContact(currentUserId,true);	
		}else{
			SocialLogger.info(TAG, "后台启动，不拉人信息");
		}
		
	}

    @Override
	public void logAcceptFriendRequest(String userId) {

		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "logAcceptFriendRequest(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
		
		// Logs the acceptance event with the user id, in the slot where acceptFriendRequest passes
		// its scene.
		LogAgentUtil.UC_HB_2016_47(userId);
	}

    @Override
	public String markFriendOrGroupTop(int operation, String targetUid, boolean shouldTop) {
		
		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(operation),targetUid,new Byte(shouldTop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "markFriendOrGroupTop(int,java.lang.String,boolean)", new Class[]{int.class, String.class,Boolean.TYPE}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Null when no data manager exists; otherwise the manager's result string.
        String mobile = null;

        final ContactDataManager contactDataManager = ContactDataManager.getInstance();

        if ( contactDataManager != null ) {
            mobile = contactDataManager.markFriendOrGroupTop(operation, targetUid, shouldTop);
        }

        return mobile;
	}

    @Override
	public void mockFriendRequestState(String requestedUid) {
		
		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{requestedUid}, this, changeQuickRedirect, false, "mockFriendRequestState(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
		
		// Records a sent request for requestedUid without any RPC; does nothing when there is no
		// data manager.
		final ContactDataManager contactDataManager = ContactDataManager.getInstance();
		
		if ( contactDataManager != null ) {
			contactDataManager.recordRequestSendState(requestedUid);
		}

	}

    @Override
	public void onCreate(Bundle bundle) {
		
		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }

		super.onCreate(bundle);
		
		TaskScheduleService taskScheduler = (TaskScheduleService) getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
		
		// Must run before any deferred task, because every executor.execute call in this class
		// uses the executor acquired here.
		executor = taskScheduler.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
		
	}

    @Override
	public void openPersonalProfilePage(Bundle bundle) {
		
		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "openPersonalProfilePage(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
		// Writes actionType and appClearTop into the caller's own bundle before starting the
		// profile app.
		bundle.putString("actionType", "profile");
		bundle.putString("appClearTop", "false");
		
		getMicroApplicationContext().startApp(null, "20000283", bundle);
	}

    @Override
	public void openProfileSimple(Activity activity, Bundle params, ProfileSimplePickerCallbackOp profileSimplePickerCallbackOp, View view) {
		
		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{activity,params,profileSimplePickerCallbackOp,view}, this, changeQuickRedirect, false, "openProfileSimple(android.app.Activity,android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.ProfileSimplePickerCallbackOp,android.view.View)", new Class[]{Activity.class, Bundle.class,ProfileSimplePickerCallbackOp.class,View.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
		
		// Shows a simplified profile view chosen by opType: discussion, liveGroup or privateMsg. A
		// null activity or params, or an empty opType, returns with a log before anything is
		// stored. An unknown opType clears the callback that was just stored.
		if(activity == null || params == null){
			traceLogger.info(TAG, "简版proifile 参数错误");
			return;
		}
		
		String type = params.getString("opType");
		
		if(TextUtils.isEmpty(type)){
			traceLogger.info(TAG, "简版proifile type 参数错误");
			return;
		}
		
		// sdk还未load时，先loadsdk
		if(!isModuleLoaded()){
			SocialSdkLoadService.getService().loadSdk(false, false, null);
		}
		
		// The previous callback is dropped unanswered before the new one is stored.
		clearProfileSimplePickerCallbackOp();
		this.profileSimplePickerCallbackOp = profileSimplePickerCallbackOp;
		
		if("discussion".equals(type)){//讨论组简版
			new PerSimpleDiscussionView(activity, params, view).show();
		}else if("liveGroup".equals(type)){//直播群简版
			new PerSimpleLiveView(activity, params, view).show();
		}else if("privateMsg".equals(type)){//单聊简版
			new PerSimplePrivateMsgView(activity, params, view).show();
		}else{
			clearProfileSimplePickerCallbackOp();
			traceLogger.info(TAG, "简版proifile 账户信息参数错误");
		}
		
	}

    @Override
	public void openSignaturePage() {
		
		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "openSignaturePage()", new Class[]{}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }

		final Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(),
				SignaturePageActivity_.class);
				
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), intent);
	}

    @Override
	public void permitContactsUpload(String currentUserId) {
		
		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{currentUserId}, this, changeQuickRedirect, false, "permitContactsUpload(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
		
		// The permission flag is keyed by user id; this class never clears it.
		SocialPreferenceManager.putBoolean("read_contacts_permissionv2" + currentUserId, true);
	}

    @Override
	public void pickFromContactsList() {
		
		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "pickFromContactsList()", new Class[]{}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
		
		final Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(),
				TransparentActivity.class);
				
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), intent);
	
	}

    @Override
	public ContactAccount queryAccountById(String accountId) {
		
		// Patch PATCH_CONDITION Android instant-run 快速部署版
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{accountId}, this, changeQuickRedirect, false, "queryAccountById(java.lang.String)", new Class[]{String.class}, ContactAccount.class);
        if (patchProxyResult.isSupported) {
            return (ContactAccount) patchProxyResult.result;
        }
		
		// Local lookup only; null when the DAO is missing or the id is unknown.
		ContactAccount account = null;
		
		AliAccountDaoOp aliAccountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
		if ( aliAccountDaoOp != null ) {
			account = aliAccountDaoOp.getAccountById(accountId);
		}
		return account;
	}

    /**
     * 查询本地标签
     *
     * @param getAll
     *            true:获取全部标签, false:仅获取人员数 >= 1的标签
     */
    @Override
    public List<SocialLabelInfo> queryAllUserLabelInfos(boolean getAll) {
        // Builds label summaries from the label rows. Rows are grouped by labelName in first-seen
        // order, and each row with a target user adds that user when the batch lookup finds them.
        // A label whose rows have no found members keeps memberSize 0. Each label's id comes from
        // its first row. The result is an empty list when there are no rows.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(getAll ? (byte) 1 : (byte) 0)},this, changeQuickRedirect,false, "queryAllUserLabelInfos(boolean)", new Class[]{boolean.class},List.class);
        if (proxyResult.isSupported) {
            return (List<SocialLabelInfo>) proxyResult.result;
        }
        //返回的List
        List<SocialLabelInfo> allUserlabelInfos = new ArrayList<SocialLabelInfo>();
        UserLabelDaoOp userLabelDaoOp = UserIndependentCache.getCacheObj(UserLabelDaoOp.class);
        AliAccountDaoOp aliAccountDataOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        List<UserLabel> allUserLabels = userLabelDaoOp.getAllUserLabels();
        if (allUserLabels == null || allUserLabels.isEmpty()) {
            traceLogger.info("SocialSdk_label", "没有查询到本地标签数据");
        } else {
            //构建allUserLabels的用户id列表
            ArrayList<String> needFindFriends = new ArrayList<String>();
            for (UserLabel ul : allUserLabels) {
                if (!TextUtils.isEmpty(ul.targetUserId)) {
                    needFindFriends.add(ul.targetUserId);
                }
            }
            //在这里完成分组
            LinkedHashMap<String, SocialLabelInfo> resultMap = new LinkedHashMap<String, SocialLabelInfo>();
            //查询好友
            HashMap<String, ContactAccount> friendMap = aliAccountDataOp.queryExistingAccounts(needFindFriends, true, true);
            for (UserLabel userLabel : allUserLabels) {
                String labelName = userLabel.labelName;
                String targetUserId = userLabel.targetUserId;
                //一个标签
                SocialLabelInfo userlabelInfo = resultMap.get(labelName);
                //初始化
                if (userlabelInfo == null) {
                    userlabelInfo = new SocialLabelInfo();
                    userlabelInfo.labelName = labelName;
                    userlabelInfo.memberSize = 0;
                    userlabelInfo.labelId = userLabel.labelId;
                    resultMap.put(userLabel.labelName, userlabelInfo);
                }
                //构建列表
                if (!TextUtils.isEmpty(targetUserId)) {
                    // A row whose user is not in the lookup result adds nothing; its label still
                    // exists.
                    ContactAccount contactAccount = friendMap.get(targetUserId);
                    if (contactAccount != null) {
                        userlabelInfo.memberSize += 1;
                        userlabelInfo.memberUserIds.add(targetUserId);
                        userlabelInfo.members.add(contactAccount);
                        String displayName = contactAccount.getDisplayName();
                        //摘要总长度不足40且已包含此前所有成员时才追加
                        if (TextUtils.isEmpty(userlabelInfo.bizMemo) || (userlabelInfo.bizMemo.length() + displayName.length() < 40 && userlabelInfo.bizMemo.split(",").length + 1 == userlabelInfo.memberSize)) {
                            // Worked example: after "Ann", a 36-character name passes 3 + 36 < 40
                            // and 1 + 1 == 2 members, giving a 40-character memo with the comma. A
                            // third name fails the length test. Every later name then fails the
                            // count test, because the memo lists fewer names than memberSize, so
                            // the memo stays frozen.
                            if (userlabelInfo.memberSize == 1) {
                                userlabelInfo.bizMemo = displayName;
                            } else {
                                userlabelInfo.bizMemo += "," + displayName;
                            }
                        }
                    }
                }
            }
            // getAll keeps every label, including empty ones; otherwise only labels with at least
            // one found member are returned, in the same order.
            if (getAll) {
                Set<String> keySet = resultMap.keySet();
                for (String key : keySet) {
                    allUserlabelInfos.add(resultMap.get(key));
                }
            } else {
                //按条件过滤
                Set<String> keySet = resultMap.keySet();
                for (String lableName : keySet) {
                    SocialLabelInfo labelInfo = resultMap.get(lableName);
                    //labelInfo.memberSize >= 1
                    if (labelInfo != null && labelInfo.memberSize > 0) {
                        allUserlabelInfos.add(labelInfo);
                    }
                }
            }
            traceLogger.info("SocialSdk_label", "查询本地标签数量:" + allUserlabelInfos.size() + ", 是否所有标签:" + getAll);
        }
        return allUserlabelInfos;
    }

    @Override
    public List<ContactAccount> queryRecentFriends() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{},this, changeQuickRedirect,false, "queryRecentFriends()", new Class[0],List.class);
        if (proxyResult.isSupported) {
            return (List<ContactAccount>) proxyResult.result;
        }
        // Defaults to the three most recent friends.
        int number = 3;
        return queryRecentFriends(number);
    }

    @Override
    @Deprecated
    public List<String> queryAndLoadDiscussionInfo(List<String> discussionIds, boolean isNeedNotice) {
        // Deprecated pass-through to the group service, like queryAndLoadGroupProfile below.
        return ((SocialSdkGroupService)getMicroApplicationContext().findServiceByInterface(SocialSdkGroupService.class.getName())).queryAndLoadDiscussionInfo(discussionIds, isNeedNotice);
    }

    /**
     * 查询群资料，交由SocialSdkGroupService处理
     *
     * @param groupIds
     *            群id列表
     */
    @Override
    @Deprecated
    public List<String> queryAndLoadGroupProfile(List<String> groupIds, boolean isNeedNotice) {
        return ((SocialSdkGroupService)getMicroApplicationContext().findServiceByInterface(SocialSdkGroupService.class.getName())).queryAndLoadGroupProfile(groupIds, isNeedNotice);
    }

    /**
     * 查询群成员信息
     */
    @Override
    public List<ContactAccount> queryAllMembersByGroupId(String group_id,
                                                         String facadeAuth) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[] { group_id, facadeAuth },
                this, changeQuickRedirect, false,
                "queryAllMembersByGroupId(java.lang.String,java.lang.String)",
                new Class[] { String.class, String.class }, List.class);
        if (proxyResult.isSupported) {
            return (List<ContactAccount>) proxyResult.result;
        }
        // Returns a new list copied from the group's member accounts, so callers can change it
        // without touching the group object. Null when the group or its member list is missing.
        List<ContactAccount> contactAccountList = null;
        // 获取群成员列表
        GroupInfoDaoOp groupInfoDaoOp = UserIndependentCache
                .getCacheObj(GroupInfoDaoOp.class);
        GroupInfo sgi = groupInfoDaoOp.getGroupInfoWithAccount(group_id,
                facadeAuth);
        if (sgi != null && sgi.memberAccounts != null) {
            contactAccountList = new ArrayList<ContactAccount>(
                    sgi.memberAccounts.size());
            for (ContactAccount contactAccount : sgi.memberAccounts) {
                contactAccountList.add(contactAccount);
            }
        }
        return contactAccountList;
    }

    /**
     * 直接查-不需要切换线程,不需要判断群的变更,不需要判断陌生人的信息
     */
    @Override
    public ContactAccount queryAccountInGroup(String groupId,
                                              String userId) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[] { groupId, userId },this,
                        changeQuickRedirect, false,
                        "queryAccountInGroup(java.lang.String,java.lang.String)",
                        new Class[] { String.class, String.class },
                        ContactAccount.class);
        if (proxyResult.isSupported) {
            return (ContactAccount) proxyResult.result;
        }
        ContactAccount account;
        // Null when the user is not known locally. Otherwise, when a relation row exists, the
        // group nickname from its data3 column is set on the returned account.
        AliAccountDaoOp aliAccountDataOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        account = aliAccountDataOp.getAccountById(userId);
        if (account != null) {
            ContactDataRelationDaoOp contactDataRelationDaoOp = UserIndependentCache.getCacheObj(ContactDataRelationDaoOp.class);
            DataRelation query = contactDataRelationDaoOp.queryGroupNick(groupId, userId);
            if (query != null) {
                account.groupNickName = query.data3;
            }
        }
        return account;
    }

    /**
     * 根据uid查询单个帐号信息
     */
    @Override
    public ContactAccount queryAccountFromCombinedList(String uid) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {
                uid }, this, changeQuickRedirect, false,
                "queryAccountFromCombinedList(java.lang.String)",
                new Class[] { String.class }, ContactAccount.class);
        if (proxyResult.isSupported)
            return (ContactAccount) proxyResult.result;
        ContactAccount account;
        // Null unless the combined mobile record has the id; the record is converted with
        // initByMobile.
        CombinedMobileRecordDaoOp cmrDaoOp = UserIndependentCache.getCacheObj(CombinedMobileRecordDaoOp.class);
        MobileRecordAccount mobileRecordAccount = cmrDaoOp.queryAccountById(uid);
        if (mobileRecordAccount != null) {
            account = new ContactAccount();
            account.initByMobile(mobileRecordAccount);
        } else {
            account = null;
        }
        return account;
    }

    /**
     * 查询出关联表里的所有帐号
     */
    @Override
    public List<MobileRecordAccount> queryAllCombinedAccount(int rtType,
                                                             boolean flag) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[] { rtType, new Byte(flag ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect,false,
                "queryAllCombinedAccount(int,boolean)", new Class[] { int.class,
                        boolean.class }, List.class);
        if (proxyResult.isSupported)
            return (List<MobileRecordAccount>) proxyResult.result;
        // The DAO takes the arguments in the order flag, rtType, swapped relative to this method.
        CombinedMobileRecordDaoOp cmrDaoOp = UserIndependentCache.getCacheObj(CombinedMobileRecordDaoOp.class);
        return cmrDaoOp.queryAllCombinedAccount(flag, rtType);
    }

    /**
     * 用手机号查询mrd表里的帐号
     */
    @Override
    public HashMap<String, MobileRecordAccount> queryMobileRecordAccounts(
            List<String> phoneNumbers) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[] { phoneNumbers }, this,
                changeQuickRedirect,false, "queryMobileRecordAccounts(java.util.List)",
                new Class[] { List.class }, HashMap.class);
        if (proxyResult.isSupported)
            return (HashMap<String, MobileRecordAccount>) proxyResult.result;
        MobileRecordDaoOp mobileRecordDaoOp = UserIndependentCache.getCacheObj(MobileRecordDaoOp.class);
        // The second argument is always false here.
        HashMap<String, MobileRecordAccount> queriedAccounts = mobileRecordDaoOp.queryMobileAccount(phoneNumbers,false);
        return queriedAccounts;
    }

    /**
     * 从本地查询推送展示信息
     *
     * @param ebsUserId
     *            用户id或群id
     */
    @Override
    public SocialPushInfo queryPushInfoForSocial(String bizType, String ebsUserId) {
        // Builds the push title and icon for a user or group id. bizType "7" is always shown;
        // other types follow the notification bell switch. When the chat for that id is open,
        // showPush is cleared and returned with no title. Types 1, 5 and 7 look up a user and type
        // 2 a group; other types get no title.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bizType, ebsUserId}, this, changeQuickRedirect,false, "queryPushInfoForSocial(java.lang.String,java.lang.String)", new Class[]{String.class, String.class},SocialPushInfo.class) ;
        if (proxyResult.isSupported) {
            return (SocialPushInfo) proxyResult.result;
        }
        //先加载扩展SDK
        SocialSdkLoadService.getService().enableExtraSdk();
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        SocialPushInfo socialPushInfo = new SocialPushInfo();
        NotifyBellService notifyBellService = (NotifyBellService) getMicroApplicationContext().findServiceByInterface(NotifyBellService.class.getName());
        if (TextUtils.equals(bizType, "7")) {
            socialPushInfo.showPush = true;
        } else {
            socialPushInfo.showPush = notifyBellService.isSocialNotifyOpen();
        }
        if (socialPushInfo.showPush) {
            if (!TextUtils.equals(bizType, "7")) {
                String currentChatPage = ebsUserId;
                // The open-chat key is the plain id, except for type 5, which uses "5_" plus the
                // id; for id 123 that is "5_123".
                if (TextUtils.equals(bizType, "5")) {
                    currentChatPage = bizType + "_" + ebsUserId;
                }
                SocialSdkChatService socialSdkChatService = (SocialSdkChatService) getMicroApplicationContext().findServiceByInterface(SocialSdkChatService.class.getName());
                if (socialSdkChatService != null && TextUtils.equals(currentChatPage, socialSdkChatService.getCurrentChatPage())) {
                    socialPushInfo.showPush = false;
                    return socialPushInfo;
                }
            }
            if ("1".equals(bizType) || TextUtils.equals(bizType, "7") || TextUtils.equals(bizType, "5")) {
                AliAccountDaoOp aliAccountDataOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
                ContactAccount contactAccount = aliAccountDataOp.getAccountById(ebsUserId);
                if (contactAccount != null) {
                    String displayName = contactAccount.getDisplayName();
                    traceLogger.debug("SocialSdk_Sdk", "queryPushInfoForSocial:" + ebsUserId + "结果" + displayName + ",类型:" + bizType);
                    socialPushInfo.titleName = displayName;
                    socialPushInfo.headUrl = contactAccount.headImageUrl;
                    // Icon size is 43 dp converted to pixels for the current density.
                    socialPushInfo.headSize = DensityUtil.dip2px(AlipayApplication.getInstance().getApplicationContext(), 43.0F);
                } else {
                    traceLogger.debug("SocialSdk_Sdk", "queryPushInfoForSocial:" + ebsUserId + "结果空,类型:" + bizType);
                }
            } else if ("2".equals(bizType)) {
                final String finalGroupId = ebsUserId;
                GroupInfoDaoOp groupInfoDaoOp = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
                GroupInfo groupInfo = groupInfoDaoOp.getGroupInfoWithoutAccount(finalGroupId);
                if (groupInfo != null) {
                    String displayName = groupInfo.getDisplayName();
                    traceLogger.debug("SocialSdk_Sdk", "queryPushInfoForSocial:" + ebsUserId + "结果" + displayName);
                    socialPushInfo.titleName = displayName;
                    socialPushInfo.headUrl = groupInfo.groupImg;
                    socialPushInfo.headSize = DensityUtil.dip2px(AlipayApplication.getInstance().getApplicationContext(), 43.0F);
                } else {
                    // On a local group miss the push info goes out without a title, and a group
                    // profile load with notification is queued on the ordered "pushquery"
                    // executor.
                    TaskScheduleService taskScheduleService = (TaskScheduleService) getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
                    taskScheduleService.acquireOrderedExecutor().submit("pushquery", new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect,false, "run()", new Class[0],void.class).isSupported) {
                                SocialSdkGroupService groupService = (SocialSdkGroupService) getMicroApplicationContext().findServiceByInterface(SocialSdkGroupService.class.getName());
                                List<String> groupIds = new ArrayList<String>();
                                groupIds.add(finalGroupId);
                                groupService.queryAndLoadGroupProfile(groupIds, true);
                            }
                        }
                    });
                    traceLogger.debug("SocialSdk_Sdk", "queryPushInfoForSocial:" + ebsUserId + "结果空");
                }
            }
        }
        return socialPushInfo;
    }

    @Override
    public HashMap<String, ContactAccount> queryExistingAccounts(
            HashSet<String> needFindFriendsSet, boolean isQueryFriendProfile) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[] { needFindFriendsSet,
                                new Byte(isQueryFriendProfile ? (byte) 1 : (byte) 0) }, this,
                        changeQuickRedirect, false,
                        "queryExistingAccounts(java.util.HashSet,boolean)",
                        new Class[] { HashSet.class, boolean.class },
                        HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap<String, ContactAccount>) proxyResult.result;
        }
        // Null when no user is logged in or the account DAO is missing. Otherwise it returns the
        // DAO's map, plus a built entry for the current user when that id was requested and not
        // found locally.
        if (BaseHelperUtil.obtainUserId() == null) {
            traceLogger.error("SocialSdk_label", "queryExistingAccounts: userid=null");
            return null;
        } else if (!isModuleLoaded()) {
            //模块未加载时先加载SDK
            SocialSdkLoadService.getService().loadSdk(false, false, null);
        }
        AliAccountDaoOp cacheObj = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        if (cacheObj == null) {
            return null;
        }

        HashMap<String, ContactAccount> map = cacheObj.queryExistingAccounts(needFindFriendsSet, isQueryFriendProfile);
        String currentUserId = BaseHelperUtil.obtainUserId();
        // 检测登录用户的帐号信息，若不存在，初始化一个
        if (map != null && needFindFriendsSet.contains(currentUserId) && !map.containsKey(currentUserId)) {
            // The self entry is built from the login UserInfo with friendStatus 1. realNameStatus
            // is Y when certified is Y or realNamed is REALNAMED, and N otherwise.
            ContactAccount currentContactAccount = new ContactAccount();
            UserInfo currentUserBasic = BaseHelperUtil.obtainUserInfo();
            currentContactAccount.userId = currentUserBasic.getUserId();
            currentContactAccount.account = currentUserBasic.getLogonId();
            currentContactAccount.headImageUrl = currentUserBasic.getUserAvatar();
            currentContactAccount.name = currentUserBasic.getUserName();
            currentContactAccount.nickName = currentUserBasic.getNick();
            currentContactAccount.friendStatus = 1;
            if (TextUtils.equals("Y", currentUserBasic.getIsCertified()) || TextUtils.equals("REALNAMED", currentUserBasic.getRealNamed())) {
                currentContactAccount.realNameStatus = "Y";
            } else {
                currentContactAccount.realNameStatus = "N";
            }
            map.put(currentUserId, currentContactAccount);
        }
        return map;
    }

    @Override
    public Bundle queryAndRefreshSimpleProfileByRpc(String userId, String nickName, String headImageUrl) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[] { userId, nickName, headImageUrl }, this,
                changeQuickRedirect,false, "queryAndRefreshSimpleProfileByRpc(java.lang.String,java.lang.String,java.lang.String)",
                new Class[] { String.class, String.class, String.class },
                Bundle.class);
        if (proxyResult.isSupported) {
            return (Bundle) proxyResult.result;
        }
        // When the module is not loaded, the SDK is loaded, extra part included, before delegating
        // to the data manager. The result is null when no manager exists.
        SocialLogger.info("cm", "queryAndRefreshSimpleProfileByRpc,isSdkLoaded " + sdkLoaded);
        if (!sdkLoaded) {
            SocialSdkLoadService.getService().enableExtraSdk();
            SocialSdkLoadService.getService().loadSdk(false, false, null);
        }
        ContactDataManager manager = ContactDataManager.getInstance();
        if (manager == null) {
            traceLogger.error("SocialSdk_Sdk", "queryAndRefreshSimpleProfileByRpc:未初始化");
            return null;
        }
        return manager.queryAndRefreshSimpleProfileByRpc(userId, nickName, headImageUrl);
    }

    @Override
    public HashMap<String, Boolean> queryFriendStatus(List<String> userIds) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userIds}, this, changeQuickRedirect, false, "queryFriendStatus(java.util.List)",new Class[]{List.class}, HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap<String, Boolean>)proxyResult.result;
        }
        AliAccountDaoOp cacheObj = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        if (cacheObj != null) {
            return cacheObj.queryFriendStatus(userIds);
        }
        return null;
    }

    /**
     * 查询陌生人资料
     */
    @Override
    public HashMap<String, ContactAccount> queryAndLoadStrangerProfile(List<String[]> users) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { users }, this, changeQuickRedirect, false,
                "queryAndLoadStrangerProfile(java.util.List)", new Class[] { List.class }, HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap<String, ContactAccount>) proxyResult.result;
        }
        // Same loading rule; a missing manager yields an empty map instead of null.
        SocialLogger.info("cm", "queryAndLoadStrangerProfile,isSdkLoaded " + sdkLoaded);
        if (!sdkLoaded) {
            SocialSdkLoadService.getService().enableExtraSdk();
            SocialSdkLoadService.getService().loadSdk(false, false, null);
        }
        ContactDataManager manager = ContactDataManager.getInstance();
        if (manager == null) {
            traceLogger.error("SocialSdk_Sdk", "queryAndLoadStrangerProfile:未初始化");
            return new HashMap<String, ContactAccount>();
        }
        return manager.queryAndLoadStrangerProfile(users);
    }

    @Override
    public DiscussionAccount queryAndLoadStrangerDiscussionProfile(String[] users) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { users }, this, changeQuickRedirect,false, "queryAndLoadStrangerDiscussionProfile(java.lang.String[])", new Class[] { String[].class }, DiscussionAccount.class);
        if (proxyResult.isSupported) {
            return (DiscussionAccount) proxyResult.result;
        }
        // Same loading rule; null without a manager.
        SocialLogger.info("cm", "queryAndLoadStrangerDiscussionProfile,isSdkLoaded " + sdkLoaded);
        if (!sdkLoaded) {
            SocialSdkLoadService.getService().enableExtraSdk();
            SocialSdkLoadService.getService().loadSdk(false, false, null);
        }
        ContactDataManager manager = ContactDataManager.getInstance();
        if (manager == null) {
            traceLogger.error("SocialSdk_Sdk", "queryAndLoadStrangerDiscussionProfile:ContactDataManager 未初始化");
            return null;
        }
        return manager.queryAndLoadStrangerDiscussionProfile(users);
    }

    @Override
    public void queryAndLoadStrangerSimpleProfile(HashMap<String, List<String[]>> simpleProfileDataMap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { simpleProfileDataMap }, this, changeQuickRedirect, false,
                "queryAndLoadStrangerSimpleProfile(java.util.HashMap)", new Class[] { HashMap.class }, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // Unlike the methods above, no SDK load is attempted; without a manager the call is only
        // logged.
        ContactDataManager manager = ContactDataManager.getInstance();
        if (manager == null) {
            traceLogger.error("SocialSdk_Sdk", "queryAndLoadStrangerSimpleProfile:未初始化");
            return;
        }
        manager.queryAndLoadStrangerSimpleProfile(simpleProfileDataMap);
    }

    /**
     * 查询帐号简要信息
     */
    @Override
    public HashMap<String, ContactAccount> queryAndLoadAccountBriefInfoForTl(List<String[]> users) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { users }, this, changeQuickRedirect, false,
                "queryAndLoadAccountBriefInfoForTl(java.util.List)", new Class[] { List.class }, HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap<String, ContactAccount>) proxyResult.result;
        }
        // No SDK load here either; without a manager the result is an empty map.
        ContactDataManager manager = ContactDataManager.getInstance();
        if (manager == null) {
            traceLogger.error("SocialSdk_Sdk", "queryAndLoadStrangerProfile:未初始化");
            return new HashMap<String, ContactAccount>();
        }
        return manager.queryAndLoadAccountBriefForTl(users);
    }

    @Override
    public List<ContactAccount> queryRecentFriends(int limit) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(limit)}, this, changeQuickRedirect, false, "queryRecentFriends(int)", new Class[]{Integer.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // The DAO fills the supplied list, using limit as the count; the list is returned even
        // when it stays empty.
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        RecentSessionDaoOp recentSessionDaoOp = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
        List<ContactAccount> contactAccounts = new ArrayList<ContactAccount>();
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
        // Never null: the list is empty when no user is logged in, the DAO is missing or no
        // session matches. Each session becomes a bundle through convertSession.
        List<Bundle> result = new ArrayList<Bundle>();
        if (BaseHelperUtil.obtainUserId() == null) {
            traceLogger.error("SocialSdk_label", "queryRecentStatusByTypeExternal: userid=null");
        } else {
            //加载SDK
            SocialSdkLoadService.getService().loadSdk(false, false, null);
            //查询cacheObj
            RecentSessionDaoOp recentSessionDaoOp = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
            if (recentSessionDaoOp != null) {
                recentSessions = recentSessionDaoOp.queryRecentSessionByType(loadtype);
                if (recentSessions != null) {
                    for (RecentSession recentSession : recentSessions) {
                        result.add(convertSession(recentSession));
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
            int bizRemindColor = 0;
            // The session id combines the item type code with itemId through composeId; the same
            // id also keys the color map below.
            String sessionId = BaseHelperUtil.composeId("" + RecentSession.getItemType(itemType), itemId);
            //查询cacheObj
            RecentSessionDaoOp recentSessionDaoOp = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
            if (recentSessionDaoOp == null) {
                return null;
            }
            try {
                JSONObject jsonObject = null;
                // Per-user colors are stored as one JSON object under userId plus
                // "_BizRmeindColor", keyed by itemType, "_" and the session id. A missing entry or
                // unreadable JSON leaves the color at 0.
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
            // Null when no session has that id, because convertSessionWithBizremindColor keeps
            // null.
            RecentSession customBizData = recentSessionDaoOp.getRecentSessionBySessionId(sessionId);
            
            result = convertSessionWithBizremindColor(customBizData, bizRemindColor);
        }
        return result;
    }

    @Override
    public Bundle queryRecentStatusInner(String userid, String itemType, String itemId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userid, itemType, itemId}, this, changeQuickRedirect, false, "queryRecentStatusInner(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Bundle.class);
        if (proxyResult.isSupported) {
            return (Bundle) proxyResult.result;
        }
        
        // Same lookup as queryRecentStatusExternal but for an explicit user id, without loading
        // the SDK; an empty user id gives null.
        Bundle result = null;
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
            
            result = convertSessionWithBizremindColor(customBizData, bizRemindColor);
        }
        return result;
    }

    @Override
    @Deprecated
    public void queryThenLoadGroup(List<String> groupIds) {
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
        // Only logs when no data manager exists; otherwise the manager queries and loads the given
        // strangers. The next method works the same way.
        ContactDataManager cdm = ContactDataManager.getInstance();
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
        // Forces reinitialization for the user id passed as tag, even when it is already loaded.
        // It also clears pendingFlag, so the next beginUpload only arms again.
        pendingFlag = false;
        initContactModuleForLoggin(tag);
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
            // Loads the SDK, then removes the sessions described by the bundles; does nothing
            // without a user or DAO.
            SocialSdkLoadService.getService().loadSdk(false, false, null);
            //查询cacheObj
            RecentSessionDaoOp recentSessionDaoOp = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
            if (recentSessionDaoOp != null) {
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
        // Only UCHAT-MRF results are forwarded, to the recommendation callback. Other biz types,
        // or calls made before that callback exists, are dropped.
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
        // Logs every parameter, so bundle must be non-null here. When the module is loaded, the
        // combined picker opens at once. Otherwise the executor shows a progress dialog, loads the
        // SDK and then opens it directly, without checking sdkLoaded again.
        LogCatLog.i("SocialSdk_Sdk", "selectCombinedMultiOrGroup");
        LogCatLog.i("SocialSdk_Sdk", "===============参数start==============");
        for (String key : bundle.keySet()) {
            LogCatLog.i("SocialSdk_Sdk", key + "----" + bundle.get(key));
        }
        LogCatLog.i("SocialSdk_Sdk", "===============参数 end ==============");
        
        if (sdkLoaded) {//如果已经初始化好sdk了，则按照ap请求去调用整合接口界面
            startSelectCombined(bundle, nextOpWithActionCallback);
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
                    startSelectCombined(bundle, nextOpWithActionCallback);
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
        // Same deferral as selectCombinedMultiOrGroup, for the single-choice picker and without
        // the parameter log.
        if (sdkLoaded) {//如果已经初始化好sdk了，则按照ap请求去调用整合接口界面
            startSelectCombinedSingle(bundle, nextOpWithActionCallback);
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
                    startSelectCombinedSingle(bundle, nextOpWithActionCallback);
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

        // A deferred call re-enters this method after loading, so the sdkLoaded check runs again
        // on the executor thread.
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
            // The loaded branch loads the SDK again with the second flag true. Scene 3 then
            // decides between SelectEntryHelper and the older page; the deferred branch re-enters
            // this method.
            SocialSdkLoadService.getService().enableExtraSdk();
            SocialSdkLoadService.getService().loadSdk(false, true, null);
            if (canUseNewApiForSelectContacts(3)) {
                SelectEntryHelper.selectFriendAndGroupMember(bundle, nextOperationCallback);
            }else{
                checkCallback();
                this.nextOperationCallback = nextOperationCallback;
                Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), ContactSelectPageActivity_.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                // On the older page, type friend_and_group_member overrides any type in the
                // caller's bundle, because it is put after the extras.
                intent.putExtra("type", "friend_and_group_member");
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
            if (canUseNewApiForSelectContacts(4)) {
                SelectEntryHelper.selectMultiAccount(bundle, nextOperationCallback);
            }else{
                checkCallback();
                this.nextOperationCallback = nextOperationCallback;
                Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), ContactSelectPageActivity_.class);
                // Scene 4 decides the path. On the older page the type is multi by default,
                // multi_add_group when the bundle's type says so, and multi_combined whenever
                // combined_data is true, which wins over the add-group type.
                String selectType = "multi";
                if (bundle != null) {
                    intent.putExtras(bundle);
                    if (TextUtils.equals("multi_add_group", bundle.getString("type"))) {
                        selectType = "multi_add_group";
                    }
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
        // Defers to the executor like the other selection entry points, then continues in
        // startSelectCombinedWithRecent.
        if (sdkLoaded) {//如果已经初始化好sdk了，则按照ap请求去调用整合接口界面
            startSelectCombinedWithRecent(bundle, nextOpWithActionCallback);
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
                    startSelectCombinedWithRecent(bundle, nextOpWithActionCallback);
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
            if (canUseNewApiForSelectContacts(2)) {
                SelectEntryHelper.selectMultiMemberFromGroup(bundle, nextOperationCallback);
            }else{
                checkCallback();
                this.nextOperationCallback = nextOperationCallback;
                Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), ContactSelectPageActivity_.class);
                if(bundle!=null) {
                    intent.putExtras(bundle);
                }
                // Scene 2 decides the path; the older page uses group_multi, or
                // group_multi_indexed when with_index is true in the bundle.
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

    @Override
    public void selectSingleAccount(final Bundle bundle, final NextOperationCallback nextOperationcallback) {
        if (PatchProxy.proxy(new Object[]{bundle,nextOperationcallback}, this, changeQuickRedirect, false, "selectSingleAccount(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOperationCallback)", new Class[]{Bundle.class,NextOperationCallback.class}, void.class).isSupported) {
            return;
        }
        // 需要在回调里面检查SDK是否已经加载完毕
        SocialLogger.info("cm", "selectSingleAccount , isSdkLoaded " + sdkLoaded);
        if (!sdkLoaded) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    getMicroApplicationContext().showProgressDialog("");
                    SocialSdkLoadService.getService().enableExtraSdk();
                    SocialSdkLoadService.getService().loadSdk(false, false, null);
                    getMicroApplicationContext().dismissProgressDialog();
                    selectSingleAccount(bundle, nextOperationcallback);
                }
            });
        } else {
            // Scene 8: all select sessions are cleared before the new path runs.
            if (canUseNewApiForSelectContacts(8)) {
                SelectSession.clearAllSession();
                SelectEntryHelper.selectSingleAccount(bundle, nextOperationcallback);
                return;
            }
            // Older page: the caller's activity_flag is ORed into the clear-top flag, and modal
            // applies the push_up_in and dismiss_out animations after the start.
            int flag = 0;
            checkCallback();
            nextOperationCallback = nextOperationcallback;
            Intent ContactSelectPage = new Intent(getMicroApplicationContext().getApplicationContext(),
                    ContactSelectPageActivity_.class);
            boolean modalOn = false;
            if (bundle != null) {
                ContactSelectPage.putExtras(bundle);
                flag = bundle.getInt("activity_flag");
                modalOn = bundle.getBoolean("modal", false);
            }
            ContactSelectPage.putExtra("type", "single");
            ContactSelectPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | flag);
            SocialLogger.info("cm", "selectSingleAccount startActivity begin");
            getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), ContactSelectPage);
            if (modalOn) {
                // Animation ids are looked up by name in a fixed package. Resources.getIdentifier
                // returns 0 for a missing name, which overridePendingTransition treats as no
                // animation.
                Activity topActivity = getMicroApplicationContext().getTopActivity().get();
                if (topActivity != null) {
                    topActivity.overridePendingTransition(topActivity.getResources().getIdentifier("push_up_in", "anim", "com.eg.android.AlipayGphone"), topActivity.getResources().getIdentifier("dismiss_out", "anim", "com.eg.android.AlipayGphone"));
                }
            }
        }
    }

    @Override
    public void selectSingleMemberFromGroup(Bundle args, NextOperationCallback nextOperationCallback) {
        if (PatchProxy.proxy(new Object[]{args,nextOperationCallback}, this, changeQuickRedirect, false, "selectSingleMemberFromGroup(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOperationCallback)", new Class[]{Bundle.class,NextOperationCallback.class}, void.class).isSupported) {
            return;
        }
        // No SDK load or deferral here. Scene 1 decides; the older page type is group_single, or
        // group_single_indexed when with_index is set.
        if (canUseNewApiForSelectContacts(1)) {
            SelectEntryHelper.selectSingleMemberFromGroup(args, nextOperationCallback);
            return;
        }

        checkCallback();
        this.nextOperationCallback = nextOperationCallback;
        Intent ContactSelectPage = new Intent(getMicroApplicationContext().getApplicationContext(),
                ContactSelectPageActivity_.class);
        if (args != null) {
            ContactSelectPage.putExtras(args);
        }
        if (ContactSelectPage.getBooleanExtra("with_index", false)) {
            ContactSelectPage.putExtra("type", "group_single_indexed");
        } else {
            ContactSelectPage.putExtra("type", "group_single");
        }
        ContactSelectPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), ContactSelectPage);
    }

    @Override
    public void selectSingleMobileRecord(final Bundle bundle, final NextOperationCallback callback) {
        if (PatchProxy.proxy(new Object[]{bundle,callback}, this, changeQuickRedirect, false, "selectSingleMobileRecord(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOperationCallback)", new Class[]{Bundle.class,NextOperationCallback.class}, void.class).isSupported) {
            return;
        }
        SocialLogger.info("cm", "selectSingleMobileRecord , isSdkLoaded " + sdkLoaded);
        if (!sdkLoaded) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    getMicroApplicationContext().showProgressDialog("");
                    SocialSdkLoadService.getService().enableExtraSdk();
                    SocialSdkLoadService.getService().loadSdk(false, false, null);
                    getMicroApplicationContext().dismissProgressDialog();
                    selectSingleMobileRecord(bundle, callback);
                }
            });
        } else {
            // No scene check: once the module is loaded this always opens the older page, with
            // type phone_book.
            checkCallback();
            nextOperationCallback = callback;
            Intent ContactSelectPage = new Intent(getMicroApplicationContext().getApplicationContext(), ContactSelectPageActivity_.class);
            boolean modalOn = false;
            int flag = 0;
            if (bundle != null) {
                ContactSelectPage.putExtras(bundle);
                flag = bundle.getInt("activity_flag");
                modalOn = bundle.getBoolean("modal", false);
            }
            ContactSelectPage.putExtra("type", "phone_book");
            ContactSelectPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | flag);
            getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), ContactSelectPage);
            if (modalOn) {
                Activity topActivity = getMicroApplicationContext().getTopActivity().get();
                if (topActivity != null) {
                    topActivity.overridePendingTransition(topActivity.getResources().getIdentifier("push_up_in", "anim", "com.eg.android.AlipayGphone"), topActivity.getResources().getIdentifier("dismiss_out", "anim", "com.eg.android.AlipayGphone"));
                }
            }
        }
    }

    @Override
    public void selectSingleRecentAccount(final Bundle bundle, final NextOperationCallback nextOperationCallback) {
        if (PatchProxy.proxy(new Object[]{bundle,nextOperationCallback}, this, changeQuickRedirect, false, "selectSingleRecentAccount(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOperationCallback)", new Class[]{Bundle.class,NextOperationCallback.class}, void.class).isSupported) {
            return;
        }
        // 检查sdk加载状态，未加载要重新拉起
        SocialLogger.info("cm", "selectSingleRecentAccount,isSdkLoaded " + sdkLoaded);
        if (!sdkLoaded) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    getMicroApplicationContext().showProgressDialog("");
                    SocialSdkLoadService.getService().enableExtraSdk();
                    SocialSdkLoadService.getService().loadSdk(false, false, null);
                    getMicroApplicationContext().dismissProgressDialog();
                    selectSingleRecentAccount(bundle, nextOperationCallback);
                }
            });
            return;
        }
        if (canUseNewApiForSelectContacts(9)) {
            SelectSession.clearAllSession();
            SelectEntryHelper.selectSingleRecentAccount(bundle, nextOperationCallback);
            return;
        }
        checkCallback();
        this.nextOperationCallback = nextOperationCallback;
        Intent ContactSelectPage = new Intent(getMicroApplicationContext().getApplicationContext(), ContactSelectPageActivity_.class);
        int flag = 0;
        boolean modalOn = false;
        if (bundle != null) {
            ContactSelectPage.putExtras(bundle);
            flag = bundle.getInt("activity_flag");
            modalOn = bundle.getBoolean("modal", false);
        }
        // Scene 9 was checked above. On the older page, a null bundle or one with recent true
        // gives single_recent; a bundle without that flag gives single.
        if (bundle == null || bundle.getBoolean("recent", false)) {
            ContactSelectPage.putExtra("type", "single_recent");
        } else {
            ContactSelectPage.putExtra("type", "single");
        }
        ContactSelectPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | flag);
        getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), ContactSelectPage);
        if (modalOn) {
            Activity topActivity = getMicroApplicationContext().getTopActivity().get();
            if (topActivity != null) {
                topActivity.overridePendingTransition(topActivity.getResources().getIdentifier("push_up_in", "anim", "com.eg.android.AlipayGphone"), topActivity.getResources().getIdentifier("dismiss_out", "anim", "com.eg.android.AlipayGphone"));
            }
        }
    }

    @Override
    public void sendQueryFriendEntryRequestAsync(final boolean use) {
        if (PatchProxy.proxy(new Object[]{new Byte(use ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "sendQueryFriendEntryRequestAsync(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // Dropped when the module is not loaded; otherwise sent from the executor when a data
        // manager exists.
        if (sdkLoaded) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    ContactDataManager contactDataManager = ContactDataManager.getInstance();
                    if (contactDataManager != null) {
                        contactDataManager.sendFriendEntryNotification(use);
                    }
                }
            });
        }
    }

    @Override
    public void setLocalMobileEmpty(boolean empty) {
        if (PatchProxy.proxy(new Object[]{new Byte(empty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setLocalMobileEmpty(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        SocialPreferenceManager.putBoolean("local_mobile_empty" + BaseHelperUtil.obtainUserId(), empty);
    }

    @Override
    public void setMyAccountInfoModel(MyAccountInfoModel modle) {
        if (PatchProxy.proxy(new Object[]{modle}, this, changeQuickRedirect, false, "setMyAccountInfoModel(com.alipay.mobile.personalbase.model.MyAccountInfoModel)", new Class[]{MyAccountInfoModel.class}, void.class).isSupported) {
            return;
        }
        // Rejects a null model or an empty userId. Otherwise it stamps updateTime on the caller's
        // object, stores it as JSON under myaccountinfo_ plus userId, copies it into the contact
        // record and notifies the my_setting privacy listeners. Errors are logged.
        if (modle == null || TextUtils.isEmpty(modle.userId)) {
            LoggerFactory.getTraceLogger().error("SocialSdk_PersonalBase", "setMyAccountInfoModel 输入为null");
            return;
        }
        try {
            // This timestamp is what getMyAccountInfoModelByLocal compares against the
            // ContactEasySP copy.
            modle.updateTime = System.currentTimeMillis();
            String updateInfo = JSONObject.toJSONString(modle);
            SocialLogger.info("SocialSdk_Sdk", modle.userId + "setMyAccountInfoModel设置MyAccountInfoModel：" + updateInfo);
            SocialPreferenceManager.putString(1, "myaccountinfo_" + modle.userId, updateInfo);

            //更新到contactAccount里
            MyAccountInfoUtil.updateContactInfoByAccountModel(modle);

            //通知我的 - 隐私
            DataSetNotificationService notificationService = (DataSetNotificationService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(DataSetNotificationService.class.getName());
            notificationService.notifyChange("my_setting", "privacy", null, null, 0, null);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("SocialSdk_PersonalBase", e);
        }
    }

    @Override
    public void setMyInfoChangedListener(SelfInfoCallback selfInfoCallback) {
        this.selfInfoCallback = selfInfoCallback;
    }

    @Override
    public void setSignature(String signature) {
        if (PatchProxy.proxy(new Object[]{signature}, this, changeQuickRedirect, false, "setSignature(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Read-modify-write of the cached profile: only signature changes, and
        // setMyAccountInfoModel stamps and stores the whole model again.
        MyAccountInfoModel modle = getMyAccountInfoModelByLocal();
        if (modle == null) {
            modle = new MyAccountInfoModel();
        }
        modle.signature = signature;
        setMyAccountInfoModel(modle);
    }

    @Override
    public void setUpNewChatRoom(Bundle args, NextOperationCallback nextOperationCallback) {
        if (PatchProxy.proxy(new Object[]{args,nextOperationCallback}, this, changeQuickRedirect, false, "setUpNewChatRoom(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOperationCallback)", new Class[]{Bundle.class,NextOperationCallback.class}, void.class).isSupported) {
            return;
        }
        if (canUseNewApiForSelectContacts(7)) {
            SelectEntryHelper.setUpNewChatRoom(args, nextOperationCallback);
            return;
        }

        // Scene 7 was checked above. This older path replaces nextOperationCallback without
        // answering a pending one, and it has no SDK deferral.
        this.nextOperationCallback = nextOperationCallback;
        Intent chatRoomSelectPeople = new Intent(getMicroApplicationContext().getApplicationContext(),
                ChatRoomSelectPeopleActivity_.class);
        if (args != null) {
            chatRoomSelectPeople.putExtras(args);
        }
        chatRoomSelectPeople.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), chatRoomSelectPeople);

    }

    @Override
    public void setupChatRoomFromCombined(final Bundle bundle, final NextOpWithActionCallback callback) {
        if (PatchProxy.proxy(new Object[]{bundle,callback}, this, changeQuickRedirect, false, "setupChatRoomFromCombined(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback)", new Class[]{Bundle.class,NextOpWithActionCallback.class}, void.class).isSupported) {
            return;
        }
        if (!sdkLoaded) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    getMicroApplicationContext().showProgressDialog("");
                    SocialSdkLoadService.getService().enableExtraSdk();
                    SocialSdkLoadService.getService().loadSdk(false, false, null);
                    getMicroApplicationContext().dismissProgressDialog();
                    setupChatRoomFromCombined(bundle, callback);
                }
            });
            return;
        }
        if (canUseNewApiForSelectContacts(6)) {
            SelectEntryHelper.setupChatRoomFromCombined(bundle, callback);
            return;
        }
        // Scene 6 after the usual deferral. The older path marks the bundle for batch group setup
        // and routes through selectCombinedMultiOrGroup, so scene 11 is checked again there.
        Bundle args = bundle;
        if (args == null) {
            args = new Bundle();
        }
        // When the caller gives a bundle, it is modified in place.
        args.putInt("select_type", 4);
        args.putInt("drawer_type", 273);

        args.putString("caller_source", "by_group_batch");

        selectCombinedMultiOrGroup(args, callback);
    }

    @Override
    public void startQuery(Bundle searchData, ContactPickerCallback callback) {
        if (PatchProxy.proxy(new Object[]{searchData,callback}, this, changeQuickRedirect, false, "startQuery(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.ContactPickerCallback)", new Class[]{Bundle.class,ContactPickerCallback.class}, void.class).isSupported) {
            return;
        }
        // A null search bundle is answered at once with null, so callback must be non-null.
        // Otherwise any pending picker is answered with null before this callback is stored, and
        // the search page opens with rawInput and scheme.
        if (searchData == null) {
            callback.onAccountReturned(null);
            return;
        }
        checkContactPickerCallback();
        contactPickerCallback = callback;
        Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), TransparentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("displayType", 1);
        intent.putExtra("search_input", searchData.getString("rawInput"));//raw input
        intent.putExtra("search_input_remind", true);
        intent.putExtra("search_input_scheme", searchData.getString("scheme"));
        getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), intent);
    }

    @Override
    public void startQuery(String searchData, ContactPickerCallback callback) {
        if (PatchProxy.proxy(new Object[]{searchData,callback}, this, changeQuickRedirect, false, "startQuery(java.lang.String,com.alipay.mobile.framework.service.ext.contact.ContactPickerCallback)", new Class[]{String.class,ContactPickerCallback.class}, void.class).isSupported) {
            return;
        }
        // Same as the bundle form, but with only the raw input and no scheme, and with no null
        // check on searchData.
        checkContactPickerCallback();
        contactPickerCallback = callback;
        Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), TransparentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("displayType", 1);
        intent.putExtra("search_input", searchData);//raw input
        intent.putExtra("search_input_remind", true);
        getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), intent);
    }

    @Override
    public void startQueryNoRemind(Bundle searchData, ContactPickerCallbackOp callback) {
        if (PatchProxy.proxy(new Object[]{searchData,callback}, this, changeQuickRedirect, false, "startQueryNoRemind(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.ContactPickerCallbackOp)", new Class[]{Bundle.class,ContactPickerCallbackOp.class}, void.class).isSupported) {
            return;
        }
        // A null bundle returns without calling back. Whether a reminder shows follows the
        // bundle's remind flag rather than being forced on.
        if (searchData == null) {
            return;
        }
        // release the previous picker callback before replacing it
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkContactPickerCallbackOp()", new Class[0], void.class).isSupported && contactPickerCallbackOp != null) {
            contactPickerCallbackOp.onAccountReturned(null, false);
            contactPickerCallbackOp = null;
        }
        contactPickerCallbackOp = callback;
        Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), TransparentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("displayType", 1);
        intent.putExtra("search_input", searchData.getString("rawInput"));//raw input
        intent.putExtra("search_input_scheme", searchData.getString("scheme"));
        intent.putExtra("search_input_remind", searchData.getBoolean("remind"));
        getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), intent);
    }

    @Override
    public void tryGetContact(final String userId, final boolean refresh) {
        if (PatchProxy.proxy(new Object[]{userId,new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "tryGetContact(java.lang.String,boolean)", new Class[]{String.class,boolean.class}, void.class).isSupported) {
            return;
        }
        // Runs invokeContactRpc at most once per initialization: it needs isLoadedMore set and
        // contactInfoFetching clear, then sets contactInfoFetching. A null userId means the
        // current user. refresh true runs the fetch on the calling thread; false posts it to the
        // executor.
        if (!isLoadedMore) {
            SocialLogger.info("SocialSdk_Sdk", "未loadmore，不拉取人信息");
            return;
        }
        if (contactInfoFetching)
            return;
        contactInfoFetching = true;
        final String targetUserId = (userId == null) ? BaseHelperUtil.obtainUserId() : userId;
        if (refresh) {
            invokeContactRpc(targetUserId);
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    invokeContactRpc(targetUserId);
                }

            });
        }
    }

    @Override
    @Deprecated
    public void tryToRefreshJoinedGroup() {
        ((SocialSdkGroupService) getMicroApplicationContext().findServiceByInterface(SocialSdkGroupService.class.getName())).tryToRefreshJoinedGroup();
    }

    @Override
    public void tryToRefreshMyFriends() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "tryToRefreshMyFriends()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Fills the friend list only when none exists yet, unlike forceRefreshMyFriends.
        ContactDataManager dataManager = ContactDataManager.getInstance();
        if (dataManager != null) {
            traceLogger.debug("SocialSdk_Sdk", "尝试首次补偿好友列表");
            dataManager.tryToRefreshFriendListIfNotExisting();
        }
    }

    @Override
    public ContactAccount updataAliAccountByRpc(final String alipayAccount, final String targetUserId) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{alipayAccount,targetUserId}, this, changeQuickRedirect, false, "updataAliAccountByRpc(java.lang.String,java.lang.String)", new Class[]{String.class,String.class}, ContactAccount.class);
    	if(proxyResult.isSupported){
    		return (ContactAccount) proxyResult.result;
    	}
    	
        // Fetches one profile over RPC and builds an account with pinyin fields; null unless the
        // result code is 100. Only RpcException is caught here; other exceptions reach the caller.
        ContactAccount contactAccount = null;
        try {
        	AlipayRelationQueryService alipayRelationQueryService = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(AlipayRelationQueryService.class);
            
            SimpleCommonReq simpleCommonReq = new SimpleCommonReq();
            simpleCommonReq.alipayAccount = alipayAccount;
            simpleCommonReq.targetUserId = targetUserId;
            SingleQueryResult qResult = alipayRelationQueryService.getProfile(simpleCommonReq);
            if(qResult != null && qResult.resultCode == 100) {
            	contactAccount = new ContactAccount(qResult.friendVO);
            	
                PinyinSearchService pinyinService = (PinyinSearchService) getMicroApplicationContext().findServiceByInterface(PinyinSearchService.class.getName());
                // The pinyin library is loaded just for this account and released right after.
                pinyinService.loadPinyinLib();
                contactAccount.initPinyin(pinyinService);
                pinyinService.releasePinyinLib();
            }
            
        } catch (RpcException e) {
        	traceLogger.error("SocialSdk_Sdk", e);
        }
        return contactAccount;
    }

    @Override
	public void updateAccountSearchIndexAsync() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateAccountSearchIndexAsync()", new Class[0], Void.TYPE).isSupported){
			return;
		}

		// Rebuilds at most once per 20 minutes: calls at t = 0 min and t = 21 min run, while one
		// at t = 15 min is skipped. The absolute difference means a clock moved back by more than
		// 20 minutes also triggers a rebuild. The work runs on the IO executor.
		long currTime = System.currentTimeMillis();
		if (Math.abs(lastIndexUpdateTime - currTime) > 20 * 60 * 1000) {
			// The timestamp is set before the task runs, so a failed rebuild still waits the full
			// interval.
			lastIndexUpdateTime = currTime;
			
			TaskScheduleService scheduleService = (TaskScheduleService) getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
			scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                	if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported){
						return;
					}

                	ContactDataManager manager = ContactDataManager.getInstance();
                	if (manager != null) {
                		manager.updateAccountSearchIndex();
                	}
                }
            });
		}
	}

    @Override
    public void updateLocalLabelByRpc(int type) {
    	if(PatchProxy.proxy(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, false, "updateLocalLabelByRpc(int)", new Class[]{int.class}, Void.TYPE).isSupported){
    		return;
    	}

        // Replaces all local labels with the result of the tag RPC, called through a background
        // proxy. Each property yields one row for the label itself, id only, and one row per
        // member with id userId-labelId. For example, label 7 with users a and b gives ids 7, a-7
        // and b-7. type is used only in the logs.
        UserLabelDaoOp labelDaoOp = UserIndependentCache.getCacheObj(UserLabelDaoOp.class);
        try {
    	TagGroupInfoService tagGroupInfoService = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getBgRpcProxy(TagGroupInfoService.class);
            
            TagGroupInfoRequest request = new TagGroupInfoRequest();
            request.userId = BaseHelperUtil.obtainUserId();
            TagGroupInfoResult result = tagGroupInfoService.queryTags(request);
            if(result != null && result.resultCode == 100) {
                List<Property> propertys = result.propertys;
                List<UserLabel> labels = new ArrayList<UserLabel>();
                List<String> labelids = new ArrayList<String>();
                if(propertys != null && !propertys.isEmpty()) {
                	for(Property property : propertys) {
            			String id = property.propertyId;
            			String name = property.property;
            			UserLabel label = new UserLabel();
            			label.labelId = id;
            			label.labelName = name;
            			label.userLabelId = id;
            			labels.add(label);
            			labelids.add(id);

                		if (property.targetUserIds != null && !property.targetUserIds.isEmpty()) {
                			for(String userId : property.targetUserIds) {
                    			label = new UserLabel();
                    			label.labelId = id;
                    			label.labelName = name;
                    			label.userLabelId = userId + "-" + id;
                    			label.targetUserId = userId;
                    			labels.add(label);
                    			labelids.add(userId + "-" + id);
                			}
                		}
                	}
                }
                
                // Called even when the server returns no properties, with empty lists.
                labelDaoOp.updateLocalAllLabel(labels, labelids);
                
                // Member count is total rows minus label rows; for example, 3 rows for one label
                // give 2 members.
                LoggerFactory.getTraceLogger().info("SocialSdk_label", type + ":获取标签总数为 = " + ((propertys == null) ? 0 : propertys.size()) + ",对应人数为：" + (labels.size() - ((propertys == null) ? 0 : propertys.size())));
                
            } else {
            	// On failure the stored last-update time is removed, as it also is on RpcException
            	// below; other exceptions are not caught.
            	LoggerFactory.getTraceLogger().info("SocialSdk_label", type + ":RPC更新标签失败,desc = " + ((result == null) ? "null":result.resultDesc));
            	SocialPreferenceManager.remove(1, "label_update_lastTime_" + BaseHelperUtil.obtainUserId());
            }
        } catch (RpcException e) {
        	SocialPreferenceManager.remove(1, "label_update_lastTime_" + BaseHelperUtil.obtainUserId());
        }
    }

    @Override
    public void updateRecentListExternal(List<Bundle> recentList) {
    	if(PatchProxy.proxy(new Object[]{recentList}, this, changeQuickRedirect, false, "updateRecentListExternal(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported){
    		return;
    	}
    	
		// Needs a logged-in user and a non-empty list; then it loads the SDK and applies the
		// bundles to the current user's recent sessions.
		if(BaseHelperUtil.obtainUserId() == null){
			traceLogger.error("SocialSdk_label", "updateRecentListExternal: userid=null");
			return;
		}
		
		if(recentList == null || recentList.isEmpty()){
			traceLogger.error("SocialSdk_Sdk", "updateRecentListExternal:空列表数据");
			return;
		}
		
		SocialSdkLoadService.getService().loadSdk(false, false, null);
    	
		RecentSessionDaoOp daoOp = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
		if(daoOp != null){
			daoOp.updateRecentSessionsFromExternal(recentList);
		}
    }

    @Override
    public void updateRecentListExternal(List<Bundle> recentList,String userId) {
    	if(PatchProxy.proxy(new Object[]{recentList,userId}, this, changeQuickRedirect, false, "updateRecentListExternal(java.util.List,java.lang.String)", new Class[]{List.class,String.class}, Void.TYPE).isSupported){
    		return;
    	}
    	
		// Same, for the recent sessions of the given userId.
		if(TextUtils.isEmpty(userId)){
			traceLogger.error("SocialSdk_label", "updateRecentListExternalWithUserId,userid=null");
			return;
		}
		
		if(recentList == null || recentList.isEmpty()){
			traceLogger.error("SocialSdk_Sdk", "updateRecentListExternal:空列表数据");
			return;
		}

		SocialSdkLoadService.getService().loadSdk(false, false, null);

		RecentSessionDaoOp daoOp = UserIndependentCache.getCacheObj(userId, RecentSessionDaoOp.class);
		if(daoOp != null){
			daoOp.updateRecentSessionsFromExternal(recentList);
		}
    }

    @Override
    public void updateRecentListInner(String userId, List<Bundle> datalist) {
    	if(PatchProxy.proxy(new Object[]{userId,datalist}, this, changeQuickRedirect, false, "updateRecentListInner(java.lang.String,java.util.List)", new Class[]{String.class,List.class}, Void.TYPE).isSupported){
    		return;
    	}
    	
    	// Writes to the given user's sessions without loading the SDK.
    	if(datalist == null || datalist.isEmpty() || TextUtils.isEmpty(userId)){
			traceLogger.error("SocialSdk_Sdk", "updateRecentListExternal:空列表数据，或者userId为空");
			return;
		}
    	
		RecentSessionDaoOp daoOp = UserIndependentCache.getCacheObj(userId, RecentSessionDaoOp.class);
		if(daoOp != null){
			daoOp.updateRecentSessionsFromExternal(datalist);
		}
    }

    /**
     * Decides whether to upload the system contacts and starts MobileContactUploader, always
     * moving off the main thread first. An upload runs when forced, when the interval has passed,
     * or when a cleared previous upload must be redone. The callback gets (true, 5, true) when the
     * upload is skipped, (false, 3, false) without a user and (true, 3, true) on a start error.
     */
    @Override
	public void uploadSystemContactsAsync(
			final ContactsUploaderStrategy strategy, final ContactsUploaderDetailCallback callback,
			final boolean fullUpload, boolean forceUpload) {
    	if(PatchProxy.proxy(new Object[]{strategy,callback,new Byte(fullUpload ? (byte) 1 : (byte) 0),new Byte(forceUpload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "uploadSystemContactsAsync(com.alipay.mobile.framework.service.ext.contact.uploader.ContactsUploaderStrategy,com.alipay.mobile.framework.service.ext.contact.uploader.ContactsUploaderDetailCallback,boolean,boolean)", new Class[]{ContactsUploaderStrategy.class,ContactsUploaderDetailCallback.class,boolean.class,boolean.class}, Void.TYPE).isSupported){
    		return;
    	}

		// Final copy for the executor task, because forceUpload itself is not final and is
		// reassigned below.
		final boolean forceFlag = forceUpload;
		
		// On the main thread, the whole decision is posted to the executor and this call returns.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			executor.execute(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported){
						return;
					}

					uploadSystemContactsAsync(strategy, callback, fullUpload, forceFlag);
				}
			});
			
			return;
		}

		// Interval in ms: 1800000 is 30 minutes and 7200000 is 2 hours. A null strategy uses 2
		// hours; with a strategy the interval stays 30 minutes whatever the network.
		long uploadInterval = 1800000L;
		
		if (strategy == null) {
			uploadInterval = 7200000L;
		} else {
			if (BaseHelperUtil.isGoodNetwork()) {
				uploadInterval = 1800000L;
			}
		}
		
		String userId = BaseHelperUtil.obtainUserId();
		if (TextUtils.isEmpty(userId)) {
			// Without a logged-in user nothing is uploaded, but the permission-crash flag is still
			// cleared in the background.
			cleanMIPermissionFlag(true);
			if (callback != null) {
				callback.uploadResult(false, 3, false);
			}
			return;
		}

		// After a recorded failure the interval drops to 2000 ms, so almost any later call uploads
		// again.
		boolean needFast = SocialPreferenceManager.getBoolean(1, "upload_fail" + userId, false);
		if (needFast) {
			uploadInterval = 2000L;
		}

		// a change of the system contacts forces an upload
		boolean hasAddRemove = SocialPreferenceManager.getBoolean(1, "system_mo_changed" + userId, false);
		if (hasAddRemove) {
			// The change flag is consumed here, so it forces only one upload; need_upload_all
			// below is read but not cleared in this method.
			SocialPreferenceManager.putBoolean(1, "system_mo_changed" + userId, false);
			traceLogger.debug("SocialSdk_Sdk", "uploadSystemContactsAsync:监测到变更强制上传");
			forceUpload = true;
		}
		
		boolean forceUpload2 = SocialPreferenceManager.getBoolean(1, "need_upload_all" + userId, false);
		if(forceUpload2){
			traceLogger.debug("SocialSdk_Sdk", "uploadSystemContactsAsync:服务器通知强制上传");
			forceUpload = true;
		}
		
		String did = DeviceInfo.getInstance().getmDid();
		String uploadDId = SocialPreferenceManager.getString(1, "upload_device_id" + userId, "");
		// A changed device id forces an upload only when an id was stored before; an empty stored
		// id does not.
		if(!TextUtils.equals(did, uploadDId)){
			if (!TextUtils.isEmpty(uploadDId)) {
				traceLogger.debug("SocialSdk_Sdk", "uploadSystemContactsAsync:deviceid变更强制上传");
				forceUpload = true;
			}
		}
		
		long lastTime = SocialPreferenceManager.getLong("mobile_upload_timestampv2" + userId, 0);
		// firstUpload is updated on every evaluation, even when the upload is then skipped.
		firstUpload = lastTime == 0;
		long currentTime = System.currentTimeMillis();
		// Example: last upload at minute 0 and this call at minute 20 with a strategy; 20 is
		// within 30, so unless forced, an upload runs only if checkMobileContactAndReUpload says
		// so.
		boolean needUpload = true;
		// within the interval and not forced: upload only if the system contacts need to be uploaded again
		if (Math.abs(currentTime - lastTime) <= uploadInterval && !forceUpload) {
			boolean uploadSysAgain = checkMobileContactAndReUpload(userId);
			if (!uploadSysAgain) {
				traceLogger.debug("SocialSdk_Sdk", "uploadSystemContactsAsync:无需上传, 时间间隔未到");
				if (callback != null) {
					cleanMIPermissionFlag(true);
					callback.uploadResult(true,  5, true);
					return;
				}
				// Without a callback, a skipped upload falls through to clearing the flag on this
				// thread.
				needUpload = false;
			}
		}
		
		if (needUpload) {
			try {
				if (!isModuleLoaded()) {
					SocialSdkLoadService.getService().loadSdk(false, false, null);
				}
				
				final MobileContactUploader uploader = new MobileContactUploader(fullUpload);
				traceLogger.debug("SocialSdk_Sdk", "uploadSystemContactsAsync:开始上传系统通讯录" + needFast);
				
				// The data transfer between databases runs once per user, and only when an earlier
				// upload exists; a first upload just marks it done.
				boolean needTransferData = SocialPreferenceManager.getBoolean("mobile_db_transfer" + userId, false);
				if (lastTime != 0 && !needTransferData) {
					uploader.transferDataBetweenDb();
					SocialPreferenceManager.putBoolean("mobile_db_transfer" + userId, true);
				} else if (lastTime == 0) {
					SocialPreferenceManager.putBoolean("mobile_db_transfer" + userId, true);
				}
				
				// corruptData is true on the first upload, or when the last upload was cleared and
				// the uploader's order is 0.
				boolean corruptData = (lastTime == 0);
				if (!corruptData && MobileContactUploader.hadClearLastUpload(userId)) {
					if (uploader.getUploadOrder() == 0) {
						corruptData = true;
					}
				}
				
				uploader.updateContactsAsync(callback, corruptData);
				// The timestamp is written once the async upload has been started, not when it
				// finishes, so the interval counts from the start.
				SocialPreferenceManager.putLong("mobile_upload_timestampv2" + userId, currentTime);
			} catch (Exception e) {
				traceLogger.error("SocialSdk_Sdk", e);
				if (callback != null) {
					cleanMIPermissionFlag(true);
					// On a start error with a callback the method returns here; without one it
					// goes on to the flag cleanup below on this thread.
					callback.uploadResult(true,  3, true);
					return;
				}
			}
		}
		
		// Clears the flag on this thread, which first sleeps about a second when the flag is set.
		cleanMIPermissionFlag(false);
	}

    private boolean checkMobileContactAndReUpload(String userId) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "checkMobileContactAndReUpload(java.lang.String)", new Class[]{String.class}, boolean.class);
		if(proxyResult.isSupported){
			return (Boolean) proxyResult.result;
		}

		// True when the last upload record was cleared and the device has at least one system
		// contact; this lets an upload run inside the interval.
		boolean uploadAgain = MobileContactUploader.hadClearLastUpload(userId) && MobileRecordDaoOp.getSystemContactCount() > 0;
		traceLogger.debug("SocialSdk_Sdk", "开启权限重新上传通讯录:" + uploadAgain);
		return uploadAgain;
	}
}
