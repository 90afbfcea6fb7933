/*
 * Builds the password step of the recommended-login screen by inflating the password layout into
 * the base class's container and wiring the password field, its show/hide eye button and the login
 * button. The account field, the entered account and the available input width all come from
 * mBaseRecommandLoginContainer, so the container must be populated before this view is built. The
 * login button is enabled through a null checker that watches both the account field and the
 * password field. Tapping the button, or pressing Done while it is enabled, runs onLoginClicked,
 * which ends in the activity's unifyLogin. doInitData, run from onNewData, resets the tracking
 * flags and focuses the account or password field; onViewStop saves the account into the activity
 * intent and clears both fields.
 */
package com.ali.user.mobile.login.recommandlogin.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.user.mobile.common.api.UIConfigManager;
import com.ali.user.mobile.context.AliuserLoginContext;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.log.LogAgent;
import com.ali.user.mobile.login.AbsNotifyFinishCaller;
import com.ali.user.mobile.login.OnLoginCaller;
import com.ali.user.mobile.login.recommandlogin.LoginState;
import com.ali.user.mobile.login.recommandlogin.RecommandLoginActivity;
import com.ali.user.mobile.login.recommandlogin.RecommandLoginConstants;
import com.ali.user.mobile.resolver.ConfigResolver;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUAccessibilityDelegate;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.EditTextHasNullChecker;
import com.ali.user.mobile.ui.widget.WidgetUtil;
import com.ali.user.mobile.util.LoginPerfMonitorUtil;
import com.ali.user.mobile.utils.AccessibilityUtils;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.commonui.widget.keyboard.APSafeEditText;
import com.alipay.mobile.commonui.widget.keyboard.APSafeTextWatcher;

import java.util.Map;

/**
 * 登录面板视图类，用于处理密码登录相关事宜
 *
 */

public class RecommandPasswordLoginView extends BaseRecommandLoginView{
    /**
     * The edit text inside mPasswordInputBox, taken from getEtContent in the constructor;
     * getLoginPassword reads it through getSafeText.
     */
    protected APSafeEditText mPasswordInput;
    /**
     * Eye button of the input box; its click toggles the password between masked and plain text.
     */
    protected ImageButton mPasswordChangeView;
    protected AUInputBox mPasswordInputBox;
    /**密码输入框是否可见*/
    protected String mPasswordInputType = "n";//n代表不可见,y代表可见
    /**
     * Set only in addNullCheckButton, and only when the container supplies an APSafeEditText;
     * initInputBoxIme, setScrollBound and onViewStop use it without a null check, so they need
     * that to have happened.
     */
    private APSafeEditText accountInput=null;
    private Button loginButton;

    /*追踪是否已经密码输入*/
    protected boolean mIsPasswordInputted = false;
    /**
     * Makes the account-change click event fire at most once per doInitData cycle; doInitData
     * resets it to false.
     */
    private boolean accountChangeTracked = false;

    /**
     * 初始化登录界面
     * @param recommandActivity RecommandLoginActivity  登录页面Activity实例
     **/
    public RecommandPasswordLoginView(RecommandLoginActivity recommandActivity,BaseRecommandLoginContainer baseRecommandLoginContainer){
        super(recommandActivity, baseRecommandLoginContainer);
        // With attachToRoot set to true, inflate returns mLoginLayoutContainer itself, so the
        // findViewById lookups below search the whole container.
        View view = LayoutInflater.from(recommandActivity).inflate(R.layout.layout_recommand_login_pwd, mLoginLayoutContainer, true);

        //找到layout_recommand_login_pwd里面的密码输入框
        mPasswordInputBox = (AUInputBox)view.findViewById(R.id.userPasswordInput);
        loginButton = (Button) view.findViewById(R.id.loginButton);
        loginButton.setOnClickListener(this);

        mPasswordInput = (APSafeEditText) mPasswordInputBox.getEtContent();
        mPasswordInput.setTypeface(Typeface.DEFAULT);

        mPasswordChangeView = mPasswordInputBox.getSpecialFuncImg();


        // Must run after mPasswordInput is assigned, because the checker attaches a text watcher
        // to it; it is also where accountInput gets set.
        addNullCheckButton(loginButton);

        // Applies the focus-change background and, when the container reports an Integer width,
        // narrows the input layout; doInitData repeats this call.
        updateAvailableLoginMethods();

        AccessibilityManager accessibilityManager = (AccessibilityManager) mApplicationContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // With an accessibility service running, the safe edit text is switched to its protected
        // mode; otherwise, on API 14 and later (where setAccessibilityDelegate exists), a custom
        // delegate is installed instead.
        if(accessibilityManager.isEnabled()){
            mPasswordInput.setAccessibilityProtect(true);
        }else{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                mPasswordInput.setAccessibilityDelegate(new AUAccessibilityDelegate());
            }
        }

        //设置密码第一个图标的事件
        mPasswordChangeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAttatchActivity.onRdsControlClick("SeePwdBtn");

                        SpmTracker.click(this, "a311.b5813.c12802.d23454","registerLogin");

                        //如果现在显示的是明文
                        if (mPasswordInput.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                            ImageView eyeButton = mPasswordInputBox.getSpecialFuncImg();

                            //改成隐藏密码
                            mPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

                            Drawable passwordHideIcon = UIConfigManager.getPasswordHideIcon();
                            if(passwordHideIcon==null){
                                // Falls back to the bundled drawable when UIConfigManager supplies
                                // no hide icon; the constructor and showInputPassword follow the
                                // same rule.
                                mPasswordInputBox.setSepciaFunBtn(R.drawable.eye_1);
                            }else{
                                mPasswordInputBox.setSepciaFunBtn(passwordHideIcon);
                            }

                            mPasswordInputType = "n";
                            //改变后重新将光标定位到末尾
                            mPasswordInput.setSelection(mPasswordInput.getSafeText().length());
                            if(eyeButton != null)
                            {
                                // Keeps the screen-reader description in step with the new masked
                                // state.
                                eyeButton.setContentDescription(getResources().getString(R.string.hideInput));
                            }
                        }
                        else if(mPasswordInput.getTransformationMethod() == PasswordTransformationMethod.getInstance()){
                            showInputPassword();
                        }
                    }
                }
        );

        // Captures the focus listener already on the field, which may have been set by
        // updateAvailableLoginMethods above, so the replacement listener can delegate to it
        // instead of dropping it.
        final OnFocusChangeListener Listener2 = mPasswordInput.getOnFocusChangeListener();
        mPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(Listener2!=null){
                    Listener2.onFocusChange(v, hasFocus);
                }
            }
        });
        //点击空白处清除焦点并收起键盘
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty area of this view clears focus from whichever child holds it
                // and then hides the soft keyboard.
                View view = getFocusedChild();
                if(view!=null){
                    view.clearFocus();
                }
                closeInputMethod(v);
            }
        });

        initInputTrace();

        // Sets the starting eye icon to the hide icon, matching the field's initial masked state.
        Drawable passwordHideIcon = UIConfigManager.getPasswordHideIcon();
        if(passwordHideIcon==null){
            mPasswordInputBox.setSepciaFunBtn(R.drawable.eye_1);
        }else{
            mPasswordInputBox.setSepciaFunBtn(passwordHideIcon);
        }

        // Lets the activity record focus changes of the password field under the key "PwdET".
        mAttatchActivity.initRdsFocusChange(mPasswordInput, "PwdET");

        mSpmPageId = "a311.b5813";
    }

    /**
     * Refreshes the password box's focus background and width. It runs from the constructor and
     * again from doInitData, because the container's reported width can change between them.
     */
    private void updateAvailableLoginMethods() {
        WidgetUtil.initFocusChangeBackground(mPasswordInputBox, mPasswordInput);

        Object availableWidth = mBaseRecommandLoginContainer.getContainerInfo(RecommandLoginConstants.RECOMMAND_ACCOUNT_INPUT_NAME_WIDTH);
        // The instanceof test also rules out null, so a missing or non-Integer width leaves the
        // layout unchanged.
        if(availableWidth!=null && availableWidth instanceof Integer){
            int availableInt = (Integer) availableWidth;
            WidgetUtil.adjustInputLayout(getResources(), mPasswordInput, 0, availableInt);
        }
    }

    protected void addNullCheckButton(Button okButton) {
        EditTextHasNullChecker btnChecker = new EditTextHasNullChecker();
        //登录按钮在密码输入框和账号输入框都非空的情况下,才是可用点击的
        btnChecker.addNeedEnabledButton(okButton);

        // When the container has no account field, only the password field is checked, so the
        // button's state then depends on the password alone.
        Object accountInputView = mBaseRecommandLoginContainer.getContainerInfo(RecommandLoginConstants.RECOMMAND_ACCOUNT_INPUT_VIEW);
        if(accountInputView!=null && accountInputView instanceof APSafeEditText){
            this.accountInput = (APSafeEditText) accountInputView;
            btnChecker.addNeedCheckView(this.accountInput);
            this.accountInput.addTextChangedListener(btnChecker);
        }

        btnChecker.addNeedCheckView(mPasswordInput);
        mPasswordInput.addTextChangedListener(btnChecker);
    }

    /**
     * Reports the account, apdid and accessibility environment when AccessibilityUtils says the
     * environment should be logged; it runs at the end of every login click.
     */
    protected void checkAccessibility() {
        if(AccessibilityUtils.shouldLogAccessibility(mApplicationContext)){
            // Capacity 4 leaves room for the three entries put below.
            final Map<String, String> reportParams = new ArrayMap<String, String>(4);
            reportParams.put("account", getLoginAccount());
            reportParams.put("apdid", AppInfo.getInstance().getApdid());
            reportParams.put("accessibilityEnv", AccessibilityUtils.getAccessibilityEnv(mApplicationContext));
            LogAgent.logBehaviorEvent("UC-LOG-180521-01", "recommandcheckAccessibility", null, null, null, reportParams);
        }
    }

    @Override
    public void clearAccount() {
        // Resets the local selection state, then asks the container to clear the account info it
        // holds.
        mCurrentSelectedAccount = "";
        mCurrentSelectedHistory = null;

        mBaseRecommandLoginContainer.updateContainerInfo(RecommandLoginConstants.RECOMMAND_CLEAR_CONTAINER_ACCOUNT_INFO, null);
    }

    @Override
    public void clearPassword() {
        // Posted to the UI thread so callers on any thread can clear the field safely, since views
        // may only be changed on the UI thread.
        mAttatchActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPasswordInput.setText("");
            }
        });
    }

    @Override
    protected void doForgotPasswordAction() {
        // The password is cleared before leaving for the forgotten-password flow, so it is not
        // left in the field on return.
        clearPassword();
        mAttatchActivity.toForgetPassword(null, null);
    }

    /**
     * 初始化数据
     **/
    protected void doInitData() {
        AliUserLog.d("PasswordLoginView", "doInitData-param:" + mParams);

        //标记是否已经输入过密码
        mIsPasswordInputted = false;

        //追踪账号变化
        accountChangeTracked = false;

        // Needs accountInput, so addNullCheckButton must already have run; the same goes for
        // setScrollBound.
        initInputBoxIme(loginButton);
        setScrollBound();

        // The container initializes its account input and sets the label margin, using the
        // password label, before getLoginAccount reads the account below.
        mBaseRecommandLoginContainer.updateContainerInfo(RecommandLoginConstants.RECOMMAND_INIT_INPUT_ACCOUNT, null);
        mBaseRecommandLoginContainer.updateContainerInfo(RecommandLoginConstants.RECOMMAND_UPDATE_ACCOUNT_INPUT_MARGIN, mRecommandActivity.getResources().getString(R.string.password));
        updateAvailableLoginMethods();

        String pureAcc = getLoginAccount();

        updateSwitchLoginMethodLayout();

        //根据是否已经输入账号,动态设置输入框获取焦点
        if(TextUtils.isEmpty(pureAcc)){
            // An empty or null account puts the keyboard on the account field after a 100 ms
            // delay; otherwise it goes to the password field.
            showInputMethodPannelDelay(accountInput, 100);
        }else{
            showInputMethodPannelDelay(mPasswordInput, 100);
        }
    }

    @Override
    public String getCurState() {
        return LoginState.STATE_LOGIN_PWD.getType();
    }


    @Override
    public String getLoginAccount() {
        // Returns null when the container holds no String under this key; callers test the result
        // with TextUtils.isEmpty.
        Object data = mBaseRecommandLoginContainer.getContainerInfo(RecommandLoginConstants.RECOMMAND_CONTAINER_LOGIN_ACCOUNT);
        if(data!=null && data instanceof String){
            return (String) data;
        }
        return null;
    }


    @Override
    public String getLoginPassword() {
        return mPasswordInput.getSafeText().toString();
    }

    @Override
    public String getShownAccount() {
        // Always returns an empty string.
        return "";
    }

    /**
     * 各种按钮对应的SPMID
     * @param spmIdKey
     * @return String
     */
    @Override
    public String getSpmId(String spmIdKey){
        // Unknown or empty keys leave spmId null, so callers must handle null.
        String spmId = null;

        if (!TextUtils.isEmpty(spmIdKey)){

            if ("RECOMMAND_SPMID_BACK_PRESSED".equals(spmIdKey)){
                spmId = "a311.b5813.c12803.d23449";

            }else if ("RECOMMAND_SPMID_REGISTER".equals(spmIdKey)){
                spmId = "a311.b5813.c12806.d23440";

            }else if ("RECOMMAND_SPMID_QUESTION".equals(spmIdKey)){
                spmId = "a311.b5813.c12806.d23441";

            }else if ("RECOMMAND_SPMID_FORGET_PWD".equals(spmIdKey)){
                spmId = "a311.b5813.c12802.d23453";

            }else if ("RECOMMAND_SPMID_SWITCH_LOGIN_METHOD".equals(spmIdKey)){
                spmId = "a311.b5813.c12804.d24262";
            }
        }
        return spmId;
    }

    @Override
    public boolean hasForgetPwd() {
        // Always true; the action itself is handled by doForgotPasswordAction.
        return true;
    }

    protected void initInputBoxIme(final Button loginButton) {

        //账号框键盘事件
        accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // The Next action on the account keyboard moves focus to the password field and consumes
        // the event.
        accountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mPasswordInput.requestFocus();
                    handled = true;
                }
                return handled;
            }
        });

        //密码框键盘事件
        //键盘确认即点击登录按钮。
        mPasswordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Done starts login only while the checker keeps the button enabled; otherwise it returns
        // false and the event is not consumed.
        mPasswordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                AliUserLog.i("PasswordLoginView", "actionId: " + actionId + "loginButton status: " + loginButton.isEnabled());
                if (EditorInfo.IME_ACTION_DONE == actionId && loginButton.isEnabled()) {
                    //调用登录流程
                    onLoginClicked(loginButton);
                    handled = true;
                }
                return handled;
            }
        });
    }

    protected void initInputTrace() {
        //添加输入密码追踪
        mPasswordInput.addTextChangedListener(new APSafeTextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires the first-input click once per doInitData cycle, because doInitData resets
                // mIsPasswordInputted.
                if (!mIsPasswordInputted && !TextUtils.isEmpty(mPasswordInput.getText().toString())) {
                    mIsPasswordInputted = true;
                    SpmTracker.click(this, "a311.b5813.c12802.d23451","registerLogin");
                }
            }
        });
    }

    protected boolean isOpenSmsLoginNative() {
        // Only "YES", in any letter case, returns true; a missing value or any other value returns
        // false.
        String loginType = ConfigResolver.getConfig("CFG_ALIUSER_SMS_LOGIN_ENABLE");
        return "YES".equalsIgnoreCase(loginType);
    }

    @Override
    public void notifyAccountChange(String key, boolean isSelected) {
        // The switch-method state is refreshed on every account change, but the tracking click is
        // sent only once per cycle.
        changeSwitchMethod();

        AliUserLog.d("PasswordLoginView", "notifyAccountChange:" + accountChangeTracked);
        if(accountChangeTracked == false){
            accountChangeTracked = true;
            SpmTracker.click(this, "a311.b5813.c12802.d23450", "registerLogin");
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view are passed to the base class.
        if (v.getId() == R.id.loginButton) {
            SpmTracker.click(this, "a311.b5813.c12802.d23452","registerLogin");
            onLoginClicked(loginButton);
        } else {
            super.onClick(v);
        }
    }

    /**
     * Login sequence: record the perf login type, run the login caller's filter if one is
     * registered, hide the keyboard, record the RDS click, start the unified login, and finally
     * run the accessibility check.
     */
    public void onLoginClicked(Button loginButton) {
        AliUserLog.d("PasswordLoginView", "onLoginClicked");
        LoginPerfMonitorUtil.getInstance().logEnvInfo("loginType", "pwd", true);
        OnLoginCaller loginCaller = AliuserLoginContext.getLoginCaller();
        if (loginCaller != null) {
            loginCaller.filterLogin(null, new AbsNotifyFinishCaller());
        }

        closeInputMethod(loginButton);
        mAttatchActivity.onRdsControlClick("LoginBtn");
        mAttatchActivity.unifyLogin();
        checkAccessibility();
    }

    @Override
    public void onNewAccount(String newAccount, int type) {
    }


    @Override
    public void onNewData(Bundle data) {
        super.onNewData(data);
        doInitData();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is shown by default; an intent extra of "NO" suppresses it for one resume
        // only.
        boolean isNeedWindowShowSoft = true;
        String pureAcc = getLoginAccount();

        if (mRecommandActivity!=null) {
            Intent intent = mRecommandActivity.getIntent();
            if (intent != null) {
                String enableShowSoft = intent.getStringExtra("enableShowSoft");
                if ("NO".equals(enableShowSoft)) {
                    isNeedWindowShowSoft = false;
                }
                if (!isNeedWindowShowSoft) {
                    // Overwrites the "NO" flag with an empty string, so the next onResume shows
                    // the keyboard again.
                    intent.putExtra("enableShowSoft", "");
                }
            }
        }

        //根据是否已经输入账号决定当前显示键盘的位置
        if (isNeedWindowShowSoft) {
            if (TextUtils.isEmpty(pureAcc)) {
                showInputMethodPannelDelay(accountInput, 100);
            } else {
                showInputMethodPannelDelay(mPasswordInput, 100);
            }
        }
    }

    @Override
    public void onViewStop() {
        super.onViewStop();

        // Hides the keyboard opened for the account field before the view goes away.
        closeInputMethod(accountInput);

        // Stores the current account in the intent so the next view can restore it.
        mRecommandActivity.getIntent().putExtra("accountBetweenView", getLoginAccount());

        Object isSelectedAccountInfo = mBaseRecommandLoginContainer.getContainerInfo(RecommandLoginConstants.RECOMMAND_IS_SELECTED_ACCOUNT);
        // A missing or non-Boolean value is stored as false.
        if(isSelectedAccountInfo!=null && isSelectedAccountInfo instanceof Boolean){
            boolean isSelectedAccount = (Boolean) isSelectedAccountInfo;
            mRecommandActivity.getIntent().putExtra(RecommandLoginConstants.RECOMMAND_IS_SELECTED_ACCOUNT, isSelectedAccount);
        }else{
            mRecommandActivity.getIntent().putExtra(RecommandLoginConstants.RECOMMAND_IS_SELECTED_ACCOUNT, false);
        }

        // Clearing runs only after the account has been copied into the intent above.
        clearAccount();
        clearPassword();
    }

    @Override
    public void requestAccountFocus() {

    }

    @Override
    public void requestPasswordFocus() {
        // Focus is requested first so the keyboard opens for the password field.
        mPasswordInput.requestFocus();
        showInputMethodPannel(mPasswordInput);
    }


    protected void setScrollBound() {
        // Limits scrolling so the content stays between the account input and the
        // switch/forgot-password container.
        mAttatchActivity.setScrollBound(accountInput, mSwitchAndForgetPwdLayoutContainer, true);
    }

    /**
     * Show input password.
     */
    @Override
    public void showInputPassword() {
        // Unmasks the password; the eye-button click calls it when the field is masked.
        ImageView eyeButton = mPasswordInputBox.getSpecialFuncImg();

        //改成显示密码的事件
        mPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        Drawable passwordShow = UIConfigManager.getPasswordShowIcon();
        if(passwordShow==null){
            mPasswordInputBox.setSepciaFunBtn(R.drawable.eye_2);
        }else{
            mPasswordInputBox.setSepciaFunBtn(passwordShow);
        }
        // "y" marks the password as visible, the opposite of "n".
        mPasswordInputType = "y";
        //改变后重新将光标定位到末尾
        mPasswordInput.setSelection(mPasswordInput.getSafeText().length());
        if (eyeButton != null) {
            eyeButton.setContentDescription(getResources().getString(R.string.showInput));
        }
    }

}
