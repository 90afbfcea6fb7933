package com.ali.user.mobile.login.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.login.LoginHistory;
import com.ali.user.mobile.login.LoginParam;
import com.ali.user.mobile.login.ui.AliUserLoginActivity;
import com.ali.user.mobile.security.ui.R;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.common.transport.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One way of logging in shown inside the login page (password, sms, face, trusted login ...).
 * It keeps the page it is attached to, the page's parameters (the intent's extras, given by
 * onNewData), the stored login histories and the account that is selected; the login page asks
 * the view that is shown for the account and password, the page's lifecycle is passed on to it.
 * Its head (layout_login_head) is the account's portrait and the main tip.
 */
public abstract class LoginView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "LoginView";

    protected AliUserLoginActivity mAttatchActivity;
    protected Context mApplicationContext;
    protected Bundle mParams;
    protected ImageView mAccountImageView;
    protected TextView mMainTip;
    protected List<LoginHistory> mLoginHistorys;
    protected String mCurrentSelectedAccount;
    protected LoginHistory mCurrentSelectedHistory;

    public LoginView(AliUserLoginActivity activity) {
        super(activity);
        mAttatchActivity = activity;
        mApplicationContext = activity.getApplicationContext();
        setOrientation(LinearLayout.VERTICAL);
        View head = LayoutInflater.from(activity).inflate(R.layout.layout_login_head, this, true);
        mAccountImageView = (ImageView) head.findViewById(R.id.userAccountImage);
        mMainTip = (TextView) head.findViewById(R.id.mainTip);
        mLoginHistorys = activity.getLoginHistoryList();
        updateParam(activity.getIntent());
    }

    public abstract void clearAccount();

    public abstract void clearPassword();

    /** The account to log in with: the selected one unless the view has an input. */
    public String getLoginAccount() {
        return mCurrentSelectedAccount;
    }

    public abstract String getLoginPassword();

    /** The account as the page shows it (masked for a stored account). */
    public abstract String getShownAccount();

    public abstract void onNewAccount(String account, int type);

    public abstract void requestAccountFocus();

    public abstract void requestPasswordFocus();

    public abstract void showInputPassword();

    public void updateParam(Intent intent) {
        mParams = intent == null ? null : intent.getExtras();
        if (mParams == null) {
            mParams = new Bundle();
        }
    }

    /** The page gives the view its parameters when it is shown (again). */
    public void onNewData(Bundle params) {
        mParams = params == null ? new Bundle() : params;
        mLoginHistorys = mAttatchActivity.getLoginHistoryList();
    }

    /** A trusted login that the page's "login_param" asks for is started when the page opens. */
    public void checkAction() {
        LoginParam extLoginParam = mParams == null ? null : (LoginParam) mParams.get("login_param");
        if (extLoginParam != null) {
            trustLoginWithExtLoginParam(extLoginParam);
        }
    }

    /** Whether a trusted login was started with the given parameters; a plain view starts none. */
    public boolean trustLoginWithExtLoginParam(LoginParam extLoginParam) {
        return false;
    }

    /** Logs in with the token that the parameters carry, for their account. */
    protected void doTrustLogin(LoginParam loginParam) {
        AliUserLog.d(TAG, "doTrustLogin, validateTpye:" + loginParam.validateTpye);
        mCurrentSelectedAccount = loginParam.loginAccount;
        mAttatchActivity.doUnifyLogin(loginParam);
    }

    public LoginHistory getCurrentSelectedHistory() {
        return mCurrentSelectedHistory;
    }

    protected boolean hasLoginHistory() {
        return mLoginHistorys != null && !mLoginHistorys.isEmpty();
    }

    protected LoginHistory getLoginHistoryFromAccount(String account) {
        return mAttatchActivity.getLoginHistoryFromAccount(account);
    }

    /** The login methods that can be switched to from this view; none for a plain view. */
    public List<String> getSwitchLoginMethods() {
        return null;
    }

    protected void setPortraitImage(boolean showHistoryPortrait, LoginHistory loginHistory) {
        mAccountImageView.setImageResource(R.drawable.alipay_head);
    }

    /** Shows the list of more actions; a picked item goes to performDialogAction. */
    protected void showListDialog(final ArrayList<String> list) {
        final AUListDialog dialog = new AUListDialog(mAttatchActivity, list);
        dialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int which) {
                dialog.dismiss();
                performDialogAction(list.get(which));
            }
        });
        dialog.show();
    }

    protected void performDialogAction(String item) {
        performDialogAction(item, false);
    }

    /** The page's own items of the more-actions list (register, forgot password). */
    protected void performDialogAction(String item, boolean isDoneAction) {
        if (TextUtils.isEmpty(item)) {
            return;
        }
        if (item.equals(mAttatchActivity.getString(R.string.registNew))) {
            mAttatchActivity.toRegist(null);
        } else if (item.equals(mAttatchActivity.getString(R.string.forget_password))) {
            clearPassword();
            mAttatchActivity.toForgetPassword(null, null);
        }
        reportMoreItemSpm(item);
    }

    /** Records which item of the more-actions list was picked. */
    protected void reportMoreItemSpm(String item) {
        AliUserLog.d(TAG, "more item:" + item);
    }

    /**
     * Face login over a slow (2G) network is asked about first: the user may go to the password
     * login (passwordListener) or go on with the face (faceListener).
     */
    protected void alertFace2g(DialogInterface.OnClickListener passwordListener, DialogInterface.OnClickListener faceListener) {
        if (NetworkUtils.is2GMobileNetwork(mApplicationContext)) {
            mAttatchActivity.alert(null, mAttatchActivity.getString(R.string.login_face_2g_msg),
                    mAttatchActivity.getString(R.string.login_face_2g_pwd), passwordListener,
                    mAttatchActivity.getString(R.string.login_face_2g_ok), faceListener);
        } else if (faceListener != null) {
            faceListener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
        }
    }

    protected void closeInputMethod(View view) {
        mAttatchActivity.closeInputMethod(view);
    }

    protected void showInputMethodPannel(View view) {
        mAttatchActivity.showInputMethodPannel(view);
    }

    /** Shows the soft keyboard for the view after the delay (ms), once the view is laid out. */
    protected void showInputMethodPannelDelay(final View view, int delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mAttatchActivity.showInputMethodPannel(view);
            }
        }, delay);
    }

    @Override
    public void onClick(View v) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onViewStart() {
    }

    public void onViewRestart() {
        updateParam(mAttatchActivity.getIntent());
    }

    public void onViewStop() {
    }

    public void onDestroy() {
    }
}
