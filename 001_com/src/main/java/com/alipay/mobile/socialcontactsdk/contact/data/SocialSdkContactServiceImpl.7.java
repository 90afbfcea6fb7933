package com.alipay.mobile.socialcontactsdk.contact.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactPickerCallback;
import com.alipay.mobile.framework.service.ext.contact.ContactPickerCallbackOp;
import com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.framework.service.ext.contact.SelfInfoCallback;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MyAccountInfoModel;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkGroupService;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcontactsdk.contact.select.SelectEntryHelper;
import com.alipay.mobile.socialcontactsdk.contact.select.session.SelectSession;
import com.alipay.mobile.socialcontactsdk.contact.ui.ChatRoomSelectPeopleActivity_;
import com.alipay.mobile.socialcontactsdk.contact.ui.ContactSelectPageActivity_;
import com.alipay.mobile.socialcontactsdk.contact.ui.TransparentActivity;
import com.alipay.mobile.socialcontactsdk.contact.util.MyAccountInfoUtil;
import java.util.concurrent.ThreadPoolExecutor;

public class SocialSdkContactServiceImpl extends SocialSdkContactService {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final Object lock = new Object();

    private final TraceLogger traceLogger = LoggerFactory.getTraceLogger();

    private volatile static LongLinkSyncService longLinkSyncService = null;

    private NextOperationCallback nextOperationCallback;

    private ContactPickerCallback contactPickerCallback;

    private ContactPickerCallbackOp contactPickerCallbackOp;

    private SelfInfoCallback selfInfoCallback;

    private static RecommendationDataSyncCallback recommendationSyncCallback = null;

    private static FriendDataSyncCallback friendSyncCallback = null;

    private static MobileDataSyncCallback mobileDataSyncCallback = null;

    private static OPTZoneDataSyncCallback optZoneSyncCallback = null;

    /**
     * Used both for SDK loading and for background contact fetches, so it must be set before any
     * entry point runs.
     */
    private ThreadPoolExecutor executor;

    private static boolean sdkLoaded = false;

    /**
     * Read and written across the caller and executor threads. It keeps more than one contact
     * fetch from being started at a time.
     */
    private volatile static boolean contactInfoFetching = false;

    private volatile static boolean isLoadedMore = false;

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
                    // The retry re-enters through the same sdkLoaded check, so the picker opens
                    // only once that flag reads true. The caller's bundle and callback are carried
                    // over unchanged.
                    selectSingleAccount(bundle, nextOperationcallback);
                }
            });
        } else {
            // When the new selection API accepts this entry, all stored sessions are cleared and
            // the legacy picker below is never started.
            if (canUseNewApiForSelectContacts2(8)) {
                SelectSession.clearAllSession2();
                SelectEntryHelper.selectSingleAccount2(bundle, nextOperationcallback);
                return;
            }
            int flag = 0;
            // This runs before the field below is overwritten, so it still sees the callback from
            // any earlier picker request. All legacy picker entries share this one
            // nextOperationCallback field.
            checkCallback3();
            nextOperationCallback = nextOperationcallback;
            Intent ContactSelectPage = new Intent(getMicroApplicationContext().getApplicationContext(),
                    ContactSelectPageActivity_.class);
            boolean modalOn = false;
            if (bundle != null) {
                ContactSelectPage.putExtras(bundle);
                flag = bundle.getInt("activity_flag");
                modalOn = bundle.getBoolean("modal", false);
            }
            // This is put after putExtras, so it overrides any "type" the caller passed in the
            // bundle.
            ContactSelectPage.putExtra("type", "single");
            // A missing "activity_flag" reads as 0, so CLEAR_TOP is always set and caller flags
            // are only added to it. For example, a caller value of FLAG_ACTIVITY_NEW_TASK gives
            // CLEAR_TOP | NEW_TASK.
            ContactSelectPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | flag);
            SocialLogger.info("cm", "selectSingleAccount startActivity begin");
            getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), ContactSelectPage);
            // overridePendingTransition only affects the transition when it is called right after
            // startActivity, so this must stay after the launch. If getIdentifier finds no
            // resource it returns 0, which means no animation for that side.
            if (modalOn) {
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
        // This entry does not check sdkLoaded before choosing the new or the legacy path.
        if (canUseNewApiForSelectContacts2(1)) {
            SelectEntryHelper.selectSingleMemberFromGroup2(args, nextOperationCallback);
            return;
        }

        checkCallback3();
        this.nextOperationCallback = nextOperationCallback;
        Intent ContactSelectPage = new Intent(getMicroApplicationContext().getApplicationContext(),
                ContactSelectPageActivity_.class);
        if (args != null) {
            ContactSelectPage.putExtras(args);
        }
        // The caller's "with_index" extra, copied in just above, chooses between the indexed and
        // plain group list.
        if (ContactSelectPage.getBooleanExtra("with_index", false)) {
            ContactSelectPage.putExtra("type", "group_single_indexed");
        } else {
            ContactSelectPage.putExtra("type", "group_single");
        }
        // Only CLEAR_TOP is set here. No "activity_flag" or "modal" handling applies to this
        // entry.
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
            // This entry has no new-API path and always opens the legacy phone book picker.
            checkCallback3();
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
            // This return keeps the caller thread from continuing into the picker while the load
            // is still pending.
            return;
        }
        if (canUseNewApiForSelectContacts2(9)) {
            SelectSession.clearAllSession2();
            SelectEntryHelper.selectSingleRecentAccount2(bundle, nextOperationCallback);
            return;
        }
        checkCallback3();
        this.nextOperationCallback = nextOperationCallback;
        Intent ContactSelectPage = new Intent(getMicroApplicationContext().getApplicationContext(), ContactSelectPageActivity_.class);
        int flag = 0;
        boolean modalOn = false;
        if (bundle != null) {
            ContactSelectPage.putExtras(bundle);
            flag = bundle.getInt("activity_flag");
            modalOn = bundle.getBoolean("modal", false);
        }
        // A null bundle selects the recent list. A bundle without "recent" set selects the plain
        // single list.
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
        // When the SDK is not loaded the request is silently dropped, unlike the picker entries,
        // which load the SDK first.
        if (sdkLoaded) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    ContactDataManager contactDataManager = ContactDataManager.getInstance();
                    // getInstance may return null here. In that case nothing is sent.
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
        // The key is scoped per user by appending the current userId.
        SocialPreferenceManager.putBoolean("local_mobile_empty" + BaseHelperUtil.obtainUserId(), empty);
    }

    @Override
    public void setMyAccountInfoModel(MyAccountInfoModel modle) {
        if (PatchProxy.proxy(new Object[]{modle}, this, changeQuickRedirect, false, "setMyAccountInfoModel(com.alipay.mobile.personalbase.model.MyAccountInfoModel)", new Class[]{MyAccountInfoModel.class}, void.class).isSupported) {
            return;
        }
        // A model without a userId is rejected, because userId forms the storage key.
        if (modle == null || TextUtils.isEmpty(modle.userId)) {
            LoggerFactory.getTraceLogger().error("SocialSdk_PersonalBase", "setMyAccountInfoModel 输入为null");
            return;
        }
        try {
            // The timestamp is set on the caller's model before serialization, so the stored JSON
            // carries it.
            modle.updateTime = System.currentTimeMillis();
            String updateInfo = JSONObject.toJSONString(modle);
            SocialLogger.info("SocialSdk_Sdk", modle.userId + "setMyAccountInfoModel设置MyAccountInfoModel：" + updateInfo);
            // The order is fixed: store first, then update the contact record, then notify. Any
            // exception is caught below, so a failure in a later step leaves the stored copy in
            // place.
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
        // This replaces any earlier listener, so only one listener is held at a time.
        this.selfInfoCallback = selfInfoCallback;
    }

    @Override
    public void setSignature(String signature) {
        if (PatchProxy.proxy(new Object[]{signature}, this, changeQuickRedirect, false, "setSignature(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        MyAccountInfoModel modle = getMyAccountInfoModelByLocal();
        if (modle == null) {
            modle = new MyAccountInfoModel();
        }
        modle.signature = signature;
        // Routed through setMyAccountInfoModel so a signature change gets the same validation,
        // timestamp, storage and privacy notification.
        setMyAccountInfoModel(modle);
    }

    @Override
    public void setUpNewChatRoom(Bundle args, NextOperationCallback nextOperationCallback) {
        if (PatchProxy.proxy(new Object[]{args,nextOperationCallback}, this, changeQuickRedirect, false, "setUpNewChatRoom(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.NextOperationCallback)", new Class[]{Bundle.class,NextOperationCallback.class}, void.class).isSupported) {
            return;
        }
        if (canUseNewApiForSelectContacts2(7)) {
            SelectEntryHelper.setUpNewChatRoom2(args, nextOperationCallback);
            return;
        }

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
        // When the new API accepts the request, the legacy combined selection below is skipped
        // entirely.
        if (canUseNewApiForSelectContacts2(6)) {
            SelectEntryHelper.setupChatRoomFromCombined2(bundle, callback);
            return;
        }
        // A non-null bundle is modified in place, so the caller's own bundle ends up with these
        // three keys overwritten.
        Bundle args = bundle;
        if (args == null) {
            args = new Bundle();
        }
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
        if (searchData == null) {
            // The caller gets an immediate null result, and no picker is opened.
            callback.onAccountReturned(null);
            return;
        }
        // This runs before contactPickerCallback is replaced, so it still sees the previous
        // callback.
        checkContactPickerCallback2();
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
        checkContactPickerCallback2();
        contactPickerCallback = callback;
        Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), TransparentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("displayType", 1);
        // No null check here: a null query is passed on as a null extra, and no "scheme" extra is
        // set.
        intent.putExtra("search_input", searchData);//raw input
        intent.putExtra("search_input_remind", true);
        getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), intent);
    }

    @Override
    public void startQueryNoRemind(Bundle searchData, ContactPickerCallbackOp callback) {
        if (PatchProxy.proxy(new Object[]{searchData,callback}, this, changeQuickRedirect, false, "startQueryNoRemind(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.ContactPickerCallbackOp)", new Class[]{Bundle.class,ContactPickerCallbackOp.class}, void.class).isSupported) {
            return;
        }
        // A null bundle returns without answering the callback. The Bundle overload of startQuery
        // answers with null instead.
        if (searchData == null) {
            return;
        }
        // release the previous picker callback before replacing it
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkContactPickerCallbackOp()", new Class[0], void.class).isSupported && contactPickerCallbackOp != null) {
            // The previous caller is answered with (null, false) before the new callback takes its
            // place, so at most one ContactPickerCallbackOp stays pending.
            contactPickerCallbackOp.onAccountReturned(null, false);
            contactPickerCallbackOp = null;
        }
        contactPickerCallbackOp = callback;
        Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), TransparentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("displayType", 1);
        intent.putExtra("search_input", searchData.getString("rawInput"));//raw input
        intent.putExtra("search_input_scheme", searchData.getString("scheme"));
        // An absent "remind" key reads as false. The other startQuery overloads always pass true.
        intent.putExtra("search_input_remind", searchData.getBoolean("remind"));
        getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), intent);
    }

    @Override
    public void tryGetContact(final String userId, final boolean refresh) {
        if (PatchProxy.proxy(new Object[]{userId,new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "tryGetContact(java.lang.String,boolean)", new Class[]{String.class,boolean.class}, void.class).isSupported) {
            return;
        }
        // Contact info is never fetched until isLoadedMore is true. Calls made before that are
        // dropped and are not queued.
        if (!isLoadedMore) {
            SocialLogger.info("SocialSdk_Sdk", "未loadmore，不拉取人信息");
            return;
        }
        if (contactInfoFetching)
            return;
        // The flag is set before the fetch is dispatched, so repeated calls are dropped until it
        // is cleared. Nothing in this method clears it.
        contactInfoFetching = true;
        // A null userId means the current user's own contact info.
        final String targetUserId = (userId == null) ? BaseHelperUtil.obtainUserId() : userId;
        // With refresh set, the RPC runs on the calling thread. Otherwise it is queued on the
        // executor.
        if (refresh) {
            invokeContactRpc2(targetUserId);
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    invokeContactRpc2(targetUserId);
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
        ContactDataManager dataManager = ContactDataManager.getInstance();
        // getInstance may return null. The refresh is then skipped without logging.
        if (dataManager != null) {
            traceLogger.debug("SocialSdk_Sdk", "尝试首次补偿好友列表");
            dataManager.tryToRefreshFriendListIfNotExisting();
        }
    }

}
