/*
 * Routes the launch bundle of a contacts micro-app to the matching screen, another app, or a
 * contact-service call. onCreate keeps the start bundle in mParams. onStart dispatches that
 * bundle, and onRestart dispatches the fresh bundle it receives. Both go through
 * checkSdkBeforeDispatch first: it dispatches at once when the contact SDK reports loaded, and
 * otherwise loads the SDK on an urgent executor behind a progress dialog, then dispatches.
 * dispatchParams reads the "actionType" string and takes the first branch that matches; an
 * unmatched value or a null bundle ends on the contact main page.
 */
package com.alipay.mobile.contactsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.contactsapp.ui.AddFriendActivity_;
import com.alipay.mobile.contactsapp.ui.ChatRoomTypeActivity_;
import com.alipay.mobile.contactsapp.ui.CreateFundsGroupActivity;
import com.alipay.mobile.contactsapp.ui.FacingCreateChatRoom_;
import com.alipay.mobile.contactsapp.ui.GroupFundManagerActivity;
import com.alipay.mobile.contactsapp.ui.GroupSingleSelectActivity;
import com.alipay.mobile.contactsapp.ui.KickPeopleOutActivity_;
import com.alipay.mobile.contactsapp.ui.LabelEditActivity_;
import com.alipay.mobile.contactsapp.ui.LabelListActivity_;
import com.alipay.mobile.contactsapp.ui.NewFriendsActivity_;
import com.alipay.mobile.contactsapp.ui.PersonalLabEditActivity_;
import com.alipay.mobile.contactsapp.ui.RecommendPersonList_;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.model.SocialLabelInfo;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.socialcontactsdk.contact.ui.ChatRoomSelectPeopleActivity_;
import com.alipay.mobile.socialcontactsdk.contact.ui.ContactMainPageActivity;
import com.alipay.mobile.socialcontactsdk.contact.ui.SignaturePageActivity_;

import java.util.List;

/**
 * The ACTION and ACTIONTYPE constants, and also the SPECIAL_GROUP_TYPE constants, are all values
 * compared against the same ACTIONTYPE bundle key in dispatchParams.
 */
public class ContactsApp extends ActivityApplication {
    public static final String ACTIONTYPE_MOBILEPAGE = "actionTypeContactPage";
    public static final String ACTIONTYPE_MOBILEPAGE_FOR_OUT= "phoneBookContacts";
    public static final String ACTIONTYPE_ADDFRIENDMAIN = "actionTypeMainPage";
    public static final String ACTIONTYPE_ADDFRIENDSEARCH = "actionTypeSearchPage";
    public static final String ACTIONTYPE_RECOMMENDATION = "newFriends";
    public static final String ACTIONTYPE_LABEL = "userLabel";
    public static final String ACTIONTYPE_PERSONAL_LABEL = "personal_labels";
    public static final String ACTION_NEW_FACING_CHAT_ROOM = "actionCreateFacingChatRoom";
    public static final String ACTION_CHOOSE_BUILD_NEW_GROUP = "actionBuildNewGroup";
    public static final String ACTION_NEW_PROFILE = "profile";
    public static final String ACTION_SIMPLEPROFILE = "simple_profile";
    public static final String ACTION_SIGNATURE = "signature";
    public static final String ACTION_ADD_FRIEND_PAGE = "addfriendPage";
    public static final String ACTION_ADD_FRIEND = "addfriend";
    public static final String ACTION_KICK_PEOPLE = "kickMember";
    /**
     * Bundle key whose string value selects the branch in dispatchParams.
     */
    public static final String ACTIONTYPE = "actionType";
    public static final String ACTIONTYPE_NEW_DEFAULT_GROUP = "actionNewDefaultGroup";
    public static final String ACTION_AD_NEW_GROUP = "groupHome";
    // open小程序,广告页创建讨论组
    public static final String ACTION_AD_CREATEGROUP = "creategroup";
    public static final String ACTION_AD_QRCODEGROUP = "qrcodegroup";
    public static final String ACTION_AD_ONSITE = "onsite";
    public static final String ACTIONTYPE_RECOMMEND_LIST = "recommendList";
    public static final String ACTION_AD_ADD_FRIEND = "addFriendPage";
    public static final String SPECIAL_GROUP_TYPE_TRANSFEROWNER = "transferOwner";
    public static final String SPECIAL_GROUP_TYPE_FUND_GROUP = "Fund";
    public static final String SPECIAL_GROUP_TYPE_FUND_MANAGER = "Fund_Manager";
    // 活动群
    public static final String SPECIAL_GROUP_TYPE_ACTIVITY_GROUP = "specialGroupType_activity_group";
    // 吃货群
    public static final String SPECIAL_GROUP_TYPE_CHOWHOUND_GROUP = "specialGroupType_chowhound_group";

    /**
     * Start bundle held from onCreate until onStart dispatches it; onDestroy sets it back to null.
     */
    private Bundle mParams;

    /**
     * isAsync is passed through unchanged, including into the background runnable, and
     * dispatchParams uses it only to decide whether the profile branch destroys this app.
     */
    private void checkSdkBeforeDispatch(final Bundle param, boolean isAsync) {
        final SocialSdkLoadService sdkService = (SocialSdkLoadService) getMicroApplicationContext().findServiceByInterface(SocialSdkLoadService.class.getName());
        // Without the load service nothing can be dispatched, so the app destroys itself and
        // returns before any screen opens.
        if (sdkService == null) {
            destroy(null);
            return;
        }

        if (sdkService.sdkLoadedState(SocialSdkLoadService.CONTACT_SDK_LOADED)) {
            dispatchParams(param, isAsync);
        } else {
            // The dialog is shown before loadSdk and dismissed after it returns, and dispatch
            // follows that; all of this runs on the urgent executor, not the calling thread.
            final Runnable run = new Runnable() {

                @Override
                public void run() {
                    LoggerFactory.getTraceLogger().error("ContactsApp", "db尚未加载，开始加载。。。");
                    getMicroApplicationContext().showProgressDialog(null);
                    sdkService.loadSdk(false, false, null);
                    getMicroApplicationContext().dismissProgressDialog();
                    dispatchParams(param, isAsync);
                }
            };

            ThreadExecutorUtil.acquireUrgentExecutor().execute(run);
        }
    }

    /**
     * The first matching branch wins, so order matters. For example, actionType "userLabel" with
     * action "create_label" opens the multi-select flow, while "userLabel" with any other action
     * opens the label list. Branches that read the bundle rely on the null check at the top.
     */
    private void dispatchParams(Bundle bundle, boolean isAsync) {
        String actionType = null;
        // A null bundle skips every action test and opens the main page with no extras.
        if (bundle != null) {
            actionType = bundle.getString(ACTIONTYPE);
            LoggerFactory.getTraceLogger().debug("ContactsApp", "actionType ＝ " + actionType);
        }else{
            startMainPage(null);
            return;
        }

        // Unlike the search branch below, this branch passes no extras. It also enables the extra
        // SDK and starts loading it after the screen is requested.
        if (ACTIONTYPE_ADDFRIENDMAIN.equals(actionType)) {
            Intent intentAddFriend = new Intent(getMicroApplicationContext().getApplicationContext(), AddFriendActivity_.class);
            intentAddFriend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getMicroApplicationContext().startActivity(this, intentAddFriend);
            SocialSdkLoadService.getService().enableExtraSdk();
            SocialSdkLoadService.getService().loadSdk(false, true, null);
        } else if (ACTIONTYPE_ADDFRIENDSEARCH.equals(actionType)) {
            Intent intentAddFriend = new Intent(getMicroApplicationContext().getApplicationContext(), AddFriendActivity_.class);
            intentAddFriend.putExtras(bundle);
            intentAddFriend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getMicroApplicationContext().startActivity(this, intentAddFriend);
        }else if(ACTIONTYPE_MOBILEPAGE.equals(actionType)
                ||ACTIONTYPE_MOBILEPAGE_FOR_OUT.equals(actionType)){
            // Both phone-book action values open the same add-friend screen, and the caller's
            // bundle is forwarded.
            startPhoneBookPage(bundle);
		}else if(ACTIONTYPE_RECOMMENDATION.equals(actionType)){
            Intent intentAddFriend = new Intent(getMicroApplicationContext().getApplicationContext(), NewFriendsActivity_.class);
            intentAddFriend.putExtras(bundle);
            intentAddFriend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getMicroApplicationContext().startActivity(this, intentAddFriend);
        }else if(ACTION_CHOOSE_BUILD_NEW_GROUP.equals(actionType)){

            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), ChatRoomTypeActivity_.class);
            getMicroApplicationContext().startActivity(this, intent);

        }else if(ACTIONTYPE_NEW_DEFAULT_GROUP.equals(actionType)) {
            // Uses the same values as the config-driven path in goGroupHomeViaAd (handle type 2,
            // biz type "0"), but hands them to the contact service directly with no callback
            // instead of starting a screen.
            Bundle params = new Bundle();
            params.putInt("extra_handle_type", 2);
            params.putString("biz_type", "0");

            SocialSdkContactService service = (SocialSdkContactService) getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
            service.setUpNewChatRoom(params, null);
        } else if (SPECIAL_GROUP_TYPE_FUND_GROUP.equals(actionType)) {
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), CreateFundsGroupActivity.class);
            intent.putExtras(bundle);
            getMicroApplicationContext().startActivity(this, intent);
        } else if (SPECIAL_GROUP_TYPE_FUND_MANAGER.equals(actionType)) {
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), GroupFundManagerActivity.class);
            intent.putExtras(bundle);
            getMicroApplicationContext().startActivity(this, intent);
        } else if(SPECIAL_GROUP_TYPE_TRANSFEROWNER.equalsIgnoreCase(actionType)) {
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), GroupSingleSelectActivity.class);
            intent.putExtras(bundle);
            getMicroApplicationContext().startActivity(this, intent);
        } else if(ACTION_NEW_FACING_CHAT_ROOM.equals(actionType)||ACTION_AD_ONSITE.equals(actionType)){
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), FacingCreateChatRoom_.class);
            getMicroApplicationContext().startActivity(this, intent);
        }else if(ACTION_NEW_PROFILE.equals(actionType)){
            // Passes the whole bundle to another app, chosen by fixed ids. On the onStart path
            // (isAsync false) this app then destroys itself. A dispatch from onRestart leaves it
            // running.
            getMicroApplicationContext().startApp("20000186", "20000283", bundle);
            if (!isAsync) {
                destroy(null);
            }
        } else if (ACTION_ADD_FRIEND.equals(actionType)) {
            // Only the exact string "true" selects the dialog; a missing value or "TRUE" takes the
            // background path.
            final boolean isAlert = "true".equals(bundle.getString("alert"));

            final SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());

            if (isAlert) {
                contactService.addFriendDialog(bundle, null);
            } else {
                // The direct add runs on the urgent executor rather than on the thread doing the
                // dispatch.
                final Runnable run = new Runnable() {

                    @Override
                    public void run() {
                        contactService.addFriend(bundle);
                    }
                };

                ThreadExecutorUtil.acquireUrgentExecutor().execute(run);
            }
        } else if (ACTION_ADD_FRIEND_PAGE.equals(actionType)) {
            final SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());

            final Runnable run = new Runnable() {

                @Override
                public void run() {
                    // The flag is written into the caller's bundle inside the background task,
                    // just before addFriend reads it.
                    bundle.putBoolean("toProfile", true);
                    contactService.addFriend(bundle);
                }
            };

            ThreadExecutorUtil.acquireUrgentExecutor().execute(run);
        } else if (ACTION_SIGNATURE.equals(actionType)) {
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), SignaturePageActivity_.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(bundle);
            getMicroApplicationContext().startActivity(this, intent);
        } else if (ACTION_KICK_PEOPLE.equals(actionType)) {
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), KickPeopleOutActivity_.class);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getMicroApplicationContext().startActivity(this, intent);
        } else if (ACTION_AD_NEW_GROUP.equals(actionType)) {
            goGroupHomeViaAd();
        } else if (ACTION_AD_ADD_FRIEND.equals(actionType)) {
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), AddFriendActivity_.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getMicroApplicationContext().startActivity(this, intent);
        } else if (ACTION_AD_CREATEGROUP.equals(actionType)
                || ACTION_AD_QRCODEGROUP.equals(actionType)) {

            // Both ad actions start the combined chat-room setup restricted by "dataType" set to
            // "onlyFriend".
            Bundle extras = new Bundle();
            extras.putString("dataType", "onlyFriend");
            SocialSdkContactService service = (SocialSdkContactService) (AlipayApplication
                    .getInstance().getMicroApplicationContext()
                    .findServiceByInterface(SocialSdkContactService.class.getName()));
            service.setupChatRoomFromCombined(extras, new NextOpWithActionCallback() {
                @Override
                public boolean handleNextOperation(UserOperation operation,
                                                   Activity activity,
                                                   SendNextAction targetAction) {
                    // Returns false for every operation without acting on it.
                    return false;
                }
            });
        } else if (TextUtils.equals(ACTIONTYPE_LABEL, actionType)) {
            // TextUtils.equals tolerates a missing "action" value, which then falls to the label
            // list.
            if (TextUtils.equals("create_label", bundle.getString("action"))) {
                createNewLabel();
            } else {
                Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), LabelListActivity_.class);
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getMicroApplicationContext().startActivity(this, intent);
            }
        } else if (TextUtils.equals("20000290", getAppId())
                || TextUtils.equals(ACTIONTYPE_RECOMMEND_LIST, actionType)) {
            LogCatLog.i("ContactsApp", "跳转到推荐好友列表");
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(),
                    RecommendPersonList_.class);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getMicroApplicationContext().startActivity(this, intent);
        } else if(TextUtils.equals(ACTIONTYPE_PERSONAL_LABEL, actionType)){
            Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), PersonalLabEditActivity_.class);
            intent.putExtras(bundle);
            getMicroApplicationContext().startActivity(this, intent);
        } else {
            // Fallback for an unknown or missing actionType; the bundle is still forwarded, so its
            // "appClearTop" value applies.
            startMainPage(bundle);
        }
    }

    /**
     * Reads the integer at SOCIAL_FRIEND / create_group, defaulting to 0. A value of 1 opens the
     * people-selection screen directly with handle type 2 and biz type "0". Any other value opens
     * the chat room type screen. Both intents use clear-top.
     */
    private void goGroupHomeViaAd() {
        int createGroupType = SocialConfigManager.getInstance().getInt("SOCIAL_FRIEND", "create_group", 0);
        boolean handleSelf = (createGroupType == 1);
        Intent intent;
        Bundle bundle = new Bundle();
        if (handleSelf) {
            bundle.putInt("extra_handle_type", 2);
            bundle.putString("biz_type", "0");
            intent = new Intent(getMicroApplicationContext().getApplicationContext(), ChatRoomSelectPeopleActivity_.class);
            intent.putExtras(bundle);
        } else {
            bundle.putString(ACTIONTYPE, ACTION_CHOOSE_BUILD_NEW_GROUP);
            intent = new Intent(getMicroApplicationContext().getApplicationContext(), ChatRoomTypeActivity_.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getMicroApplicationContext().startActivity(this, intent);

    }

    /**
     * Clear-top is set unless the forwarded extras hold the exact string "false" under
     * "appClearTop"; a null bundle therefore always gets clear-top.
     */
    private void startMainPage(Bundle bundle) {
        Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), ContactMainPageActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!"false".equals(intent.getStringExtra("appClearTop"))) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        getMicroApplicationContext().startActivity(this, intent);
    }

    /**
     * Needs a non-null bundle for putExtras; its only caller reaches it after dispatchParams has
     * returned early on null.
     */
    private void startPhoneBookPage(Bundle bundle) {
        Intent intentAddFriend = new Intent(getMicroApplicationContext().getApplicationContext(), AddFriendActivity_.class);
        intentAddFriend.putExtras(bundle);
        intentAddFriend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getMicroApplicationContext().startActivity(this, intentAddFriend);
    }

    @Override
    public String getEntryClassName() {
        // Returns no entry class; screens are opened from onStart and onRestart instead.
        return null;
    }

    @Override
    protected void onCreate(Bundle params) {
        LoggerFactory.getTraceLogger().debug("ContactsApp", "onCreate");
        // Only stores the bundle; nothing is dispatched until onStart.
        mParams = params;
    }

    @Override
    protected void onDestroy(Bundle arg0) {
        LoggerFactory.getTraceLogger().debug("ContactsApp", "onDestroy");
        mParams = null;
    }

    @Override
    protected void onRestart(Bundle arg0) {
        LoggerFactory.getTraceLogger().debug("ContactsApp", "onRestart");
        // Dispatches the bundle given to this restart, not mParams, with isAsync true so the
        // profile branch keeps the app alive.
        checkSdkBeforeDispatch(arg0, true);
    }

    @Override
    protected void onStart() {
        LoggerFactory.getTraceLogger().debug("ContactsApp", "onStart");
        // Dispatches the bundle saved in onCreate with isAsync false, so a profile launch destroys
        // this app afterwards.
        checkSdkBeforeDispatch(mParams, false);
    }

    @Override
    protected void onStop() {
        LoggerFactory.getTraceLogger().debug("ContactsApp", "onStop");
    }

    /**
     * Opens the multi-account selector in "multi_add_group" mode without the current user. The
     * callback turns the chosen accounts into a new label and opens the label editor.
     */
    private void createNewLabel(){
        // 选人页面数据得回调
        NextOperationCallback callBack = new NextOperationCallback(){

            @Override
            public boolean handleNextOperation(int paramInt, Activity paramActivity, View paramView,
                                               List<ContactAccount> paramList) {
                // Only result code 1 forwards the selection; any other code does nothing. The
                // selected accounts become the label's members, sent as "data" and started from
                // the current top activity and application.
                if (1 == paramInt) {
                    SocialLabelInfo selectInfo = new SocialLabelInfo();
                    selectInfo.members.addAll(paramList);
                    Intent intentForward = new Intent(getMicroApplicationContext().getTopActivity().get(), LabelEditActivity_.class);
                    intentForward.putExtra("data", selectInfo);
                    getMicroApplicationContext().startActivity(getMicroApplicationContext().getTopApplication(), intentForward);
                }
                return false;
            }
        };
        Bundle bundle = new Bundle();
        bundle.putString("type", "multi_add_group");
        bundle.putBoolean("withMe", false);
        SocialSdkContactService contactService = (SocialSdkContactService) getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
        contactService.selectMultiAccount(bundle, callBack);
    }

}
