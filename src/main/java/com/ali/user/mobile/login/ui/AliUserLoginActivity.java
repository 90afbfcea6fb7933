package com.ali.user.mobile.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ali.user.mobile.context.AliuserLoginContext;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.login.LoginHistory;
import com.ali.user.mobile.login.LoginParam;
import com.ali.user.mobile.login.view.LoginView;
import com.ali.user.mobile.register.Account;
import com.ali.user.mobile.register.RegContext;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.util.ResizeScrollView;
import com.ali.user.mobile.util.ShowRegionHelper;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.List;

/**
 * The login page (activity_login): a title bar and, in a scroll view that keeps the focused
 * input above the soft keyboard, the container of the login view that is shown. The page's
 * account, password and shown account are the shown view's; a login is the unified login with
 * them. Back closes the page and tells the host's login caller that the login was cancelled.
 */
public abstract class AliUserLoginActivity extends BaseLoginActivity {

    private static final String TAG = "AliUserLoginActivity";

    /** The app that finds a lost login password. */
    private static final String FORGOT_PWD_APP_ID = "20000015";

    protected AUTitleBar mTitleBar;
    protected View mTitleLayout;
    protected ViewGroup mScrollContainers;
    protected ShowRegionHelper mShowRegionHelper;

    private final LoginActionHandler mLoginActionHandler = new LoginActionHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initLoginState();
    }

    public void initViews() {
        setContentView(R.layout.activity_login);
        mTitleLayout = findViewById(R.id.titleLayout);
        mTitleBar = (AUTitleBar) findViewById(R.id.titleBar);
        mScrollContainers = (ViewGroup) findViewById(R.id.viewContainers);
        ResizeScrollView scrollView = (ResizeScrollView) findViewById(R.id.scrollview);
        if (scrollView != null) {
            mShowRegionHelper = new ShowRegionHelper(scrollView);
        }
    }

    /** Puts the first login view into the page. */
    protected void initLoginState() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleOnNewIntent(intent);
    }

    protected void handleOnNewIntent(Intent intent) {
    }

    /** The login view that is shown. */
    public abstract LoginView getCurrentLoginView();

    /** Shows the login of the given kind (0 sms, 1 password, 2 face ...). */
    public abstract void enterState(int state);

    public AUTitleBar getTitleBar() {
        return mTitleBar;
    }

    public View getTitleLayout() {
        return mTitleLayout;
    }

    public LoginActionHandler getLoginActionHandler() {
        return mLoginActionHandler;
    }

    public void setRightCornerViewEnable(boolean enable) {
        View right = mTitleBar == null ? null : mTitleBar.getRightButton();
        if (right != null) {
            right.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    public void enableBackButton() {
        if (mTitleBar != null) {
            mTitleBar.getBackButton().setEnabled(true);
        }
    }

    public void disableBackButton() {
        if (mTitleBar != null) {
            mTitleBar.getBackButton().setEnabled(false);
        }
    }

    /** Keeps the region from top to bottom visible above the soft keyboard. */
    public void setScrollBound(View top, View bottom, boolean keepVisible) {
        if (mShowRegionHelper != null) {
            mShowRegionHelper.setBounds(top, bottom, keepVisible);
        }
    }

    public LoginHistory getLoginHistoryFromAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        List<LoginHistory> histories = getLoginHistoryList();
        if (histories != null) {
            for (LoginHistory history : histories) {
                if (account.equals(history.loginAccount)) {
                    return history;
                }
            }
        }
        return null;
    }

    @Override
    public String getLoginAccount() {
        LoginView view = getCurrentLoginView();
        return view == null ? null : view.getLoginAccount();
    }

    @Override
    public String getLoginPassword() {
        LoginView view = getCurrentLoginView();
        return view == null ? null : view.getLoginPassword();
    }

    @Override
    public String getShownAccount() {
        LoginView view = getCurrentLoginView();
        return view == null ? null : view.getShownAccount();
    }

    @Override
    public void clearPassword() {
        LoginView view = getCurrentLoginView();
        if (view != null) {
            view.clearPassword();
        }
    }

    public void clearAccount() {
        LoginView view = getCurrentLoginView();
        if (view != null) {
            view.clearAccount();
        }
    }

    public void requestPasswordFocus() {
        LoginView view = getCurrentLoginView();
        if (view != null) {
            view.requestPasswordFocus();
        }
    }

    @Override
    protected void onNewAccount(String account, int type) {
        LoginView view = getCurrentLoginView();
        if (view != null) {
            view.onNewAccount(account, type);
        }
    }

    /** Logs in with the account and password that are entered. */
    public void unifyLogin() {
        LoginParam param = new LoginParam();
        getLoginParams(param);
        param.loginPwd = getLoginPassword();
        param.validateTpye = "withsndpwd";
        addFaceLoginSyncConfig(param);
        doUnifyLogin(param);
    }

    public void onRdsControlClick(String controlName) {
        mRdsWraper.onControlClick(controlName);
    }

    public void initRdsFocusChange(View view, String controlName) {
        mRdsWraper.initFocusChange(view, controlName);
    }

    public void initRdsTextChange(EditText editText, String controlName) {
        mRdsWraper.initTextChange(editText, controlName);
    }

    /** Opens the registration, with the account when one is given. */
    public void toRegist(Account account) {
        RegContext.getInstance().goReg(this, null, account);
    }

    /** Opens the finding of a lost login password for the account entered. */
    public void toForgetPassword(String account, Bundle params) {
        Bundle bundle = params == null ? new Bundle() : new Bundle(params);
        bundle.putString("loginId", TextUtils.isEmpty(account) ? getLoginAccount() : account);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(mAppId, FORGOT_PWD_APP_ID, bundle);
    }

    /** The face check's page went away without a result. */
    public void cancelFaceTransferPage() {
    }

    /** The face login of the page started. */
    public void onFaceLogin() {
    }

    /** The user asked the face login for another way of logging in. */
    public void onFaceChangeLoginType() {
    }

    protected void onKeyBack() {
        finishAndNotify();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onKeyBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Closes the page: the login is cancelled. */
    public void finishAndNotify() {
        AliUserLog.d(TAG, "finishAndNotify");
        AliuserLoginContext.getLoginCaller().cancelLogin(null);
        finish();
    }
}
