/*
 * Shows and edits the settings page of one service account. On creation it reads the account id
 * from the intent, asks the presenter for the account settings, and reads pin and VIP state
 * through FollowAccountBiz2 on a background thread. When a LifeAccountSetResult arrives,
 * refreshAccountView draws the profile, extern services and mini programs. Depending on whether
 * the user follows, it then shows either the switches, third-party account rows and unfollow
 * button, or the stop/resume receiving button. Switch toggles open a progress dialog and go
 * through 100 ms debounced tasks whose RPCs run on BackgroundExecutor, and UI-thread callbacks
 * close the dialog and rewrite the switch on failure; needRefresh, onActivityResult and finish
 * handle reloads and what is handed back to the caller.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AUAssistLabelView;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AUCircleImageView;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.tablelist.AULineBreakListItem;
import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.antui.tablelist.AUSwitchListItem;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.chatsdk.api.ChatApiFacade;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.lbs.LBSCommonUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.misc.ExtViewUtil;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.publicsvc.ppchat.proguard.api.ResultCallback;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.BehaviourLogger;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatActionCallback;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.y.FollowAccountBiz2;
import com.alipay.mobile.publicsvc.ppchat.proguard.jump.JumpUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.message.PublicAccountService;
import com.alipay.mobile.publicsvc.ppchat.proguard.model.TemplateInfo2;
import com.alipay.mobile.publicsvc.ppchat.proguard.presenter.BasePresenter2;
import com.alipay.mobile.publicsvc.ppchat.proguard.presenter.LifeHomeMsgSwitchTask;
import com.alipay.mobile.publicsvc.ppchat.proguard.presenter.LifeSettingPresenter;
import com.alipay.mobile.publicsvc.ppchat.proguard.presenter.ShowCacheHomeTask;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.view.TemplateUnsubscribeView;
import com.alipay.mobile.pubsvc.app.util.ActionType;
import com.alipay.mobile.pubsvc.app.util.PubSvcUtil;
import com.alipay.mobile.pubsvc.app.util.PublicShareHelper;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.pubsvc.db.data.PubSvcThirdAccountBean;
import com.alipay.mobile.pubsvc.ui.PPChatActivity;
import com.alipay.mobile.pubsvc.ui.PublicCallingCardActivity;
import com.alipay.mobile.pubsvc.ui.ThirdAccountSettingActivity_;
import com.alipay.publiccore.client.life.req.LifeAccountSetRequest;
import com.alipay.publiccore.client.life.result.LifeAccountSetResult;
import com.alipay.publiccore.client.model.ExternServiceInfo;
import com.alipay.publiccore.client.model.LifeAccountSetInfo;
import com.alipay.publiccore.client.model.OfficialAccountShareInfo;
import com.alipay.publiccore.client.model.ThirdPartyAccountInfo;
import com.alipay.publiccore.client.pb.LifeTemplateUnsubscribeResult;
import com.alipay.publiccore.client.pb.VipResult;
import com.alipay.publiccore.client.result.ApplyThirdAccountRes;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.lang.ref.WeakReference;
import java.util.List;

@EActivity(resName = "activity_life_setting")
public class LifeSettingActivity extends LifeBaseActivity implements TemplateUnsubscribeView {

	/**
	 * Static so that the nested ImageDownloadCallback can log with the same tag without holding
	 * the activity.
	 */
	private static final String LOG_TAG = "PP_LifeSettingActivity";

	@ViewById
    APTitleBar titleBar;
    /**
     * Made visible only as the last step of refreshAccountView. The early returns there (missing
     * data, unknown result code, finishing activity) leave the page hidden behind the error
     * dialog.
     */
    @ViewById(resName = "setting_content")
    View contentView;

    //account_body
    @ViewById(resName = "pub_avatar")
    APImageView avatarImage;
    @ViewById(resName = "pub_name")
    APTextView nameText;
    @ViewById(resName = "pub_follow_count")
    TextView followCountText;
    @ViewById(resName = "pub_gap")
    View descGap;
    @ViewById(resName = "pub_desc")
    TextView descText;
    /**
     * The four line-break items below form the account body block. bindAccountInfo shows or hides
     * each one from the server flags and picks their position styles.
     */
    @ViewById(resName = "account_body")
    AULineBreakListItem accountBodyItem;
    @ViewById(resName = "business_scope")
    AULineBreakListItem businessScopeItem;
    @ViewById(resName = "customer_tel")
    AULineBreakListItem customerTelItem;
    @ViewById(resName = "online_consult")
    AULineBreakListItem onlineConsultItem;
    /**
     * After bindAccountInfo exactly one of the two dividers is visible: the long one when none of
     * the four body items is shown, the short one otherwise.
     */
    @ViewById(resName = "account_body_top_long_divider")
    APView longDividerView;
    @ViewById(resName = "account_body_top_short_divider")
    APView shortDividerView;

    //history_msg_table
    @ViewById(resName = "history_msg")
    APTableView historyMsgTable;
    @ViewById(resName = "qr_code")
    AUSingleTitleListItem qrCodeItem;

    @ViewById(resName = "third_account_layout")
    APLinearLayout thirdAccountLayout;
    /**
     * Pin switch. onTopSwitchChanged sends its state straight to the chat facade, without the
     * debounce or a progress dialog.
     */
    @ViewById(resName = "life_top_switch")
    AUSwitchListItem topSwitch;
    /**
     * Shows the inverse of acceptDynamicMsg. Toggles go through onMsgSwitchChanged to
     * topSwitchTask, which calls modifyPushSwitch.
     */
    @ViewById(resName = "msg_switch")
    AUSwitchListItem msgSwitch;
    /**
     * Toggles go through onVipSwitchChanged to msgSwitchTask, which calls modifyVipSwitch. Its
     * first state comes from loadFollowInfo.
     */
    @ViewById(resName = "vip_switch")
    AUSwitchListItem vipSwitch;

    //地址同步
    @ViewById(resName = "setting_location_switch_container")
    RelativeLayout locationSwitchContainer;
    /**
     * Toggles go through onLocationSwitchChanged to vipSwitchTask, which calls
     * modifyUploadGisSwitch. It is replaced by the permission button when the app has no location
     * permission.
     */
    @ViewById(resName = "setting_location_switch")
    Switch locationSwitch;

    /**
     * Shown instead of the switch when LBSCommonUtil reports no location permission. Clicking it
     * opens the app settings and sets needRefresh, so the page reloads on return.
     */
    @ViewById(resName = "setting_location_permission_button")
    TextView locationPermissionButton;
    @ViewById(resName = "setting_location_permission_notice")
    TextView locationPermissionNotice;

    /**
     * loadFollowInfo only checks that this is non-null; the lookups it gates are static
     * FollowAccountBiz2 calls.
     */
    FollowAccountBiz2 followCache;


    /**
     * Entry for adding a third-party account. It is shown only when the server says the account
     * allows binding (isBind "1", isLimitAddThird "0").
     */
    @ViewById(resName = "add_third_account")
    APTableView addThirdAccountTable;
    /**
     * Holds the bound third-party account row. It is shown only for followers with at least one
     * bound account.
     */
    @ViewById(resName = "pub_third_account_container")
    LinearLayout thirdAccountContainer;
    @ViewById(resName = "third_account")
    APTableView thirdAccountTable;
    @ViewById(resName = "pub_complaint")
    APTableView complaintTable;
    @ViewById(resName = "life_set_unfollow")
    AUButton unfollowButton;
    
    /**
     * Shown only to non-followers. The same button offers either "no receive" or "receive again",
     * depending on the two show flags in lifeAccountSetInfo.
     */
    @ViewById(resName = "life_set_no_receive")
    Button noReceiveButton;

    /**
     * Main-looper handler shared by the three debounce tasks and loadFollowInfo. schedule relies
     * on removeCallbacks and postDelayed going to this same handler, so a pending run can be
     * cancelled.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    // 服务号id
    String publicId;
    /**
     * Starts as the intent extra and is overwritten by the server name on every
     * refreshAccountView. It is used in the unfollow dialog, sharing, the QR card and the
     * third-account action.
     */
    String publicName;
    /**
     * Pixel size from a dimen resource, used as both width and height when loading the avatar.
     */
    int iconSize;
    /**
     * Written on the background thread in loadFollowInfo and read by the runnable it posts, and by
     * refreshAccountView through bindFollowModel. It stays null when there is no cached model.
     */
    private FollowAccountShowModel followShowModel;

    /**
     * Bound to publicId in initData. It carries every switch RPC and the local vip and GIS
     * updates, so it must exist before any switch listener is attached.
     */
    PublicAccountService accountService;

    /**
     * Recomputed on each refresh as isFollow == "1". It decides which rows refreshAccountView
     * shows.
     */
    private boolean isFollow = false;

    @Override
    protected final BasePresenter2 createPresenter() {
        return new LifeSettingPresenter(this);
    }

    /**
     * Latest settings result, null until the first non-null onAccountSetResult. The switch tasks
     * update its lifeAccountSetInfo from background threads. Sharing, the QR card and finish read
     * it, and reloads pass it back to reportAccountSet.
     */
    LifeAccountSetResult accountSetResult;

    /**
     * Read from the intent (title bar defaults to true, tool bar to false). They are passed on in
     * the ChatActionCallback when a third-party account is applied for.
     */
    boolean showTitleBar;
    boolean showToolBar;
    long lastHistoryClickTime = 0;
    /** sourceId handed to the history page; no caller gives one. */
    String sourceId;
    /**
     * The facade is fetched again whenever its user id differs from the current user, both here
     * and in topSwitchTask, so pinning and muting never act for a previous login.
     */
    ChatApiFacade chatApi;
    /**
     * Entry point after view injection. It reads the intent, binds the account service and chat
     * facade, opens a progress dialog, then starts two background jobs: the cached-settings task,
     * which ends in reportAccountSet, and loadFollowInfo.
     */
    @AfterViews
    final void initData() {
        // Needs the injected resources, so it runs here rather than in a field initializer.
        iconSize = getResources().getDimensionPixelSize(ResourceIds.Dimen.pplist_default_icon_image_height);
        Intent intent = getIntent();
        if(null != intent){
            // A bad extra is logged and the remaining fields keep their defaults; publicId may
            // then be null.
            try {
                publicId = intent.getStringExtra("publicId");
                publicName = intent.getStringExtra("publicName");
                proxy = intent.getBooleanExtra("proxy", false);
                showTitleBar =  intent.getBooleanExtra("showTitleBar",true);
                showToolBar =  intent.getBooleanExtra("showToolBar",false);
            }
            catch (Exception e) {
                LogCatUtil.error("publicPlatform",  e);
            }
        }

        accountService = PublicAccountService.forPublicId(publicId);

        followCache = new FollowAccountBiz2();

        // 当前用户变化时重新获取聊天服务
        if (chatApi == null || !StringUtils.equals(chatApi.getUserId(), ChatUtils.getCurrentUserId())) {
            chatApi = ChatUtils.getChatFacade();
        }

        // The dialog opened here is dismissed by reportAccountSet, whichever callback the task
        // ends in.
        showProgressDialog(null);
        // Must be assigned before the background task starts, because reportAccountSet uses this
        // field.
        presenter = (LifeSettingPresenter) presenter2;
        // Both callback paths feed reportAccountSet, so a failed cache read still asks the
        // presenter for fresh data, only with the follow flag false.
        BackgroundExecutor.execute(new ShowCacheHomeTask(presenter, publicId, 
                new ResultCallback<LifeAccountSetResult>() {

                    @Override
                    public void onSuccess(LifeAccountSetResult result) {
                        reportAccountSet(result);

                    }

                    @Override
                    public void onFail(LifeAccountSetResult result) {
                        reportAccountSet(result);
                    }
                }));

        // Annotated @Background, so it runs off the UI thread alongside the cache task and posts
        // its view changes back through mainHandler.
        loadFollowInfo();
    }

    // 延迟 100ms 执行，只保留最后一次开关操作
    private abstract class DebouncedSwitchTask implements Runnable {

        /**
         * Written by schedule and read by run, both on the main thread. run sends value only when
         * it differs from target. Every caller here passes opposite booleans, so each debounced
         * run leads to one apply.
         */
        boolean target;
        boolean value;

        /**
         * Each call overwrites target and value and cancels any run still waiting, so a burst of
         * toggles inside 100 ms sends only the last one. Because this one instance is reused, the
         * value that is sent is the one held when the delayed run starts, not when the toggle
         * happened.
         */
        public final void schedule(boolean target, boolean value) {
            this.target = target;
            this.value = value;
            mainHandler.removeCallbacks(this);
            mainHandler.postDelayed(this, 100);
        }

        @Override
        public void run() {
            if (target != value) {
                final boolean state = value;
                BackgroundExecutor.execute(new Runnable() {

                    @Override
                    public void run() {
                        apply(state);
                    }
                });
            }
        }

        public abstract void apply(boolean state);

    }

    /**
     * Closes the loading dialog and asks the presenter to set up the account for the current user.
     * The follow flag is true only for a non-null result whose success is true: e.g. null gives
     * false. Called from the initData callbacks, onActivityResult and onResume, always with the
     * result currently held.
     */
    private void reportAccountSet(LifeAccountSetResult result) {
        dismissProgressDialog();

        // The local shadows the field of the same name; only its success flag is used below.
        final LifeAccountSetResult accountSetResult = result;
        final boolean followStatus = accountSetResult != null && accountSetResult.success;
        LifeAccountSetRequest request = new LifeAccountSetRequest();
        request.publicId = publicId;
        request.userId = UserIdUtil.currentUserId();

        presenter.setLifeAccount(request, followStatus);



    }

    /**
     * Used by onMsgSwitchChanged. It sends state to modifyPushSwitch with type "PUBLIC". On
     * success it mirrors the change into the chat facade, the cached result and a background
     * LifeHomeMsgSwitchTask.
     */
    private final DebouncedSwitchTask topSwitchTask = new DebouncedSwitchTask()
    {

        @Override
        public void apply(boolean state) {
            PublicResult publicResult = null;

            // An RpcException is only logged and leaves publicResult null, which falls into the
            // failure branch.
            try {

                publicResult = accountService.modifyPushSwitch(state, "PUBLIC");
            }
            catch (RpcException e) {
                LoggerFactory.getTraceLogger().error("StackTrace", e);
            }

            // Both checks are needed: a null result means the RPC threw, and success false means
            // the server refused.
            if (publicResult != null && publicResult.success) {
                if (chatApi == null || !StringUtils.equals(chatApi.getUserId(), ChatUtils.getCurrentUserId())) {
                    chatApi = ChatUtils.getChatFacade();
                }

                if (chatApi != null) {
                    //转换消息接收和屏蔽状态
                    chatApi.disturbSwitch(state, publicId);

                }

                // 更新缓存数据
                accountSetResult.lifeAccountSetInfo.acceptDynamicMsg = state;
                // Writes the whole result back through the presenter after updating the field.
                // accountSetResult is non-null here because the switch listeners are attached only
                // after refreshAccountView has checked it.
                presenter.saveLifeAccountSet(accountSetResult);

                // 后台拉取最新数据
                BackgroundExecutor.execute(new LifeHomeMsgSwitchTask(presenter, publicId, state));
                // 表现层动作
                onMsgSwitchResult(state, true);
            }
            else {
                onMsgSwitchResult(state, false);
            }

        }
    };

    /**
     * value is the acceptDynamicMsg value that was requested. On failure the switch is set to
     * !value through setMsgSwitchState, so the listener does not fire again.
     */
    @UiThread
    void onMsgSwitchResult(boolean value, boolean status) {
        dismissProgressDialog();
        if (!status) {
            // 失败时恢复开关状态
            setMsgSwitchState(!value);
        }


    }

    /**
     * The listener is removed before the status is set and added back after it. Otherwise the
     * programmatic change would call onMsgSwitchChanged and schedule another RPC.
     */
    private void setMsgSwitchState(boolean state) {
        msgSwitch.setOnSwitchListener((OnCheckedChangeListener) null);
        msgSwitch.setSwitchStatus(state);
        msgSwitch.setOnSwitchListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                onMsgSwitchChanged();
            }
        });
    }

    /**
     * The progress dialog opens at once, although the RPC starts only after the 100 ms debounce
     * and is closed by onMsgSwitchResult.
     */
    final void onMsgSwitchChanged(){
        showProgressDialog("");
        boolean isChecked = msgSwitch.isSwitchOn();
        // run sends !isChecked as acceptDynamicMsg, since the switch shows the inverse: turning
        // the switch on sends false, turning it off sends true.
        topSwitchTask.schedule(isChecked, !isChecked);
        BehaviourLogger.logMessageClick(publicId);
    }

    /**
     * Used by onVipSwitchChanged to send state to modifyVipSwitch. Only resultCode 200 counts as
     * success, and only then is the local vip status written.
     */
    private final DebouncedSwitchTask msgSwitchTask = new DebouncedSwitchTask()
    {

        @Override
        public void apply(boolean state) {
            VipResult vipResult = null;
            try {
                vipResult = accountService.modifyVipSwitch(state);
            }
            catch (RpcException e) {
                LoggerFactory.getTraceLogger().error("StackTrace", e);
            }
            // A null result means the RPC threw. Any code other than 200, e.g. 500, is reported as
            // failure without touching the local status.
            if(vipResult != null) {
                if(vipResult.resultCode == 200){
                    //修改数据库中的会员状态
                    accountService.updateVipStatus(state);
                }
                onVipSwitchResult(state, 200 == vipResult.resultCode);
            } else {
                onVipSwitchResult(state, false);
            }
        }

    };

    /**
     * On failure the vip switch is set back to !value, the state before the toggle, with its
     * listener detached so that no new request is scheduled.
     */
    @UiThread
    void onVipSwitchResult(boolean value, boolean status) {
        dismissProgressDialog();
        if (!status) {
            vipSwitch.setOnSwitchListener((OnCheckedChangeListener) null);
            vipSwitch.setSwitchStatus(!value);
            vipSwitch.setOnSwitchListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    onVipSwitchChanged();
                }
            });
        }
    }

    final void onVipSwitchChanged(){
        showProgressDialog("");
        boolean isChecked = vipSwitch.isSwitchOn();
        // run sends isChecked, so turning the switch on requests modifyVipSwitch(true).
        msgSwitchTask.schedule(!isChecked, isChecked);
    }


    /**
     * Used by onLocationSwitchChanged to send state to modifyUploadGisSwitch. On success it stores
     * "ON" or "OFF" in the cached uploadGisSwitch, which refreshAccountView reads
     * case-insensitively, and updates the local GIS switch.
     */
    private final DebouncedSwitchTask vipSwitchTask = new DebouncedSwitchTask()
    {

        @Override
        public void apply(boolean state) {
            PublicResult publicResult = null;
            try {
                publicResult = accountService.modifyUploadGisSwitch(state);
            }
            catch (RpcException e) {
                LoggerFactory.getTraceLogger().error("StackTrace", e);
            }
            if (publicResult != null) {
                if(publicResult.success){
                    // 更新缓存数据
                    accountSetResult.lifeAccountSetInfo.uploadGisSwitch = state ? "ON" : "OFF";
                    presenter.saveLifeAccountSet(accountSetResult);
                    // The local GIS switch is written only when the server reports success.
                    accountService.updateGisSwitch(state);
                }
                onLocationSwitchResult(state, publicResult.success);
            }
            else {
                onLocationSwitchResult(state, false);
            }

        }
    };

    /**
     * gisEnabled is read from the switch, which already shows the user's choice. On failure it is
     * flipped and written back with the listener detached. E.g. the user turns it on and the call
     * fails: gisEnabled becomes false and the switch is unchecked again.
     */
    @UiThread
    void onLocationSwitchResult(boolean value, boolean status) {
        dismissProgressDialog();


        gisEnabled = locationSwitch.isChecked();
        if (!status) {
            // 失败时恢复开关状态
            gisEnabled = !gisEnabled;
            locationSwitch.setOnCheckedChangeListener(null);
            locationSwitch.setChecked(gisEnabled);
            locationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onLocationSwitchChanged();
                }
            });
        }

    }
    /**
     * Set from uploadGisSwitch in refreshAccountView and from the switch in
     * onLocationSwitchResult.
     */
    private boolean gisEnabled;
    /**
     * Like the other toggles, it opens the dialog at once and lets the 100 ms debounce send only
     * the last state; run sends isChecked.
     */
    final void onLocationSwitchChanged(){
        showProgressDialog("");
        boolean isChecked = locationSwitch.isChecked();
        vipSwitchTask.schedule(!isChecked, isChecked);
        BehaviourLogger.logLocationClick(publicId);
    }

    /**
     * A null model leaves the pin switch as it is. Otherwise it is shown with the cached pin
     * state.
     */
    @UiThread
    void bindFollowModel(FollowAccountShowModel model) {
        if (model != null) {
            topSwitch.setVisibility(View.VISIBLE);
            topSwitch.setSwitchStatus(model.top);
        }
    }

    /**
     * Only acts when status is false: it sets the pin switch to !value with the listener detached,
     * so nothing is re-sent.
     */
    @UiThread
    void updateTopSwitch(boolean value, boolean status) {
        if (!status) {
            topSwitch.setOnSwitchListener((OnCheckedChangeListener) null);
            topSwitch.setSwitchStatus(!value);
            topSwitch.setOnSwitchListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    onTopSwitchChanged();
                }
            });
        }

    }

    /**
     * Pins or unpins directly through the chat facade on the UI thread. With no facade nothing is
     * sent, but the switch keeps the user's new state.
     */
    final void onTopSwitchChanged(){
        boolean isChecked = topSwitch.isSwitchOn();
        if (chatApi != null) {
            if (isChecked) {
                chatApi.top(publicId);
            }
            else {
                chatApi.unTop(publicId);
            }
        }
        updateTopSwitch(isChecked, true);
    }

    /**
     * Background lookup of the cached show model and base info for the current user. The view
     * changes are posted to the main thread. Without base info nothing is posted and both switches
     * keep their layout state.
     */
    @Background
    void loadFollowInfo() {
        FollowAccountBaseInfo accountBaseInfo = null;
        if (followCache != null) {
            // Written here off the UI thread; the posted runnable below and refreshAccountView
            // read it later.
            followShowModel = FollowAccountBiz2.getFollowAccountShowModel3(ChatUtils.getCurrentUserId(), publicId);
            accountBaseInfo = FollowAccountBiz2.getFollowAccountBaseInfo2(ChatUtils.getCurrentUserId(), publicId);
        }
        if (accountBaseInfo != null) {
            final FollowAccountBaseInfo baseInfo = accountBaseInfo;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    topSwitch.setVisibility(View.VISIBLE);
                    topSwitch.setSwitchStatus((followShowModel != null) && followShowModel.top);
                    vipSwitch.setVisibility(View.VISIBLE);
                    // VIP is on only when userVip is exactly "1"; null or any other string shows
                    // it off.
                    vipSwitch.setSwitchStatus(TextUtils.equals(baseInfo.userVip, "1"));
                }
            });

        }
    }


    /**
     * A null result is ignored, so the page keeps the last result it drew. Otherwise the result is
     * stored before the redraw, which reads the field.
     */
    @Override
    public final void onAccountSetResult(LifeAccountSetResult result) {
        if(null != result){
            accountSetResult = result;
            refreshAccountView();
        }
    }

    @UiThread
    void refreshAccountView(){
        if(isFinishing() || destroyed){
            return;
        }
        if (accountSetResult == null || accountSetResult.lifeAccountSetInfo == null){
            showErrorDialog(getString(ResourceIds.StringRes2.pub_net_error_retry_tip), true);
            return;
        }
        final LifeAccountSetInfo lifeAccountSetInfo = accountSetResult.lifeAccountSetInfo;

        if (accountSetResult == null || lifeAccountSetInfo == null) {
            return ;
        }
        //name
        publicName = lifeAccountSetInfo.name;
        //关注
        isFollow = TextUtils.equals(lifeAccountSetInfo.isFollow, "1");

        // The result code picks the layout. 200 draws the full profile and third-party rows. 405
        // draws the profile without description or third-party rows. 400 shows an alert whose
        // button drops the local follow and closes the page. Anything else shows the retry dialog
        // and stops.
        if (accountSetResult.resultCode == 200) {
            titleBar.setGenericButtonVisiable(true);
            bindAccountInfo(lifeAccountSetInfo);
            List<ThirdPartyAccountInfo> accountInfos = accountSetResult.thirdPartyAccountInfos;
            // Only the first bound account is shown, and only to a follower; otherwise the
            // container is hidden.
            boolean thirdLayoutShow = accountInfos != null && !accountInfos.isEmpty();
            if (thirdLayoutShow && isFollow) {
                // 隐藏添加第三方账户
                addThirdAccountTable.setVisibility(View.GONE);
                // 展示第三方账户列表
                thirdAccountContainer.setVisibility(View.VISIBLE);

                final ThirdPartyAccountInfo info = accountInfos.get(0);
                String value = info.memoName;
                // Without a memo name the label is the display name followed by the real name,
                // with missing parts as empty strings: e.g. displayName "Al" and realName null
                // give "Al".
                if(TextUtils.isEmpty(value)){
                    String nick = info.displayName;
                    String name = info.realName;

                    if (TextUtils.isEmpty(nick)) {
                        nick = "";
                    }
                    if (TextUtils.isEmpty(name)) {
                        name = "";
                    }
                    value = nick + name;
                }
                thirdAccountTable.setLeftText(value);
                thirdAccountTable.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PubSvcThirdAccountBean thirdAccount = new PubSvcThirdAccountBean();
                        thirdAccount.mAgreementId = info.agreementId;
                        thirdAccount.mDisplayName = info.displayName;
                        thirdAccount.mPublicId = publicId;
                        thirdAccount.mRealName = info.realName;
                        thirdAccount.mThirdAccountId = info.thirdAccountId;
                        thirdAccount.mRemarkName = info.memoName;

                        Intent intent = new Intent(LifeSettingActivity.this, ThirdAccountSettingActivity_.class);
                        intent.putExtra("thirdAccount", thirdAccount);
                        // 0x97 is the request code that onActivityResult checks to reload after
                        // the account page returns.
                        startActivityForResult(intent, 0x97);
                        // 第三方账号查看点击
                        BehaviourLogger.logSeeThirdAccount(publicId, info.thirdAccountId);
                    }
                });
            } else {// 隐藏第三方帐号显示
                thirdAccountContainer.setVisibility(View.GONE);
            }

            String isBind = lifeAccountSetInfo.isBind;
            String isLimitAddThird = lifeAccountSetInfo.isLimitAddThird;
            // 如果公共号支持添加第三方账户显示“添加第三方账户”入口
            if (TextUtils.equals(isBind, "1") &&
                    TextUtils.equals(isLimitAddThird, "0")) {
                addThirdAccountTable.setVisibility(View.VISIBLE);

                addThirdAccountTable.setLeftText(getString(ResourceIds.StringRes2.pub_setting_add) +
                        lifeAccountSetInfo.disThirdAccountText);
            } else {
                addThirdAccountTable.setVisibility(View.GONE);
            }
        }
        else if (accountSetResult.resultCode == 405) {
            bindAccountInfo(lifeAccountSetInfo);
            thirdAccountContainer.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
        }
        else if(accountSetResult.resultCode == 400){
            // 服务下线了
            ExtViewUtil.simpleAlert(this, getString(ResourceIds.StringRes2.service_not_in_use), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                PublicAccountService service = PublicAccountService.forPublicId(publicId);

                //清除缓存中的关注信息
                service.removeLocalFollow(ChatUtils.getCurrentUserId(), publicId);
                finish();
                }
            });

        }
        else {
            showErrorDialog(getString(ResourceIds.StringRes2.pub_net_error_retry_tip), true);
            return ;
        }

        // A share button is offered only when the share info has a medium icon path; that path is
        // also the image loaded for sharing.
        boolean showShareIcon = accountSetResult.officialAccountShareInfo != null &&
                !TextUtils.isEmpty(accountSetResult.officialAccountShareInfo.mediumIconPath);
        if (showShareIcon) {
            titleBar.setGenericButtonIconResource(ResourceIds.Drawable2.selector_titlebar_share_blue);
            titleBar.setGenericButtonVisiable(true);
            titleBar.setGenericButtonListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at click time, because accountSetResult can be replaced by a
                    // later refresh.
                    if (accountSetResult.officialAccountShareInfo != null) {
                        String description = "";
                        if (accountSetResult.lifeAccountSetInfo != null) {
                            description = accountSetResult.lifeAccountSetInfo.desc;
                        }
                        final String shareDescription = description;
                        // The avatar is captured when the user clicks, so a share uses whatever
                        // avatar drawable is showing then.
                        final byte[] avatarImageData = PubSvcUtil.drawableToBytes(avatarImage.getDrawable());
                        APImageLoadRequest apImageLoadRequest = new APImageLoadRequest();
                        apImageLoadRequest.path = accountSetResult.officialAccountShareInfo.mediumIconPath;
                        // Shares with the downloaded image bytes when the loader hands back a
                        // BitmapDrawable. For any other drawable type nothing is shared from this
                        // path.
                        apImageLoadRequest.displayer = new APDisplayer(){
                            @Override
                            public void display(View v, Drawable drawable, String uri) {
                                if (drawable instanceof BitmapDrawable) {
                                    LoggerFactory.getTraceLogger().debug(LOG_TAG, "onSuccess: display Image");
                                    byte[] bitmapToBytes = PubSvcUtil.bitmapToBytes(((BitmapDrawable) (drawable)).getBitmap());
                                    PublicShareHelper.shareToPlatforms(LifeSettingActivity.this, publicId, publicName, shareDescription,
                                            accountSetResult.officialAccountShareInfo.summaryMap,
                                            accountSetResult.officialAccountShareInfo.shortLinkMap,
                                            accountSetResult.officialAccountShareInfo.longLinkMap, avatarImageData, bitmapToBytes, accountSetResult.officialAccountShareInfo.mediumIconPath, UserIdUtil.userIdFromAvatar(accountSetResult.lifeAccountSetInfo.avatar), "PublicPlatform_detail");
                                }
                            }
                        };
                        // Shares without the image if the download fails, holding the activity
                        // only weakly so a pending download can't keep a closed page alive.
                        apImageLoadRequest.callback = new ImageDownloadCallback(LifeSettingActivity.this, shareDescription);
                        MultimediaImageService service = MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class);
                        service.loadImage(apImageLoadRequest, "public_platform");

                        BehaviourLogger.logShareClick(publicId);
                    }
                    // Reported on every click, even when there was no share info to use.
                    LifeLogUtil.reportPublicIdExposure(publicId);
                }
            });
            titleBar.getGenericButton().setContentDescription(getString(ResourceIds.StringRes2.share_message));
        }

        final OfficialAccountShareInfo officialAccountShareInfo = accountSetResult.officialAccountShareInfo;
        // The QR row needs a follower, a share image path and isShowQrCode "1". The history
        // table's type changes with it, 17 when the row follows and 16 when it does not.
        if (isFollow && officialAccountShareInfo != null &&
                !TextUtils.isEmpty(officialAccountShareInfo.mediumIconPath)
                && TextUtils.equals("1", lifeAccountSetInfo.isShowQrCode)) {
            historyMsgTable.setType(17);
            qrCodeItem.setVisibility(View.VISIBLE);
        }
        else {
            historyMsgTable.setType(16);
            qrCodeItem.setVisibility(View.GONE);
        }


        if (isFollow) {
            thirdAccountLayout.setVisibility(View.VISIBLE);
            topSwitch.setVisibility(View.VISIBLE);
            msgSwitch.setVisibility(View.VISIBLE);
            locationSwitchContainer.setVisibility(View.VISIBLE);
            if (accountSetResult != null && accountSetResult.lifeAccountSetInfo != null) {
                bindFollowModel(followShowModel);
                // The message switch shows the inverse of acceptDynamicMsg: an account that
                // accepts messages shows it off.
                setMsgSwitchState(!accountSetResult.lifeAccountSetInfo.acceptDynamicMsg);

                topSwitch.setType(17);
                msgSwitch.setType(19);

                // hideGisSwitch "0" hides the location row and its notice, and gives the vip
                // switch type 18. Any other value shows the row, with type 19.
                if (TextUtils.equals("0",accountSetResult.lifeAccountSetInfo.hideGisSwitch)) {
                    locationSwitchContainer.setVisibility(View.GONE);
                    locationPermissionNotice.setVisibility(View.GONE);
                    vipSwitch.setType(18);
                } else {
                    locationSwitchContainer.setVisibility(View.VISIBLE);
                    vipSwitch.setType(19);

                    if (LBSCommonUtil.hasLocationPermission()) {
                        LogCatUtil.info(LOG_TAG, "has app lbs permission");

                        // Matches "ON" in any case, as vipSwitchTask writes it.
                        gisEnabled = StringUtils.equalsIgnoreCase(accountSetResult.lifeAccountSetInfo.uploadGisSwitch, "ON");
                        locationSwitch.setVisibility(View.VISIBLE);
                        locationPermissionButton.setVisibility(View.GONE);
                        locationPermissionNotice.setVisibility(View.GONE);
                        locationSwitch.setChecked(gisEnabled);
                    }
                    else {
                        LogCatUtil.info(LOG_TAG, "no app lbs permission");
                        locationSwitch.setVisibility(View.GONE);
                        locationPermissionButton.setVisibility(View.VISIBLE);
                        locationPermissionNotice.setVisibility(View.VISIBLE);
                        locationPermissionButton.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Makes onResume reload the settings after returning from the app
                                // settings, so a newly granted permission shows the switch.
                                needRefresh = true;
                                LogCatUtil.info(LOG_TAG, "click 立即设置, call permission dialog");
                                JumpUtils.goToAppSetting(LifeSettingActivity.this, publicId);

                            }
                        });
                    }

                }


                unfollowButton.setVisibility(View.VISIBLE);
                noReceiveButton.setVisibility(View.GONE);

            }
            // The switch listeners are attached for followers only, so non-followers never reach
            // the toggle handlers.
            topSwitch.setOnSwitchListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    onTopSwitchChanged();
                }
            });
            msgSwitch.setOnSwitchListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    onMsgSwitchChanged();
                }
            });
            vipSwitch.setOnSwitchListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onVipSwitchChanged();
                }
            });

            locationSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener()
            {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onLocationSwitchChanged();
                }
            });

            unfollowButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The positive action sends cancelFollow and broadcasts the local removal at
                    // once, without waiting for the result. onUnfollowResult closes the page on
                    // success or toasts the error.
                    UserIdUtil.showConfirmDialog(LifeSettingActivity.this, getString(ResourceIds.StringRes2.cancel_follow_public_account_info, publicName),
                            getString(ResourceIds.StringRes2.no_more_follow), getString(ResourceIds.StringRes2.pub_cancel),
                            new APNoticePopDialog.OnClickPositiveListener() {
                                @Override
                                public void onClick() {
                                    showProgressDialog("");
                                    //执行取消关注
                                    presenter.cancelFollow(publicId);
                                    //通知移除该服务号
                                    Intent removeIntent = new Intent("com.alipay.mobile.android.main.publichome.remove");
                                    removeIntent.putExtra("objectId", publicId);
                                    LocalBroadcastManager.getInstance(LifeSettingActivity.this).sendBroadcast(removeIntent);
                                }
                            }, new APNoticePopDialog.OnClickNegativeListener() {
                                @Override
                                public void onClick() {
                                }
                            });
                }
            });
        } else {
            // For non-followers all follow-only rows and the unfollow button are hidden.
            topSwitch.setVisibility(View.GONE);
            locationSwitchContainer.setVisibility(View.GONE);
            locationPermissionNotice.setVisibility(View.GONE);
            msgSwitch.setVisibility(View.GONE);
            thirdAccountLayout.setVisibility(View.GONE);
            unfollowButton.setVisibility(View.GONE);
            if (accountSetResult != null && accountSetResult.lifeAccountSetInfo != null) {
                // showUnubscribteButton wins over showSubscribeButton. Only the "no receive"
                // variant logs an exposure.
                if (accountSetResult.lifeAccountSetInfo.showUnubscribteButton) {
                    noReceiveButton.setVisibility(View.VISIBLE);
                    noReceiveButton.setText(ResourceIds.StringRes2.life_setting_no_receive);
                    LifeLogUtil.reportPublicExposureAlt(LifeSettingActivity.this, publicId);
                } else if (accountSetResult.lifeAccountSetInfo.showSubscribeButton) {
                    noReceiveButton.setVisibility(View.VISIBLE);
                    noReceiveButton.setText(ResourceIds.StringRes2.life_setting_receive_again);
                } else {
                    noReceiveButton.setVisibility(View.GONE);
                }
                noReceiveButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is read at click time, so after onTemplateUnsubscribed flips
                        // the flags the same listener performs the opposite action.
                        if (accountSetResult.lifeAccountSetInfo.showUnubscribteButton) {
                            UserIdUtil.showConfirmDialog(LifeSettingActivity.this,
                                    getString(ResourceIds.StringRes2.no_receive_msg_until_follow),
                                    getString(ResourceIds.StringRes2.life_setting_dialog_no_receive),
                                    getString(ResourceIds.StringRes2.pub_cancel),
                                    new APNoticePopDialog.OnClickPositiveListener() {
                                        @Override
                                        public void onClick() {
                                            showProgressDialog("");
                                            //执行取消接收
                                            presenter.unsubscribe(publicId, false);
                                            LifeLogUtil.reportTopicExposure(LifeSettingActivity.this, publicId);
                                        }
                                    }, null);
                        } else {
                            showProgressDialog("");
                            //重新接收
                            presenter.unsubscribe(publicId, true);
                        }
                    }
                });
            } else {
                noReceiveButton.setVisibility(View.GONE);
            }
        }
        // Reached only when the result code branch did not return early.
        contentView.setVisibility(View.VISIBLE);

    }

    /**
     * Opens the calling card with the name, QR image path, avatar and the "longLink_apy" link. Any
     * exception, such as one from a missing link map or account info, is only logged.
     */
    @Click(resName = "qr_code")
    final void onQrCodeClick() {
        if (accountSetResult == null || accountSetResult.officialAccountShareInfo == null) {
            return;
        }
        try {
            Intent intent = new Intent(this, PublicCallingCardActivity.class);
            intent.putExtra("publicName", publicName);
            intent.putExtra("qrUrl", accountSetResult.officialAccountShareInfo.mediumIconPath);
            intent.putExtra("avatarUrl", accountSetResult.lifeAccountSetInfo.avatar);
            intent.putExtra("publicActionUrl", accountSetResult.officialAccountShareInfo.longLinkMap.get("longLink_apy"));
            mApp.getMicroApplicationContext().startActivity(mApp, intent);
        } catch (Exception e) {
            LogCatUtil.error(LOG_TAG, "showQrCardForm", e);
        }

    }

    /**
     * Fills the profile header and the account body rows, then rebuilds the extern service rows
     * and the mini program strip. Both callers pass accountSetResult.lifeAccountSetInfo.
     */
    private void bindAccountInfo(final LifeAccountSetInfo lifeAccountSetInfo){
        // The round-image tag is set before the avatar loads.
        avatarImage.setTag(ResourceIds.Id.image_round_tag, true);
        nameText.setVisibility(View.VISIBLE);
        nameText.setText(TextUtils.isEmpty(lifeAccountSetInfo.name)  ? "" : lifeAccountSetInfo.name);

        //粉丝数
        final String followCount = lifeAccountSetInfo.followCount;
        // Hidden when there is no follow count, so an empty string never takes a row.
        followCountText.setVisibility(TextUtils.isEmpty(followCount) ? View.GONE : View.VISIBLE);
        followCountText.setText(followCount);

        //头像
        String avatar = accountSetResult.lifeAccountSetInfo.avatar;
        // With no avatar URL, no load is started and the view keeps its current image.
        if (!TextUtils.isEmpty(avatar)) {
            MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class)
                    .loadImage(avatar, avatarImage, getResources()
                            .getDrawable(ResourceIds.Drawable2.public_platform_default_icon), iconSize, iconSize, "public_platform");
        }
        if (TextUtils.isEmpty(lifeAccountSetInfo.desc)) {
            descText.setVisibility(View.GONE);
            descGap.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            descGap.setVisibility(View.VISIBLE);
            descText.setText(lifeAccountSetInfo.desc);
        }
        Drawable certifiedDrawable = getResources().getDrawable(ResourceIds.Drawable2.account_certified);
        boolean showOrgName = TextUtils.equals(lifeAccountSetInfo.isShowOrgName, "1");
        boolean isCertified = TextUtils.equals(lifeAccountSetInfo.certified, "1");
        boolean showScope = TextUtils.equals(lifeAccountSetInfo.isShowScopeDesc, "1");
        // Online consult is shown only for the chat types "DEFAULT" and "CUSTOM"; any other value
        // hides it.
        boolean showOnlineChat = TextUtils.equals(lifeAccountSetInfo.onlineChatType, "DEFAULT")
                || TextUtils.equals(lifeAccountSetInfo.onlineChatType, "CUSTOM");
        boolean showCustomerTel = !TextUtils.isEmpty(lifeAccountSetInfo.customerTel);
        if(showOrgName) {
            accountBodyItem.setVisibility(View.VISIBLE);
            accountBodyItem.setText(getString(ResourceIds.StringRes2.life_setting_account_body), lifeAccountSetInfo.orgName);
            if(isCertified && certifiedDrawable != null) {
                // Scales the badge to 15 dp high and keeps its aspect ratio. E.g. dip2px gives 30
                // px and the drawable is 60×40: rate 0.5 gives bounds 30×20. The badge then sits
                // right of the org name with a 5 dp gap.
                final double rate = DensityUtil.dip2px(this, 15.0f) * 1.0 / certifiedDrawable.getIntrinsicHeight();
                certifiedDrawable.setBounds(0, 0, (int) (certifiedDrawable.getIntrinsicWidth() * rate), (int) (certifiedDrawable.getIntrinsicHeight() * rate));
                accountBodyItem.getLeftText().setCompoundDrawables(null, null, certifiedDrawable, null);
                int space = DensityUtil.dip2px(this, 5.0f);
                accountBodyItem.getLeftText().setCompoundDrawablePadding(space);
            } else {
                accountBodyItem.getLeftText().setCompoundDrawables(null, null, null, null);
            }
            // The arrow and click are offered only when there is an org info URL; otherwise the
            // row is made non-clickable.
            if(StringUtils.isEmpty(lifeAccountSetInfo.orgInfoUrl)){
                accountBodyItem.setArrowVisibility(false);
                accountBodyItem.setOnClickListener(null);
                accountBodyItem.setClickable(false);
            } else {
                accountBodyItem.setArrowVisibility(true);
                accountBodyItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.handleActionUrl(lifeAccountSetInfo.orgInfoUrl);
                    }
                });
            }
        } else {
            accountBodyItem.setVisibility(View.GONE);
        }

        if(showScope) {
            businessScopeItem.setVisibility(View.VISIBLE);
            businessScopeItem.setText(getString(ResourceIds.StringRes2.life_setting_business_scope), lifeAccountSetInfo.orgScopeDesc);
        } else {
            businessScopeItem.setVisibility(View.GONE);
        }

        if(showOnlineChat) {
            onlineConsultItem.setVisibility(View.VISIBLE);
            onlineConsultItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "DEFAULT" opens the built-in chat page for this account. "CUSTOM" opens
                    // onlineChatCustomUrl as a link action.
                    if (TextUtils.equals(lifeAccountSetInfo.onlineChatType, "DEFAULT")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("publicId", publicId);
                        String name ="";
                        if (accountSetResult!=null&&accountSetResult.lifeAccountSetInfo!=null){
                            name  =   accountSetResult.lifeAccountSetInfo.name ;
                        }
                        bundle.putString("publicName", name);
                        bundle.putString("publicBizType", "LIFE_APP");
                        bundle.putBoolean("isZiXunFanKui", true);
                        Intent tintent = new Intent(LifeSettingActivity.this, PPChatActivity.class);
                        tintent.putExtras(bundle);
                        mMicroApplicationContext.startActivity(mApp, tintent);
                    }
                    else {
                        TemplateInfo2 templateInfo = new TemplateInfo2(lifeAccountSetInfo.onlineChatCustomUrl, "", "FWC", "");
                        ChatActionCallback callback = new ChatActionCallback();
                        callback.publicId = lifeAccountSetInfo.publicId;
                        callback.publicName = lifeAccountSetInfo.name;
                        ActionType.handleAction(LifeSettingActivity.this, callback, ActionType.link.name(), lifeAccountSetInfo.onlineChatCustomUrl, null, new Bundle(), templateInfo);
                    }
                    LifeLogUtil.reportTipsClick(LifeSettingActivity.this, publicId);
                }
            });
        } else {
            onlineConsultItem.setVisibility(View.GONE);
        }

        if(showCustomerTel) {
            customerTelItem.setVisibility(View.VISIBLE);
            customerTelItem.setText(getString(ResourceIds.StringRes2.life_setting_customer_tel), lifeAccountSetInfo.customerTel);
            customerTelItem.getRightText().setTextColor(0xff108ee9);
            customerTelItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionType.showPhoneCall(LifeSettingActivity.this, lifeAccountSetInfo.customerTel);
                    LifeLogUtil.reportPublicClickBeta(LifeSettingActivity.this, publicId);
                }
            });
            LifeLogUtil.reportSpmExposureBeta(LifeSettingActivity.this);
        } else {
            customerTelItem.setVisibility(View.GONE);
        }



        if(!showOrgName && !showScope && !showOnlineChat && !showCustomerTel){
            longDividerView.setVisibility(View.VISIBLE);
            shortDividerView.setVisibility(View.GONE);
        } else {
            longDividerView.setVisibility(View.GONE);
            shortDividerView.setVisibility(View.VISIBLE);
        }

        // Every body item first gets style 19. Then the first shown item in the order customer
        // tel, online consult, scope, org name gets 18. When none is shown, the long divider
        // replaces the short one.
        longDividerView.setVisibility(View.GONE);
        shortDividerView.setVisibility(View.VISIBLE);
        accountBodyItem.setItemPositionStyle(19);
        businessScopeItem.setItemPositionStyle(19);
        onlineConsultItem.setItemPositionStyle(19);
        customerTelItem.setItemPositionStyle(19);

        if(showCustomerTel){
            customerTelItem.setItemPositionStyle(18);
        } else if(showOnlineChat){
            onlineConsultItem.setItemPositionStyle(18);
        } else if(showScope){
            businessScopeItem.setItemPositionStyle(18);
        } else if(showOrgName){
            accountBodyItem.setItemPositionStyle(18);
        } else {
            longDividerView.setVisibility(View.VISIBLE);
            shortDividerView.setVisibility(View.GONE);
        }


        List<ExternServiceInfo> externServiceInfos = lifeAccountSetInfo.externServiceInfoList;
        // The container is cleared on each bind, so repeated refreshes don't stack duplicate rows.
        final APLinearLayout extraContentHolder = (APLinearLayout) findViewById(ResourceIds.Id.life_credit_services_container);
        extraContentHolder.removeAllViews();

        if (externServiceInfos != null && externServiceInfos.size() != 0) {

            extraContentHolder.setVisibility(View.VISIBLE);

            int size = externServiceInfos.size();
            for (int j = 0; j < size; j++) {
                final ExternServiceInfo tmpExternServiceInfo = externServiceInfos.get(j);
                final AUSingleTitleListItem creditServiceItem = new AUSingleTitleListItem(this);
                creditServiceItem.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                creditServiceItem.setLeftText(tmpExternServiceInfo.externServiceName);
                creditServiceItem.setRightText(tmpExternServiceInfo.externServiceDesc);
                // The arrow and click are given only to services with an action URL.
                if (!TextUtils.isEmpty(tmpExternServiceInfo.externServiceActionUrl)) {
                    creditServiceItem.setArrowVisibility(true);
                    creditServiceItem.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtils.handleActionUrl(tmpExternServiceInfo.externServiceActionUrl);
                        }
                    });
                    creditServiceItem.setClickable(true);
                } else {
                    creditServiceItem.setArrowVisibility(false);
                    creditServiceItem.setOnClickListener(null);
                    creditServiceItem.setClickable(false);
                }

                MultimediaImageService service = MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class);
                // Without the image service the row is still added, only without a logo.
                if (null != service) {
                    APImageLoadRequest tmpAPLoadRequest = new APImageLoadRequest();
                    tmpAPLoadRequest.path = tmpExternServiceInfo.externServiceLogo;
                    tmpAPLoadRequest.displayer = new APDisplayer() {
                        @Override
                        public void display(View view, Drawable drawable, String uri) {
                            if (drawable != null) {
                                // Same scaling as the certified badge: the logo is drawn 15 dp
                                // high with its aspect ratio kept. A null drawable clears any
                                // earlier logo.
                                final double rate = DensityUtil.dip2px(LifeSettingActivity.this, 15.0f) * 1.0 / drawable.getIntrinsicHeight();
                                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * rate), (int) (drawable.getIntrinsicHeight() * rate));
                                creditServiceItem.getLeftTextView().setCompoundDrawables(null, null, drawable, null);
                                int space = DensityUtil.dip2px(LifeSettingActivity.this, 5.0f);
                                creditServiceItem.getLeftTextView().setCompoundDrawablePadding(space);
                            } else {
                                creditServiceItem.getLeftTextView().setCompoundDrawables(null, null, null, null);
                            }
                        }
                    };
                    tmpAPLoadRequest.defaultDrawable = null;
                    service.loadImage(tmpAPLoadRequest, "public_platform");
                }

                // Position style by index: a single row gets 16. Otherwise the first row gets 17,
                // the last 18 and the rest 19, e.g. three rows get 17, 19, 18.
                if(externServiceInfos.size() == 1){
                    creditServiceItem.setItemPositionStyle(16);
                }else{
                    if(j == 0){
                        creditServiceItem.setItemPositionStyle(17);
                    }else if(j == externServiceInfos.size() - 1){
                        creditServiceItem.setItemPositionStyle(18);
                    }else{
                        creditServiceItem.setItemPositionStyle(19);
                    }
                }

                extraContentHolder.addView(creditServiceItem);
            }
        } else {
            extraContentHolder.setVisibility(View.GONE);
        }

        //小程序
        bindMiniPrograms(lifeAccountSetInfo);

    }


    /**
     * Shows up to as many 32 dp program icons as fit in the width. When the list is longer, the
     * last slot becomes a "more" icon. The whole strip opens miniProgramsUrl when one is given.
     */
    private void bindMiniPrograms(final LifeAccountSetInfo lifeAccountSetInfo) {
        APRelativeLayout miniProgramsContainer = (APRelativeLayout) findViewById(ResourceIds.Id.life_miniprograms_container);
        APLinearLayout miniProgramsIconContain = (APLinearLayout) findViewById(ResourceIds.Id.life_miniprograms_icon_container);
        AUAssistLabelView nameTagItem = (AUAssistLabelView) findViewById(ResourceIds.Id.life_miniprograms_name_tag);
        // A null or empty list hides the strip and its label and leaves the icons untouched.
        if (lifeAccountSetInfo == null || lifeAccountSetInfo.miniProgramsInfoList == null
        		|| lifeAccountSetInfo.miniProgramsInfoList.size() ==0){
            miniProgramsContainer.setVisibility(View.GONE);
            nameTagItem.setVisibility(View.GONE);
            return;
        }

        miniProgramsContainer.setVisibility(View.VISIBLE);
        nameTagItem.setVisibility(View.VISIBLE);
        // Cleared first, so each refresh rebuilds the icon row from scratch.
        miniProgramsIconContain.removeAllViews();
        MultimediaImageService imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        int iconViewWidth = DensityUtil.dip2px(this, 32.0f);
        int iconRightMargin = DensityUtil.dip2px(this, 12.0f);
        // Slots = (screen width − 47.3 dp) / (32 dp + 12 dp). E.g. at density 1 and 360 px: (360 −
        // 47) / 44 = 7 slots.
        int maxPorgramsNum = (getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(this, 47.3f)) / (iconViewWidth + iconRightMargin);
        boolean needMore = false;
        int needShowNum = maxPorgramsNum;
        // A longer list gives up one slot for the "more" icon: with 7 slots and 10 programs, 6
        // logos plus "more" are shown. Otherwise every program gets a slot.
        if (lifeAccountSetInfo.miniProgramsInfoList.size() > needShowNum){
            needMore = true;
            needShowNum -= 1;
        } else {
            needShowNum = lifeAccountSetInfo.miniProgramsInfoList.size();
        }

        for (int i = 0; i < needShowNum; i++) {
            AUCircleImageView childView = createAvatarView(iconViewWidth, iconRightMargin);
            miniProgramsIconContain.addView(childView);
            APImageLoadRequest request = new APImageLoadRequest();
            request.defaultDrawable = getResources().getDrawable(ResourceIds.Drawable2.miniprogram_placeholder);
            request.width = iconViewWidth;
            request.imageView = childView;
            request.path = lifeAccountSetInfo.miniProgramsInfoList.get(i).logo;
            imageService.loadImage(request, "public_platform");
        }
        // With exactly one program, its name is shown next to its icon.
        if (lifeAccountSetInfo.miniProgramsInfoList.size() == 1 && !needMore) {
            APTextView nameTextView = new APTextView(this);
            nameTextView.setTextColor(getResources().getColor(R.color.AU_COLOR_SUB_CONTENT));
            nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14.0f);
            nameTextView.setText(lifeAccountSetInfo.miniProgramsInfoList.get(0).appName);
            miniProgramsIconContain.addView(nameTextView);
        }
        if (needMore){
            AUCircleImageView childView = createAvatarView(iconViewWidth, iconRightMargin);
            childView.setImageResource(ResourceIds.Drawable2.icon_miniprograms_more);
            miniProgramsIconContain.addView(childView);
        }
        // Without a URL, the click listener is removed and the strip is made non-clickable.
        if (TextUtils.isEmpty(lifeAccountSetInfo.miniProgramsUrl)) {
            miniProgramsContainer.setOnClickListener(null);
            miniProgramsContainer.setClickable(false);
        } else {
            miniProgramsContainer.setClickable(true);
            miniProgramsContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.handleActionUrl(lifeAccountSetInfo.miniProgramsUrl);
                }
            });
        }
    }

    /**
     * Builds a square icon of the given width with the given right margin, center-cropped and
     * hidden from accessibility services.
     */
    @NonNull
    private AUCircleImageView createAvatarView(int avatarWidth, int avatarRightMargin) {
        AUCircleImageView childView = new AUCircleImageView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(avatarWidth, avatarWidth);
        lp.rightMargin = avatarRightMargin;
        childView.setLayoutParams(lp);
        childView.setContentDescription(null);
        childView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        childView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        return childView;
    }

    @Background
    void applyThirdAccount(){
        onApplyThirdAccount(UserIdUtil.applyThirdAccount(publicId));
    }

    //加载数据失败的提示
    private void showErrorDialog(String message, final boolean finishSelf){
        // Once data has been loaded, only a generic short toast is shown and message is not used.
        // Otherwise, unless the page is finishing, an alert shows message, and its button closes
        // either the page or just the dialog, depending on finishSelf.
        if(accountSetResult != null){
            toast(getString(ResourceIds.StringRes2.SettingActivity_497), Toast.LENGTH_SHORT);
        } else if(!isFinishing()){
            ExtViewUtil.simpleAlert(this, message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (finishSelf) {
                        LifeSettingActivity.this.finish();
                    } else {
                        dialog.dismiss();
                    }

                }
            });

        }

    }

    /**
     * Read from the "proxy" intent extra, false by default.
     */
    boolean proxy;

    /**
     * Sets a result only when account info is loaded. It copies resultIntent, so earlier
     * refreshData flags are kept, and adds the message switch state and, after an unfollow,
     * refresh true. Otherwise no result is set.
     */
    @Override
    public void finish() {
        if(accountSetResult != null && accountSetResult.lifeAccountSetInfo != null){
            Intent intent = new Intent(resultIntent);
            intent.putExtra("MSG_SWITCH_STATUS", accountSetResult.lifeAccountSetInfo.acceptDynamicMsg);
            if (unfollowed) {
                intent.putExtra("refresh", true);
            }
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Set in onDestroy so that refreshAccountView stops drawing into a torn-down page.
     */
    private boolean destroyed = false;

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * May be called off the UI thread, so the work is moved onto it. subscribed true marks a
     * receive-again request, after which the button offers "no receive" again.
     */
    @Override
    public final void onTemplateUnsubscribed(final LifeTemplateUnsubscribeResult result, final boolean subscribed) {
        runOnUiThread(new Runnable(){

            @Override
            public void run() {
                dismissProgressDialog();
                // A null result only dismisses the dialog. Otherwise the toast is shown, and the
                // button and both flags are switched only when the resultCode is 200.
                if (null != result) {
                    // resultCode may be null, so it is checked before it is unboxed for the
                    // comparison.
                    boolean ok = result.resultCode != null && result.resultCode == 200;
                    int resId = ok ? R.drawable.toast_ok
                            : R.drawable.toast_false;
                    AUToast.makeToast(LifeSettingActivity.this, resId, result.resultMsg, Toast.LENGTH_SHORT).show();
                    if (ok && subscribed) {
                        noReceiveButton.setVisibility(View.VISIBLE);
                        noReceiveButton.setText(ResourceIds.StringRes2.life_setting_no_receive);
                        accountSetResult.lifeAccountSetInfo.showUnubscribteButton = true;
                        accountSetResult.lifeAccountSetInfo.showSubscribeButton = false;
                    } else if (ok) {
                        noReceiveButton.setVisibility(View.VISIBLE);
                        noReceiveButton.setText(ResourceIds.StringRes2.life_setting_receive_again);
                        accountSetResult.lifeAccountSetInfo.showUnubscribteButton = false;
                        accountSetResult.lifeAccountSetInfo.showSubscribeButton = true;
                    }
                }
            }
            
        });
        
    }
    /**
     * A null response only closes the dialog. 200 marks the caller for a refresh, sets needRefresh
     * so onResume reloads, and opens the returned URI. 806 shows the server message, which becomes
     * a generic toast once data is loaded. Other codes show a long toast.
     */
    @UiThread
    void onApplyThirdAccount(ApplyThirdAccountRes res) {
        dismissProgressDialog();
        if (res == null) {
            return;
        }
        if (res.resultCode == 200) {
            resultIntent.putExtra("refreshData", true);
            // 跳转服务网页
            String uri = res.uri;
            needRefresh = true;
            {
                // The URI is opened only when account info is loaded; the callback carries the
                // account name as title and the intent's bar flags.
                if(accountSetResult != null && accountSetResult.lifeAccountSetInfo != null){
                    ChatActionCallback callback = new ChatActionCallback();
                    callback.publicId = publicId;
                    callback.publicName = publicName;
                    callback.title = publicName;
                    callback.showToolBar = showToolBar;
                    callback.showTitleBar = showTitleBar;
                    UserIdUtil.dispatchAction(this, uri, callback);
                }
            }
        } else if (res.resultCode == 806) {
            showErrorDialog(res.resultMsg, false);
        } else {
            toast(getString(ResourceIds.StringRes2.SettingActivity_408), Toast.LENGTH_LONG);
        }
    }
    
    
    /**
     * A null result only closes the dialog. On success unfollowed is set first, so that finish
     * adds the refresh extra.
     */
    @Override
    public final void onUnfollowResult(PublicResult result) {
        dismissProgressDialog();
        if (result != null) {
            if (result.success) {
                unfollowed = true;
                finish();
            } else {
                toast(result.resultMsg,Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Static with a weak reference, so a slow image download does not keep a closed activity
     * alive.
     */
    protected static final class ImageDownloadCallback implements APImageDownLoadCallback {

        private final WeakReference<LifeSettingActivity> activityRef;
        private final String                             description;

        ImageDownloadCallback(LifeSettingActivity activity, String description) {
            this.activityRef = new WeakReference<LifeSettingActivity>(activity);
            this.description = description;
        }

        @Override
        public void onSucc(APImageDownloadRsp rsp) {
            // Sharing on success is done by the request's displayer, so this callback only logs.
            LoggerFactory.getTraceLogger().debug(LOG_TAG, "onSucc: ");
        }

        @Override
        public void onProcess(String imageuri, int percent) {
            LoggerFactory.getTraceLogger().debug(LOG_TAG, "onProcess: ");
        }

        /**
         * 图片下载失败时不带二维码图片分享。
         */
        @Override
        public void onError(APImageDownloadRsp rsp, Exception e) {
            // If the activity has already been collected, nothing is shared.
            final LifeSettingActivity activity = this.activityRef.get();

            if (activity == null) {
                LoggerFactory.getTraceLogger().debug(LOG_TAG, "onError: activity have been destroy.");
                return;
            }

            onDLError(activity, description);
        }

        /**
         * Reads the activity's current share info and avatar when the error arrives and shares
         * with null image bytes.
         */
        private void onDLError(LifeSettingActivity activity, String description) {
            final byte[] avatarImageData = PubSvcUtil.drawableToBytes(activity.avatarImage.getDrawable());
            PublicShareHelper.shareToPlatforms(activity, activity.publicId, activity.publicName, description,
                    activity.accountSetResult.officialAccountShareInfo.summaryMap,
                    activity.accountSetResult.officialAccountShareInfo.shortLinkMap,
                    activity.accountSetResult.officialAccountShareInfo.longLinkMap, avatarImageData, null,
                    activity.accountSetResult.officialAccountShareInfo.mediumIconPath, UserIdUtil.userIdFromAvatar(activity.accountSetResult.lifeAccountSetInfo.avatar), "PublicPlatform_detail");
        }
    }
    /**
     * Assigned in initData from presenter2. The switch tasks, reloads and button handlers use this
     * field.
     */
    LifeSettingPresenter presenter;

    /**
     * Collects flags such as refreshData over the page's life; finish copies it into the result.
     */
    Intent resultIntent = new Intent();

    boolean unfollowed = false;

    /**
     * Set by the permission button, onApplyThirdAccount and onActivityResult. onResume clears it
     * and reloads once.
     */
    boolean needRefresh = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the third-account page's result (0x97) with RESULT_OK and data is handled here.
        if (requestCode == 0x97 && resultCode == RESULT_OK && data != null) {
            boolean canRefresh = false;
            try {
                Bundle bundle = data.getExtras();
                // A missing bundle returns before needRefresh is set, so no reload follows.
                if (bundle == null) {
                    return;
                }
                canRefresh = bundle.getBoolean("refreshData", false);
            } catch (Exception e) {
                LogCatUtil.error("publicPlatform", e);
            }
            // 需要重新获取第三方账号数据（绑定了第三方帐号）
            needRefresh = true;
            // With refreshData the page reloads right away. needRefresh was also set above, so
            // onResume reloads again on return.
            if (canRefresh) {
                // 同步刷新当前页的第三方账户显示
                resultIntent.putExtra("refreshData", true);
                showProgressDialog(getString(ResourceIds.StringRes2.loading_dot));
                reportAccountSet(accountSetResult);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so the reload runs once per request even if
        // onResume is called again.
        if (needRefresh) {
            LogCatUtil.debug(LOG_TAG, "onResume() need refresh");
            resultIntent.putExtra("refreshData", true);
            needRefresh = false;
            showProgressDialog(getString(ResourceIds.StringRes2.loading_dot));
            reportAccountSet(accountSetResult);
        }
    }
}
