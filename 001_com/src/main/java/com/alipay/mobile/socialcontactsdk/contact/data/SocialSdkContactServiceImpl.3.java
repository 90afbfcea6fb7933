package com.alipay.mobile.socialcontactsdk.contact.data;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.alibaba.fastjson.JSON;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.AddFriendVerifyCallBack;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.ContactPickerCallback;
import com.alipay.mobile.framework.service.ext.contact.ContactPickerCallbackOp;
import com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.framework.service.ext.contact.ProfileSimplePickerCallbackOp;
import com.alipay.mobile.framework.service.ext.contact.SelfInfoCallback;
import com.alipay.mobile.framework.service.ext.contact.uploader.ContactsUploaderDetailCallback;
import com.alipay.mobile.framework.service.ext.contact.uploader.ContactsUploaderStrategy;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.friend.recommend.PersonRecommend;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MyAccountInfoModel;
import com.alipay.mobile.personalbase.model.SocialBaseInfo;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.PersonRecommendDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecommendationFriendDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecommendationFriend;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.fragment.ContactPermissionFragment;
import com.alipay.mobile.socialcontactsdk.contact.ui.AddFriendDialogActivity_;
import com.alipay.mobile.socialcontactsdk.contact.util.ContactEasySP;
import com.alipay.mobile.socialcontactsdk.contact.util.MyAccountInfoUtil;
import com.alipay.mobile.socialcontactsdk.contact.util.RecommendUtils;
import com.alipay.mobilerelation.biz.shared.resp.SingleValueResult;
import com.alipay.mobilerelation.biz.shared.rpc.AlipaySocilaInfoService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Contact service entry point. Every public method first offers the call to PatchProxy; when the
 * result reports isSupported, that result is returned and the body below is skipped.
 */
public class SocialSdkContactServiceImpl extends SocialSdkContactService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "SocialSdk_Sdk";

    private final TraceLogger traceLogger = LoggerFactory.getTraceLogger();
    /**
     * Static, so every instance of this service shares one lock and pendingFlag checks in
     * beginUpload never interleave.
     */
    private static final Object lock = new Object();
    private boolean firstUpload;
    /**
     * Set by the first beginUpload call. Nothing in this class resets it, so every later call
     * uploads.
     */
    private boolean pendingFlag;
    private ThreadPoolExecutor executor;

    /**
     * Volatile so a value written by one thread is seen by readers on other threads.
     */
    private static volatile LongLinkSyncService longLinkSyncService = null;

    private NextOpWithActionCallback nextOpActionCallback;
    private NextOperationCallback nextOperationCallback;
    private ContactPickerCallbackOp contactPickerCallbackOp;
    private ContactPickerCallback contactPickerCallback;
    private ProfileSimplePickerCallbackOp profileSimplePickerCallbackOp;
    private AddFriendVerifyCallBack addFriendVerifyCallback;
    /**
     * Static, so one callback is shared by every instance of the service.
     */
    private static MobileDataSyncCallback mobileDataSyncCallback = null;
    private SelfInfoCallback selfInfoCallback;
    private Handler callbackHandler;

    @Override
    public void addFriendDialogBatch(String title, String subtitle, String sourceMark, final Map<String, String> batchFriendsMap, AddFriendVerifyCallBack callback) {
        if (!PatchProxy.proxy(new Object[]{title, subtitle, sourceMark, batchFriendsMap, callback}, this, changeQuickRedirect, false, "addFriendDialogBatch(java.lang.String,java.lang.String,java.lang.String,java.util.Map,com.alipay.mobile.framework.service.ext.contact.AddFriendVerifyCallBack)", new Class[]{String.class, String.class, String.class, Map.class, AddFriendVerifyCallBack.class}, Void.TYPE).isSupported) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), AddFriendDialogActivity_.class);
            bundle.putString("title", title);
            bundle.putString("subtitle", subtitle);
            bundle.putBoolean("addBatch", true);
            // The cast fails with ClassCastException if the caller passes a Map type that is not
            // Serializable. HashMap is Serializable.
            bundle.putSerializable("batchFriends", (Serializable) batchFriendsMap);
            intent.putExtras(bundle);
            // Started from the top application so the dialog opens over whatever app is currently
            // in front.
            getMicroApplicationContext().startActivity(getMicroApplicationContext().getTopApplication(), intent);
        }
    }

    @Override
    public void afterAcceptFriendRequest(String myUserId, String friendUserId) {
        if (!PatchProxy.proxy(new Object[]{myUserId, friendUserId}, this, changeQuickRedirect, false, "afterAcceptFriendRequest(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            RecommendationFriendDaoOp recommendationFriendDaoOp = UserIndependentCache.getCacheObj(RecommendationFriendDaoOp.class);

            // Nothing happens unless both DAOs are available and the user is present in the
            // recommendation table.
            if (recommendationFriendDaoOp != null) {
                RecommendationFriend recommendationFriend = recommendationFriendDaoOp.getRecommendationFriendById(friendUserId);
                if (recommendationFriend != null) {
                    // The status is set to 1 before the write, so the account saved by
                    // createOrUpdateAccountInfo is stored with friendStatus 1.
                    recommendationFriend.friendStatus = 1;
                    AliAccountDaoOp aliAccountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
                    if (aliAccountDaoOp != null) {
                        traceLogger.debug(TAG, "业务" + myUserId + "调用了接受好友" + friendUserId);
                        aliAccountDaoOp.createOrUpdateAccountInfo(recommendationFriend);

                        // A failure here is only logged. The account write above is kept, so the
                        // friend exists even if the accept message was not saved.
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
        // The first call only arms pendingFlag and uploads nothing. Each call after that starts an
        // append upload while holding the lock, so the check and set of the flag happen as one
        // step.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "beginUpload()", new Class[0], Void.TYPE).isSupported) {
            synchronized (lock) {
                if (this.pendingFlag) {
                    ContactsUploaderStrategy contactsUploaderStrategy = new ContactsUploaderStrategy();
                    // Append mode adds to what was uploaded before rather than replacing it.
                    contactsUploaderStrategy.setAppend(true);
                    uploadSystemContactsAsync(contactsUploaderStrategy, new ContactsUploaderDetailCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // com.alipay.mobile.framework.service.ext.contact.uploader.ContactsUploaderDetailCallback
                        public void uploadResult(boolean result, int netCount, boolean allNetInfo) {
                            // The mobile list is refreshed only when firstUpload is false and the
                            // permission page was not opened with defaultTab "tab". The result
                            // flags and netCount are not consulted.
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
        if (!PatchProxy.proxy(new Object[]{context, defaultTab, callbackHandler2}, this, changeQuickRedirect, false, "checkMobileContactPermission(android.support.v4.app.FragmentActivity,java.lang.String,android.os.Handler)", new Class[]{FragmentActivity.class, String.class, Handler.class}, Void.TYPE).isSupported) {
            try {
                // defaultTab is a static field on the fragment. It is shared by all callers and
                // read later by the upload callback in beginUpload.
                ContactPermissionFragment.defaultTab = defaultTab;
                // The handler stays stored after this call and is returned by getCallbackHandler
                // until clearCallbackHandler runs.
                this.callbackHandler = callbackHandler2;
                // Inflated with no parent and the view is discarded. Any failure, including a bad
                // context, is logged and not rethrown.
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
        // Outside the proxy path this always returns false, even after the request state was
        // cleared.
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
        AliAccountDaoOp aliAccountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        if (aliAccountDaoOp != null) {
            return aliAccountDaoOp.getAllFriendsWithoutMe();
        }
        // Null, not an empty list, when the account DAO is unavailable. The DAO result excludes
        // the current user.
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
        return result.isSupported ? (MyAccountInfoModel) result.result : MyAccountInfoUtil.getMyprofileV2OnlyBasicInfo(userId);
    }

    @Override
    public MyAccountInfoModel getMyAccountInfoModelByLocal() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getMyAccountInfoModelByLocal()", new Class[0], MyAccountInfoModel.class);
        if (result.isSupported) {
            return (MyAccountInfoModel) result.result;
        }
        MyAccountInfoModel localModel = null;
        try {
            long t1 = SystemClock.uptimeMillis();
            String userId = BaseHelperUtil.obtainUserId();
            // The cache key is the current user id, so a switch of account reads a different
            // entry.
            localModel = (MyAccountInfoModel) JSON.parseObject(SocialPreferenceManager.getString(1, "myaccountinfo_" + userId, ""), MyAccountInfoModel.class);
            // tLcl is the time spent reading and parsing the preference copy, in uptime
            // milliseconds.
            long tLcl = SystemClock.uptimeMillis() - t1;
            // The EasySP comparison runs only when a preference copy exists and the
            // SContact_EasySPContact switch is on, which is its default.
            if (localModel != null && SocialConfigManager.getInstance().getBoolean("SContact_EasySPContact", true)) {
                long[] tReal = new long[1];
                MyAccountInfoModel myInfoModelFromEasySp = ContactEasySP.getObject("myaccountinfo_" + userId, MyAccountInfoModel.class, tReal);
                // Two copies with the same updateTime are expected to be equal. A difference
                // between them is reported as 100118.
                if (myInfoModelFromEasySp != null && localModel.updateTime == myInfoModelFromEasySp.updateTime && !localModel.equals(myInfoModelFromEasySp)) {
                    ContactEasySP.reportError("100118", "MyAccountInfoModel", null, null);
                }
                if (myInfoModelFromEasySp != null) {
                    // The last argument is 1 when both copies share updateTime and 0 otherwise.
                    // Example: 1700 and 1700 give 1, while 1700 and 1650 give 0.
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
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "getMyAccountInfoModelByUserId(java.lang.String)", new Class[]{String.class}, MyAccountInfoModel.class);
        if (result.isSupported) {
            return (MyAccountInfoModel) result.result;
        }
        MyAccountInfoModel model = null;
        try {
            // Reads only the local preference cache for the given user and makes no network call.
            // An entry that cannot be parsed yields null.
            model = (MyAccountInfoModel) JSON.parseObject(SocialPreferenceManager.getString(1, "myaccountinfo_" + userId, ""), MyAccountInfoModel.class);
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
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getMyselfInfoByRpc()", new Class[0], ContactAccount.class);
        if (result.isSupported) {
            return (ContactAccount) result.result;
        }
        // Never returns null. If the profile request throws, the account comes back with only
        // whatever fields were filled before the failure.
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
        // The DAO result is used without a null check, unlike getAllFriends.
        return UserIndependentCache.getCacheObj(PersonRecommendDaoOp.class).getPersonRecommendCount(myUserId, batchId);
    }

    @Override
    public List<PersonRecommend> getPersonRecommends(String myUserId, String batchId, Bundle extParams) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{myUserId, batchId, extParams}, this, changeQuickRedirect, false, "getPersonRecommends(java.lang.String,java.lang.String,android.os.Bundle)", new Class[]{String.class, String.class, Bundle.class}, List.class);
        // Returns null without querying when either id is null or empty.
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
        MyAccountInfoModel accountInfoModel = getMyAccountInfoModelByLocal();
        // Empty string when there is no local model. When a model exists, its signature field is
        // returned as is, and that may be null.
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
        AlipaySocilaInfoService socialInfoService = ((RpcService) getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(AlipaySocilaInfoService.class);
        try {
            SingleValueResult valueResult = socialInfoService.getSignature();
            // Only resultCode 100 counts as success. A null result or any other code returns an
            // empty string and leaves the stored signature unchanged.
            if (valueResult == null || valueResult.resultCode != 100) {
                return str;
            }
            // On success the value is stored through setSignature before it is returned, so later
            // getSignature calls see the value fetched from the network.
            setSignature(valueResult.signature);
            return valueResult.signature;
        } catch (Exception e) {
            this.traceLogger.error(TAG, "getSignatureNet 获取个性签名失败");
            // Any failure of the call yields an empty string, so callers cannot tell an error from
            // an empty signature.
            return str;
        }
    }

    @Override
    public HashMap<String, SocialBaseInfo> getSocialBaseInfoByIds(List<String> userIds) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userIds}, this, changeQuickRedirect, false, "getSocialBaseInfoByIds(java.util.List)", new Class[]{List.class}, HashMap.class);
        return result.isSupported ? (HashMap) result.result : UserIndependentCache.getCacheObj(RecentSessionDaoOp.class).queryBaseInfobyIds(userIds);
    }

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
        // An existing friend skips the recommendation lookup entirely. The result is then {false,
        // false, "", ""}.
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
            // A pending request counts only when requestType is 1 and this user created the
            // recommendation.
            hadRequest = recommendationFriend.requestType == 1 && recommendationFriend.creator;
            logout = recommendationFriend.getLoginId();
            String option_all = SocialConfigManager.getInstance().getString("friend_request_checked", "");
            SocialLogger.info("SocialSdk_Sdk_SCM", "friend_request_checked = " + option_all);
            // Config value empty gives true, "1" gives true and any other value gives false.
            // Example: "0" makes non false even for a non-friend.
            non = !TextUtils.isEmpty(option_all) ? "1".equals(option_all) : true;
            verify = recommendationFriend.sourceDec;
        } else {
            // A non-friend with no recommendation record gives {false, true, "", ""}.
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
        RecentSessionDaoOp recentSessionDaoOp = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
        if (recentSessionDaoOp != null) {
            // False when the recent-session DAO is unavailable, the same answer as having no
            // session.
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
        ContactDataManager contactDataManager = ContactDataManager.getInstance();
        if (contactDataManager != null) {
            return contactDataManager.isAllMobileListLoaded();
        }
        // A missing data manager is treated the same as a list that has not fully loaded.
        this.traceLogger.debug(TAG, "isAllMobileListLoaded:通讯录真的没有全部下载过");
        return false;
    }
}
