/*
 * Asks the logged-in user to redraw their gesture and reports the result to the gesture service.
 * The @AfterViews method loads the stored UserInfo, caps the lock view's width and attaches a
 * LockInputListener. The static helpers record the error count on UserInfo through the account
 * service, show the wrong-pattern hint, and on success clear the data center's need-verify flag
 * and finish with true. Reaching the error limit or finding bad data logs the user out, clears the
 * stored gesture and offers re-login. Touches are ignored from onCreate until the window gains
 * focus.
 */
package com.alipay.mobile.security.gesture.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.misc.ExtViewUtil;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.GestureService;
import com.alipay.mobile.framework.service.ext.security.bean.ResultBean;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.gesturebiz.R;
import com.alipay.mobile.security.gesture.component.LockView;
import com.alipay.mobile.security.gesture.service.GestureServiceImpl;
import com.alipay.mobile.security.gesture.util.GestureDataCenter;
import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(resName = "alipay_pattern_verify")
public class GestureVerifyActivity extends BaseGestureActivity {

    private final String logTag3 = "GestureVerifyActivity";

    @ViewById(resName = "topTextView")
    protected APTextView topTextView; // 提示文字

    @ViewById(resName = "lockView")
    protected LockView lockView;

    @ViewById(resName = "bottomTextView")
    protected APTextView bottomTextView;

    /**
     * Set to false in onCreate and back to true on the first window focus; while false,
     * dispatchTouchEvent drops every event.
     */
    private boolean touchEnabled = true;
    private final int maxErrorCount = 5;
    Animation shakeAnimation = null;

    /**
     * A single shared instance lets showCheckError remove a pending run before posting it again.
     */
    Runnable clearErrorTask = new ClearErrorTask(this);

    /**
     * Package-level access to the private parser, for use by the listener classes.
     */
    static int readErrorNum(UserInfo userInfo) {
        return getErrorNum(userInfo);
    }

    /**
     * 保存错误次数
     *
     * @param errorNum
     */
    private void saveErrorNum(UserInfo userInfo, int errorNum) {
        // The count is stored as a decimal string on UserInfo and saved through addUserInfo.
        userInfo.setGestureErrorNum(String.valueOf(errorNum));
        accountService.addUserInfo(userInfo);
    }

    /**
     * 切换账户重新登录
     */
    static void switchAccount(GestureVerifyActivity activity) {
        if (activity.lockView != null) {
            activity.lockView.clear();
        }
        // Clears any half-drawn pattern, tells the gesture service the app is unlocked, then opens
        // login prefilled with the current logon id.
        activity.gestureService.notifyunLockApp();
        activity.showLoginApp(activity.userInfo.getLogonId(), false, false);
    }

    /**
     * 显示手势错误状态，1秒后清除
     */
    static void showCheckError(GestureVerifyActivity activity, View view) {
        try {
            activity.lockView.setIsCheckError(true);
            // Removing the pending task first restarts the one-second timer, so repeated quick
            // failures keep the error state until one second after the last one.
            view.removeCallbacks(activity.clearErrorTask);
            view.postDelayed(activity.clearErrorTask, 1000L);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("GestureVerifyActivity", e.getMessage());
        }
    }

    /**
     * 手势校验成功
     */
    static void onVerifySuccess(GestureVerifyActivity activity, UserInfo userInfo) {
        // The error count is reset to 0 before the need-verify flag is cleared and the result is
        // reported.
        activity.saveErrorNum(userInfo, 0);
        LoggerFactory.getTraceLogger().info("GestureVerifyActivity", "the only way to set NeedVerifyGesture false");
        GestureDataCenter.getInstance().setNeedVerifyGesture(false);
        activity.finishWithResult(true);
    }

    static void updateErrorNum(GestureVerifyActivity activity, UserInfo userInfo, int errorNum) {
        activity.saveErrorNum(userInfo, errorNum);
    }

    /**
     * 错误次数达到上限或数据异常，清除手势密码并提示重新登录
     */
    static void onErrorLimitReached(GestureVerifyActivity activity, UserInfo userInfo, boolean fakeData) {
        String message;
        // Faked data stores 1000 and a plain limit stores 5. Either makes showWrongPattern show 0
        // remaining: 5-5 gives 0, and 5-1000 is clamped to 0.
        if (fakeData) {
            message = activity.getResources().getString(R.string.gesture_data_fake_tip);
            activity.saveErrorNum(userInfo, 1000);
        } else {
            message = activity.getResources().getString(R.string.gesture_patterResetMessage);
            activity.saveErrorNum(userInfo, 5);
        }
        // Logs out by logon id before the user's auto-login and gesture fields are cleared and
        // saved.
        activity.logout(activity.userInfo.getLogonId());
        if (activity.userInfo != null) {
            LoggerFactory.getTraceLogger().debug("GestureVerifyActivity", "忘记手势密码，跳转登录前，清除用户的免登标记和手势密码");
            activity.userInfo.setAutoLogin(false);
            // Clears the gesture password and related fields through the base-class helper, then
            // saves them with updateUserGesture.
            activity.updateUserGestureInfo(activity.userInfo, "", "false", "0", "");
            activity.accountService.updateUserGesture(activity.userInfo);
        }
        LoggerFactory.getTraceLogger().debug("GestureVerifyActivity", "mUserInfo:" + activity.userInfo);
        activity.clearLoginState();
        // The only button restarts login through ReloginClickListener; no cancel action is given.
        activity.alert(activity.getResources().getString(R.string.gesture_dialog_hint), message,
                activity.getResources().getString(R.string.security_gesture_other_relogin), new ReloginClickListener(activity), null,
                null);
    }

    /**
     * 读取错误次数
     */
    private static int getErrorNum(UserInfo userInfo) {
        // An empty or non-numeric stored count reads as 0. For example, "3" gives 3 and "abc"
        // gives 0.
        int errorNum = 0;
        String errorNumStr = userInfo.getGestureErrorNum();
        if (!TextUtils.isEmpty(errorNumStr)) {
            try {
                errorNum = Integer.parseInt(errorNumStr);
            } catch (NumberFormatException e) {
                // do nothing, initial errorNum is 0
            }
        }
        return errorNum;
    }

    /**
     * 提示手势错误及剩余次数，并抖动提示文字
     */
    static void showWrongPattern(GestureVerifyActivity activity, UserInfo userInfo) {
        String format = activity.getResources().getString(R.string.gesture_passwordIsWrong_limit);
        // The remaining count is clamped at zero. A stored "2" shows 3, and a stored "7" gives -2,
        // which is shown as 0.
        int remaining = 5 - getErrorNum(userInfo);
        String text = String.format(format, Integer.valueOf(remaining <= 0 ? 0 : remaining));
        activity.topTextView.setText(text);
        activity.topTextView.setTextColor(activity.getResources().getColor(R.color.text_error_red));
        try {
            // Moves 0 to 10 px horizontally; CycleInterpolator(3) turns this into three
            // back-and-forth swings over 400 ms.
            activity.shakeAnimation = new TranslateAnimation(0.0F, 10.0F, 0.0F, 0.0F);
            activity.shakeAnimation.setInterpolator(new CycleInterpolator(3.0F));
            activity.shakeAnimation.setDuration(400L);
            activity.topTextView.startAnimation(activity.shakeAnimation);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("GestureVerifyActivity", e.getMessage());
        }
    }

    /*
     * 手势密码检查结果
     */
    private void finishWithResult(boolean result) {
        // The gesture service is told the result before the activity and its app are finished.
        gestureService.verifyCallBack(result);
        this.finish();
        mMicroApplicationContext.finishApp(mApp.getAppId(), mApp.getAppId(), null);
    }

    /**
     * 启动登录小应用
     */
    private void sendSecurityLogoutBroadcast() {
        Bundle bundle = new Bundle();
        bundle.putString("LoginSource", "gesture");
        bundle.putString("isNeedSendLogout", "Y");
        final String callAppId = mApp.getAppId();
        final String targetAppId = "20000008";
        // Delegates to the base-class reflective launcher with the same login bundle the setting
        // screen builds.
        this.startAppReflectively(callAppId, targetAppId, bundle);

        // 如果走到这一步，则需要将needVerifyGesture设置为true;
        LoggerFactory.getTraceLogger().info(logTag3, "startLoginApp set NeedVerifyGesture true");
        // Unlike the success path, this leaves verification pending, so the gesture must be
        // checked again later.
        GestureDataCenter.getInstance().setNeedVerifyGesture(true);
        this.finish();
        mMicroApplicationContext.finishApp(mApp.getAppId(), mApp.getAppId(), null);
    }

    @UiThread
    @Override
    protected void onValidateLoginPwdFail(ResultBean result, boolean unfreezeFailAndContinue) {
        super.onValidateLoginPwdFail(result, unfreezeFailAndContinue);
        // Shows the server message with one confirm button; ResultBeanConfirmListener receives the
        // result and the continue flag.
        alert(null, result.getMessage(), getResources().getString(R.string.gesture_Ensure), new ResultBeanConfirmListener(this, result, unfreezeFailAndContinue), null, null);
    }

    @UiThread
    @Override
    protected void onValidateSixPwdFail(MobileSecurityResult msServResult, boolean unfreezeFailAndContinue) {
        super.onValidateSixPwdFail(msServResult, unfreezeFailAndContinue);
        // Same pattern as the login-password failure, but for the six-digit password result.
        alert(null, msServResult.getMessage(),
                getResources().getString(R.string.gesture_Ensure),
                new SecurityResultConfirmListener(this, msServResult, unfreezeFailAndContinue), null, null);
    }

    @UiThread
    @Override
    protected void onValidateSuccess(boolean isWalletMobileCashierLogin, boolean isSixPwd) {
        super.onValidateSuccess(isWalletMobileCashierLogin, isSixPwd);
        // Password validation success reports true directly through finishWithResult, without
        // going through onVerifySuccess.
        finishWithResult(true);
    }

    /**
     * 初始化手势校验界面
     */
    @AfterViews
    protected final void clearCookies() {
        // Runs after view injection. A missing account service, user or stored gesture sends the
        // user to login and finishes with need-verify set.
        if (null == accountService) {
            sendSecurityLogoutBroadcast();
            return;
        }
        userInfo = accountService.getUserInfoBySql(null, null);
        // 如果userInfo为空，则需要退出小应用
        if (null == userInfo || TextUtils.isEmpty(userInfo.getGesturePwd())) {
            sendSecurityLogoutBroadcast();
            return;
        }

        logonId = userInfo.getLogonId();

        // Users flagged by isNoQueryPwdUser get no "forgot gesture" entry; everyone else gets a
        // click listener on the bottom text.
        if (userInfo.isNoQueryPwdUser()) {
            bottomTextView.setVisibility(View.GONE);
        } else {
            bottomTextView.setOnClickListener(new ForgotGestureClickListener(this));
        }

        UserInfo user = this.userInfo;

        try {
            Display display = getWindowManager().getDefaultDisplay();
            LoggerFactory.getTraceLogger().debug(logTag3, "display width: " + display.getWidth() + " height: " + display.getHeight() + "density: " + getResources().getDisplayMetrics().density);
            // Screens at least 300 dp wide cap the lock view at 300 dp, converted to pixels by
            // density. For example, a 360 dp screen gives a 300 dp view. Layout errors are only
            // logged.
            if (ExtViewUtil.convertPixelsToDp(display.getWidth(), this) >= 300) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lockView.getLayoutParams();
                lp.width = (int) ExtViewUtil.convertDpToPixel(300, this);
                LoggerFactory.getTraceLogger().debug(logTag3, "lockview width: " + lp.width);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("StackTrace", e);
        }

        if (null == user || TextUtils.isEmpty(user.getGesturePwd())) {
            return;
        }

        lockView.clear();
        // The listener captures this UserInfo, so later error counts are written to the same
        // object.
        lockView.setOnLockInputListener(new LockInputListener(this, user));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false while disabled drops the event before any view sees it.
        if (touchEnabled) {
            return super.dispatchTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling runs first, then the gesture service receives false and the
        // app is finished.
        finishWithResult(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Blocks touches until onWindowFocusChanged first reports focus.
        touchEnabled = false;
        accountService = (AccountService) mApp.getMicroApplicationContext().getExtServiceByInterface(AccountService.class.getName());
        gestureService = (GestureServiceImpl) mApp.getMicroApplicationContext().getExtServiceByInterface(GestureService.class.getName());
        authService = (AuthService) mApp.getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Always reports the event as consumed, whatever the superclass returned.
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Only re-enables touch; losing focus never disables it again.
            touchEnabled = true;
        }
    }
}
