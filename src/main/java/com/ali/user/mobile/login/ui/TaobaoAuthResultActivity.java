/*
 * Receives the Taobao SSO result intent, hands it and this activity to TbAuth.handleResultIntent,
 * and relays the listener callbacks to the TaobaoAuthService singleton before finishing. Both
 * onCreate and onNewIntent lead into handleResult, so a result delivered to an existing instance
 * is handled the same way as a fresh launch.
 */
package com.ali.user.mobile.login.ui;

import android.content.Intent;
import android.os.Bundle;

import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.login.TaobaoAuthService;
import com.ali.user.mobile.security.ui.R;
import com.taobao.android.sso.v2.launch.ILoginListener;
import com.taobao.android.sso.v2.launch.TbAuth;
import com.taobao.android.sso.v2.launch.exception.SSOException;

public abstract class TaobaoAuthResultActivity extends BaseActivity implements ILoginListener{

	private static final String logTag = TaobaoAuthResultActivity.class.getSimpleName();
	@Override
	protected void setAppId() {
		mAppId = "20000008";
	}

	private void handleResult() {
		try {
			AliUserLog.i(logTag, "handleResultIntent: " + (this.getIntent() != null && this.getIntent().getExtras() != null ? this.getIntent().getExtras().toString() : ""));
			TbAuth.handleResultIntent(this, this.getIntent());
		} catch (Throwable e) {
			AliUserLog.e(logTag, "handleResultIntent", e);
			// Any throwable while handling the intent is reported as SSOException code -2 with its
			// message, and the activity finishes.
			TaobaoAuthService.getInstance().onFail(new SSOException(-2, e.getMessage()));
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AliUserLog.i(logTag, "onCreate and setTheme");
		// Set before super.onCreate so the theme is already applied when the base class creates
		// the activity.
		setTheme(R.style.TransparentNoAnimationTheme);//used to close jump animation
		super.onCreate(savedInstanceState);
		handleResult();
	}

	@Override
	public void onFail(SSOException exception) {
		TaobaoAuthService.getInstance().onFail(exception);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// handleResult reads getIntent(), so the new intent must replace the old one first.
		this.setIntent(intent);
		handleResult();
	}

	@Override
	public void onSuccess(Bundle data) {
		TaobaoAuthService.getInstance().onSuccess(data);
		finish();
	}

}
