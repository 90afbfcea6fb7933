/*
 * Shows and edits the gesture-password settings screen: an orbit toggle and modify and forget
 * items, shown or hidden according to whether the stored user info holds a gesture password.
 * onCreate fetches the auth, account and gesture services and reads the entry flags isFromInside
 * and isFromSceneSetting; clearCookies wires the listeners once the views exist; onResume reloads
 * the user info into the views through sendSecurityLogoutBroadcast. The shared field bizType picks
 * what handleBizType, setToggleButtonStatus and onVerifyGestureResult do. Opening or changing a
 * password goes through gestureService.settingGesture, and closing or modifying first goes through
 * gestureService.verifyGesture with gestureCallBack.
 */
package com.alipay.mobile.security.gesture.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.misc.ExtViewUtil;
import com.alipay.mobile.commonui.widget.APRadioTableView;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.GestureCallBack;
import com.alipay.mobile.framework.service.ext.security.GestureService;
import com.alipay.mobile.gesturebiz.R;
import com.alipay.mobile.security.gesture.GestureConfig;
import com.alipay.mobile.security.gesture.service.GestureConfigImpl;
import com.alipay.mobile.security.gesture.service.GestureServiceImpl;
import com.alipay.mobile.security.gesture.util.GestureDataCenter;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(resName = "gesture_password_setting")
public class GesturePasswordSetActivity extends BaseGestureActivity {

    private final String TAG = "GesturePasswordSetActivity";

    @ViewById(resName = "titleBar") protected APTitleBar titleBar;
    @ViewById(resName = "gestureOrbit")  protected APRadioTableView orbitToggle;
    @ViewById(resName = "modifyGesturePassword")  protected APTableView modifyPasswordItem;
    @ViewById(resName = "forgetGesturePassword")  protected APTableView forgetPasswordItem;
    /**
     * Starts as NONE, which handleBizType, setToggleButtonStatus and onVerifyGestureResult all
     * treat as a no-op.
     */
    BizType bizType = BizType.NONE;
    /**
     * Set in onCreate from the intent; it hides the forget item and tags click logs as "IN" rather
     * than "OUT".
     */
    private boolean isFromInside = false;
    private boolean isFromSceneSetting =  false;

    /**
     * One callback instance, created with this activity, is passed to every verifyGesture call.
     */
    GestureCallBack gestureCallBack = new VerifyCallback(this);

    // Runs the action selected by the current bizType
    void handleBizType(boolean checked) {
        switch (bizType) {
            case OPENPASSWORD:
                startGestureSetting(false);
                break;
            case CLOSEPASSWORD:
            case MODIFYPASSWORD:
                // With no authService, neither verification nor the login alert happens.
                if (authService != null) {
                    // Verification needs a logged-in session with user info; otherwise control
                    // falls through to the alert that offers to log in.
                    if (authService.isLogin() && authService.getUserInfo() != null) {
                        // The loaded userInfo field must also be present; if it is null, the break
                        // below is reached without verifying.
                        if (userInfo != null) {
                            // The first argument of verifyGesture is true for a modify and false
                            // for a close.
                            if (BizType.MODIFYPASSWORD == bizType) {
                                gestureService.verifyGesture(true, gestureCallBack);
                                break;
                            }
                            gestureService.verifyGesture(false, gestureCallBack);
                        }
                        break;
                    }
                    // Both listeners receive checked, so either choice can restore the switch
                    // state the user tried to set.
                    alert(null, getResources().getString(R.string.gesture_goLogin_tip),
                            getResources().getString(R.string.gesture_Cancle), new LoginCancelListener(this, checked),
                            getResources().getString(R.string.gesture_goLogin), new GoLoginListener(this, checked));
                }
                break;
            case SHOWORBIT:
            case HIDEORBIT:
                // The hide flag is stored as the inverse of the switch: checked=true saves
                // orbit-hide=false, and addUserInfo persists it.
                if (userInfo != null && accountService != null) {
                    userInfo.setGestureOrbitHide(!checked);
                    accountService.addUserInfo(userInfo);
                    break;
                }
                LoggerFactory.getTraceLogger().error(TAG, "gestureOrbit set error");
                // If nothing could be saved, the switch is flipped back so it keeps showing the
                // stored state.
                orbitToggle.getToggleButton().setChecked(!checked);
                break;
            default:
                break;
        }
    }

    /**
     * param2 records the entry as "IN" or "OUT", and param3 is "level2" only for scene-setting
     * entries, else null. A null appID is skipped rather than set.
     */
    final void logClick(String userCaseID, String appID, String seedID, String param1) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("AccountSecurity");
        behavor.setLoggerLevel(2);
        behavor.setUserCaseID(userCaseID);
        if (appID != null) {
            behavor.setAppID(appID);
        }
        behavor.setSeedID(seedID);
        behavor.setParam1(param1);
        behavor.setParam2(isFromInside ? "IN" : "OUT");
        behavor.setParam3(isFromSceneSetting ? "level2" : null);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    void logChangeUnlockMode(String param2, String param3) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("AccountSecurity");
        behavor.setLoggerLevel(2);
        behavor.setUserCaseID("UC-GESTURE-170607-14");
        behavor.setSeedID("changeUnlockMode");
        // param1 is the "from" intent extra, or "" when the intent has no extras at all.
        // Bundle.getString gives null when extras exist without that key.
        behavor.setParam1(getIntent().getExtras() != null ? getIntent().getExtras().getString("from") : "");
        behavor.setParam2(param2);
        behavor.setParam3(param3);
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    void logChangeSceneMode(String param2, String param3) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("AccountSecurity");
        behavor.setLoggerLevel(2);
        behavor.setUserCaseID("UC-GESTURE-170607-15");
        behavor.setSeedID("changeSceneMode");
        // Same extraction of "from" as in logChangeUnlockMode.
        behavor.setParam1(getIntent().getExtras() != null ? getIntent().getExtras().getString("from") : "");
        behavor.setParam2(param2);
        behavor.setParam3(param3);
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }


    /**
     * modify=true adds GestureModify; modify=false instead sets GestureSetNeedAlert to false. Both
     * cases allow back and hide the skip button.
     */
    final void startGestureSetting(boolean modify) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("canBack", true);
        bundle.putBoolean("GestureShowSkipBtn", false);
        bundle.putBoolean("GestureSendBroadcast", false);
        if (modify) {
            bundle.putBoolean("GestureModify", true);
        } else {
            bundle.putBoolean("GestureSetNeedAlert", false);
        }
        if (gestureService != null) {
            gestureService.settingGesture(bundle, new PasswordSetCallback(this, modify));
        } else {
            LoggerFactory.getTraceLogger().error(TAG, "gestureService is null");
            // Without the service, the screen is redrawn from the stored user info instead of
            // opening the setting flow.
            sendSecurityLogoutBroadcast();
        }
    }

    @Override
    @UiThread
    protected void setToggleButtonStatus(boolean enabled) {
        super.setToggleButtonStatus(enabled);
        // Only the orbit biz types copy the value onto the visible switch; other types rely on the
        // superclass alone.
        switch (bizType) {
            case SHOWORBIT:
            case HIDEORBIT:
                orbitToggle.getToggleButton().setChecked(enabled);
                break;
            default:
                break;
        }
    }


    /**
     * Runs off the UI thread. The data-center flags are set before any login screen appears, so
     * the later unlock skips gesture auth and asks for gesture verification.
     */
    @Background
    protected void loginAndUnlock(boolean changeMode) {
        try {
            gestureService.notifyunLockApp();
            LoggerFactory.getTraceLogger().info(TAG, "startLogin set NeedAuthGesture false, NeedVerifyGesture true");
            GestureDataCenter.getInstance().setNeedAuthGesture(false);
            GestureDataCenter.getInstance().setNeedVerifyGesture(true);
            authService.notifyUnlockLoginApp(false, false);
            Bundle opts = new Bundle();
            opts.putString("LoginSource", "gesture");
            opts.putString("isNeedSendLogout", "Y");
            boolean showLoginApp = false;

            if (authService != null) {
                showLoginApp = authService.showActivityLogin(opts, null);
            }
            // If no login screen was shown, the switch is set to the inverse of changeMode (for
            // example, true becomes false), undoing the attempted change.
            if (!showLoginApp) {
                setToggleButtonStatus(!changeMode);
            } else {
                // Once a login screen is up, the app with that id is started and the current app
                // is finished.
                mMicroApplicationContext.startApp(mApp.getAppId(), "20000184", null);
                mMicroApplicationContext.finishApp(mApp.getAppId(), mApp.getAppId(), null);
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, leaving the switch as it was.
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }
    }

    @UiThread
    protected void onVerifyGestureResult(final boolean isFromInside) {
        LoggerFactory.getTraceLogger().debug(TAG, "onVerifyGestureResult: " + bizType.toString() + " result: " + isFromInside);
        switch (bizType) {
            case CLOSEPASSWORD:
                // A failed verification leaves everything unchanged.
                if (isFromInside) {
                    modifyPasswordItem.setVisibility(View.GONE);
                    orbitToggle.setVisibility(View.GONE);
                    forgetPasswordItem.setVisibility(View.GONE);
                    if (userInfo != null) {
                        // Closing clears the password and appear mode, marks the gesture as
                        // skipped and unhides the orbit, then persists with addUserInfo.
                        userInfo.setGesturePwd("");
                        userInfo.setGestureSkip(true);
                        userInfo.setGestureSkipStr("true");
                        userInfo.setGestureOrbitHide(false);
                        userInfo.setGestureAppearMode("");
                        accountService.addUserInfo(userInfo);


                        /** 手势密码关闭,需要做相应的清理操作.可以实现该接口自行收集操作**/
                        GestureConfigImpl gestureConfig = (GestureConfigImpl) mMicroApplicationContext.getExtServiceByInterface(GestureConfig.class.getName());
                        // The per-user gesture data is removed only when the config service is
                        // registered.
                        if (gestureConfig != null) {
                            gestureConfig.removeUserGestureData(userInfo.getUserId());
                        }
                    }
                    // Both mode-change events are logged even when userInfo was null and nothing
                    // was cleared.
                    logChangeUnlockMode("gesture", "none");
                    logChangeSceneMode("convenient", "none");
                }
                break;
            case MODIFYPASSWORD:
                if (isFromInside) {
                    // A successful check for a modify reopens the setting flow in modify mode.
                    startGestureSetting(true);
                }
                break;
            default:
                break;
        }
    }

    @AfterViews
    protected final void clearCookies() {
        if (isFromInside) {
            forgetPasswordItem.setVisibility(View.GONE);
        }

        GestureDataCenter.getInstance().setIsFromInside(isFromInside);

        // The orbit row starts disabled; only its listener and the reload below drive it.
        orbitToggle.setEnabled(false);
        orbitToggle.setOnSwitchListener(new OrbitSwitchListener(this));
        modifyPasswordItem.setOnClickListener(new ModifyPasswordClickListener(this));
        forgetPasswordItem.setOnClickListener(new ForgetPasswordClickListener(this));
        if(isFromSceneSetting) {
            titleBar.setTitleText(getText(R.string.gesture_password_setting));
            // The cast assumes the row sits in a LinearLayout. The 15 dp top margin is converted
            // to pixels for this screen's density.
            orbitToggle.setType(17);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)orbitToggle.getLayoutParams();
            lp.setMargins(0, (int)ExtViewUtil.convertDpToPixel(15, GesturePasswordSetActivity.this), 0, 0);
            orbitToggle.setLayoutParams(lp);
        }
    }

    @UiThread
    protected void sendSecurityLogoutBroadcast() {
        if (accountService != null) {
            userInfo = accountService.getUserInfoBySql(null, null);
            LoggerFactory.getTraceLogger().debug(TAG, "mUseInfo: " + (userInfo == null?"null":"not null"));
            if (userInfo != null) {
                logonId = userInfo.getLogonId();
                // An empty password means the gesture is off: gesture auth is no longer needed and
                // all three rows are hidden.
                if (TextUtils.isEmpty(userInfo.getGesturePwd())) {
                    GestureDataCenter.getInstance().setNeedAuthGesture(false);
                    orbitToggle.setVisibility(View.GONE);
                    modifyPasswordItem.setVisibility(View.GONE);
                    forgetPasswordItem.setVisibility(View.GONE);
                } else {
                    // The switch shows the inverse of the stored hide flag, matching the inversion
                    // in handleBizType.
                    orbitToggle.getToggleButton().setChecked(!userInfo.getGestureOrbitHide());
                    orbitToggle.setVisibility(View.VISIBLE);
                    modifyPasswordItem.setVisibility(View.VISIBLE);
                    if (isFromInside) {
                        forgetPasswordItem.setVisibility(View.GONE);
                    } else {
                        forgetPasswordItem.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Logging and the unlock or validate steps run after the superclass back handling;
        // finish() is reached on every path.
        super.onBackPressed();
        logClick("MM-1031-6", "20000169", "SSMMFH", null);
        LoggerFactory.getTraceLogger().debug(TAG, "onBackPressed()");
        // Only entries from outside any settings flow unlock the app: with the gesture closed it
        // finishes toward app id "20000006", otherwise it asks for gesture validation. A null
        // userInfo takes the validation branch.
        if (!isFromInside && !isFromSceneSetting) {
            if (userInfo != null && TextUtils.isEmpty(userInfo.getGesturePwd())) {
                LoggerFactory.getTraceLogger().debug(TAG, "after close gesture and finish gesture app");
                gestureService.notifyunLockApp();
                mMicroApplicationContext.finishApp(mApp.getAppId(), "20000006", null);
            } else {
                gestureService.validateGesture();
            }
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Services are fetched before the layout is set by the subclass, so the view callbacks can
        // use them.
        authService = (AuthService) mMicroApplicationContext.getExtServiceByInterface(AuthService.class.getName());
        accountService = (AccountService) mMicroApplicationContext.getExtServiceByInterface(AccountService.class.getName());
        gestureService = (GestureServiceImpl) mMicroApplicationContext.getExtServiceByInterface(GestureService.class.getName());
        Intent intent = getIntent();
        if(null != intent) {
            try {
                isFromInside = intent.getBooleanExtra("isFromInside", false);
                // Any failure reading the extras is ignored, and both flags stay false.
                isFromSceneSetting = intent.getBooleanExtra("isFromSceneSetting", false);
            } catch (Exception e) {

            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume makes changes from the setting or verification flows visible on
        // return.
        sendSecurityLogoutBroadcast();
    }
}
