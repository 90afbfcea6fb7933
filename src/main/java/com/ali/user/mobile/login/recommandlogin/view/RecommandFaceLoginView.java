/*
 * Shows the face-login step for an account chosen in an earlier step and starts face login through
 * FaceloginFlowService. onNewData takes the account and its selected flag from the parameters,
 * passes them to the container and locks the shared account field. onViewStop writes both values
 * into the activity intent under the same keys and unlocks the field. Face login starts from the
 * button or from doSimpleLogin, and the dialog listeners lead either back to face initialisation
 * or to the password state.
 */
package com.ali.user.mobile.login.recommandlogin.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.ali.user.mobile.login.FaceloginFlowService;
import com.ali.user.mobile.login.recommandlogin.LoginState;
import com.ali.user.mobile.login.recommandlogin.RecommandLoginActivity;
import com.ali.user.mobile.login.recommandlogin.RecommandLoginConstants;
import com.ali.user.mobile.login.recommandlogin.model.AccountInfoModel;
import com.ali.user.mobile.login.recommandlogin.utils.RecommandFaceLoginUtil;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.utils.CommonUtil;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.commonui.widget.keyboard.APSafeEditText;

public class RecommandFaceLoginView extends BaseRecommandLoginView {

    protected View mFaceLoginButtonLayout;
    /**
     * Shared account field taken from the container; it is locked while this step is shown and
     * unlocked again in onViewStop.
     */
    private APSafeEditText accountEditText = null;

    /**
     * Both values survive a return by back press, because onNewData reloads them only when
     * RECOMMAND_BACK_PRESS is false.
     */
    private boolean selectedAccount;
    private String accountName;

    /**
     * Starts face login initialisation again.
     */
    private final DialogInterface.OnClickListener initFaceListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            updateAvailableLoginMethods();
        }
    };
    private final DialogInterface.OnClickListener passwordLoginListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (null != mRecommandActivity) {
                mRecommandActivity.enterState(LoginState.STATE_LOGIN_PWD.getType());
            }
        }

    };
    /**
     * Unlike passwordLoginListener, this one calls cancelFaceTransferPage before entering the
     * password state; doSimpleLogin uses it.
     */
    private final DialogInterface.OnClickListener cancelFacePasswordListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (null != mRecommandActivity) {
                mRecommandActivity.cancelFaceTransferPage();
                mRecommandActivity.enterState(LoginState.STATE_LOGIN_PWD.getType());
            }
        }

    };

    public RecommandFaceLoginView(RecommandLoginActivity activity, BaseRecommandLoginContainer mBaseRecommandLoginContainer) {
        super(activity, mBaseRecommandLoginContainer);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View rootView = inflater.inflate(R.layout.layout_recommand_login_face, mLoginLayoutContainer, true);
        mFaceLoginButtonLayout = rootView.findViewById(R.id.faceLoginButtonLayout);
        mFaceLoginButtonLayout.setOnClickListener(this);

        Object oAccountView = mBaseRecommandLoginContainer.getContainerInfo(RecommandLoginConstants.RECOMMAND_ACCOUNT_INPUT_VIEW);
        if (oAccountView != null && oAccountView instanceof APSafeEditText) {
            accountEditText = (APSafeEditText) oAccountView;
        }

        // Restyles the base class's switch-login-method text to 14 dip, with 12 dp of top and
        // bottom padding.
        mSwitchLoginMethodCenterView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mSwitchLoginMethodCenterView.setPadding(0, CommonUtil.dp2Px(getContext(), 12), 0, CommonUtil.dp2Px(getContext(), 12));
        mSpmPageId = "a311.b5811";
    }

    /**
     * 发起刷脸登录初始化
     */
    private void updateAvailableLoginMethods() {
        // The account is accountName as onViewStop's counterpart onNewData stored it, and the user
        // id is looked up from that same value through RecommandFaceLoginUtil.
        FaceloginFlowService.FaceLoginParam param = new FaceloginFlowService.FaceLoginParam();
        param.activity = mAttatchActivity;
        param.account = getLoginAccount();
        param.userId = RecommandFaceLoginUtil.getInstance().getUid(getLoginAccount());
        param.source = "BIS_RECOMMEND_PAGE_FACELOGIN";
        param.monitorTag = "BIS_RECOMMEND_PAGE_FACELOGIN";
        param.passwordLoginListener = passwordLoginListener;
        param.initFaceloginListener = initFaceListener;

        FaceloginFlowService.getInstance().doInitFaceLogin(param);
    }

    @Override
    public void onNewData(Bundle data) {
        super.onNewData(data);
        // After a back press the previous account and flag are kept. Otherwise both are read
        // fresh, the account from accountBetweenView, the key that onViewStop writes into the
        // activity intent.
        if (!mParams.getBoolean("RECOMMAND_BACK_PRESS", false)) {
            accountName = null;
            selectedAccount = false;
            accountName = mParams.getString("accountBetweenView");
            selectedAccount = mParams.getBoolean(RecommandLoginConstants.RECOMMAND_IS_SELECTED_ACCOUNT);
        }

        // Hands the container the account and flag to show, then tells it to hide its history
        // arrow.
        AccountInfoModel accountInfo = new AccountInfoModel();
        accountInfo.account = accountName;
        accountInfo.isSelectedAccount = selectedAccount;
        mBaseRecommandLoginContainer.updateContainerInfo(RecommandLoginConstants.RECOMMAND_INIT_INPUT_ACCOUNT, accountInfo);
        mBaseRecommandLoginContainer.updateContainerInfo(RecommandLoginConstants.RECOMMAND_UPDATE_ACCOUNT_HISTORY_ARROW, "hide");
        // The field is disabled, greyed and made unfocusable and unclickable; onViewStop reverses
        // each of these calls.
        accountEditText.setEnabled(false);
        accountEditText.setTextColor(mRecommandActivity.getResources().getColor(
                R.color.recommand_login_input_text_disable_color));
        accountEditText.setFocusable(false);
        accountEditText.setFocusableInTouchMode(false);
        accountEditText.setClickable(false);
        updateSwitchLoginMethodLayout();
    }

    @Override
    public String getLoginAccount() {
        return accountName;
    }

    /**
     * Uses the same parameters as updateAvailableLoginMethods, plus the requested auth mode,
     * noProgress and the caller's listener. Its password fallback also cancels the face transfer
     * page.
     */
    @Override
    protected void doSimpleLogin(String losinMethod, FaceloginFlowService.IFaceLoginListener listener) {
        super.doSimpleLogin(losinMethod, listener);
        FaceloginFlowService.FaceLoginParam param = new FaceloginFlowService.FaceLoginParam();
        param.activity = mAttatchActivity;
        param.account = getLoginAccount();
        param.userId = RecommandFaceLoginUtil.getInstance().getUid(getLoginAccount());
        param.source = "BIS_RECOMMEND_PAGE_FACELOGIN";
        param.monitorTag = "BIS_RECOMMEND_PAGE_FACELOGIN";
        param.passwordLoginListener = cancelFacePasswordListener;
        param.initFaceloginListener = initFaceListener;
        param.switchAuthMode = losinMethod;
        param.noProgress = true;
        param.faceLoginListener = listener;

        FaceloginFlowService.getInstance().doInitFaceLogin(param);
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
    public void onClick(View v) {
        if (v.getId() == R.id.faceLoginButtonLayout) {
            SpmTracker.click(this, "a311.b5811.c12793.d23413", "registerLogin");
            // After the click is tracked, alertFace2g receives two listeners: the first switches
            // the activity to state 1 and focuses the password field, and the second starts face
            // login initialisation.
            alertFace2g(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mAttatchActivity.enterState(1);
                    mAttatchActivity.requestPasswordFocus();
                }
            }, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    updateAvailableLoginMethods();
                }
            });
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
        // Saves the account and selected flag into the activity intent before the container is
        // cleared, so they outlast this step; the field then gets its normal colour and input
        // back.
        mRecommandActivity.getIntent().putExtra("accountBetweenView", getLoginAccount());
        mRecommandActivity.getIntent().putExtra(RecommandLoginConstants.RECOMMAND_IS_SELECTED_ACCOUNT, selectedAccount);
        accountEditText.setEnabled(true);
        accountEditText.setTextColor(mRecommandActivity.getResources().getColor(
                R.color.recommand_login_input_text_normal_color));
        accountEditText.setFocusable(true);
        accountEditText.setFocusableInTouchMode(true);
        accountEditText.setClickable(true);
        clearAccount();
    }

    @Override
    public void onNewAccount(String account, int showType) {
    }

    /**
     * Always null here; the account in use comes from getLoginAccount.
     */
    @Override
    public String getShownAccount() {
        return null;
    }

    @Override
    public void requestPasswordFocus() {

    }

    @Override
    public void requestAccountFocus() {

    }

    @Override
    public String getCurState() {
        return LoginState.STATE_LOGIN_FACE.getType();
    }

    /**
     * Maps the back, register and question keys plus a switch-login-method key to this page's ids;
     * a null, empty or unknown key gives null.
     */
    @Override
    public String getSpmId(String key) {
        String type = null;
        if (!TextUtils.isEmpty(key)) {
            if ("RECOMMAND_SPMID_BACK_PRESSED".equals(key)) {
                type = "a311.b5811.c12795.d23416";
            } else if ("RECOMMAND_SPMID_REGISTER".equals(key)) {
                type = "a311.b5811.c12796.d23422";
            } else if ("RECOMMAND_SPMID_QUESTION".equals(key)) {
                type = "a311.b5811.c12796.d23423";
            } else if ("RECOMMAND_SPMID_SWITCH_LOGIN_METHOD".equals(key)) {
                type = "a311.b5811.c12794.d24265";
            }
        }
        return type;
    }

}
