/*
 * Shows the settings screen for one public account and keeps it in step with the server and the
 * local follow cache. initialize reads the Intent extras and starts two background loads.
 * loadAccountInfo first shows the cached OfficialAccountSetResult and then the remote one; each
 * result passes through onSetResult into updateViews on the UI thread. updateViews builds the
 * header, the third-party account rows, the follow buttons and the info rows, and when the user
 * follows it also builds the switches and the title-bar menu. Switch changes go through
 * DebouncedToggle to background RPCs, and the UI thread reverts a switch whose change fails.
 * resultIntent collects refresh flags that finish() returns to the caller, together with the
 * sorted third-party account ids.
 */
package com.alipay.mobile.pubsvc.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.antui.dialog.AUFloatMenu;
import com.alipay.mobile.antui.iconfont.model.IconInfo;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.antui.tablelist.AULineBreakListItem;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.chatsdk.api.ChatApiFacade;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.lbs.LBSCommonUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.BehaviourLogger;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatActionCallback;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.y.FollowAccountBiz2;
import com.alipay.mobile.publicsvc.ppchat.proguard.jump.JumpUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.message.PublicAccountService;
import com.alipay.mobile.publicsvc.ppchat.proguard.model.TemplateInfo2;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.R;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;
import com.alipay.mobile.pubsvc.app.util.ActionType;
import com.alipay.mobile.pubsvc.app.util.PubSvcUtil;
import com.alipay.mobile.pubsvc.app.util.PublicShareHelper;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.pubsvc.db.data.PubSvcThirdAccountBean;
import com.alipay.publiccore.client.model.OfficialAccountSetInfo;
import com.alipay.publiccore.client.model.ThirdPartyAccountInfo;
import com.alipay.publiccore.client.pb.VipResult;
import com.alipay.publiccore.client.req.FollowReq;
import com.alipay.publiccore.client.req.OfficialAccountSetReq;
import com.alipay.publiccore.client.result.ApplyThirdAccountRes;
import com.alipay.publiccore.client.result.OfficialAccountSetResult;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 当前处于公共服务--设置界面
 */
@EActivity(resName = "activity_ppchat_setting")
public class SettingActivity extends BaseActivity implements PublicAccountService.SetResultCallback {

    @ViewById(resName = "pub_third_account_add")
    APTextView thirdAccountAddButton;
    @ViewById(resName = "pub_third_account_add_container")
    View thirdAccountAddContainer;
    @ViewById(resName = "pub_third_account_add_divider")
    View thirdAccountAddDivider;
    /**
     * Bound to publicId in initialize. All setting, follow, push, location and VIP RPCs, plus the
     * cached set result, go through this instance, so it must exist before either background load
     * runs.
     */
    PublicAccountService accountService;
    @ViewById(resName = "pub_button")
    APTextView actionButton;
    @ViewById(resName = "pub_qrcode")
    APTextView qrCodeButton;
    @ViewById(resName = "pub_qrcode_divider")
    View qrCodeDivider;
    @ViewById(resName = "pub_avatar")
    APImageView avatarView = null;
    @ViewById(resName = "pub_name")
    TextView nameText;
    @ViewById(resName = "pub_network_error")
    APFlowTipView networkErrorView;
    @ViewById(resName = "pub_top_switch")
    CheckedTextView topSwitch;
    @ViewById(resName = "pub_top_switch_divider")
    View topSwitchDivider;
    @ViewById(resName = "pub_new_message_switch")
    CheckedTextView newMessageSwitch;
    @ViewById(resName = "pub_new_message_switch_divider")
    View newMessageSwitchDivider;
    @ViewById(resName = "pub_vip_switch")
    CheckedTextView vipSwitch;
    @ViewById(resName = "pub_vip_divider")
    View vipDivider;
    @ViewById(resName = "account_body")
    AULineBreakListItem accountBodyItem;
    /**
     * Only checked for null in loadFollowStatus. The reads there call static FollowAccountBiz2
     * methods.
     */
    private FollowAccountBiz2 followService;
    /**
     * Written by the background loadFollowStatus and read on the UI thread by
     * updateAccountControls. It stays null until the local cache returns a model.
     */
    private FollowAccountShowModel followAccountModel;
    @ViewById(resName = "business_scope")
    AULineBreakListItem businessScopeItem;
    @ViewById(resName = "online_consult")
    AULineBreakListItem onlineConsultItem;
    @ViewById(resName = "customer_tel")
    AULineBreakListItem customerTelItem;
    @ViewById(resName = "setting_location_switch_container")
    RelativeLayout locationSwitchContainer;
    @ViewById(resName = "setting_location_switch")
    ToggleButton locationSwitch;

    //是否该上传gis
    boolean uploadGisEnabled;
    @ViewById(resName = "setting_location_permission_button")
    TextView locationPermissionButton;
    @ViewById(resName = "setting_location_permission_notice")
    TextView locationPermissionNotice;
    @ViewById(resName = "pub_desc")
    TextView descText = null;
    @ViewById(resName = "pub_set_follow_on")
    Button followOnButton = null;
    @ViewById(resName = "pub_set_follow_off")
    Button followOffButton = null;
    @ViewById(resName = "pub_account_info")
    View accountInfoView = null;
    @ViewById(resName = "pub_third_account_container")
    LinearLayout thirdAccountContainer = null;
    @ViewById(resName = "pub_third_account_list")
    LinearLayout thirdAccountList = null;
    @ViewById(resName = "pub_follow_count")
    TextView followCountText = null;
    @ViewById
    APTitleBar titleBar = null;
    @ViewById(resName = "pub_content")
    View contentView = null;

    //冻结
    @ViewById(resName = "pub_set_frezee")
    TextView frozenText = null;
    @ViewById(resName = "pub_gap")
    View gapView = null;
    /**
     * publicId, publicName and followType come from the launching Intent. publicId keys every
     * service call and log entry on this screen.
     */
    String publicId;
    String publicName;
    /**
     * Starts from the followType extra. updateViews then overwrites it with the server's
     * followType, so the server value wins once it is loaded.
     */
    private boolean personalAccount = false;
    /**
     * Set from the server's isFollow flag in updateViews and from the confirmed new state in
     * onPublicResult. It decides whether the follow button removes or adds the follow, and whether
     * the switches and menu appear.
     */
    boolean isFollowed = false;
    /**
     * The latest set result, cached or remote. It stays null until the first one arrives.
     * showErrorDialog and the RpcException handler use its nullness to choose between a toast and
     * a full error view or dialog.
     */
    OfficialAccountSetResult accountSetResult;
    String followType;
    boolean proxy;
    boolean showToolBar;
    boolean showTitleBar;
    /**
     * Set in onDestroy. Results that arrive late check it, together with isFinishing, so they do
     * not touch views after teardown.
     */
    private boolean isDestroyed = false; //是否已经被销毁

    //默认图标尺寸
    int defaultIconHeight;

    protected MultimediaImageService imageService;
    ChatApiFacade chatApi;

    /**
     * Set when the user leaves for another page whose outcome can change the settings, such as a
     * third-party account URL or the app permission settings. onResume reloads once and then
     * clears it.
     */
    boolean refreshPending;
    /**
     * Bound to the main looper, so DebouncedToggle.run always runs on the UI thread no matter
     * which thread called schedule.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Extras such as refreshData, refresh and isFollowed pile up here during the screen's life.
     * finish() adds thirdPartyIdsStr and returns the whole Intent with RESULT_OK.
     */
    Intent resultIntent = new Intent();

    /**
     * Used by the network error view. It repeats both initial loads, so a failed first load can be
     * retried without recreating the activity.
     */
    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            loadAccountInfo();
            loadFollowStatus();
        }
    };
    long lastClickTime = 0;
    /** sourceId handed to the history page that the action button opens; no caller gives one. */
    String browserExtra;

    /*
        定义的内部类 防连续操作
    */
    abstract class DebouncedToggle implements Runnable {
        /**
         * The values from the most recent schedule call. Each call overwrites both, so only the
         * last pair matters when the delayed run fires.
         */
        boolean lastValue;
        boolean requestedValue;

        /**
         * Any earlier pending post of this same instance is removed before the new one is queued.
         * Within 500 ms, only the last call survives. For example, schedule(false, true) followed
         * by schedule(true, false) leads to one run with lastValue true and requestedValue false.
         */
        public final void schedule(final boolean lastValue, final boolean requestValue) {
            this.lastValue = lastValue;
            this.requestedValue = requestValue;
            mainHandler.removeCallbacks(this);
            mainHandler.postDelayed(this, 500);
        }

        /**
         * Runs on the main looper. When the two values are equal, no request is sent at all. When
         * they differ, apply is called off the UI thread, because every apply does a blocking RPC.
         */
        @Override
        public void run() {
            if (lastValue != requestedValue) {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        apply(requestedValue);
                    }
                });
            }

        }

        public abstract void apply(boolean value);
    }

    // 这是 new messageSwitch 的防连续操作
    final DebouncedToggle newMessageToggle = new DebouncedToggle() {
        @Override
        public final void apply(boolean on) {
            // Passes the activity's current followType, so the push change is sent for the follow
            // type that was set when the debounce fired.
            SettingActivity.this.modifyMsgPushSwitch(on, followType);
        }
    };

    // 这是 位置开关 的 防连续操作
    final DebouncedToggle locationToggle = new DebouncedToggle() {
        @Override
        public final void apply(boolean on) {
            SettingActivity.this.modifyLocationSwitch(on);
        }
    };

    // 这是 vipPush 的 防连续操作
    final DebouncedToggle vipToggle = new DebouncedToggle() {
        @Override
        public final void apply(boolean on) {
            modifyVipSwitch(on);
        }
    };

    /**
     * Blocking; it runs on the background thread from DebouncedToggle. An RpcException is logged
     * and then treated the same as a failed result, so the switch is reverted.
     */
    private void modifyMsgPushSwitch(boolean on, String followType) {
        PublicResult msgSwitchResult = null;
        try {
            msgSwitchResult = accountService.modifyPushSwitch(on, followType);
        } catch (RpcException e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e); // rpc异常捕获
        }

        boolean isSuccess = false;
        // On success the same on value is also passed to the chat facade's disturbSwitch for this
        // publicId. The facade is fetched again when it is missing or its user id differs from the
        // current user.
        if (msgSwitchResult != null && msgSwitchResult.success) {
            //添加跟消息中心的逻辑,免打扰
            if (chatApi == null || !StringUtils.equals(chatApi.getUserId(), ChatUtils.getCurrentUserId())) {
                chatApi = ChatUtils.getChatFacade();
            }
            if (chatApi != null) {
                chatApi.disturbSwitch(on, publicId);
            }
            isSuccess = true;
            setMessageState(on, isSuccess);
        } else {
            setMessageState(on, false);
        }
    }

    /**
     * Every push change ends here, and the call always dismisses the progress dialog. On failure
     * the checkbox is set back to the opposite of the requested value, so the UI shows the state
     * from before the tap.
     */
    @UiThread
    void setMessageState(boolean on, boolean success) {
        dismissProgressDialog();
        //修改失败，状态要变回去
        if (!success) {
            newMessageSwitch.setChecked(!on);
        }
    }

    /**
     * Only a successful server answer writes `on` to the local GIS setting. A failed or missing
     * answer skips the local write.
     */
    private void modifyLocationSwitch(boolean on) {
        PublicResult locationPositionResult = null;
        try {
            locationPositionResult = accountService.modifyUploadGisSwitch(on);
        } catch (RpcException e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e); // rpc异常捕获
        }

        boolean isSuccess;
        if (locationPositionResult != null) {
            isSuccess = locationPositionResult.success;
            if (isSuccess) {
                accountService.updateGisSwitch(on);
            }
            // A non-null answer passes its own success flag on. A null answer, including one
            // caused by a caught RpcException, passes false.
            setLocationState(on, isSuccess);
        } else {
            isSuccess = false;
            setLocationState(on, isSuccess);
        }

    }

    // 修改会员状态
    private void modifyVipSwitch(boolean on) {
        // Only resultCode 200 counts as success. On success the local VIP status is updated before
        // the UI is told, and any other code or a null result reverts the switch.
        VipResult vipResult = null;
        try {
            vipResult = accountService.modifyVipSwitch(on);
        } catch (RpcException e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e); // rpc异常捕获
        }

        boolean isSuccess;
        if (vipResult != null) {
            if (vipResult.resultCode == 200) {
                accountService.updateVipStatus(on);
            }
            isSuccess = vipResult.resultCode == 200;
            setVipState(on, isSuccess);
        } else {
            isSuccess = false;
            setVipState(on, isSuccess);
        }
    }

    /**
     * Mirrors setMessageState for the VIP checkbox: the dialog is dismissed, and the switch is
     * reset to !on only when the change failed.
     */
    @UiThread
    void setVipState(boolean on, boolean success) {
        dismissProgressDialog();
        if (!success) {
            vipSwitch.setChecked(!on);
        }
    }

    /**
     * Background addThirdAccount posts the applyThirdAccount response here. A null result only
     * dismisses the dialog.
     */
    @UiThread
    void onApplyThirdAccountResult(ApplyThirdAccountRes result) {//添加第三方账号
        dismissProgressDialog();
        if (result != null) {
            if (result.resultCode == 200) {
                resultIntent.putExtra("refreshData", true);
                String redirectUrl = result.uri;
                // The redirect page may add an account, so refreshData is returned to the caller
                // and onResume reloads the screen when the user comes back.
                refreshPending = true;
                boolean error = false;
                // The redirect URL is opened only when account settings are already loaded.
                // Otherwise the success leaves the screen as it is.
                if (accountSetResult == null
                        || accountSetResult.officialAccountSetInfo == null) {
                    error = true;
                }

                //服务端成功，直接打开url
                if (!error) {
                    ChatActionCallback chatActionCallback = new ChatActionCallback();
                    chatActionCallback.publicId = publicId;
                    chatActionCallback.publicName = publicName;
                    chatActionCallback.title = publicName;
                    chatActionCallback.showToolBar = showToolBar;
                    chatActionCallback.showTitleBar = showTitleBar;
                    UserIdUtil.openUrl(this, redirectUrl, chatActionCallback);
                }
            } else if (result.resultCode == 806) {
                // Passes false so that closing the dialog keeps the screen open. showErrorDialog
                // shows this message only when no set result is loaded; otherwise it shows a fixed
                // toast.
                showErrorDialog(result.resultMsg, false);
            } else {
                toast(getString(R.string.SettingActivity_408), Toast.LENGTH_LONG);

            }
        }
    }

    /**
     * Called as a SetResultCallback and from loadAccountInfo right after the cached result is
     * drawn. It may run on a background thread, so the progress dialog is posted to the UI thread.
     */
    @Override
    public final void onFinished() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                showProgressDialog(getString(R.string.loading_dot));
            }
        });
    }

    /**
     * Shows the VIP switch and divider whenever local base info exists, and checks the switch only
     * when userVip is "1". A null baseInfo changes nothing.
     */
    @UiThread
    void showBaseInfo(FollowAccountBaseInfo baseInfo) {
        if (baseInfo != null) {
            vipSwitch.setVisibility(View.VISIBLE);
            vipDivider.setVisibility(View.VISIBLE);
            vipSwitch.setChecked(TextUtils.equals(baseInfo.userVip, "1"));
        }
    }

    /**
     * before is the follow state that the request asked for; modifyFollow passes !isFollowed. A
     * result that arrives after the activity ends is dropped, and so is its dismiss call.
     */
    @UiThread
    void onPublicResult(PublicResult result, boolean before) {//addFollow removeFollow的回调
        // Guards against touching views after finish or onDestroy, since this is posted from a
        // background RPC.
        if (isFinishing() || isDestroyed) {
            return;
        }
        // 关注操作完毕
        dismissProgressDialog();
        if (result == null) {
            return;
        }
        // With 200, the requested state becomes the current one. Following rebuilds the controls
        // and swaps to the unfollow button, while unfollowing closes the screen through finish(),
        // which still returns resultIntent.
        if (result.resultCode == 200) {
            isFollowed = before;
            if (isFollowed) {
                resultIntent.putExtra("isFollowed", true);

                updateAccountControls();
                followOffButton.setVisibility(View.VISIBLE);
                followOnButton.setVisibility(View.GONE);
            } else {
                finish();
            }
        } else if (!isFollowed && (result.resultCode == 400 || result.resultCode == 410)) {
            // Only a failed follow attempt, while not yet following, with code 400 or 410 shows
            // the server's message in an alert that has a confirm button with no action. Other
            // failure codes are silent.
            alert("", result.resultMsg,
                    getString(R.string.pub_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {

                        }
                    }, null, null);
        }
    }

    /**
     * Only reverts the top checkbox on failure. Unlike the other state setters, it does not
     * dismiss the progress dialog.
     */
    @UiThread
    void setTopState(boolean on, boolean success) {
        if (!success) {
            topSwitch.setChecked(!on);
        }
    }

    /**
     * uploadGisEnabled is taken from the checkbox as it is now, which is the value the user chose.
     * Worked example: the user checks the switch, the RPC fails, uploadGisEnabled becomes false
     * and the switch is unchecked again.
     */
    @UiThread
    void setLocationState(boolean on, boolean success) {
        dismissProgressDialog();
        uploadGisEnabled = locationSwitch.isChecked();
        //修改失败，状态要变回去
        if (!success) {
            uploadGisEnabled = !uploadGisEnabled;
            locationSwitch.setChecked(uploadGisEnabled);
        }
    }

    /**
     * Runs once the annotated views are bound. It must set imageService, the Intent fields and
     * accountService before either background load starts, because both loads read them.
     */
    @AfterViews
    final void initialize() {// 成员初始化

        imageService = (MultimediaImageService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .getExtServiceByInterface(MultimediaImageService.class.getName());
        defaultIconHeight = getResources().getDimensionPixelSize(
                R.dimen.pplist_default_icon_image_height);

        Intent intent = getIntent();
        if (intent != null) {
            try {
                publicId = intent.getStringExtra("publicId");
                publicName = intent.getStringExtra("publicName");
                followType = intent.getStringExtra("followType");
                // Missing extras fall back to proxy false, showTitleBar true and showToolBar
                // false. An exception while reading extras is logged, and the code goes on with
                // whatever fields were set before it.
                proxy = intent.getBooleanExtra("proxy", false);
                showTitleBar = intent.getBooleanExtra("showTitleBar", true);
                showToolBar = intent.getBooleanExtra("showToolBar", false);
            } catch (Exception e) {
                LogCatUtil.error("publicPlatform", e);
            }
        }
        // Created after the extras are read, because it is keyed by publicId. Moving this above
        // the Intent block would bind it to a null id.
        accountService = PublicAccountService.forPublicId(publicId);
        followService = new FollowAccountBiz2();
        if (chatApi == null || !StringUtils.equals(chatApi.getUserId(), ChatUtils.getCurrentUserId())) {
            chatApi = ChatUtils.getChatFacade();
        }
        // A first guess from the extra only. bindAccountInfo and updateViews see the server's
        // value once it is loaded.
        personalAccount = TextUtils.equals(followType, "PERSONAL");
        titleBar.setTitleText(getString(R.string.pub_setting_detail));
        nameText.setText(publicName);
        // The body stays hidden until bindAccountInfo shows it for a usable result. Until then,
        // only the title, the name and the progress or error views are visible.
        contentView.setVisibility(View.GONE);
        loadAccountInfo();
        loadFollowStatus();
    }

    // 读取本地的置顶和会员状态
    @Background
    void loadFollowStatus() {
        // Runs on a background thread and reads only local data for the current user and publicId.
        // Both models may stay null when nothing is cached.
        FollowAccountBaseInfo baseInfo = null;
        if (followService != null) {
            followAccountModel = FollowAccountBiz2.getFollowAccountShowModel3(ChatUtils.getCurrentUserId(), publicId);
            baseInfo = FollowAccountBiz2.getFollowAccountBaseInfo2(ChatUtils.getCurrentUserId(), publicId);
        }

        // The top switch is shown only when a cached show model exists. The VIP path always calls
        // showBaseInfo, which itself ignores a null baseInfo.
        if (followAccountModel != null) {
            showAccountModel(followAccountModel);
        }
        showBaseInfo(baseInfo);
    }

    /**
     * Always makes the VIP switch visible, even with a null model. In that case the checkbox keeps
     * its current state.
     */
    @UiThread
    void refreshAccountModel(FollowAccountShowModel followAccountModel) {
        vipSwitch.setVisibility(View.VISIBLE);
        vipDivider.setVisibility(View.VISIBLE);

        if (followAccountModel != null) {
            vipSwitch.setChecked(TextUtils.equals(followAccountModel.userVip, "1"));
        }

    }

    /**
     * Shows the top switch and its divider even for a null model. Only the checked state depends
     * on the model's top flag.
     */
    @UiThread
    void showAccountModel(FollowAccountShowModel followAccountModel) {
        topSwitch.setVisibility(View.VISIBLE);
        topSwitchDivider.setVisibility(View.VISIBLE);
        if (followAccountModel != null) {
            topSwitch.setChecked(followAccountModel.top);
        }
    }

    /**
     * Blocking work on a background thread. The cached result, when present, is drawn first so the
     * screen fills quickly. The network result then replaces it and is written back to the cache
     * for the next visit.
     */
    @Background
    void loadAccountInfo() {

        try {
            // onSetResult stores the result and posts updateViews, so the cached values are
            // already in accountSetResult before the RPC starts.
            OfficialAccountSetResult cachedResult = accountService.loadSetResult();
            if (cachedResult != null && this != null) {
                onSetResult(cachedResult);
            }

            if (this != null) {
                // Shows the loading dialog after the cached draw. updateViews or the error handler
                // dismisses it once the remote call ends.
                this.onFinished();
            }

            // The request is always sent with followType "PUBLIC", whatever the Intent's
            // followType was. The ids come from the bound accountService.
            OfficialAccountSetReq setReq = new OfficialAccountSetReq();
            setReq.followType = "PUBLIC";
            setReq.publicId = accountService.publicId;
            setReq.userId = accountService.userId;

            OfficialAccountSetResult setResult = accountService.officialAccountFacade
                    .queryOfficialAccountSetMsg(setReq);
            if (this != null) {
                this.onSetResult(setResult);
            }
            // The result is saved after it has been handed to the UI. A null RPC result is passed
            // to saveSetResult the same way.
            accountService.saveSetResult(setResult);
        } catch (RpcException e) {
            // Only RpcException is caught here, and the UI work is posted to the main thread. A
            // blank server message falls back to a local error string.
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    dismissProgressDialog();
                    String msg;
                    if (StringUtils.isBlank(e.getMsg())) {
                        msg = getString(R.string.FunctionSettingActivity_422);
                    } else {
                        msg = e.getMsg();
                    }

                    // If any result is already shown, even a cached one, a toast is enough.
                    // Otherwise the full-screen error view with retryListener takes over, when it
                    // is bound.
                    if (accountSetResult != null) {
                        toast(msg, 0);
                    } else if (networkErrorView != null) {
                        // Code 1002 gets the server or fallback message, tip type 19 and a
                        // different action label. All other codes get tip type 16 with the generic
                        // network error text and a retry label.
                        if (e.getCode() == 1002) {
                            networkErrorView.setTips(msg);
                            networkErrorView.resetFlowTipType(19);
                            networkErrorView.setAction(getString(R.string.flow_over_flow),
                                    retryListener);
                            networkErrorView.setVisibility(View.VISIBLE);
                        } else {
                            networkErrorView.resetFlowTipType(16);
                            networkErrorView.setTips(getString(com.alipay.mobile.ui.R.string.flow_network_error));
                            networkErrorView.setAction(getString(com.alipay.mobile.ui.R.string.tryAgin), retryListener);
                        }
                        networkErrorView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * The single place where a set result becomes visible state. The server flags are converted to
     * booleans and view visibility here, and every path first dismisses the progress dialog.
     */
    @UiThread
    void updateViews() {
        if (isFinishing() || isDestroyed) {
            return;
        }
        // Dismissed before the null check, so even a null remote result ends the loading state.
        dismissProgressDialog();
        if (accountSetResult == null) {
            return;
        }
        // accountSetResult is non-null at this point, so showErrorDialog takes its toast branch
        // rather than the dialog.
        if (accountSetResult.officialAccountSetInfo == null) {
            showErrorDialog(getString(R.string.pub_net_error_retry_tip), true);

        } else if (accountSetResult != null && accountSetResult.officialAccountSetInfo != null) {
            OfficialAccountSetInfo info = accountSetResult.officialAccountSetInfo;
            // isFollowed and personalAccount follow the server's answer. Later follow clicks and
            // the control setup below rely on these values.
            isFollowed = TextUtils.equals(info.isFollow, "1");
            personalAccount = TextUtils.equals(info.followType, "PERSONAL");
            // With code 200 the full layout is built. Third-party accounts are shown only for
            // non-personal accounts.
            if (accountSetResult.resultCode == 200) {
                this.bindAccountInfo(info);

                if (!personalAccount) {
                    // Rebuilds the account rows and reports whether any exist, which then decides
                    // the add-row divider.
                    boolean hasThirdAccount = updateThirdAccount();

                    String isBind = accountSetResult.officialAccountSetInfo.isBind;
                    String isLimitAddThird = accountSetResult.officialAccountSetInfo.isLimitAddThird;
                    if (TextUtils.equals(info.followType, "PUBLIC")
                            && TextUtils.equals(isBind, "1")
                            && TextUtils.equals(isLimitAddThird, "0")) {
                        // The add row appears only when followType is "PUBLIC", isBind is "1" and
                        // isLimitAddThird is "0". Its label is the add text followed by the
                        // server's disThirdAccountText.
                        thirdAccountAddContainer.setVisibility(View.VISIBLE);
                        thirdAccountAddButton.setText(getString(R.string.pub_setting_add) + info.disThirdAccountText);
                        // 已有第三方账号时才显示分隔线
                        thirdAccountAddDivider.setVisibility(hasThirdAccount ? View.VISIBLE : View.GONE);
                    } else {
                        thirdAccountAddContainer.setVisibility(View.GONE);
                    }
                }

                // Follow buttons are set up for every 200 result. In the 405 branch they are set
                // up only when the user already follows.
                setupFollowButtons(accountSetResult.officialAccountSetInfo);
            } else if (accountSetResult.resultCode == 405) {// 冻结
                this.bindAccountInfo(info);
                if (isFollowed) {
                    setupFollowButtons(accountSetResult.officialAccountSetInfo);
                }
                descText.setVisibility(View.GONE);
                thirdAccountContainer.setVisibility(View.GONE);
                // frozen text visibility
                if (!TextUtils.isEmpty(accountSetResult.resultMsg)) {
                    // The inner null check can never be taken here, because isEmpty already failed
                    // for null. The trim only removes surrounding whitespace.
                    frozenText.setVisibility(View.VISIBLE);
                    frozenText.setText(accountSetResult.resultMsg == null ? null : accountSetResult.resultMsg.trim());
                } else {
                    frozenText.setVisibility(View.GONE);
                }
            } else if (accountSetResult.resultCode == 400) {
                // With code 400 the user is told the service is unavailable. Confirming drops the
                // local follow record for this publicId and closes the screen.
                UserIdUtil.showAlertDialog(this, getString(R.string.service_not_in_use),
                        new APNoticePopDialog.OnClickPositiveListener() {
                            @Override
                            public final void onClick() {
                                PublicAccountService.forPublicId(publicId).removeLocalFollow(ChatUtils.getCurrentUserId(), publicId);
                                finish();
                            }
                        });
            } else { //其他查询异常
                // Unknown codes return early, so the action button, the info rows and the switches
                // below are not touched.
                showErrorDialog(getString(R.string.pub_net_error_retry_tip), true);
                return;
            }

            LogCatUtil.debug("PP_SettingActivity", "updateButtons: info=" + info);
            // A server buttonName both shows the action button and sets its text. An empty name
            // hides it.
            if (!TextUtils.isEmpty(accountSetResult.buttonName)) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(accountSetResult.buttonName);
            } else {
                actionButton.setVisibility(View.GONE);//隐藏用户行为按钮
            }

            //底部功能模块显示
            Drawable authDrawable = getResources().getDrawable(R.drawable.account_certified);
            // Each server flag is a string, and only an exact "1" turns on orgName display,
            // certification or scope display. Online chat shows for "DEFAULT" or "CUSTOM", and the
            // phone row shows for any non-empty number.
            boolean isShowOrgName = TextUtils.equals(info.isShowOrgName, "1");
            boolean isCertified = TextUtils.equals(info.certified, "1");
            boolean isShowScopeDesc = TextUtils.equals(info.isShowScopeDesc, "1");
            boolean isShowOnlineChat = TextUtils.equals(info.onlineChatType, "DEFAULT")
                    || TextUtils.equals(info.onlineChatType, "CUSTOM");
            boolean isShowCustomerTel = !TextUtils.isEmpty(info.customerTel);
            if (isShowOrgName) {
                accountBodyItem.setVisibility(View.VISIBLE);
                accountBodyItem.setText(getString(R.string.life_setting_account_body), info.orgName);
                if (isCertified && authDrawable != null) {
                    // The badge is scaled so it is 15 dp tall and keeps its aspect ratio. Worked
                    // example: at density 2, dip2px gives 30 px; for a 60 px tall and 80 px wide
                    // drawable the scale is 0.5, so the bounds are 40 by 30.
                    double scale = (1.0 * DensityUtil.dip2px(this, 15.0f)) / authDrawable.getIntrinsicHeight();
                    authDrawable.setBounds(0, 0, (int) (authDrawable.getIntrinsicWidth() * scale),
                            (int) (authDrawable.getIntrinsicHeight() * scale));
                    accountBodyItem.getLeftText().setCompoundDrawables(null, null, authDrawable, null);
                    int pad = DensityUtil.dip2px(this, 5.0f);
                    accountBodyItem.getLeftText().setCompoundDrawablePadding(pad);
                } else {
                    accountBodyItem.getLeftText().setCompoundDrawables(null, null, null, null);
                }

                // Without an orgInfoUrl, the row loses its arrow, listener and clickability, so a
                // reused row cannot keep an old handler.
                if (StringUtils.isEmpty(info.orgInfoUrl)) {
                    accountBodyItem.setArrowVisibility(false);
                    accountBodyItem.setOnClickListener(null);
                    accountBodyItem.setClickable(false);
                } else {
                    accountBodyItem.setArrowVisibility(true);
                    accountBodyItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtils.handleActionUrl(info.orgInfoUrl);
                        }
                    });
                }
            } else {
                accountBodyItem.setVisibility(View.GONE);
            }

            // The scope row is shown only for isShowScopeDesc "1" and displays orgScopeDesc.
            if (isShowScopeDesc) {
                businessScopeItem.setVisibility(View.VISIBLE);
                businessScopeItem.setText(getString(R.string.life_setting_business_scope), info.orgScopeDesc);
            } else {
                businessScopeItem.setVisibility(View.GONE);
            }

            if (isShowOnlineChat) {
                onlineConsultItem.setVisibility(View.VISIBLE);
                onlineConsultItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "DEFAULT" only finishes this screen and so returns to the page that
                        // opened it. "CUSTOM" opens onlineChatCustomUrl as a link action for this
                        // account. Both report the click.
                        if (TextUtils.equals(info.onlineChatType, "DEFAULT")) {//  go to default chat
                            finish();
                        } else {
                            // The template carries the custom URL and the "FWC" tag. The action
                            // callback uses the info's own publicId and name, not the Intent
                            // values.
                            TemplateInfo2 templateInfo = new TemplateInfo2(info.onlineChatCustomUrl, "", "FWC", "");
                            ChatActionCallback chatActionCallback = new ChatActionCallback();
                            chatActionCallback.publicId = info.publicId;
                            chatActionCallback.publicName = info.name;
                            ActionType.handleAction(SettingActivity.this, chatActionCallback, ActionType.link.name(),
                                    info.onlineChatCustomUrl, null, new Bundle(), templateInfo);
                        }
                        LifeLogUtil.reportTipsClick(SettingActivity.this, publicId);
                    }
                });
            } else {
                onlineConsultItem.setVisibility(View.GONE);
            }

            if (isShowCustomerTel) {
                customerTelItem.setVisibility(View.VISIBLE);
                customerTelItem.setText(getString(R.string.life_setting_customer_tel), info.customerTel);
                // The phone number is drawn in a fixed ARGB color. The exposure log is written
                // each time the row is shown, and a tap starts a phone call to customerTel.
                customerTelItem.getRightText().setTextColor(0xFF108EE9);
                customerTelItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionType.showPhoneCall(SettingActivity.this, info.customerTel);
                        LifeLogUtil.reportPublicClickBeta(SettingActivity.this, publicId);
                    }
                });
                LifeLogUtil.reportSpmExposureBeta(this);
            } else {
                customerTelItem.setVisibility(View.GONE);
            }

            // For a followed account, updateAccountControls builds the menu and switches.
            // Otherwise every switch row is hidden, because changing settings requires a follow.
            if (isFollowed) {//关注之后
                updateAccountControls();
            } else {//不关注 都隐藏所有按钮（包括开关）
                topSwitch.setVisibility(View.GONE);
                topSwitchDivider.setVisibility(View.GONE);
                locationSwitchContainer.setVisibility(View.GONE);
                locationPermissionNotice.setVisibility(View.GONE);

                newMessageSwitch.setVisibility(View.GONE);
                newMessageSwitchDivider.setVisibility(View.GONE);

                vipSwitch.setVisibility(View.GONE);
                vipDivider.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The same listener serves both buttons and reads isFollowed at click time, so after a state
     * change it does the opposite action without being rebuilt.
     */
    private void setupFollowButtons(final OfficialAccountSetInfo info) {
        if (isFollowed) {
            followOffButton.setVisibility(View.VISIBLE);
            followOnButton.setVisibility(View.GONE);
        } else {
            followOffButton.setVisibility(View.GONE);
            followOnButton.setVisibility(View.VISIBLE);
        }

        // Unfollowing needs a confirm dialog, while following runs right away. Both paths show the
        // loading dialog and start loadSettings on a background thread.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (isFollowed) {

                    UserIdUtil.showConfirmDialog(SettingActivity.this,
                            getString(R.string.cancel_follow_public_account_info, publicName),
                            getString(R.string.no_more_follow),
                            getString(R.string.pub_cancel),
                            new APNoticePopDialog.OnClickPositiveListener() {
                                @Override
                                public final void onClick() {
                                    showProgressDialog(getString(R.string.loading_dot));
                                    loadSettings();
                                }
                            },
                            new APNoticePopDialog.OnClickNegativeListener() {
                                @Override
                                public final void onClick() {
                                }
                            });

                } else {
                    showProgressDialog(getString(R.string.loading_dot));
                    loadSettings();
                }
                
                // A click is logged with the info's publicId whenever info is loaded, including
                // when the unfollow dialog is later cancelled.
                if(accountSetResult != null && accountSetResult.officialAccountSetInfo != null){
                    String publicId = accountSetResult.officialAccountSetInfo.publicId;
                    
                    BehaviourLogger.LogEntry event = new BehaviourLogger.LogEntry("YWUC-GZPT-C32",
                            "clicked", "public", "publicIndexList", "publicSettingsView", "del", "");
                    event.extParam1 = publicId;
                    BehaviourLogger.writeLogEntry(event);
                }
                
            }
        };
        // "disable" is compared ignoring case and hides both buttons. In that case no listeners
        // are set.
        if ("disable".equalsIgnoreCase(info.isDeletable)) {
            // 设置为禁止删除,隐藏掉删除按钮
            followOnButton.setVisibility(View.GONE);
            followOffButton.setVisibility(View.GONE);
        } else {
            followOnButton.setOnClickListener(listener);
            followOffButton.setOnClickListener(listener);
        }
    }

    /**
     * Uses accountSetResult, so it may only be called after a result is stored. A null or empty
     * list hides the section and returns false.
     */
    private boolean updateThirdAccount() {
        boolean hasThirdAccount = accountSetResult.thirdPartyAccountInfos != null
                && !accountSetResult.thirdPartyAccountInfos.isEmpty();
        if (hasThirdAccount) {
            thirdAccountContainer.setVisibility(View.VISIBLE);
            // Old rows are removed first, so reloading after a return from the account page does
            // not duplicate entries.
            thirdAccountList.removeAllViews();
            LayoutInflater inflater = getLayoutInflater();
            for (ThirdPartyAccountInfo info : accountSetResult.thirdPartyAccountInfos) {
                // Inflating with a root and no attach flag attaches the divider at once, so each
                // account is preceded by a divider.
                inflater.inflate(R.layout.activity_setting_divider, thirdAccountList);
                // The row is inflated unattached and added at the end of the loop only when the
                // cast result is non-null.
                APTextView thirdRow = (APTextView) inflater.inflate(R.layout.activity_setting_item, thirdAccountList, false);
                if (thirdRow != null) {
                    String memoName = info.memoName;
                    // A non-empty memoName wins. Otherwise displayName and realName are joined
                    // with nulls treated as empty; for example, displayName "Shop" and a null
                    // realName give "Shop".
                    if (TextUtils.isEmpty(memoName)) {
                        String displayName = info.displayName;
                        String realName = info.realName;
                        String content = "";
                        if (TextUtils.isEmpty(displayName)) {
                            displayName = "";
                        }
                        if (TextUtils.isEmpty(realName)) {
                            realName = "";
                        }
                        content += displayName;
                        content += realName;
                        thirdRow.setText(content);
                    } else {
                        thirdRow.setText(memoName);
                    }
                    // The tag carries the account to the click listener, which checks the tag's
                    // type before reading it.
                    thirdRow.setTag(info);

                    thirdRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            if (v.getTag() instanceof ThirdPartyAccountInfo) {
                                ThirdPartyAccountInfo third = (ThirdPartyAccountInfo) v.getTag();
                                PubSvcThirdAccountBean thirdAccount = new PubSvcThirdAccountBean();
                                thirdAccount.mAgreementId = third.agreementId;
                                thirdAccount.mDisplayName = third.displayName;
                                thirdAccount.mPublicId = publicId;
                                thirdAccount.mRealName = third.realName;
                                thirdAccount.mThirdAccountId = third.thirdAccountId;
                                thirdAccount.mRemarkName = third.memoName;
                                Intent intent = new Intent(SettingActivity.this, ThirdAccountSettingActivity_.class);
                                intent.putExtra("thirdAccount", thirdAccount);
                                // Request code 151 is matched in onActivityResult, which reloads
                                // when the account page reports refreshData.
                                startActivityForResult(intent, 151);//设置第三方账户,返回的刷新

                                BehaviourLogger.logSeeThirdAccount(publicId, third.thirdAccountId);
                            }

                        }
                    });
                    thirdAccountList.addView(thirdRow);
                }
            }
        } else {
            thirdAccountContainer.setVisibility(View.GONE);
        }
        // The caller uses this to show the divider above the add row only when rows exist above
        // it.
        return hasThirdAccount;
    }

    /**
     * Called only with a non-null info on the 200 and 405 paths. It swaps the error view for the
     * content and fills the header.
     */
    private void bindAccountInfo(OfficialAccountSetInfo info) {
        // 隐藏flowError.
        networkErrorView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(info.desc)) {
            descText.setVisibility(View.GONE);
            gapView.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            gapView.setVisibility(View.VISIBLE);
            descText.setText(info.desc);
        }
        // With a follow count the header shows only the count. Without one it shows the name,
        // marks the avatar round through its tag, shows loginId when present, and for a personal
        // account hides the third-party section.
        if (!TextUtils.isEmpty(info.followCount)) {
            followCountText.setVisibility(View.VISIBLE);
            followCountText.setText(TextUtils.isEmpty(info.followCount) ? "" : info.followCount);
        } else { //没有粉丝数时
            if (personalAccount) {//个人账户隐藏第三方账号部分
                thirdAccountContainer.setVisibility(View.GONE);
            }
            avatarView.setTag(R.id.image_round_tag, Boolean.valueOf(true));
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(TextUtils.isEmpty(info.name) ? "" : info.name);
            if (!TextUtils.isEmpty(info.loginId)) {
                followCountText.setVisibility(View.VISIBLE);
                followCountText.setText(info.loginId);
            }
        }

        // The avatar is read from the stored result, not the argument, though both are the same
        // object here. An empty URL keeps the current image, and a set URL loads it square at
        // defaultIconHeight with the default icon in the meantime.
        String avatarUrl = accountSetResult.officialAccountSetInfo.avatar;
        if (!TextUtils.isEmpty(avatarUrl)) {
            imageService.loadImage(avatarUrl, avatarView,
                    getResources().getDrawable(R.drawable.public_platform_default_icon),
                    defaultIconHeight, defaultIconHeight, "public_platform");
        }
    }

    /**
     * 更新账号相关的控件
     */
    @SuppressWarnings("deprecation")
    private void updateAccountControls() {
        // Dereferences accountSetResult without a check, so callers must have a stored result. QR
        // code display needs a share icon path, a follow and isShowQrCode "1".
        if (accountSetResult.officialAccountShareInfo != null) {
            if (!TextUtils.isEmpty(accountSetResult.officialAccountShareInfo.mediumIconPath) && isFollowed
                    && TextUtils.equals("1", accountSetResult.officialAccountSetInfo.isShowQrCode)) {
                qrCodeButton.setVisibility(View.VISIBLE);
                qrCodeDivider.setVisibility(View.VISIBLE);
            } else {
                qrCodeButton.setVisibility(View.GONE);//二维码按钮，进入显示名片
                qrCodeDivider.setVisibility(View.GONE);
            }
        }

        // The more button appears when sharing is possible (icon path and follow) or when
        // isShowFeedback is "1". If neither holds, no menu is set up here.
        boolean isShowShareMenu = (accountSetResult.officialAccountShareInfo != null && !TextUtils.isEmpty(accountSetResult.officialAccountShareInfo.mediumIconPath)
                && isFollowed);
        boolean isShowFeedbackMenu = (accountSetResult.officialAccountSetInfo != null && TextUtils.equals(accountSetResult.officialAccountSetInfo.isShowFeedback, "1"));

        if (isShowShareMenu || isShowFeedbackMenu) {
            titleBar.setGenericButtonIconResource(R.drawable.selector_titlebar_more_blue);
            titleBar.setGenericButtonVisiable(true);
            titleBar.setGenericButtonListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The list is built at click time from the current fields. Share is first when
                    // allowed, and complaint is always added.
                    ArrayList<MessagePopItem> list = new ArrayList<MessagePopItem>();
                    final AUFloatMenu menu = new AUFloatMenu(SettingActivity.this);

                    if (accountSetResult.officialAccountShareInfo != null && !TextUtils.isEmpty(accountSetResult.officialAccountShareInfo.mediumIconPath)
                            && isFollowed) {
                        IconInfo iconInfo_share = new IconInfo();
                        iconInfo_share.icon = getResources().getString(com.alipay.mobile.antui.R.string.iconfont_share);
                        MessagePopItem shareMenuItem = new MessagePopItem(iconInfo_share,
                                getString(R.string.share_message));
                        list.add(shareMenuItem);
                    }

                    IconInfo iconInfo_complain = new IconInfo();
                    iconInfo_complain.icon = getResources().getString(com.alipay.mobile.antui.R.string.iconfont_system_complaint);
                    MessagePopItem feedbackMenuItem = new MessagePopItem(iconInfo_complain,
                            getString(R.string.feedback_message));
                    list.add(feedbackMenuItem);
                    menu.setOnClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            menu.hideDrop();

                            // Positions depend on whether share was added. With share, 0 is share
                            // and 1 is complaint; without share, the only item is complaint, so
                            // any position opens the complaint page.
                            if (accountSetResult.officialAccountShareInfo != null && !TextUtils.isEmpty(accountSetResult.officialAccountShareInfo.mediumIconPath)
                                    && isFollowed) {
                                switch (position) {
                                    case 0:
                                        if (accountSetResult.officialAccountShareInfo != null && accountSetResult != null
                                                && accountSetResult.officialAccountShareInfo != null) {

                                            // The current avatar image is taken as bytes before
                                            // the share icon is loaded. Both the success and error
                                            // paths pass it to the share helper.
                                            final byte[] bm = PubSvcUtil.drawableToBytes(
                                                    avatarView.getDrawable());
                                            APImageLoadRequest request = new APImageLoadRequest();

                                            request.path = accountSetResult.officialAccountShareInfo.mediumIconPath;
                                            // The share is sent from the displayer, and only when
                                            // the loaded drawable is a BitmapDrawable. The icon
                                            // bitmap is then added as bytes, with the account
                                            // description as the summary.
                                            request.displayer = new APDisplayer() {
                                                @Override
                                                public void display(View view, Drawable drawable, String uri) {
                                                    if (drawable instanceof BitmapDrawable) {
                                                        LoggerFactory.getTraceLogger()
                                                                .debug("SettingActivity", "onSuccess: display Image");
                                                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                                        byte[] bytes = PubSvcUtil.bitmapToBytes(bitmap);
                                                        String summaryText = accountSetResult.officialAccountSetInfo != null ? accountSetResult.officialAccountSetInfo.desc : "";
                                                        PublicShareHelper.shareToPlatforms(SettingActivity.this, publicId, publicName, summaryText,
                                                                accountSetResult.officialAccountShareInfo.summaryMap, accountSetResult.officialAccountShareInfo.shortLinkMap,
                                                                accountSetResult.officialAccountShareInfo.longLinkMap, bm, bytes,
                                                                accountSetResult.officialAccountShareInfo.mediumIconPath,
                                                                UserIdUtil.buildAvatarUrl(accountSetResult.officialAccountSetInfo.avatar),
                                                                "PublicPlatform_detail");
                                                    }
                                                }

                                            };

                                            request.callback = new APImageDownLoadCallback() {
                                                @Override
                                                public void onProcess(String uri, int percent) {
                                                    LoggerFactory.getTraceLogger().debug("SettingActivity", "onProcess");
                                                }

                                                @Override
                                                public void onSucc(APImageDownloadRsp imageRsp) {
                                                    LoggerFactory.getTraceLogger().debug("SettingActivity", "onSucc");
                                                }

                                                // If the icon download fails, the share still goes
                                                // out, with the avatar bytes and null icon bytes.
                                                @Override
                                                public void onError(APImageDownloadRsp imageRsp, Exception e) {
                                                    String summaryText = accountSetResult.officialAccountSetInfo != null ? accountSetResult.officialAccountSetInfo.desc : "";
                                                    PublicShareHelper.shareToPlatforms(SettingActivity.this, publicId, publicName, summaryText,
                                                            accountSetResult.officialAccountShareInfo.summaryMap, accountSetResult.officialAccountShareInfo.shortLinkMap,
                                                            accountSetResult.officialAccountShareInfo.longLinkMap, bm, null,
                                                            accountSetResult.officialAccountShareInfo.mediumIconPath,
                                                            UserIdUtil.buildAvatarUrl(accountSetResult.officialAccountSetInfo.avatar),
                                                            "PublicPlatform_detail");
                                                }
                                            };

                                            // Starts the icon load for the request built above.
                                            // The share itself happens in the displayer or the
                                            // error callback.
                                            imageService.loadImage(request, "public_platform");

                                        }
                                        BehaviourLogger.logShareClick(publicId);
                                        break;
                                    case 1:
                                        openComplaintPage();
                                        BehaviourLogger.logComplaintClick(publicId);
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                // Without the share item the menu holds only the complaint entry,
                                // so any tap lands here.
                                openComplaintPage();
                                BehaviourLogger.logComplaintClick(publicId);
                            }
                        }
                    });
                    menu.showDrop(v, list);

                }
            });
            titleBar.getGenericButton().setContentDescription(getString(R.string.more_menu));
           
        }
        // Set on every call, independent of the menu, so back always goes through finish() and
        // returns resultIntent.
        titleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The switches are built only when info is loaded. The top switch uses the cached
        // followAccountModel, which may still be null if the local load has not finished.
        if (accountSetResult != null && accountSetResult.officialAccountSetInfo != null) {
            showAccountModel(followAccountModel);
            OfficialAccountSetInfo info = accountSetResult.officialAccountSetInfo;

            boolean showMsgLableSwitch = TextUtils.equals("1", info.isShowMsgLable);
            if (showMsgLableSwitch) {
                newMessageSwitch.setVisibility(View.VISIBLE);
                newMessageSwitchDivider.setVisibility(View.VISIBLE);
                // The checkbox is checked when pushSwitch is not "ON", so a checked box means
                // pushes are off for this account.
                boolean pushOn = TextUtils.equals(info.pushSwitch, "ON");
                newMessageSwitch.setChecked(!pushOn);
            } else {
                newMessageSwitch.setVisibility(View.GONE);
                newMessageSwitchDivider.setVisibility(View.GONE);
            }
            // A hideGisSwitch value of "0" removes the location section. Any other value,
            // including null, shows it.
            if (TextUtils.equals("0", accountSetResult.officialAccountSetInfo.hideGisSwitch)) {//不显示，去掉
                locationSwitchContainer.setVisibility(View.GONE);
                locationPermissionNotice.setVisibility(View.GONE);
            } else {
                //是否增加android开关区域
                locationSwitchContainer.setVisibility(View.VISIBLE);
                // With app location permission, the toggle shows the server's uploadGisSwitch,
                // compared ignoring case. Without it, a notice and button are shown in its place.
                if (LBSCommonUtil.hasLocationPermission()) {
                    LogCatUtil.info("SettingActivity", "has app lbs permission");
                    uploadGisEnabled = StringUtils.equalsIgnoreCase(accountSetResult.officialAccountSetInfo.uploadGisSwitch, "ON");
                    locationSwitch.setVisibility(View.VISIBLE);
                    locationPermissionNotice.setVisibility(View.GONE);
                    locationPermissionButton.setVisibility(View.GONE);
                    locationSwitch.setChecked(uploadGisEnabled);

                } else {
                    LogCatUtil.info("SettingActivity", "no app lbs permission");
                    locationSwitch.setVisibility(View.GONE);
                    locationPermissionNotice.setVisibility(View.VISIBLE);
                    locationPermissionButton.setVisibility(View.VISIBLE);
                    // The row opens the app settings and sets refreshPending, so onResume reloads
                    // and sees any new permission.
                    locationSwitchContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 回到页面时刷新
                            refreshPending = true;
                            LogCatUtil.info("SettingActivity", "click 立即设置, call permission dialog");
                            JumpUtils.goToAppSetting(SettingActivity.this, publicId);
                        }
                    });

                }

            }
            // The VIP switch is shown again from the cached model at the end, after the follow
            // state may have changed.
            refreshAccountModel(followAccountModel);
        }
    }

    private void modifyFollow() {
        FollowReq req = new FollowReq();
        req.followObjectId = publicId;
        req.followType = followType;

        PublicResult result;
        try {
            // Unfollow passes the current user id. Follow also reloads the local follow status so
            // the top and VIP switches fill in.
            if (isFollowed) {
                result = accountService.removeFollow(ChatUtils.getCurrentUserId(), req);
                onPublicResult(result, !isFollowed);
            } else {
                result = accountService.addFollow(req);
                onPublicResult(result, !isFollowed);
                loadFollowStatus();
            }
        } catch (RpcException e) {
            // An RpcException closes the loading state and is then thrown again to the background
            // executor.
            dismissProgressDialog();
            throw e;
        }

    }

    /**
     * A background entry point for the follow button, which must not block the UI thread with the
     * follow RPC.
     */
    @Background
    void loadSettings() {
        modifyFollow();
    }

    /**
     * Runs the apply request off the UI thread and posts its result to onApplyThirdAccountResult.
     */
    @Background
    void addThirdAccount() {
        onApplyThirdAccountResult(UserIdUtil.applyThirdAccount(publicId));
    }

    /**
     * Both the cached and the remote results pass through here. The last call wins, and
     * updateViews is posted to the UI thread.
     */
    @Override
    public final void onSetResult(OfficialAccountSetResult result) {//设置结果回调
        this.accountSetResult = result;
        this.updateViews();

    }

    /**
     * Worked example: third-party ids "b2", "a1" and a null id become "", "a1" and "b2" after
     * sorting, so the extra is "a1b2". Null accounts are skipped, and with no accounts the extra
     * is an empty string.
     */
    @Override
    public void finish() {
        StringBuilder thirdAccountIdsStr = new StringBuilder();
        if (accountSetResult != null && accountSetResult.thirdPartyAccountInfos != null
                && accountSetResult.thirdPartyAccountInfos.size() > 0) {
            List<String> thirdAccountIds = new ArrayList<String>();
            for (ThirdPartyAccountInfo account : accountSetResult.thirdPartyAccountInfos) {
                if (account != null) {
                    thirdAccountIds.add(account.thirdAccountId == null ? "" : account.thirdAccountId);
                }
            }
            // Sorting makes the string independent of server order, so the same account set always
            // gives the same value.
            Collections.sort(thirdAccountIds);
            for (String id : thirdAccountIds) {
                thirdAccountIdsStr.append(id);
            }
        }
        // This extra is always added, even when empty. The result is always RESULT_OK, with
        // whatever flags resultIntent has collected.
        resultIntent.putExtra("thirdPartyIdsStr", thirdAccountIdsStr.toString());
        setResult(RESULT_OK, resultIntent);
        super.finish();
    }

    /**
     * With any result loaded, msg is replaced by a fixed toast and finish is ignored. Only before
     * the first result does the alert appear, and then its confirm closes the screen only when
     * finish is true.
     */
    private void showErrorDialog(final String msg, final boolean finish) {//展示查询错误，退出etc
        if (accountSetResult != null) {
            toast(getString(R.string.SettingActivity_497), Toast.LENGTH_SHORT);
        } else if (!isFinishing()) {
            UserIdUtil.showAlertDialog(this, msg, new APNoticePopDialog.OnClickPositiveListener() {
                @Override
                public final void onClick() {
                    if (finish) {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Does nothing until share info is loaded. Any exception while building or starting the card
     * page is swallowed.
     */
    @Click(resName = "pub_qrcode")
    final void onQrCodeClick() {
        if (accountSetResult == null
                || accountSetResult.officialAccountShareInfo == null) {
            return;
        }

        try {
            Intent intent = new Intent(SettingActivity.this, PublicCallingCardActivity.class);
            intent.putExtra("publicName", publicName);
            intent.putExtra("qrUrl", accountSetResult.officialAccountShareInfo.mediumIconPath);//封面二维码

            intent.putExtra("avatarUrl", accountSetResult.officialAccountSetInfo.avatar);//用户头像
            // The card's action URL is the longLink_apy entry of longLinkMap. The QR image is the
            // share info's mediumIconPath.
            intent.putExtra("publicActionUrl", accountSetResult.officialAccountShareInfo.longLinkMap.get("longLink_apy"));//封面二维码的长链接
            mApp.getMicroApplicationContext().startActivity(mApp, intent);
        } catch (Exception e) {
        }
    }

    // 从 ThirdAccountSettingActivity 返回时，按需刷新页面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 151 from a third-party account row, with RESULT_OK and refreshData true,
        // starts a reload. The flag is also passed on to this screen's caller.
        if (requestCode == 151 && resultCode == RESULT_OK && data != null) {
            boolean isNeedRefresh = false;
            try {
                isNeedRefresh = data.getBooleanExtra("refreshData", false);
            } catch (Exception e) {
                LogCatUtil.error("publicPlatform", e);
            }
            if (isNeedRefresh) {
                resultIntent.putExtra("refreshData", true);
                showProgressDialog(getString(R.string.loading_dot));
                loadAccountInfo();
                loadFollowStatus();
            }

        }
    }

    /**
     * The flag is set before super.onDestroy, so UI callbacks that are already queued see it and
     * return.
     */
    @Override
    protected void onDestroy() {
        isDestroyed = true;
        super.onDestroy();
    }

    /**
     * Reloads both sources once after a page that may have changed the settings, then clears the
     * flag so later resumes do nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (refreshPending) {
            resultIntent.putExtra("refresh", true);
            showProgressDialog(getString(R.string.loading_dot));
            loadAccountInfo();
            loadFollowStatus();
            refreshPending = false;
        }
    }

    /**
     * Opens the complaint page in an H5 container on top of the current application, with the
     * built URL as the "u" parameter.
     */
    private void openComplaintPage() {
        String subscription = "LIFE_SUBSCRIPTION";
        String bizType;
        // publicBizType equal to "LIFE_SUBSCRIPTION", ignoring case, gives "life_content_account".
        // Any other value, or the "LIFE_APP" default used when no info is loaded, gives "FWC".
        if (StringUtils.equalsIgnoreCase(accountSetResult != null && accountSetResult.officialAccountSetInfo != null
                ? accountSetResult.officialAccountSetInfo.publicBizType : "LIFE_APP", subscription)) {
            bizType = "life_content_account";
        } else {
            bizType = "FWC";
        }

        String tempUrl;
        String privateTempUrl = "http://securityassistant.stable.example/flow/enterFlow.htm?flowId=complain_{0}&complainScene=complain&complainSubScene={1}&complainType={2}&complainTargetId={3}&complainContentId={4}";
        String publicTempUrl = "https://securityassistant.example/flow/enterFlow.htm?flowId=complain_{0}&complainScene=complain&complainSubScene={1}&complainType={2}&complainTargetId={3}&complainContentId={4}";
        // The test environment check chooses between two URL templates that share the same
        // placeholders.
        tempUrl = UserIdUtil.isTestEnvironment(AlipayApplication.getInstance().getApplicationContext()) ? privateTempUrl : publicTempUrl;
        // Placeholders 0 to 2 all get bizType, 3 gets publicId and 4 gets an empty string. For
        // example, bizType "FWC" fills the flow id, sub scene and type with "FWC".
        String url = MessageFormat.format(tempUrl, bizType, bizType, bizType, publicId, "");

        // Looked up at each call through the service registry. The result is used without a null
        // check.
        H5Service h5Service = MicroServiceUtil.getExtServiceByInterface(H5Service.class);
        H5Bundle bundle = new H5Bundle();

        Bundle params = new Bundle();
        params.putString("u", url);
        bundle.setParams(params);
        h5Service.startPage(AlipayApplication.getInstance().getMicroApplicationContext().getTopApplication(), bundle);
    }

}
