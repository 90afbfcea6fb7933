/*
 * Base login view for an account that is already known, so nothing needs typing: it inflates a
 * layout with a single account label. The account and password hooks are mostly empty, and the
 * password is always blank. onNewData picks the history entry that matches the incoming login
 * parameter's account and then calls setCurrentLoginHistory to show it masked, with its portrait.
 * trustLoginWithExtLoginParam starts a trust login only when the parameter allows it, and reports
 * whether it did.
 */
package com.ali.user.mobile.login.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.log.LogAgent;
import com.ali.user.mobile.login.FaceloginFlowService;
import com.ali.user.mobile.login.LoginHistory;
import com.ali.user.mobile.login.LoginParam;
import com.ali.user.mobile.login.ui.AliUserLoginActivity;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.utils.StringUtil;

public abstract class TrustLoginView extends LoginView{

	protected TextView mUserAccount;
	
	public TrustLoginView(AliUserLoginActivity activity) {
		super(activity);
		View rootView = LayoutInflater.from(activity).inflate(R.layout.layout_trust_login, this, true);
		mUserAccount = (TextView)rootView.findViewById(R.id.faceLoginUserAccount);
	}
	
	/**
	 * Returns false when no history is selected; otherwise the face-login service decides, keyed
	 * by that history's user id.
	 */
	protected boolean isSupportFaceLogin(){
		boolean isSupportFaceLogin = false;
		if (mCurrentSelectedHistory != null) {
			isSupportFaceLogin = FaceloginFlowService.isSupportFaceLogin(mApplicationContext, mCurrentSelectedHistory.userId);
		}
		AliUserLog.d("TrustLoginView", "isSupportFaceLogin:" + isSupportFaceLogin );
		return isSupportFaceLogin;
	}
	
	@Override
	public void clearAccount() {
		
	}

	@Override
	public void clearPassword() {
		
	}

	@Override
	public String getLoginAccount() {
		return mCurrentSelectedAccount;
	}

	@Override
	public String getLoginPassword() {
		// Trust login sends no password, so an empty string is returned rather than null.
		return "";
	}

	@Override
	public String getShownAccount() {
		// Returns the masked text as displayed, unlike getLoginAccount, which returns the raw
		// account.
		return mUserAccount.getText().toString();
	}

	@Override
	public void onNewAccount(String currentAccount, int accountType) {
	}

	@Override
	public void requestAccountFocus() {
	}

	@Override
	public void requestPasswordFocus() {
	}

	@Override
	public void showInputPassword() {
	}

	/**
	 * Needs mCurrentSelectedHistory to be non-null, or the first line throws.
	 */
	protected void setCurrentLoginHistory(){
    		mCurrentSelectedAccount = mCurrentSelectedHistory.loginAccount;
    		mUserAccount.setText(StringUtil.hideAccount(mCurrentSelectedAccount, "alipay"));
    		setPortraitImage(true, mCurrentSelectedHistory);
    }
	
	@Override
	protected void performDialogAction(String action) {
		// Only the "login another" action is handled here: it logs the click, moves the activity
		// to state 1 and clears its account. Other actions go to the parent.
		if (mAttatchActivity.getString(R.string.loginAnother).equals(action)) {			
			LogAgent.logClick("UC-GY-161225-05","otherlogin", null, null, null);
			mAttatchActivity.enterState(1);
			mAttatchActivity.clearAccount();
			reportMoreItemSpm(action);
		} else {
			super.performDialogAction(action);
		}
	}
	
	@Override
	public void onNewData(Bundle newData) {
		super.onNewData(newData);
        LoginParam extLoginParam = (LoginParam)mParams.get("login_param");
        if (extLoginParam != null) {
        		LoginHistory loginHistory = getLoginHistoryFromAccount(extLoginParam.loginAccount);
        		if (loginHistory != null) {
        			mCurrentSelectedHistory = loginHistory;
        		} else {
        			AliUserLog.e("TrustLoginView", "一定是有匹配的历史账户，才会跳到一键登录或者人脸登录，按理这行log不该出现" );
        		}
        }
        // Runs even when no match was found, so it falls back to the previously selected history,
        // which must exist.
        setCurrentLoginHistory();
	}
	

    @Override
    public boolean trustLoginWithExtLoginParam(LoginParam extLoginParam) {
    		// Returns false only when trustLoginEnable rejects the parameter. Tokens that are null
    		// are still logged as null.
    		boolean isTrustLogin = true;
        // tokens are masked so they do not end up in the log
        AliUserLog.d("TrustLoginView", String.format("has extLoginParam, validateTpye:%s, token:%s, ssoToken:%s", extLoginParam.validateTpye, extLoginParam.token == null ? null : "***", extLoginParam.ssoToken == null ? null : "***"));
        if (extLoginParam.trustLoginEnable()) {
        		doTrustLogin(extLoginParam);
        } else {
        		isTrustLogin = false;
        }
        return isTrustLogin;
    }
}
