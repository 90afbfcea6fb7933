/*
 * Runs an SMS-code login page inside the recommended login flow. A phone input box collects a
 * number, and the login button or the keyboard Done action sends an initMsgLogin RPC on a
 * background thread. The result code then decides the next step: open a manual SMS screen, run
 * identity verification and retry, show an alert, or offer registration. The account passes
 * between views through the activity intent: onViewStop writes the entered number and the selected
 * flag, and doInit, through initPhoneAccountJunior, reads them back to prefill the box. One lazily
 * built TextWatcher is attached in doInit and detached in onViewStop.
 */
package com.ali.user.mobile.login.recommandlogin.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.context.AliuserLoginContext;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.login.LoginHistory;
import com.ali.user.mobile.login.LoginParam;
import com.ali.user.mobile.login.MsgLoginParam;
import com.ali.user.mobile.login.recommandlogin.LoginState;
import com.ali.user.mobile.login.recommandlogin.RecommandLoginActivity;
import com.ali.user.mobile.login.recommandlogin.RecommandLoginConstants;
import com.ali.user.mobile.login.recommandlogin.utils.RecommendLoginUtil;
import com.ali.user.mobile.login.ui.LoginManualSmsActivity;
import com.ali.user.mobile.register.Account;
import com.ali.user.mobile.register.RegContext;
import com.ali.user.mobile.rpc.vo.mobilegw.login.LoginSendMSGResPb;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUPhoneInputBox;
import com.ali.user.mobile.util.LoginPerfMonitorUtil;
import com.ali.user.mobile.utils.StringUtil;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.verifyidentity.alipay.service.VerifyIdentityService;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public class RecommandSmsLoginView extends BaseRecommandLoginView {

    /**
     * The phone box enables mLoginButton itself (addNeedEnabledButton), so the button's enabled
     * state reflects whether the entered number is usable.
     */
    protected AUPhoneInputBox mPhoneInputBox;
    /**
     * Built once by getPhoneChangedListener; the same reference is needed so that
     * removeTextChangedListener in doInit and onViewStop detaches the instance that was added.
     */
    protected TextWatcher mPhoneChangedListener;
    /**
     * Makes the "no number" callback request focus at most once per doInit, which resets it to
     * true.
     */
    private boolean shouldRequestAccountFocus = true;
    /**
     * Account prefilled from the intent or from trust-login parameters; getLoginAccount returns it
     * instead of the box text only while isSelectedAccount is true and it is non-empty.
     */
    protected String mCurrentSelectedAccount = "";
    /**
     * True while the box shows an account handed over by a previous view (possibly masked); the
     * first edit clears it.
     */
    private boolean isSelectedAccount = false;
    protected String mCountryCode;
    protected String mCountryName;
    protected Button mLoginButton;
    /**
     * Ensures the "account input" tracking click is sent only on the first edit after each doInit.
     */
    private boolean accountInputTracked = false;

    public RecommandSmsLoginView(RecommandLoginActivity recommandLoginActivity,
                                 BaseRecommandLoginContainer baseRecommandLoginContainer) {
        super(recommandLoginActivity, baseRecommandLoginContainer);
        LayoutInflater layoutInflater = LayoutInflater.from(recommandLoginActivity);
        // Attaching to mLoginLayoutContainer (third argument true) places this page's layout
        // inside the base view's container; the returned root is used to find the login button.
        View loginView = layoutInflater.inflate(R.layout.layout_recommand_sms_login, mLoginLayoutContainer, true);
        mLoginButton = (Button)loginView.findViewById(R.id.loginButton);
        mPhoneInputBox = (AUPhoneInputBox)findViewById(R.id.phoneInput);
        mPhoneInputBox.attatchActivity(mAttatchActivity);
        mPhoneInputBox.setRdsWrapper(mAttatchActivity.getRdsWraper());
        mPhoneInputBox.addNeedEnabledButton(mLoginButton);
        mPhoneInputBox.setPageName("fromsmslogin");
        // The box reports whether it could fill in a phone number; when it could not, the keyboard
        // is raised on the phone field, but only the first time after doInit.
        mPhoneInputBox.setISetPhoneNumResultListener(new AUPhoneInputBox.ISetPhoneNumResultListener() {
            public void onResult(boolean hasData, String mPhoneNumber) {
                if(!hasData || TextUtils.isEmpty(mPhoneNumber)){
                    if(shouldRequestAccountFocus){
                        shouldRequestAccountFocus = false;
                        requestAccountFocus();
                    }
                }
            }

            @Override
            public void onAreaClick() {
                SpmTracker.click(this, "a311.b5812.c12797.d23425", "registerLogin");
            }

            @Override
            public void onAreaChange() {
                SpmTracker.click(this, "a311.b5812.c12797.d23982", "registerLogin");
            }
        });
        // This page shows neither the main tip nor the account image from the base layout.
        mMainTip.setVisibility(View.GONE);
        mAccountImageView.setVisibility(View.GONE);

        mLoginButton.setOnClickListener(this);
        // Registers the phone field and login button with the activity's risk-data hooks under the
        // names "PhoneET" and "smsLoginBtn"; onRdsControlClick later reports clicks under the same
        // button name.
        mAttatchActivity.initRdsTextChange(mPhoneInputBox.getPhoneInput(), "PhoneET");
        mAttatchActivity.initRdsFocusChange(mPhoneInputBox.getPhoneInput(), "PhoneET");
        mAttatchActivity.initRdsFocusChange(mLoginButton, "smsLoginBtn");

        mSpmPageId = "a311.b5812";
    }

    @Override
    protected void performDialogAction(String dialogAction) {
        if (mAttatchActivity.getString(R.string.change_account).equals(dialogAction)) {
            mAttatchActivity.enterState(1);
            mAttatchActivity.clearAccount();
        } else {
            super.performDialogAction(dialogAction);
        }
    }

    public boolean hasForgetPwd() {
        return false;
    }

    /**
     * Saves the account for the next view before clearing this one. The watcher is removed first
     * so that clearAccount's setText("") does not fire afterTextChanged and reset the selection
     * flags.
     */
    public void onViewStop() {
        super.onViewStop();
        mPhoneInputBox.getPhoneInput().removeTextChangedListener(mPhoneChangedListener);
        closeInputMethod(mPhoneInputBox.getPhoneInput());
        // getLoginAccount also refreshes mCountryCode and mCountryName as a side effect.
        String showAccountString = getLoginAccount();
        try {
            String cacheString = showAccountString;
            // strip the country code prefix
            int index = TextUtils.isEmpty(cacheString) ? -1 : cacheString.indexOf('-');
            // Strips a country prefix only when exactly one dash sits inside the string, e.g.
            // "852-61234567" gives index 3 and parts ["852", "61234567"], so cacheString becomes
            // "61234567"; "-123" or "123-" stay unchanged.
            if (!TextUtils.isEmpty(cacheString) && index > 0 && index < cacheString.length() - 1) {
                String[] parts = cacheString.split("-");
                if (parts.length == 2) {
                    cacheString = parts[1];
                }
            }

            // The stripped number is kept if it passes StringUtil.isChina; otherwise the full
            // prefixed string is kept if it passes isMobile, and anything else is stored as empty
            // so the next view starts blank.
            if (!TextUtils.isEmpty(cacheString) && StringUtil.isChina(cacheString)) {
                mAttatchActivity.getIntent().putExtra("accountBetweenView",
                    cacheString);
            } else {
                if (StringUtil.isMobile(showAccountString)) {
                    cacheString = showAccountString;
                    mAttatchActivity.getIntent().putExtra("accountBetweenView",
                        cacheString);
                } else {
                    mAttatchActivity.getIntent().putExtra("accountBetweenView",
                        "");
                }
            }

            mRecommandActivity.getIntent().putExtra(RecommandLoginConstants.RECOMMAND_IS_SELECTED_ACCOUNT,
                isSelectedAccount);
            clearAccount();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("SmsLoginView", "onViewStop e:", e);
        }
    }

    /**
     * Each new data bundle re-runs doInit, which rebuilds the prefilled account and re-attaches
     * the watcher.
     */
    public void onNewData(Bundle data) {
        super.onNewData(data);
        doInit();
        return;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(TextUtils.isEmpty(mPhoneInputBox.getInputPhoneNo())){
            requestAccountFocus();
        }
    }

    /**
     * Resets the per-entry flags, then detaches any old watcher before adding it again, so
     * repeated entries never leave the same watcher registered twice.
     */
    protected void doInit() {
        shouldRequestAccountFocus = true;
        accountInputTracked = false;
        if(mPhoneChangedListener != null){
            mPhoneInputBox.getPhoneInput().removeTextChangedListener(mPhoneChangedListener);
        }

        initPhoneAccountJunior();
        mPhoneInputBox.getPhoneInput().addTextChangedListener(getPhoneChangedListener());
        initInputBoxIme();
        updateSwitchLoginMethodLayout();

        setScrollBound();
    }

    @Override
    public String getSpmId(String spmType) {
        String spmId = null;
        if(!TextUtils.isEmpty(spmType)){
            if("RECOMMAND_SPMID_SWITCH_LOGIN_METHOD".equals(spmType)){
                spmId = "a311.b5812.c12798.d24267";
            }else if("RECOMMAND_SPMID_QUESTION".equals(spmType)){
                spmId = "a311.b5812.c12799.d23429";
            }else if("RECOMMAND_SPMID_BACK_PRESSED".equals(spmType)){
                spmId = "a311.b5812.c12800.d23427";
            }else if("RECOMMAND_SPMID_REGISTER".equals(spmType)){
                spmId = "a311.b5812.c12799.d23428";
            }
        }
        return spmId;
    }

    @Override
    public void onClick(View view) {
        if(R.id.loginButton == view.getId()){
            SpmTracker.click(this, "a311.b5812.c12797.d23436", "registerLogin");
            updateAvailableLoginMethods();
            return;
        }
        super.onClick(view);
    }

    /**
     * Reports the button click to the risk-data hooks, then starts the SMS request with no
     * environment data and no verify id, so initMsgLogin collects fresh risk data.
     */
    private void updateAvailableLoginMethods() {
        mAttatchActivity.onRdsControlClick("smsLoginBtn");
        initMsgLogin(getLoginAccount(), null, null);
    }

    public void clearAccount() {
        mPhoneInputBox.getPhoneInput().setText("");
        // Tells the owning container to drop its account info as well, so the view and the
        // container stay in step.
        mBaseRecommandLoginContainer.updateContainerInfo(RecommandLoginConstants.RECOMMAND_CLEAR_CONTAINER_ACCOUNT_INFO, null);
    }

    public void clearPassword() {
        return;
    }

    @Override
    public void onNewAccount(String account,int type) {
    }

    @Override
    public String getLoginPassword() {
        return "";
    }

    @Override
    public String getLoginAccount() {
        mCountryCode = mPhoneInputBox.getInputAreaCode();
        mCountryName = mPhoneInputBox.getCountryName();
        if (isSelectedAccount && !TextUtils.isEmpty(mCurrentSelectedAccount)) {
            return mCurrentSelectedAccount;
        }
        String phoneNum = mPhoneInputBox.getInputPhoneNo();
        if(phoneNum.contains("*")){
            phoneNum = null;
        } else {
            if(!"86".equals(mCountryCode)){
                phoneNum = mCountryCode+"-"+phoneNum;
            }
        }
        return phoneNum;
    }

    @Override
    public String getShownAccount() {
        return mPhoneInputBox.getInputPhoneNo();
    }

    public void requestPasswordFocus() {
        return;
    }

    public void showInputPassword() {
        return;
    }

    public void requestAccountFocus() {
        // Asks the base view to show the input panel for the phone field with a delay argument of
        // 100.
        showInputMethodPannelDelay(mPhoneInputBox.getPhoneInput(), 100);
    }

    @Override
    public String getCurState() {
        return LoginState.STATE_LOGIN_SMS.getType();
    }

    /**
     * Shows the parameter's account in the box. Returns true only when the parameters allow trust
     * login and doTrustLogin has been started; otherwise the caller continues normally.
     */
    public boolean trustLoginWithExtLoginParam(LoginParam loginParam) {
        if (loginParam != null) {
            AliUserLog.d("SmsLoginView", String.format("smslogin init check trust login, extLoginParam:%s", loginParam));

            mCurrentSelectedAccount = loginParam.loginAccount;
            setFacade(mCurrentSelectedAccount);

            if(loginParam.trustLoginEnable()){
                doTrustLogin(loginParam);
                return true;
            }
        }
        return false;
    }

    /**
     * Restores the account written by onViewStop. Only a value that passes StringUtil.isMobile is
     * used; a selected account is shown masked via hideAccount, and anything else resets the box
     * and the selection flag to empty.
     */
    protected void initPhoneAccountJunior() {
        mCurrentSelectedAccount = null;
        String account = "";
        isSelectedAccount = false;
        try {
            account = mAttatchActivity.getIntent().getStringExtra("accountBetweenView");
            isSelectedAccount = mAttatchActivity.getIntent().getBooleanExtra(RecommandLoginConstants.RECOMMAND_IS_SELECTED_ACCOUNT, false);
        } catch (Throwable throwable) {
            AliUserLog.w("SmsLoginView", "get intent", throwable);
        }

        if (!TextUtils.isEmpty(account) && StringUtil.isMobile(account)) {
            mCurrentSelectedAccount = account;
            if(isSelectedAccount){
                setFacade(StringUtil.hideAccount(account, "alipay"));
            } else {
                setFacade(mCurrentSelectedAccount);
            }
        } else {
            mCurrentSelectedAccount = "";
            isSelectedAccount = false;
            setFacade(mCurrentSelectedAccount);
        }

        // The portrait is looked up from login history with the unmasked account, so a masked
        // display still finds the history.
        LoginHistory lastHistory = getLoginHistoryFromAccount(mCurrentSelectedAccount);
        if (lastHistory != null) {
            setPortraitImage(true, lastHistory);
        } else {
            setPortraitImage(false, null);
        }

        // After each init the intent's RECOMMAND_SMS_CAN_CHANGE_CODE extra is set to false.
        mAttatchActivity.getIntent().putExtra("RECOMMAND_SMS_CAN_CHANGE_CODE", false);
    }

    protected TextWatcher getPhoneChangedListener() {
        if (mPhoneChangedListener == null) {
            mPhoneChangedListener = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Editing a masked or prefilled account wipes the box so the user enters a
                    // fresh number instead of editing the masked one; any edit also drops the
                    // stored selected account, so getLoginAccount falls back to the box text.
                    String inputAccount = editable.toString();
                    if (inputAccount.contains("*") || isSelectedAccount) {
                        editable.clear();
                        isSelectedAccount = false;
                    }
                    mCurrentSelectedAccount = null;
                    onAccountChanged(editable.toString());
                    changeSwitchMethod();
                    if(!accountInputTracked){
                        accountInputTracked = true;
                        SpmTracker.click(this, "a311.b5812.c12797.d23426", "registerLogin");
                    }
                }
            };
        }
        return mPhoneChangedListener;
    }

    protected void setScrollBound() {
        mAttatchActivity.setScrollBound(mPhoneInputBox, mSwitchAndForgetPwdLayoutContainer, true);
    }

    /**
     * Splits a "code-number" account into area code and number for the box, e.g. "852-61234567"
     * gives "+852" and "61234567"; without an inner dash the area code defaults to "+86". Whether
     * the country code is editable comes from mParams, not the intent.
     */
    protected void setFacade(String account) {
        String areaCode = "+86";
        int index = account.indexOf('-');
        if (index > 0 && index < account.length() - 1) {
            String[] parts = account.split("-");
            areaCode = "+" + parts[0];
            account = parts[1];
        }
        boolean canChangeCountryCode = mParams.getBoolean("RECOMMAND_SMS_CAN_CHANGE_CODE", false);
        mPhoneInputBox.setContent(areaCode, null, account, canChangeCountryCode);
    }

    /**
     * Builds the history key the same way as getLoginAccount, then removes spaces. The area code
     * is refreshed only for non-empty input; empty input simply clears the portrait.
     */
    protected void onAccountChanged(String inputAccount) {
        if(!TextUtils.isEmpty(inputAccount)) {
            mCountryCode = mPhoneInputBox.getInputAreaCode();
        }
        if (TextUtils.isEmpty(inputAccount)) {
            setPortraitImage(false, null);
        } else {
            String account = inputAccount;
            if (!"86".equals(mCountryCode)) {
                account = mCountryCode + "-" + account; // 非国内手机号
            }
            account = account.replace(" ", "");
            LoginHistory login = getLoginHistoryFromAccount(account);
            if (login == null) {
                setPortraitImage(false, null);
            } else {
                setPortraitImage(true, login);
            }
        }
    }

    /**
     * Runs on the background thread started by initMsgLogin, because the RPC call blocks. Progress
     * is dismissed before any branch and also on RpcException, which is then rethrown.
     */
    private void sendMsgLogin(String inputAccount, String rds, String sendMsgVifyId) {
        mAttatchActivity.showProgress("");
        try {
            MsgLoginParam param = new MsgLoginParam();
            param.loginId = inputAccount;
            param.envJson = rds;
            param.verifyId = sendMsgVifyId;
            param.recommendScene = RecommendLoginUtil.getRecommendScene(mRecommandActivity);

            LoginPerfMonitorUtil.getInstance().logStub("alu_startLoginSMSRequest", true);
            LoginSendMSGResPb result = AliuserLoginContext.getUserLoginService().initMsgLogin(param);
            if (result != null) {
                AliUserLog.d("SmsLoginView", String.format("initMsgLogin result, code:%s, memo:%s", result.resultCode, result.memo));
            }
            LoginPerfMonitorUtil.getInstance().logStub("alu_startLoginSMSResult", true);

            mAttatchActivity.dismissProgress();
            if (result != null) {
                // Result "1000" opens the manual SMS screen with the login id, shown account,
                // country code, token and scene, plus the user id when a history entry is
                // selected; the outcome returns through request code 8192.
                if ("1000".equals(result.resultCode)) {
                    AliUserLog.d("SmsLoginView", "sms without permission");
                    Intent mIntent = null;
                    mIntent = new Intent(mAttatchActivity, LoginManualSmsActivity.class);
                    mIntent.putExtra("loginId", inputAccount);
                    mIntent.putExtra("showAccount", getShownAccount());
                    mIntent.putExtra("countryCodeBetweenView", mCountryCode);
                    mIntent.putExtra("token", result.token);
                    mIntent.putExtra("recommendScene", RecommendLoginUtil.getRecommendScene(mRecommandActivity));
                    if (mCurrentSelectedHistory != null) {
                        mIntent.putExtra("userId", mCurrentSelectedHistory.userId);
                    }
                    mAttatchActivity.startActivityForResult(mIntent, 8192);
                } else if ("6401".equals(result.resultCode)) {
                    // Result "6401" starts identity verification with the returned security id; on
                    // success the whole request is repeated with the same login id and risk data
                    // plus the new verify id.
                    String securityId = result.securityId;
                    VerifyIdentityService verifyIdentityService = (VerifyIdentityService) LauncherApplicationAgent.getInstance()
                            .getMicroApplicationContext().getExtServiceByInterface(VerifyIdentityService.class.getName());
                    if (verifyIdentityService != null) {
                        final String loginId = inputAccount;
                        final String envJson = rds;
                        verifyIdentityService.startVerifyByVerifyId(securityId, "", "Aliuser.Login.initMsg", null, new VIListenerByVerifyId() {
                            public void onVerifyResult(String verifyId, String bizType, String clientData, VerifyIdentityResult identityResult) {
                                AliUserLog.d("SmsLoginView", "VerifyIdentity result: " + identityResult.getCode());
                                if ("1000".equals(identityResult.getCode())) {
                                    initMsgLogin(loginId, envJson, verifyId);
                                } else {
                                    AliUserLog.d("SmsLoginView", "VerifyIdentity fail:" + identityResult.getCode());
                                    if ("1001".equals(identityResult.getCode())) {//验证失败
                                        mAttatchActivity.toast(mAttatchActivity.getString(R.string.verify_identity_fail), Toast.LENGTH_SHORT);
                                        return;
                                    } else if ("1003".equals(identityResult.getCode())) {//取消验证

                                    } else {//系统异常，请稍后再试
                                        mAttatchActivity.toast(mAttatchActivity.getString(R.string.system_error_try_later), Toast.LENGTH_SHORT);
                                    }
                                }
                            }
                        });
                    } else {
                        AliUserLog.d("SmsLoginView", "verifyIdentityService=null");
                        mAttatchActivity.toast(mAttatchActivity.getString(R.string.system_error_try_later), Toast.LENGTH_SHORT);
                    }
                } else if ("6415".equals(result.resultCode) || "6414".equals(result.resultCode) ||
                        "6410".equals(result.resultCode) || "6413".equals(result.resultCode) ||
                        "6402".equals(result.resultCode) || "6403".equals(result.resultCode)) {
                    // These result codes only show the server memo with a single acknowledge
                    // button.
                    mAttatchActivity.alert("", result.memo, mAttatchActivity.getString(R.string.iknow), null, null, null);
                } else if ("6407".equals(result.resultCode) || "6405".equals(result.resultCode)) {
                    // These result codes offer a password-login button that switches the activity
                    // to state 1.
                    mAttatchActivity.alert("", result.memo, mAttatchActivity.getString(R.string.password_login), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mAttatchActivity.enterState(1);
                        }
                    }, null, null);
                } else if ("6406".equals(result.resultCode)) {
                    final String loginId = inputAccount;
                    // Result "6406" offers registration with the area code, login id and country
                    // name captured by getLoginAccount.
                    mAttatchActivity.alert("", result.memo, mAttatchActivity.getString(R.string.regist_now), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            RegContext.getInstance().goReg(mAttatchActivity, null, new Account(mCountryCode, loginId, mCountryName));
                        }
                    }, mAttatchActivity.getString(R.string.confirm_cancel), null);
                } else {
                    // Any other code shows the server memo as a short toast.
                    mAttatchActivity.toast(result.memo, Toast.LENGTH_SHORT);
                }
                LoginPerfMonitorUtil.getInstance().logStub("alu_finishLoginSMSResult", true);
            } else {
                AliUserLog.w("SmsLoginView", "LoginSendMSGResPb=null");
            }
        } catch (RpcException e) {
            mAttatchActivity.dismissProgress();
            LoginPerfMonitorUtil.getInstance().logStub("alu_loginSMSRpcError", true);
            throw e;
        }
    }

    /**
     * Moves the request off the calling thread. Risk data is fetched for the login id only when no
     * environment data is passed, so a retry after verification reuses the data from the first
     * attempt.
     */
    protected void initMsgLogin(final String loginId, final String envJson, final String verifyId) {
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                String rds = envJson;
                if (TextUtils.isEmpty(rds)) {
                    rds = mAttatchActivity.getRdsWraper().getRdsData(mApplicationContext, loginId);
                }
                sendMsgLogin(loginId, rds, verifyId);
            }
        });
    }

    protected void initInputBoxIme() {
        mPhoneInputBox.getPhoneInput().setImeOptions(EditorInfo.IME_ACTION_DONE);
        mPhoneInputBox.getPhoneInput().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Done triggers login only when the phone box has enabled the login button;
                // otherwise the keyboard is closed and the event is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE && mLoginButton.isEnabled()) {
                    updateAvailableLoginMethods();
                    return true;
                }
                closeInputMethod(mLoginButton);
                return false;
            }
        });
    }
}
