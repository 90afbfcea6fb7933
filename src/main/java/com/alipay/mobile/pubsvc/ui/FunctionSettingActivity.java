/*
 * Shows and edits one service account's settings page. init reads the account id, follow type and
 * name from the launch intent and creates the AccountSettingService for that id, then
 * fetchAccountInfo loads the settings off the main thread and passes this page as the listener.
 * onOfficialAccountSetResult stores the result in accountSetResult, and refreshAccountInfo draws
 * it on the main thread. The on/off buttons start sendFollowRequest, whose result goes to
 * onFollowResult, which updates the shared following flag and redraws the buttons and the
 * receive-messages switch. saveAcceptMsg either writes that switch to two local stores or reverts
 * the checkbox.
 */
package com.alipay.mobile.pubsvc.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.Toast;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.R;
import com.alipay.mobile.publicsvc.ppchat.proguard.account.AccountSettingListener;
import com.alipay.mobile.publicsvc.ppchat.proguard.account.AccountSettingService;
import com.alipay.mobile.pubsvc.app.util.AppUtil;
import com.alipay.mobile.pubsvc.db.data.PubSvcSetBean;
import com.alipay.publiccore.client.model.OfficialAccountSetInfo;
import com.alipay.publiccore.client.req.FollowReq;
import com.alipay.publiccore.client.result.OfficialAccountSetResult;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.sql.SQLException;

/**
 * 账号设置页面
 *
 */
@EActivity(resName = "pub_function_setting_layout")
public class FunctionSettingActivity extends BaseActivity implements AccountSettingListener {
    @ViewById(resName = "function_setting_title_bar") APTitleBar titleBar;

    @ViewById(resName = "function_setting_function_name") APTextView functionNameView;

    @ViewById(resName = "function_setting_status_icon")
    APTextView statusText;

    @ViewById(resName = "function_setting_function_description") APTextView descriptionView;

    @ViewById(resName = "function_setting_status_on_linearLayout") APLinearLayout statusOnLayout;

    @ViewById(resName = "function_setting_back") APTextView backView;

    @ViewById(resName = "function_setting_receive_news_check") CheckedTextView receiveNewsCheck;

    @ViewById(resName = "function_setting_clear_message_record") APTextView clearRecordView;

    @ViewById(resName = "function_setting_function_on") APButton functionOnButton;

    @ViewById(resName = "function_setting_function_off") APButton functionOffButton;

    @ViewById(resName = "function_setting_network_error") APFlowTipView networkErrorView;

    @ViewById(resName = "function_setting_useable_icon") APImageView useableIcon;

    // 公共账号信息图标
    @ViewById(resName = "function_setting_function_image")
    APImageView functionImage = null;

    protected MultimediaImageService imageService;

    Handler handler = new Handler(Looper.getMainLooper());

    String publicId;//服务公共账号标志
    private String publicName = null; // 账户名称
    String followType;
    Drawable defaultIcon;
    int iconSize;
    private String descriptionText = null; // 账户描述信息
    boolean showTitleBar; // 是否显示标题栏
    boolean showToolBar; // 是否显示工具栏

    /**
     * True when the current user follows the account. refreshAccountInfo sets it from isFollow,
     * and onFollowResult changes it after a successful request; sendFollowRequest reads it to
     * choose between follow and unfollow.
     */
    boolean following = false;// 当前用户服务状态。
    /**
     * Checked together with isFinishing() by the main-thread callbacks, which return early when it
     * is set and leave the views untouched.
     */
    private boolean detached = false;

    AccountSettingService accountService;

    /**
     * Null until the first load arrives. It is shared by refreshAccountInfo, showAcceptMsgSwitch,
     * onFollowResult and showError.
     */
    OfficialAccountSetResult accountSetResult;// 公共账号基本信息。
    private OfficialAccountSetInfo accountSetInfo;
    private boolean acceptMsg = false;

    final FunctionSettingCallback callback = new FunctionSettingCallbackImpl(this);

    public FunctionSettingActivity() {
        // Boolean.FALSE unboxes to false, so the body never executes.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Runs after the views are bound, because the generated subclass calls it at the end of
     * onViewChanged. The view fields are therefore assigned before they are used here.
     */
    @AfterViews
    final void init() {
        // 初始化图片服务
        imageService = (MultimediaImageService) mMicroApplicationContext.getExtServiceByInterface(MultimediaImageService.class.getName());
        defaultIcon = getResources().getDrawable(R.drawable.public_platform_default_icon);
        iconSize = getResources().getDimensionPixelSize(R.dimen.pplist_default_icon_image_height);

        Intent intent = getIntent();
        if (intent != null) {
            // If reading an extra throws, the error is logged and the later extras keep their
            // defaults (null or false). Loading still goes ahead with whatever publicId holds.
            try {
                publicId = intent.getStringExtra("publicId"); // publicId为服务公共账户的标志 （与followObjectId字段为同一字段）
                followType = intent.getStringExtra("followType");// followType为服务类型
                publicName = intent.getStringExtra("publicName");

                // showTitleBar为接入方是否需要展示Title bar，可选，不传该参数则默认显示
                showTitleBar = intent.getBooleanExtra("showTitleBar", true);
                showToolBar = intent.getBooleanExtra("showToolBar", false);
            } catch (Exception e) {
                LogCatUtil.error("publicPlatform", e);
            }
        }

        // 初始化服务层
        accountService = AccountSettingService.getInstance(publicId);

        titleBar.setTitleText(getString(R.string.function_setting_title_bar));

        // 获取账号详细信息
        fetchAccountInfo();

    }

    /**
     * Shows exactly one of the two buttons: the on button when not following, the off button when
     * following. It also sets the matching status icon, text and text color.
     */
    private void applyFollowState(boolean follow) {
        if (!follow) {
            functionOffButton.setVisibility(View.GONE);
            functionOnButton.setVisibility(View.VISIBLE);

            useableIcon.setImageDrawable(getResources().getDrawable(R.drawable.function_setting_status_off));
            statusText.setText(getResources().getString(R.string.function_setting_function_not_on));
            statusText.setTextColor(getResources().getColor(R.color.function_setting_function_off));
        } else {
            functionOffButton.setVisibility(View.VISIBLE);
            functionOnButton.setVisibility(View.GONE);

            useableIcon.setImageDrawable(getResources().getDrawable(R.drawable.function_setting_status_on));
            statusText.setText(getResources().getString(R.string.ui_function_setting_function_on));
            statusText.setTextColor(getResources().getColor(R.color.function_setting_function_on));
        }
    }

    View.OnClickListener clickListener = new FunctionSettingClickListener(this);

    @Click(resName = "function_setting_back")
    static void onBackClick() {
    }

    private void showAcceptMsgSwitch() {
        // Does nothing until a loaded result carries settings info. Otherwise it copies the
        // server's acceptMsg into the checkbox and reveals the switch block.
        if (accountSetResult != null && accountSetResult.officialAccountSetInfo != null) {
            OfficialAccountSetInfo info = accountSetResult.officialAccountSetInfo;
            receiveNewsCheck.setChecked(info.acceptMsg);
            statusOnLayout.setVisibility(View.VISIBLE);
        }

    }

    private void hideAcceptMsgSwitch() {
        statusOnLayout.setVisibility(View.GONE);

    }

    @Override
    public final void onAccountMsgListener() {
    }

    @Override
    public final void onFollowListener() {
        // Posts ResultUiRunnable so its work runs on the main thread.
        runOnUiThread(new ResultUiRunnable(this));
    }

    /**
     * 获取账号信息回调
     */
    @Override
    public final void onOfficialAccountSetResult(OfficialAccountSetResult result) {
        accountSetResult = result;
        // refreshAccountInfo is posted to the main thread by the generated subclass, so this
        // callback does not need to run there itself.
        refreshAccountInfo();
    }

    /**
     * 关注、取消请求
     */
    @Background
    void sendFollowRequest() {
        FollowReq request = new FollowReq();
        request.followObjectId = publicId;
        request.followType = followType;
        PublicResult result;
        try {
            // 如果原来订阅，则发送退订请求，原来没有订阅，发送关注请求
            if (following) {
                result = accountService.unfollow(com.alipay.mobile.publicsvc.ppchat.proguard.util.ValueUtil.getUserId(), request);
                onFollowResult(result, following ? false : true);
            } else {
                result = accountService.follow(request);
                onFollowResult(result, following ? false : true);
            }
        } catch (RpcException e) {
            // Closes the progress dialog before rethrowing, so a failed request does not leave it
            // on screen. The exception then leaves the background task.
            dismissProgressDialog();
            throw e;
        }
    }

    /**
     * 关注、取消结果
     *
     * @param result
     * @param follow
     *             true代表关注操作，否则取消关注
     */
    @UiThread
    void onFollowResult(PublicResult result, boolean follow) {
        // A result that arrives after the page is finishing or detached is dropped.
        if (isFinishing() || detached) {
            return;
        }
        dismissProgressDialog();
        if (result != null) {
            if (result.resultCode == 200) {
                if (accountSetResult != null && accountSetResult.officialAccountSetInfo != null) {
                    // A successful change marks messages as accepted in the cached settings, so
                    // showAcceptMsgSwitch below checks the box.
                    accountSetResult.officialAccountSetInfo.acceptMsg = true;
                }
                following = follow;
                // Records the new state with the service before the buttons and the switch are
                // redrawn to match following.
                accountService.updateFollowState(follow, publicId, com.alipay.mobile.publicsvc.ppchat.proguard.util.ValueUtil.getUserId());
                applyFollowState(following);
                if (following) {
                    showAcceptMsgSwitch();
                    functionOffButton.setVisibility(View.VISIBLE);
                    functionOnButton.setVisibility(View.GONE);
                } else {
                    hideAcceptMsgSwitch();
                    functionOffButton.setVisibility(View.GONE);
                    functionOnButton.setVisibility(View.VISIBLE);
                }

            } else if (!following && (result.resultCode == 400 || result.resultCode == 410)) {
                alert("", result.resultMsg, getString(R.string.pub_confirm),
                        new AlertConfirmListener(this), null, null);
            }
        }
    }

    /**
     * 获取账号信息
     */
    @Background
    void fetchAccountInfo() {
        try {
            // Passes this page as the listener for the loaded settings. An RpcException is
            // reported on the main thread through RpcErrorRunnable.
            accountService.loadAccountSetInfo(this);
        } catch (RpcException e) {
            runOnUiThread(new RpcErrorRunnable(this, e));
        }
    }

    /**
     * 刷新账户信息
     * <p/>
     * <p>
     * 该方法为公共账号设置页面的核心方法，负责将账号信息显示到页面上，
     * 并且根据账号的关注状态设置页面的布局与接收消息选择框的状态。
     * </p>
     */
    @UiThread
    void refreshAccountInfo() {
        if (isFinishing() || detached) {
            return;
        }

        dismissProgressDialog();

        // A null result leaves the page as it is, with the progress dialog already dismissed.
        if (accountSetResult == null) {
            return;
        }

        // A result without settings info is handled like a network error.
        if (accountSetResult.officialAccountSetInfo == null) {
            showError(getString(R.string.pub_net_error_retry_tip));
            return;
        }

        if (accountSetResult != null && accountSetResult.officialAccountSetInfo != null) {
            accountSetInfo = accountSetResult.officialAccountSetInfo;
            // Only the exact string "1" counts as following, so a null or "0" value means not
            // following.
            following = TextUtils.equals(accountSetInfo.isFollow, "1");
            acceptMsg = accountSetInfo.acceptMsg;
            // Code 200 draws the page. Code 400 shows the not-in-use dialog but still goes on to
            // set the switch visibility below. Any other code shows the error and returns.
            if (accountSetResult.resultCode == 200) {
                final OfficialAccountSetInfo info = accountSetInfo;
                // 显示账号描述信息
                if (TextUtils.isEmpty(info.desc)) {
                    descriptionView.setVisibility(View.GONE);
                } else {
                    descriptionView.setVisibility(View.VISIBLE);
                    descriptionText = info.desc;

                }

                // 公共账号名称
                publicName = info.name;

                receiveNewsCheck.setChecked(acceptMsg);
                functionNameView.setText(publicName);

                backView.setText(publicName);
                descriptionView.setText(descriptionText);

                backView.setOnClickListener(new DescriptionClickListener(this, info));

                // 显示账号头像
                functionImage.setTag(R.id.image_round_tag, true);// 圆角
                // A null or empty name is shown as an empty string.
                String str = TextUtils.isEmpty(info.name) ? "" : info.name;
                functionNameView.setVisibility(View.VISIBLE);// 账号名称
                functionNameView.setText(str);
                String iconUrl = accountSetResult.officialAccountSetInfo.avatar;
                // The avatar is requested only for a non-empty URL. It loads at iconSize by
                // iconSize, with defaultIcon as the placeholder.
                if (!TextUtils.isEmpty(iconUrl)) {
                    imageService.loadImage(iconUrl, functionImage, defaultIcon, iconSize, iconSize, "public_platform");
                }

                networkErrorView.setVisibility(View.GONE);

                // 显示设置界面主体
                statusOnLayout.setVisibility(View.VISIBLE);

                applyFollowState(following);

                // 关注/取消按钮
                final FollowToggleClickListener clickListener = new FollowToggleClickListener(this);
                functionOnButton.setOnClickListener(clickListener);
                functionOffButton.setOnClickListener(clickListener);

            } else if (accountSetResult.resultCode == 400) {
                AppUtil.showDialog(this, getString(R.string.service_not_in_use), new NotInUseDialogListener(this));
            } else {
                showError(getString(R.string.pub_net_error_retry_tip));
                return;
            }


            // Sets the final visibility of the switch block from the follow state. When not
            // following, this hides the block that was made visible above.
            if (following) {
                showAcceptMsgSwitch();
            } else {
                hideAcceptMsgSwitch();
            }
        }
    }

    @UiThread
    void saveAcceptMsg(boolean accept, boolean showtoast) {
        // acceptMsg is updated in both modes. When showtoast is true, the value is written to the
        // local stores; when it is false, the checkbox is set to !accept. For example, accept=true
        // with showtoast=false unchecks the box.
        acceptMsg = accept;
        if(showtoast){
            // 同步本地保存的接收消息开关
            String userId = com.alipay.mobile.publicsvc.ppchat.proguard.util.ValueUtil.getUserId();
            // The stored settings row is updated only when it exists and has settings info.
            PubSvcSetBean bean = DaoHelper.getPpchatDaoInstance().queryPubSvcSetBean(publicId, userId);
            if(bean != null && bean.officialAccountSetInfo != null){
                bean.officialAccountSetInfo.acceptMsg = accept;
                DaoHelper.getPpchatDaoInstance().updatePubSvcSetBean(bean, publicId, userId);

            }
            try {
                // keeps the SQLException handler reachable for the compiler
                if (false) {
                    throw (SQLException) null;
                }
                // The follow-account record gets the same flag. A SQLException here is logged and
                // does not undo the settings row written above.
                FollowAccountBaseInfo followInfo = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountBaseInfo(userId,publicId);
                if (followInfo != null) {
                    followInfo.acceptMsg = accept;
                    DaoHelper.getFollowAccountInfoDaoInstance().saveFollowBaseAccountInfo(userId,followInfo);
                }
            } catch (SQLException e) {
                LoggerFactory.getTraceLogger().error("updatePubsvcSetBeanSwitch",e);
            }
        }
        else{
            receiveNewsCheck.setChecked(!accept);
        }
    }

    /**
     * 显示错误信息提示
     */
    private void showError(String errorMsg) {
        // Once a result has loaded, errors appear as a short toast and errorMsg is not shown.
        // Before that, a dialog with errorMsg is shown unless the page is finishing.
        if (accountSetResult != null) {
            toast(getString(R.string.FunctionSettingActivity_440), Toast.LENGTH_SHORT);
        } else if (!isFinishing()) {
            AppUtil.showDialog(this, errorMsg, new ErrorDialogListener(this));


        }
    }


}
