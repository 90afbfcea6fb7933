/*
 * Runs an SMS code check during login, for the mobile number, message, change-number page URL and
 * intercept token passed in the launching intent. The send and confirm buttons both go through
 * doUserSmsRpc, which makes the blocking sms call on an RPC task thread and hands the response to
 * a callback on the UI thread. The token returned by a successful send is kept and sent back with
 * the later verify call. A passed verify, the cancel choice in the back dialog, or a matching
 * broadcast each report an int to AliUserSdkLoginBiz.notifySmsVerify and then finish the page.
 */
package com.alipay.mobile.security.login.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.info.TidInfo;
import com.ali.user.mobile.util.ResizeScrollView;
import com.ali.user.mobile.util.ShowRegionHelper;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.accountauthbiz.R;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.security.authcenter.login.biz.AliUserSdkLoginBiz;
import com.alipay.mobile.security.login.rpc.UserSmsFacade;
import com.alipay.mobile.security.login.rpc.vo.SmsReqHpbPB;
import com.alipay.mobile.security.login.rpc.vo.SmsResHpbPB;
import com.alipay.mobile.security.securitycommon.clientsecurity.SecurityUtil;

public class LoginSmsVerifyActivity extends BaseActivity implements View.OnClickListener {

	private final String										TAG							= "LoginSmsVerifyActivity";
	private final String										LOGIN_KICK_OUT_ACTION		= "com.alipay.security.startlogin";

	private final String										CHANGE_BIND_PHONE_ACTION	= "changeBindPhoneBroadcast";
	private final String										TARGET_APP_ID_KEY			= "targetAppId";
	/**
	 * Only change-bind broadcasts whose targetAppId extra equals this value are acted on; any
	 * other target is ignored by the receiver.
	 */
	private final String										LOGIN_APP_ID				= "20000008";
	private final String										SECURITY_WEB_APP_ID			= "20000111";
	private final String										AREA_CODE_CHINA				= "+86";

	/**
	 * With COUNTDOWN_DURING, the resend countdown runs 60 × 1000 = 60000 ms.
	 */
	private final int											COUNTDOWN_TOTAL				= 60;
	private final int											COUNTDOWN_DURING			= 1000;
	/**
	 * Minimum input length that enables confirming, used until a successful send response supplies
	 * its own length.
	 */
	private final int											DEFAULT_VERIFY_CODE_LENGTH	= 4;
	/**
	 * Values compared with SmsResHpbPB.resultCode; any other code only shows the server message.
	 */
	private final int											CODE_SUCCESS				= 1000;
	private final int											CODE_SEND_COUNT_LIMIT		= 100;
	private final String										SPM_ID_PAGE					= "a307.b3447";
	private final String										SPM_ID_SEND_BUTTON			= "a307.b3447.c8003.d14003";
	private final String										SPM_ID_CONFIRM_BUTTON		= "a307.b3447.c8003.d14004";
	private final String										SPM_ID_CHANGE_PHONE_BUTTON	= "a307.b3447.c8003.d14005";
	private final String										SPM_ID_BACK_BUTTON			= "a307.b3447.c8003.d14002";
	private final String										SPM_ID_BACK_DIALOG			= "a307.b3447.c10777";
	private final String										SPM_ID_BACK_DIALOG_CANCEL	= "a307.b3447.c10777.d19778";
	private final String										SPM_ID_BACK_DIALOG_CHANGE_MOBILE = "a307.b3447.c10777.d19779";
	private final String										SPM_BIZ_TYPE				= "Membership";

	// 页面元素
	private TextView											mTvMsg;
	private TextView											mTvAreaCode;
	private TextView											mTvMobileNo;
	private ResizeScrollView									mScrollContainer;
	private ShowRegionHelper									mShowRegionHelper;
	private EditText											mEtVerifyCode;
	private AUButton											mBtnSendVerifyCode;
	private AUButton											mBtnConfirmVerifyCode;
	private AUButton											mBtnChangePhoneNumber;
	private TextView											mTvVerifyErrorMsg;

	// 数据
	private int													mCode;
	private String												mMsg;
	private String												mMobileNo;
	/**
	 * Sent as the token of the "send" request, while mSmsToken, filled from the send response, is
	 * the token of the "verify" request.
	 */
	private String												mInterceptToken;
	private ValueAnimator										mCounter;
	private int													mSmsCodeLength				= DEFAULT_VERIFY_CODE_LENGTH;
	private String												mSmsToken;
	private String												mChangePhoneNunberH5Url;
	/**
	 * Set in onDestroy and checked before an RPC callback runs, so late responses never touch a
	 * destroyed page.
	 */
	private boolean												mIsDestroy					= false;
	/**
	 * One timestamp shared by all three buttons, so a click on any button within 500 ms of the
	 * last accepted click is dropped.
	 */
	private long												mLastClickTime;
	private static final long									DOUBLE_CLICK_DURING			= 500;

	/**
	 * Registered both with the context and with LocalBroadcastManager, so a broadcast from either
	 * source reaches it.
	 */
	private BroadcastReceiver									mLoginKickOutReceiver		= new BroadcastReceiver() {
																							@Override
																							public void onReceive(
																									Context context,
																									Intent intent) {
																								String action = intent
																										.getAction();
																								LoggerFactory
																										.getTraceLogger()
																										.info(TAG,
																												action
																														+ " onReceive");
																								// A kick-out reports 1, a change-bind aimed at
																								// LOGIN_APP_ID reports 1, and a change-bind for
																								// another app returns without reporting; the filter
																								// admits no other action.
																								boolean result = false;
																								// 登录踢出广播
																								if (LOGIN_KICK_OUT_ACTION
																										.equals(action)) {
																									result = true;
																								} else
																								// 更换绑定手机广播，仅处理目标为登录应用的
																								if (CHANGE_BIND_PHONE_ACTION
																										.equals(action)) {
																									String targetAppId = intent
																											.getStringExtra(TARGET_APP_ID_KEY);
																									if (LOGIN_APP_ID
																											.equals(targetAppId)) {
																										result = true;
																									} else {
																										return;
																									}
																								}
																								LoggerFactory
																										.getTraceLogger()
																										.info(TAG,
																												action
																														+ " onReceive nofitySmsVerify result="
																														+ (result ? 1
																																: 0));
																								// Reports the outcome and finishes this page.
																								nofitySmsVerify(result ? 1
																										: 0);
																							}
																						};

	/**
	 * 短信RCP请求的回调
	 */
	private interface RcpCallBack<T> {

		/**
		 * rcp请求失败 
		 */
		public void onFailure();

		/**
		 * rcp请求成功
		 */
		public void onSuccess(T result);
	}

	/**
	 * 隐藏输入法软键盘
	 */
	private void closeInputMethod(View editText) {
		// A failure to hide the keyboard is only logged, so confirming still goes ahead.
		try {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, e);
		}
	}

	/**
	 * @param action rpc方法
	 * @param code   验证码
	 * @param token  请求token
	 * @param callBack rcp请求回调
	 */
	private void doUserSmsRpc(final String action, final String code, final String token,
			final RcpCallBack<SmsResHpbPB> callBack) {
		LoggerFactory.getTraceLogger().info(TAG, "start do rpc, action=" + action);
		// The progress dialog is shown on the calling thread and dismissed on the RPC thread after
		// the call, on success and on RpcException alike.
		showProgressDialog(null, false, null);
		SecurityUtil.executeTask(TaskScheduleService.ScheduleType.RPC, new Runnable() {

			@Override
			public void run() {
				RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance()
						.getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
				UserSmsFacade userSmsFacade = rpcService.getRpcProxy(UserSmsFacade.class);

				// Built on the worker thread, so mMobileNo is read when the task runs.
				SmsReqHpbPB request = new SmsReqHpbPB();
				request.mobileNo = mMobileNo;
				request.action = action;
				request.scene = "releaseMobileCheck";
				request.code = code;
				request.token = token;
				request.apdid = AppInfo.getInstance().getApdid();
				request.productId = com.alipay.mobile.common.info.AppInfo.getInstance().getProductID();
				request.productVersion = com.alipay.mobile.common.info.AppInfo.getInstance().getmProductVersion();
				TidInfo tidInfo = AppInfo.getInstance().getTidInfo();
				// tid is filled only when TidInfo exists; otherwise the request field keeps its
				// default.
				if (tidInfo != null) {
					request.tid = tidInfo.getMspTid();
				}
				request.did = DeviceInfo.getInstance().getmDid();

				try {
					// Blocking call, which is why the whole request runs inside the RPC task.
					final SmsResHpbPB res = userSmsFacade.sms(request);
					dismissProgressDialog();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A response arriving after finish or destroy is dropped without
							// calling the callback.
							if (!isFinishing() && !mIsDestroy)
								callBack.onSuccess(res);
						}
					});
				} catch (RpcException e) {
					LoggerFactory.getTraceLogger().error(TAG, e);
					dismissProgressDialog();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!isFinishing() && !mIsDestroy)
								callBack.onFailure();
						}
					});
					// The exception still leaves the task after onFailure has been queued for the
					// UI thread.
					throw e;
				}
			}
		});
	}

	/**
	 * 修改手机号码
	 */
	private void handleChangePhoneNumber() {
		String clientVersion = com.alipay.mobile.common.info.AppInfo.getInstance().getmProductVersion();

		Bundle bundle = new Bundle();
		// Parameters are appended with '&', so the h5Url intent extra is expected to already
		// contain a query string.
		String url = mChangePhoneNunberH5Url + "&context=changeBindPhoneNum&bizScene=mobileapp_sdk_checkRiskMobile"
				+ "&walletVersion=" + clientVersion;
		ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
				.getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
		// Without the config service, or without the "autologin" value, the URL is left without
		// the auto-login flag.
		if (configService != null) {
			String autologinValue = configService.getConfig("ASChangeBindPhoneType");
			if ("autologin".equals(autologinValue)) {
				url += "&changeMobileAutologin=true";
			}
		}
		bundle.putString("URL", url);
		LoggerFactory.getTraceLogger().info(TAG, "start h5 app, url=" + url);
		// This page stays open; it is closed by the receiver when the change-bind broadcast for
		// LOGIN_APP_ID arrives.
		mApp.getMicroApplicationContext().startApp(null, SECURITY_WEB_APP_ID, bundle);
	}

	/**
	 * 确认验证码提交
	 */
	private void handleConfirmVerifyCode() {
		closeInputMethod(mEtVerifyCode);
		// Trimmed text is sent, so surrounding spaces do not count as part of the code.
		String code = mEtVerifyCode.getText().toString().trim();
		// Clears the previous error before a new attempt.
		mTvVerifyErrorMsg.setText("");
		doUserSmsRpc("verify", code, mSmsToken, new RcpCallBack<SmsResHpbPB>() {

			@Override
			public void onFailure() {
				LoggerFactory.getTraceLogger().info(TAG, "verify sms rpc onFailure");
			}

			@Override
			public void onSuccess(SmsResHpbPB result) {
				if (result == null) {
					LoggerFactory.getTraceLogger().info(TAG, "verify sms rpc result is null");
				} else {
					LoggerFactory.getTraceLogger().info(
							TAG,
							"verify sms rpc onSuccess, code=" + result.resultCode + ", msg="
									+ result.resultMsg);

					// Only resultCode 1000 passes, and it reports 0; a null code or any other
					// value leaves the page open with the message shown.
					if (result.resultCode != null && result.resultCode.intValue() == CODE_SUCCESS) {
						// 校验通过，通知结果并结束页面
						nofitySmsVerify(0);
					} else {
						mTvVerifyErrorMsg.setText(result.resultMsg);
					}
				}
			}
		});
	}

	/**
	 * 发送短信
	 */
	private void handleSendVerifyCode() {
		mTvVerifyErrorMsg.setText("");
		doUserSmsRpc("send", null, mInterceptToken, new RcpCallBack<SmsResHpbPB>() {

			@Override
			public void onFailure() {
				LoggerFactory.getTraceLogger().info(TAG, "send sms rpc onFailure");
			}

			@Override
			public void onSuccess(SmsResHpbPB result) {
				if (result == null) {
					LoggerFactory.getTraceLogger().info(TAG, "send sms rpc result is null");
				} else {
					LoggerFactory.getTraceLogger().info(
							TAG,
							"send sms rpc onSuccess, code=" + result.resultCode + ", msg="
									+ result.resultMsg);
					if (result.resultCode != null && result.resultCode.intValue() == CODE_SUCCESS) {
						// Replaces any token from an earlier send, so verify always uses the
						// newest one.
						mSmsToken = result.token;
						// A server length changes both the input filter and the threshold in the
						// text watcher and editor action; for example, length 6 keeps confirm
						// disabled until six characters are typed.
						if (result.length != null) {
							mSmsCodeLength = result.length;
							mEtVerifyCode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
									mSmsCodeLength) });
						}
						invokeInputMethod(mEtVerifyCode);
						// Send stays disabled until the countdown's end handler enables it again.
						mBtnSendVerifyCode.setEnabled(false);
						startCountDownAnimator();
					} else if (result.resultCode != null && result.resultCode.intValue() == CODE_SEND_COUNT_LIMIT) {
						mTvVerifyErrorMsg.setText(result.resultMsg);
						mBtnSendVerifyCode.setEnabled(false);
					} else {
						mTvVerifyErrorMsg.setText(result.resultMsg);
					}
				}
			}
		});
	}

	/**
	 * 初始化页面数据
	 */
	private void initData() {
		Intent intent = getIntent();
		// A missing extra gives 0; the code is only logged.
		mCode = intent.getIntExtra("code", 0);
		mMsg = intent.getStringExtra("msg");
		mMobileNo = intent.getStringExtra("mobile");
		mChangePhoneNunberH5Url = intent.getStringExtra("h5Url");
		mInterceptToken = intent.getStringExtra("interceptToken");
		LoggerFactory.getTraceLogger().info(
				TAG,
				"start LoginSmsVerifyActivity code=" + mCode + ", msg=" + mMsg
						+ ", mMobileNo=" + mMobileNo);
		// The layout's text is kept when the intent has no message.
		if (!TextUtils.isEmpty(mMsg))
			mTvMsg.setText(mMsg);

		if (!TextUtils.isEmpty(mMobileNo)) {
			// The masked number is split on '-': a value shaped like "852-xxxx" shows "+852" and
			// "xxxx", while a value without a dash shows "+86" and the whole string.
			String strMobileNo = SecurityUtil.hideMobileNumber(mMobileNo);
			String regionCode;
			String mobileNo;
			String[] mobileNoArr = strMobileNo.split("-");
			if (mobileNoArr.length > 1) {
				regionCode = "+" + mobileNoArr[0];
				mobileNo = mobileNoArr[1];
			} else {
				regionCode = AREA_CODE_CHINA;
				mobileNo = mobileNoArr[0];
			}
			mTvAreaCode.setText(regionCode);
			mTvMobileNo.setText(mobileNo);
		}

		// Needs the views found in initView, so initData must run after it.
		mShowRegionHelper = new ShowRegionHelper(mScrollContainer);
		mShowRegionHelper.setBounds(mEtVerifyCode, mBtnConfirmVerifyCode, true);
	}

	/**
	 * 初始化页面元素
	 */
	private void initView() {
		setContentView(R.layout.activity_sms_verify);
		mScrollContainer = (ResizeScrollView) findViewById(R.id.scroll_container);
		mTvMsg = (TextView) findViewById(R.id.tv_msg);
		mTvAreaCode = (TextView) findViewById(R.id.tv_area_code);
		mTvMobileNo = (TextView) findViewById(R.id.tv_mobileno);
		mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);
		mTvVerifyErrorMsg = (TextView) findViewById(R.id.tv_verify_error_msg);
		mBtnSendVerifyCode = (AUButton) findViewById(R.id.btn_send_verify_code);
		mBtnConfirmVerifyCode = (AUButton) findViewById(R.id.btn_confirm_verify_code);
		mBtnChangePhoneNumber = (AUButton) findViewById(R.id.btn_change_phone_number);

		mEtVerifyCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, so confirm switches on or off as the length crosses
				// mSmsCodeLength.
				boolean hasCompeletedInput = mEtVerifyCode.getText().length() >= mSmsCodeLength;
				mBtnConfirmVerifyCode.setEnabled(hasCompeletedInput);
			}
		});

		mEtVerifyCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The Done key submits only a full-length code; returning false leaves other
				// actions to the default handling.
				if (EditorInfo.IME_ACTION_DONE == actionId) {
					if (mEtVerifyCode.getText().length() >= mSmsCodeLength) {
						handleConfirmVerifyCode();
						return true;
					}
				}
				return false;
			}
		});
		mBtnSendVerifyCode.setOnClickListener(this);
		mBtnConfirmVerifyCode.setOnClickListener(this);
		mBtnChangePhoneNumber.setOnClickListener(this);
	}

	/**
	 * 自动弹出软键盘
	 * 
	 * @param inputView 数据输入框
	 */
	private void invokeInputMethod(final View inputView) {
		final View rootView = getWindow().getDecorView();
		// Focus and the keyboard request are deferred 100 ms through the decor view's message
		// queue.
		rootView.postDelayed(new Runnable() {
			public void run() {
				// 弹出软键盘 
				inputView.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(inputView, 0);
			}
		}, 100);
	}

	/**
	 * 防止按钮连续点击
	 */
	private boolean isDoubleClick() {
		long currTime = SystemClock.elapsedRealtime();
		// elapsedRealtime is not changed by wall-clock changes; a rejected click does not move
		// mLastClickTime, so clicks at 0, 300 and 600 ms give accepted, rejected, accepted.
		if (currTime - mLastClickTime < DOUBLE_CLICK_DURING)
			return true;

		mLastClickTime = currTime;
		return false;
	}

	/**
	 * 通知短信校验结果并结束页面
	 */
	final void nofitySmsVerify(int result) {
		// The result is reported before finish, so the login flow gets it even while the page is
		// closing.
		AliUserSdkLoginBiz.getInstance().notifySmsVerify(result);
		finish();
	}

	/**
	 * 注册广播接收者
	 */
	private void registerReceiver() {
		IntentFilter actionFilter = new IntentFilter();
		actionFilter.addAction(LOGIN_KICK_OUT_ACTION);
		actionFilter.addAction(CHANGE_BIND_PHONE_ACTION);
		// Registered twice with one filter; onDestroy undoes both registrations.
		registerReceiver(mLoginKickOutReceiver, actionFilter);
		LocalBroadcastManager.getInstance(this).registerReceiver(mLoginKickOutReceiver, actionFilter);
	}

	/**
	 * 显示后退弹窗
	 */
	private void showBackDialog() {
		final AUNoticeDialog dialog = new AUNoticeDialog(this, "", getString(R.string.dialog_back_msg),
				getString(R.string.dialog_action_change_phone), getString(R.string.dialog_action_cancel),
				false);
		// The dialog cannot be dismissed, so leaving by back always goes through one of its two
		// choices.
		dialog.setCancelable(false);
		dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
			@Override
			public void onClick() {
				handleChangePhoneNumber();
				SpmTracker.click(LoginSmsVerifyActivity.this, SPM_ID_BACK_DIALOG_CHANGE_MOBILE, SPM_BIZ_TYPE);
			}
		});

		dialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
			@Override
			public void onClick() {
				// Cancel reports 0 and closes the page, the same value as a passed verify.
				nofitySmsVerify(0);
				SpmTracker.click(LoginSmsVerifyActivity.this, SPM_ID_BACK_DIALOG_CANCEL, SPM_BIZ_TYPE);
			}
		});
		dialog.show();
		SpmTracker.expose(this, SPM_ID_BACK_DIALOG, SPM_BIZ_TYPE);
	}

	/**
	 * 开启验证码发送倒计时动画效果
	 */
	private void startCountDownAnimator() {
		// Counts 60 down to 0 linearly; updates fire every frame, and the tag holds the last shown
		// number so the label is rewritten only when the integer changes, about once a second.
		mCounter = ValueAnimator.ofInt(COUNTDOWN_TOTAL, 0);
		mCounter.setInterpolator(new LinearInterpolator());
		mCounter.setDuration(COUNTDOWN_TOTAL * COUNTDOWN_DURING);
		mCounter.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator anim) {
				Integer value = (Integer) anim.getAnimatedValue();
				if (value.equals(mBtnSendVerifyCode.getTag()))
					return;
				mBtnSendVerifyCode.setText(String.format(getString(R.string.send_verify_code_countdown), value));
				mBtnSendVerifyCode.setTag(value);
				mBtnSendVerifyCode.invalidate();
			}
		});

		mCounter.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Restores the resend label and enables send once the countdown finishes.
				mBtnSendVerifyCode.setText(R.string.send_verify_code_again);
				mBtnSendVerifyCode.setEnabled(true);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		mCounter.start();
	}

	//后退键处理
	@Override
	public void onBackPressed() {
		// super is not called, so back never finishes the page directly and always shows the
		// dialog.
		SpmTracker.click(this, SPM_ID_BACK_BUTTON, SPM_BIZ_TYPE);
		showBackDialog();
	}

	@Override
	public void onClick(View v) {
		// Each button passes the shared double-click guard before its handler and tracking call
		// run.
		int id = v.getId();
		if (id == R.id.btn_send_verify_code) {
			if (!isDoubleClick()) {
				handleSendVerifyCode();
				SpmTracker.click(this, SPM_ID_SEND_BUTTON, SPM_BIZ_TYPE);
			}
		} else if (id == R.id.btn_confirm_verify_code) {
			if (!isDoubleClick()) {
				handleConfirmVerifyCode();
				SpmTracker.click(this, SPM_ID_CONFIRM_BUTTON, SPM_BIZ_TYPE);
			}
		} else if (id == R.id.btn_change_phone_number) {
			if (!isDoubleClick()) {
				handleChangePhoneNumber();
				SpmTracker.click(this, SPM_ID_CHANGE_PHONE_BUTTON, SPM_BIZ_TYPE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are found first because initData writes to them and builds ShowRegionHelper on
		// them.
		initView();
		initData();
		registerReceiver();
		SpmTracker.onPageCreate(this, SPM_ID_PAGE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set so RPC callbacks already queued on the UI thread skip their work.
		mIsDestroy = true;
		if (mCounter != null) {
			// Listeners are removed before cancel, so cancelling does not run the end handler that
			// re-enables the send button.
			mCounter.removeAllUpdateListeners();
			mCounter.removeAllListeners();
			mCounter.cancel();
		}
		// Both registrations from registerReceiver are undone here.
		unregisterReceiver(mLoginKickOutReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mLoginKickOutReceiver);
		SpmTracker.onPageDestroy(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SpmTracker.onPagePause(this, SPM_ID_PAGE, SPM_BIZ_TYPE, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SpmTracker.onPageResume(this, SPM_ID_PAGE);
	}
}
