/*
 * Runs a guide action taken from the "guideAction" extra inside a 1x1 window pinned to the
 * top-left corner. "taobaoAction" with tbType "success" turns the returned Taobao bundle into a
 * LoginParam and calls doUnifyLogin. "backPress" goes to AlertTestUtils. "quickReg" stores code,
 * phone and name in RegContext's ActionCenter and requests a "registerPreVerify" state. Any other
 * value finishes the activity. The IRouterHandler callbacks handle what comes back:
 * handleVerifySuccess requests the state again with a security id, and handleStateChange shows a
 * network dialog or alerts. The activity registers itself with AiRecommendUtils on create and on
 * each new intent, and clears that in onDestroy.
 */
package com.ali.user.mobile.login.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.login.AlertTestUtils;
import com.ali.user.mobile.login.LoginParam;
import com.ali.user.mobile.login.rds.RDSWraper;
import com.ali.user.mobile.register.RegContext;
import com.ali.user.mobile.register.model.SimpleRequest;
import com.ali.user.mobile.register.model.State;
import com.ali.user.mobile.register.router.IRouterHandler;
import com.ali.user.mobile.register.router.RouterPages;
import com.ali.user.mobile.register.store.ActionCenter;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUNetworkPopDialog;
import com.ali.user.mobile.utils.AiRecommendUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.taobao.android.sso.v2.launch.TbAuth;

public class TransparentAliuserGuideActivity extends BaseLoginActivity implements IRouterHandler {
    public static final String TAG = "loginGuide";

    /**
     * Holds the last guideAction extra, which is null or unrecognized values as given;
     * dismissProgress reads it to close the activity after a Taobao login.
     */
    private String guideAction = null;

    /**
     * Clears ActionCenter state with argument false; if RegContext has no action center it only
     * logs a warning.
     */
    private static void resetActionState() {
        RegContext rc = RegContext.getInstance();
        ActionCenter ac = rc.actionCenter;
        if (ac == null) {
            AliUserLog.w(TAG, "null action center");
        } else {
            ac.resetState(false);
        }
    }

    /**
     * deal with the guide intent
     */
    private void handleGuideIntent(Intent intent) {
        String actionName = intent.getStringExtra("guideAction");
        // Stored before branching, so dismissProgress sees the action of the most recent intent.
        this.guideAction = actionName;
        if ("taobaoAction".equals(actionName)) {
            try {
                String type = intent.getStringExtra("tbType");
                if ("success".equals(type)) {
                    Bundle bundle = intent.getBundleExtra("tbData");
                    // A success intent with no tbData bundle starts no login and does not finish
                    // the activity here.
                    if (bundle != null) {
                        LoginParam param = new LoginParam();
                        getLoginParams(param);
                        param.validateTpye = "withtbsso";
                        //把回传参数都加上
                        for (String key : bundle.keySet()) {
                            try {
                                param.addExternalParam(key, String.valueOf(bundle.get(key)));
                            } catch (Exception e) {
                                AliUserLog.e(TAG, e);
                            }
                        }
                        // These are added after all returned keys have been copied.
                        param.addExternalParam("slaveAppKey", AppInfo.getInstance().getAppKey(this));
                        param.addExternalParam("uuid", TbAuth.getUUID(this));
                        addFaceLoginSyncConfig(param);
                        doUnifyLogin(param);
                    }
                } else {//just dismiss myself
                    finish();
                }
            } catch (Throwable throwable) {
                // Errors in the Taobao branch are only logged; the activity is not finished here.
                LoggerFactory.getTraceLogger().error("loginGuide", "handleTaobao e:", throwable);
            }
        } else if ("backPress".equals(actionName)) {
            AlertTestUtils.onBack(this);
        } else if ("quickReg".equals(actionName)) {
            Bundle data = intent.getExtras();
            mMicroApplicationContext.updateActivity(this);

            //设置参数
            RegContext rc = RegContext.getInstance();
            ActionCenter ac = rc.actionCenter;
            if (ac == null) {
                AliUserLog.w(TAG, "send sms, null action center");
            } else {
                // Registers this activity with RouterPages before the account is updated and the
                // remote state is requested.
                RouterPages.updateTopHandler(this);
                String code = data.getString("code");
                String phone = data.getString("phone");
                String name = data.getString("name");
                ac.updateAccount(code, phone, name, "registerUnion");
                //检测账号
                fetchPreVerifyState(null);
            }
        } else {//just dismiss myself
            finish();
        }

    }

    /**
     * Called with null from quickReg and with the verified security id from handleVerifySuccess.
     * It resets the action state first, then reads the action center again. RDS data is attached
     * only when a wrapper exists and the current intent has a non-empty "phone" extra.
     */
    private void fetchPreVerifyState(String securityId) {
        resetActionState();
        ActionCenter ac = RegContext.getInstance().actionCenter;
        if (ac == null) {
            AliUserLog.w(TAG, "send sms, null action center");
        } else {

            //请求验证服务
            SimpleRequest request = new SimpleRequest();
            request.securityId = securityId;
            request.throwClientException = false;
            request.scene = "registerPreVerify";
            RDSWraper rdsWraper = AiRecommendUtils.getRdsWraper();
            if (rdsWraper != null && getIntent().getExtras() != null && !TextUtils.isEmpty(getIntent().getExtras().getString("phone"))) {
                request.rdsInfo = rdsWraper.getRdsData(this, getIntent().getExtras().getString("phone"));
            }
            request.ext.put("preVerifySource", "loginAndRegisterMix");
            ac.fetchRemoteState(request);
        }
    }

    @Override
    public void afterDialog() {

    }

    /**
     * One-button alert with an empty title; tapping the button finishes the activity.
     */
    public void alert(String message, String button) {
        alert("", message, button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }, "", null);
    }

    /**
     * Moves the app to the background through the framework's micro-application context, then
     * finishes.
     */
    public void background() {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().background(this);
        this.finish();
    }

    @Override
    protected void clearPassword() {

    }

    @Override
    public void dismissProgress() {
        super.dismissProgress();
        // For a Taobao login, the invisible activity closes as soon as the progress indicator is
        // dismissed.
        if ("taobaoAction".equals(this.guideAction)) {
            finish();
        }
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    /**
     * The guide window takes no typed account or password, so this and the next two getters return
     * null.
     */
    @Override
    protected String getLoginAccount() {
        return null;
    }

    @Override
    protected String getLoginPassword() {
        return null;
    }

    @Override
    protected String getShownAccount() {
        return null;
    }

    @Override
    public boolean handleStateChange(State state) {
        boolean handle = false;
        if (state != null) {
            // A client-side error with no response shows the network dialog. The dialog is posted
            // to the main looper, so it appears after this method has already returned true. Back
            // and outside touches cannot cancel it.
            if (null == state.res && null != state.exception && state.exception.isClientError()) {

                final Handler h = new Handler(Looper.getMainLooper());
                //调用网络失败alert
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AUNetworkPopDialog dialog = new AUNetworkPopDialog(TransparentAliuserGuideActivity.this);
                            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    finish();
                                }
                            });
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        } catch (Exception e) {
                            AliUserLog.e(getClass().getSimpleName(), e);
                        }
                    }
                });
                handle = true;

            } else if (-2 == state.type && state.res != null && state.res.resultStatus != null) {
                switch (state.res.resultStatus) {
                    case 2003:
                    case 2001:
                    case 3003:
                    case 3081:
                        resetActionState();
                        break;
                    case 1121:
                    case 1122:
                    case 3059:
                        alert(state.res.memo, getResources().getString(R.string.iknow));
                        handle = true;
                        break;

                }
            }
        }
        return handle;
    }

    @Override
    public void handleVerifySuccess(String securityId) {
        fetchPreVerifyState(securityId);
    }

    /**
     * Every alert memo type simply closes the activity.
     */
    public void onAlertMemoClick(int type) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerFactory.getTraceLogger().info(TAG, "trans onCreate");

        AiRecommendUtils.setTransparentActivity(this);
        Window window = getWindow();
        // Gravity, origin 0,0 and a 1x1 size leave the window practically invisible.
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.height = 1;
        lp.width = 1;

        this.getWindow().setAttributes(lp);

        // FLAG_NOT_TOUCH_MODAL lets touches outside this tiny window reach the windows behind it.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        handleGuideIntent(this.getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoggerFactory.getTraceLogger().info(TAG, "trans onDestroy");
        AiRecommendUtils.setTransparentActivity(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is passed to AiRecommendUtils before the activity finishes. The method returns true
        // for every key, so no key event reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AiRecommendUtils.onKeyDown(keyCode, event);
            finish();
        }
        return true;
    }

    @Override
    protected void onNewAccount(String account, int type) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LoggerFactory.getTraceLogger().info(TAG, "trans onNewIntent");
        // fetchPreVerifyState reads the "phone" extra from getIntent(), so the new intent must be
        // stored before handling.
        this.setIntent(intent);
        AiRecommendUtils.setTransparentActivity(this);
        handleGuideIntent(this.getIntent());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Lifting a finger on this window closes it; returning false leaves the event unconsumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finish();
        }
        return false;
    }

    /** Opens the login app from the guide page (unifyLoginSource: the login's source tag, or null). */
    public void guideToLogin(String unifyLoginSource) {
        LoginGuideEventDispatch.openLogin(this, unifyLoginSource);
    }

    public void taobaoAuthBeforeLogin() {
        // The simple class name is passed as the source tag of the Taobao auth dispatch.
        taobaoAuthLoginDispatch(this.getClass().getSimpleName());
    }
}
