/*
 * Runs the account-entry step of the recommended login flow. The user types an account into an
 * edit text that the shared container owns. The next button or the keyboard's next action then
 * starts a recommendation request through RecommendLoginUtil. getLoginMethodTitle puts the screen
 * into a loading state and fires the request, the util reports back through the callback built in
 * the constructor, and onRpcFinish undoes the loading state. onNewData resets the step through
 * doInitData each time it is entered, and onViewStop marks the step stopped so later callbacks can
 * tell.
 */
package com.ali.user.mobile.login.recommandlogin.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.login.recommandlogin.LoginState;
import com.ali.user.mobile.login.recommandlogin.RecommandLoginActivity;
import com.ali.user.mobile.login.recommandlogin.RecommandLoginConstants;
import com.ali.user.mobile.login.recommandlogin.utils.RecommendLoginUtil;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.ProgressBtnEditTextHasNullChecker;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.basic.AUProcessButton;
import com.alipay.mobile.commonui.widget.keyboard.APSafeEditText;
import com.alipay.mobile.commonui.widget.keyboard.APSafeTextWatcher;

public class InputAccountView extends BaseRecommandLoginView {

    private AUProcessButton nextButton;
    /**
     * Not created here: addNullCheckButton assigns it from the container, and it stays null if the
     * container holds no APSafeEditText.
     */
    private APSafeEditText accountEditText = null;

    private RecommendLoginUtil recommendUtil;

    /**
     * 界面是否已停止
     */
    private boolean viewStopped = false;
    /**
     * Becomes true when the field first turns non-empty, so the input event is tracked once per
     * entry into this step; doInitData resets it.
     */
    private boolean inputTraced = false;

    public InputAccountView(RecommandLoginActivity activity, BaseRecommandLoginContainer mBaseRecommandLoginContainer) {
        super(activity, mBaseRecommandLoginContainer);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View rootView = inflater.inflate(R.layout.layout_recommand_login_input_account, mLoginLayoutContainer, true);
        nextButton = (AUProcessButton) rootView.findViewById(R.id.nextButton);
        nextButton.setProcessStyle(1);
        nextButton.setText(activity.getResources().getString(R.string.login_next));
        nextButton.setOnClickListener(this);
        // Must run before updateAvailableLoginMethods, initInputTrace and the Rds hooks, because
        // it is the call that assigns accountEditText.
        addNullCheckButton(nextButton);
        updateAvailableLoginMethods();
        initInputTrace();

        mAttatchActivity.initRdsTextChange(accountEditText, "UsernameET");
        mAttatchActivity.initRdsFocusChange(accountEditText, "UsernameET");

        recommendUtil = new RecommendLoginUtil();
        recommendUtil.setActivity(mRecommandActivity);
        final InputAccountView loginview = this;
        // The util calls back here to get the account, to report the verified account name, to ask
        // whether the view has stopped, to request re-input and to signal completion.
        recommendUtil.setRecommendCallback(new RecommendLoginUtil.RecommendRpcCallback() {
            @Override
            public String getLoginAccount() {
                return loginview.getLoginAccount();
            }

            @Override
            public void onVerifySuccess(String accountName) {
                // Starts another request, this time passing the account name the util verified
                // instead of null.
                getLoginMethodTitle(accountName);
            }

            @Override
            public boolean isViewStopped() {
                return viewStopped;
            }

            @Override
            public void onReInputAccount() {
                // Reopens the keyboard on the account field with delay argument 100 so the account
                // can be corrected.
                showInputMethodPannelDelay(accountEditText, 100);
            }

            @Override
            public void onRpcFinish() {
                // Skipped once the activity is finishing. Otherwise it is posted to the UI thread
                // whatever thread calls back, and it reverses what getLoginMethodTitle set up: it
                // stops the progress, hides the dialog and restores the button label.
                if (mRecommandActivity != null && !mRecommandActivity.isFinishing()) {
                    mRecommandActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            nextButton.stopProcess();
                            mRecommandActivity.hideTransParentDialog();
                            nextButton.setText(mApplicationContext.getResources().getString(R.string.login_next));
                        }
                    });
                }
            }

            @Override
            public void onNetworkError() {
            }

            @Override
            public boolean isSelectedAccount() {
                // True only when the container holds a Boolean true under this key; a missing or
                // non-Boolean value counts as false.
                Object object = mBaseRecommandLoginContainer.getContainerInfo(RecommandLoginConstants.RECOMMAND_IS_SELECTED_ACCOUNT);
                if (object != null && object instanceof Boolean) {
                    return (boolean) object;
                }
                return false;
            }
        });
        mSpmPageId = "a311.b5810";

    }

    /**
     * Resets the step for each new entry: clears the container's account, rearms the first-input
     * trace and the stopped flag, reinstalls the editor listener and opens the keyboard with delay
     * argument 300.
     */
    protected void doInitData() {
        AliUserLog.d("recommandlogin", "doInitData-param:" + mParams);
        clearAccount();
        inputTraced = false;
        viewStopped = false;
        updateAvailableLoginMethods();
        mBaseRecommandLoginContainer.updateContainerInfo(RecommandLoginConstants.RECOMMAND_INIT_INPUT_ACCOUNT, null);
        mBaseRecommandLoginContainer.updateContainerInfo(RecommandLoginConstants.RECOMMAND_UPDATE_ACCOUNT_INPUT_MARGIN, "");
        setScrollBound();
        showInputMethodPannelDelay(accountEditText, 300);
    }

    /**
     * 键盘“下一步”键触发推荐登录请求
     */
    private void updateAvailableLoginMethods() {
        // The next action starts a request only while the next button is enabled. Any other
        // action, or a disabled button, closes the keyboard and returns false, so the action is
        // not consumed.
        accountEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        accountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT && nextButton.isEnabled()) {
                    getLoginMethodTitle(null);
                    return true;
                } else {
                    closeInputMethod(nextButton);
                }
                return false;
            }
        });
    }

    /**
     * Callers pass null from the button, the keyboard and an account selection, and pass the
     * verified name from onVerifySuccess; every path runs on the UI thread through runOnUiThread.
     */
    private void getLoginMethodTitle(String recommendAccount) {
        mRecommandActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Removes the results of any previous request from the intent before this one
                // starts, so later steps do not read stale values.
                mRecommandActivity.getIntent().putExtra("accountBetweenView", "");
                mRecommandActivity.getIntent().putStringArrayListExtra(RecommandLoginConstants.RECOMMAND_AVAILABLE_LOGIN_METHODS, null);
                mAttatchActivity.onRdsControlClick("RecommendBtn");
                closeInputMethod(accountEditText);
                accountEditText.clearFocus();
                // Enters the loading state: the label is emptied, the spinner starts and a
                // transparent dialog is shown; onRpcFinish reverses all three.
                nextButton.setText("");
                nextButton.startProcess();
                mRecommandActivity.showTransParentDialog();
                recommendUtil.doRecommendRpc(recommendAccount);
            }
        });
    }

    /**
     * The checker is given the next button and added as a text watcher on the shared account
     * field, so the button's enabled state follows the field's content. If the container holds no
     * such field, no watcher is added and accountEditText stays null.
     */
    protected void addNullCheckButton(AUProcessButton beforeButton) {
        ProgressBtnEditTextHasNullChecker passwordChecker = new ProgressBtnEditTextHasNullChecker();
        passwordChecker.addNeedEnabledButton(beforeButton);
        Object oAccountView = mBaseRecommandLoginContainer.getContainerInfo(RecommandLoginConstants.RECOMMAND_ACCOUNT_INPUT_VIEW);
        if (oAccountView != null && oAccountView instanceof APSafeEditText) {
            accountEditText = (APSafeEditText) oAccountView;
            passwordChecker.addNeedCheckView(accountEditText);
            accountEditText.addTextChangedListener(passwordChecker);
        }
    }

    @Override
    public void onNewData(Bundle data) {
        super.onNewData(data);
        // Restores the label first, since a previous request may have left it empty.
        nextButton.setText(mRecommandActivity.getResources().getString(R.string.login_next));
        doInitData();
    }

    protected void setScrollBound() {
        mAttatchActivity.setScrollBound(accountEditText, nextButton, true);
    }

    @Override
    public boolean canBack() {
        // Back is allowed unless the source extra is "gesture" and source_gesture is true; for
        // example, source "gesture" with source_gesture false still allows back.
        if (!"gesture".equals(mRecommandActivity.getIntent().getStringExtra("recommendLoginSource"))) {
            return true;
        }
        return !mRecommandActivity.getIntent().getBooleanExtra("source_gesture", false);
    }

    @Override
    public String getLoginAccount() {
        // Reads the account from the container rather than from the edit text; a value that is not
        // a String gives null.
        Object oAccount = mBaseRecommandLoginContainer.getContainerInfo(RecommandLoginConstants.RECOMMAND_CONTAINER_LOGIN_ACCOUNT);
        if (oAccount != null && oAccount instanceof String) {
            return (String) oAccount;
        }
        return null;
    }

    @Override
    public String getLoginPassword() {
        return null;
    }

    @Override
    public boolean hasForgetPwd() {
        return false;
    }

    @Override
    public boolean hasSwitchFunction() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nextButton) {
            // Tracks the click and then starts a request with no preset account; clicks on other
            // views go to the base handler.
            SpmTracker.click(this, "a311.b5810.c12789.d23408", "registerLogin");
            getLoginMethodTitle(null);
            return;
        }
        super.onClick(v);
    }

    @Override
    public void showInputPassword() {
    }

    @Override
    public void clearPassword() {
    }

    @Override
    public void clearAccount() {
        mBaseRecommandLoginContainer.updateContainerInfo(RecommandLoginConstants.RECOMMAND_CLEAR_CONTAINER_ACCOUNT_INFO, null);
    }

    @Override
    public void onViewStop() {
        super.onViewStop();
        // Set before clearing, so RecommendLoginUtil can see through isViewStopped that the step
        // has left the screen.
        viewStopped = true;
        clearAccount();
        closeInputMethod(accountEditText);
    }

    @Override
    public void onNewAccount(String account, int showType) {
    }

    @Override
    public String getShownAccount() {
        if (accountEditText != null) {
            return accountEditText.getText().toString();
        }
        return null;
    }

    @Override
    public void requestPasswordFocus() {
    }

    @Override
    public void requestAccountFocus() {
    }

    protected void initInputTrace() {
        accountEditText.addTextChangedListener(new APSafeTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires the tracking event on the first change that leaves the field non-empty,
                // and not again until doInitData.
                if (!inputTraced && !TextUtils.isEmpty(accountEditText.getText().toString())) {
                    inputTraced = true;
                    SpmTracker.click(this, "a311.b5810.c12789.d23407", "registerLogin");
                }
            }
        });
    }

    @Override
    public void notifyAccountChange(String account, boolean isSelected) {
        // Only a selected account starts a request at once; other account changes are ignored
        // here.
        if (isSelected) {
            getLoginMethodTitle(null);
        }
    }

    @Override
    public String getCurState() {
        return LoginState.STATE_INPUT_ACCOUNT.getType();
    }

    @Override
    public String getSpmId(String key) {
        // Maps the three known keys to this page's tracking ids; a null, empty or unknown key
        // gives null.
        String type = null;
        if (!TextUtils.isEmpty(key)) {
            if ("RECOMMAND_SPMID_BACK_PRESSED".equals(key)) {
                type = "a311.b5810.c12790.d24272";
            } else if ("RECOMMAND_SPMID_REGISTER".equals(key)) {
                type = "a311.b5810.c12791.d23409";
            } else if ("RECOMMAND_SPMID_QUESTION".equals(key)) {
                type = "a311.b5810.c12791.d23410";
            }
        }
        return type;
    }

}
