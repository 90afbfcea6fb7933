package com.alipay.mobile.socialcontactsdk.contact.data;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.app.ui.DialogHelper;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.AddFriendVerifyCallBack;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.SelfInfoCallback;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecommendationFriendDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecommendationFriend;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.ui.FriendVerifyActivity_;
import com.alipay.mobile.socialcontactsdk.contact.ui.TransparentActivity;
import com.alipay.mobile.socialcontactsdk.contact.util.AcceptFriendsRpcUtil;
import com.alipay.mobile.socialcontactsdk.contact.util.LogAgentUtil;
import com.alipay.mobilerelation.biz.shared.req.AddFriendReqPB;
import com.alipay.mobilerelation.biz.shared.req.HandleRelationReq;
import com.alipay.mobilerelation.biz.shared.resp.HandleRelaionResult;
import com.alipay.mobilerelation.biz.shared.resp.HandleRelaionResultPB;
import com.alipay.mobilerelation.biz.shared.rpc.AlipayRelationManageService;
import com.alipay.mobilerelation.rpc.MobileRelationManagePBService;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import java.lang.ref.WeakReference;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Contact service that accepts and sends friend requests over RPC. It updates the local account
 * and recommendation caches and reports the outcome to the caller's activity or callback.
 */
public class SocialSdkContactServiceImpl extends SocialSdkContactService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Object LOCK = new Object();
    private static volatile LongLinkSyncService longLinkSyncService = null;
    private static MobileDataSyncCallback mobileDataSyncCallback = null;
    private static boolean sdkLoaded = false;
    private SelfInfoCallback selfInfoCallback;
    private AddFriendVerifyCallBack addFriendVerifyCallback;
    private ThreadPoolExecutor executor;
    private final TraceLogger traceLogger = LoggerFactory.getTraceLogger();

    @Override
    public HandleRelaionResult acceptFriendRequest(Bundle params, Activity activity) {
        BaseActivity baseActivity;
        BaseFragmentActivity fragmentActivity;
        String userId;
        String account;
        String scene;
        // When the redirect reports isSupported, its result is returned and none of the body below
        // runs.
        PatchProxyResult patchRedirect = PatchProxy.proxy(new Object[]{params, activity}, this, changeQuickRedirect, false, "acceptFriendRequest(android.os.Bundle,android.app.Activity)", new Class[]{Bundle.class, Activity.class}, HandleRelaionResult.class);
        if (patchRedirect.isSupported) {
            return (HandleRelaionResult) patchRedirect.result;
        }
        // Strings come from this bundle's own resources, not from the calling activity's.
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
        // Both userId and account are required. Without them, null is returned before any RPC and
        // no progress dialog is touched.
        if (userId == null || account == null) {
            return null;
        }
        // Only these two activity base types can toast or dismiss the progress dialog. Any other
        // activity gets no feedback.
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
        RecommendationFriendDaoOp daoOp = UserIndependentCache.getCacheObj(RecommendationFriendDaoOp.class);
        // May be null when the user is not in the recommendation table. The request is still built
        // with it.
        RecommendationFriend currentRecommendFriend = daoOp.getRecommendationFriendById(userId);
        HandleRelationReq handleRelationRequest = AcceptFriendsRpcUtil.createAcceptFriendRequest(userId, account, currentRecommendFriend);
        ContactAccount acceptContact = null;
        try {
            handleRelaionResult = proxy.handleRelation(handleRelationRequest);
            // Only result code 100 counts as accepted. The request is marked read and a local
            // account record is written.
            if (handleRelaionResult != null && handleRelaionResult.resultCode == 100) {
                if (scene != null) {
                    LogAgentUtil.UC_HB_2016_47(scene);
                }
                daoOp.markRequestRead(userId);
                if (handleRelaionResult.friendVO != null) {
                    acceptContact = new ContactAccount();
                    acceptContact.initAliAccount(handleRelaionResult.friendVO);
                } else {
                    // With no friend data from the server, the cached recommendation stands in,
                    // flagged with friendStatus 1.
                    if (currentRecommendFriend != null) {
                        currentRecommendFriend.friendStatus = 1;
                    }
                    saveAcceptFriendMsg2(userId, currentRecommendFriend);
                    acceptContact = currentRecommendFriend;
                }
                // As a last fallback, the "account_info" extra is used. params is non-null here,
                // since userId was read from it.
                if (acceptContact == null) {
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
                if (handleRelaionResult.resultCode != 344) {
                    if (baseActivity != null) {
                        baseActivity.toast(handleRelaionResult.resultDesc, 0);
                    } else if (fragmentActivity != null) {
                        fragmentActivity.toast(handleRelaionResult.resultDesc, 0);
                    }
                }
            }
        } catch (RpcException e) {
            // RpcException reaches the caller. The finally block still dismisses the dialog first.
            throw e;
        } catch (Exception e2) {
            // other failures are swallowed; whatever result arrived is returned
        } finally {
            if (baseActivity != null) {
                baseActivity.dismissProgressDialog();
            } else if (fragmentActivity != null) {
                fragmentActivity.dismissProgressDialog();
            }
        }
        // Null when the server returned null or a non-RPC exception arrived before any result.
        return handleRelaionResult;
    }

    @Override
    @Deprecated
    public int addFriend(Bundle params) {
        // Runs on the calling thread with no callback. The result code is returned directly.
        return addFriend(params, null);
    }

    @Override
    @Deprecated
    public void addFriendDialog(final Bundle params, final AddFriendVerifyCallBack callBack) {
        // addFriend runs off the calling thread, so its return code is lost. Results reach the
        // caller only through callBack.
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
     * Sends a friend request to the user named in params. Returns 2 when a verification screen is
     * opened, 3 for result codes 306 or 100, 1 for 342, and -1 otherwise. It also returns -1 when
     * there is no top activity or no params.
     */
    @Override
    public int addFriend(final Bundle params, AddFriendVerifyCallBack callBack) {
        PatchProxyResult patchRedirect = PatchProxy.proxy(new Object[]{params, callBack}, this, changeQuickRedirect, false, "addFriend(android.os.Bundle,com.alipay.mobile.framework.service.ext.contact.AddFriendVerifyCallBack)", new Class[]{Bundle.class, AddFriendVerifyCallBack.class}, Integer.TYPE);
        if (patchRedirect.isSupported) {
            return ((Integer) patchRedirect.result).intValue();
        }
        int resultCode = 0;
        SocialLogger.info("cm", "addFriend,isSdkLoaded " + sdkLoaded);
        // Triggers an SDK load when sdkLoaded is false. This method never sets sdkLoaded itself.
        if (!sdkLoaded) {
            SocialSdkLoadService.getService().enableExtraSdk();
            SocialSdkLoadService.getService().loadSdk(false, false, null);
        }
        Resources resources = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-socialcontactsdk");
        String requestError = resources.getString(R.string.add_friend_request_fail);
        // Any earlier callback is dropped before the new one is stored, so only the latest caller
        // is held.
        clearAddFriendCallback();
        this.addFriendVerifyCallback = callBack;
        WeakReference<Activity> activityRef = getMicroApplicationContext().getTopActivity();
        // A live top activity is needed to host the progress dialog, toasts and alerts.
        if (activityRef != null && activityRef.get() != null && params != null) {
            String targetUserId = params.getString("userId");
            String targetAccount = params.getString("loginId");
            String sourceDec = params.getString("source");
            String fromPage = params.getString("fromPage");
            String targetBizType = params.getString("source_biz_type");
            boolean toProfile = params.getBoolean("toProfile");
            // An "aliaccount" extra overrides userId and loginId. Its sourceDec is used only when
            // "source" is empty.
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
            if (!params.getBoolean("hideTips")) {
                dialogHelper.showProgressDialog(null);
            }
            MobileRelationManagePBService relationService = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(MobileRelationManagePBService.class);
            AddFriendReqPB request = new AddFriendReqPB();
            traceLogger.error("SocialSdk_Sdk", "\u6dfb\u52a0\u597d\u53cb\u6765\u6e90 --- " + sourceDec);
            // A null or empty source is sent as an empty string.
            request.source = TextUtils.isEmpty(sourceDec) ? "" : sourceDec;
            request.message = "";
            request.bizType = "8";
            request.targetUserId = targetUserId;
            request.alipayAccount = targetAccount;
            request.reqFrom = fromPage;
            request.showRealName = true;
            request.sourceBizType = targetBizType;
            // Any remark name already stored for the target is sent with the request.
            ContactAccount accountTemp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class).getAccountById(targetUserId);
            if (accountTemp != null) {
                request.remarkName = accountTemp.remarkName;
            }
            try {
                // returned as is when the request fails before a result code is known
                resultCode = -1;
                HandleRelaionResultPB response = relationService.addFriendRequest(request);
                dialogHelper.dismissProgressDialog();
                // For code 315, toastType 1 opens the verification form with params plus
                // addReqSetShowRealName. Any other toastType opens TransparentActivity with
                // displayType 3. Either way 2 is returned at once, skipping the callback, cache
                // cleanup and messages below.
                if (response.resultCode.intValue() == 315) {
                    if (response.toastType.intValue() == 1) {
                        Intent addFriendsIntent = new Intent(getMicroApplicationContext().getApplicationContext(), FriendVerifyActivity_.class);
                        params.putString("addReqSetShowRealName", response.addReqSetShowRealName);
                        addFriendsIntent.putExtras(params);
                        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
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
                    // For code 100, the returned friend is written to the account cache and its
                    // recommendation record is updated. If ContactDataManager has no instance,
                    // only an error is logged.
                    ContactAccount addedContact = new ContactAccount(response.friendVO);
                    // A redirect can replace this cache update. Its boolean result is ignored.
                    PatchProxyResult updateRedirect = PatchProxy.proxy(new Object[]{addedContact}, this, changeQuickRedirect, false, "updateNewContactData(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, boolean.class);
                    if (updateRedirect.isSupported) {
                        ((Boolean) updateRedirect.result).booleanValue();
                    } else if (ContactDataManager.getInstance() == null) {
                        traceLogger.error("SocialSdk_Sdk", "updateNewContactData:\u672a\u521d\u59cb\u5316");
                    } else {
                        UserIndependentCache.getCacheObj(AliAccountDaoOp.class).createOrUpdateAccountInfo(addedContact);
                        UserIndependentCache.getCacheObj(RecommendationFriendDaoOp.class).updataRecommendationFriend(addedContact.userId);
                    }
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
                // A non-empty server description replaces the default failure text, including the
                // errorMessage sent to the callback.
                if (!TextUtils.isEmpty(response.resultDesc)) {
                    requestError = response.resultDesc;
                }
                Bundle extra = new Bundle();
                // Callback status mapping: result -1 gives 3, result 1 gives 2, result 3 keeps 5.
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
                    // record_add_status is honoured only for result 1. The other outcomes honour
                    // clear_add_status_when_over instead.
                    if (params.getBoolean("record_add_status")) {
                        ContactDataManager.getInstance().onRequestSend(targetUserId);
                    }
                    removeRecommendDataInDb2(targetUserId);
                } else {
                    if (params.getBoolean("clear_add_status_when_over")) {
                        ContactDataManager.getInstance().clearRequestSendState(targetUserId);
                    }
                    removeRecommendDataInDb2(targetUserId);
                }
                // The callback is cleared after its single call, so a later request cannot reach
                // it.
                if (callBack != null) {
                    callBack.addFriendButtonCallBack(targetUserId, status, extra);
                    clearAddFriendCallback();
                }
                // hideTips suppresses both the progress dialog and every message. Code 324 with a
                // description shows an alert. Other codes with a description show a toast. Code
                // 100 without a description shows the default success toast.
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
            // Without a top activity or params, the just-stored callback is dropped without ever
            // being called.
            clearAddFriendCallback();
            resultCode = -1;
        }
        return resultCode;
    }

}
