/*
 * Shows the registering phone number and a progress bar while waiting to pull a 4 to 6 digit code
 * from an incoming SMS, then reports the outcome to the shared registration ActionCenter as an
 * "ms" state. onCreate starts a linear 0 to 1000 animation whose duration comes from config and,
 * with READ_SMS granted, starts the SMS reader. If either cannot start, the state is posted at
 * once. Otherwise a read SMS and the animation's end race: the SMS callback sets checking and
 * posts the code, while the animation end posts a code-less state unless checking is already set.
 */
package com.ali.user.mobile.register.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.log.LogAgent;
import com.ali.user.mobile.register.LogUtils;
import com.ali.user.mobile.register.RegContext;
import com.ali.user.mobile.register.model.State;
import com.ali.user.mobile.register.router.IRouterHandler;
import com.ali.user.mobile.register.router.RouterPages;
import com.ali.user.mobile.register.store.ActionCenter;
import com.ali.user.mobile.resolver.ConfigResolver;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AutoReadSmsCheckCode;
import com.ali.user.mobile.ui.widget.AutoReadSmsCheckCodeCallBack;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;

import java.net.HttpURLConnection;

public class RegReadSmsActivity extends BaseActivity implements IRouterHandler, AutoReadSmsCheckCodeCallBack {
	
	/**
	 * Config key whose value is parsed as the animation duration in milliseconds.
	 */
	public static final String KEY_DURATION = "regReadSmsDurationNew";
	private static final String TAG = "Reg_AutoSms";
	
	private ProgressBar progressBar;
	private TextView phoneText;
	private AutoReadSmsCheckCode smsReader;
	private ValueAnimator progressAnimator;
	private long startTime = 0L;
	/**
	 * Set by startActivity so that coming back to this screen through onRestart closes it.
	 */
	private boolean finishOnRestart = false;

	/**
	 * Once true, any SMS that arrives afterwards is only logged as expired.
	 */
	private boolean animationEnded = false;
	private Handler handler = new Handler(Looper.getMainLooper());
	
	@Override
	protected void setAppId() {
		mAppId = "20000009";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_read_sms);
		this.phoneText = (TextView) this.findViewById(R.id.reg_read_phone);
		RegContext regCtx = RegContext.getInstance();
		if(regCtx.actionCenter == null) {
			AliUserLog.w(TAG, "no phone for display");
		} else {
			State state = regCtx.actionCenter.getState();
			if(state == null || state.getAccount() == null) {
				AliUserLog.w(TAG, "no phone for display");
			} else {
				phoneText.setText(state.getAccount().accountForDisplay());
			}
		}
		this.progressBar = (ProgressBar) this.findViewById(R.id.reg_read_progress);
		// Matches the animator's 0 to 1000 range, so the bar shows the elapsed fraction of the
		// duration in thousandths.
		this.progressBar.setMax(1000);
		startTime = SystemClock.elapsedRealtime();
		
		// Short-circuits, so startRead runs only if the animation started. If the read cannot
		// start, the end listener is removed so the animation's end cannot post a second state
		// after the one posted here.
		if(!this.startProgressAnimation() || !this.startRead()) {
			this.progressAnimator.removeListener(animationListener);
			this.updateLocalState();
		} else {
			// Disposes the reader 60000 ms after start, independently of the animation duration.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if(smsReader != null) {
						smsReader.dispose();
					}
				}
			}, 60000L);
			LogUtils.openLog("UC-ZC-161225-04", "zcmessagego");
		}
	}
	
	protected boolean startRead() {
		if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
				!= PackageManager.PERMISSION_GRANTED) {
			AliUserLog.w(TAG, "no permission");
			return false;
		}
		// A reader is reused across calls; any read already in progress is disposed before the new
		// one starts.
		if (smsReader == null) {
			smsReader = new AutoReadSmsCheckCode(getApplicationContext(), this);
		} else {
			smsReader.dispose();
		}
		LogAgent.logBehaviorEvent("UC-ZC-161215-01", "start", null, null, null, null);
		// The pattern captures a run of 4 to 6 digits, for example "123456".
		smsReader.readsms("(\\d{4,6})", 1, System.currentTimeMillis(), 60, "", "95188");
		return true;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		AliUserLog.d(TAG, "restart "+finishOnRestart);
		if(this.finishOnRestart) {
			this.finish();
		}
	}
	
	protected void stopRead() {
		if(smsReader != null) {
			smsReader.dispose();
		}
	}

	@Override
	public void OnAutoReadSms(String sms) {
		// Expiry is checked first, so a late SMS is ignored even if it holds a code, and only the
		// elapsed milliseconds are logged.
		if(this.animationEnded) {
			LogUtils.eventLog("UC-ZC-170307-02", "readResult", "expire", String.valueOf(SystemClock.elapsedRealtime()-this.startTime));
		} else if(TextUtils.isEmpty(sms)) {
			AliUserLog.w(TAG, "auto read empty sms");
			AliUserLog.monitor(ExceptionID.MONITORPOINT_CLIENTSERR, "auto read empty sms");
			LogUtils.eventLog("UC-ZC-170307-02", "readResult", "empty", String.valueOf(SystemClock.elapsedRealtime()-this.startTime));
		} else {
			LogAgent.logBehaviorEvent("UC-ZC-161215-02", "success", null
					, String.valueOf(SystemClock.elapsedRealtime()-this.startTime), null, null);
			ActionCenter actionCenter = RegContext.getInstance().actionCenter;
			if(actionCenter != null) {
				// Set before posting so that a later animation end does not post a second,
				// code-less state.
				this.checking = true;
				Bundle data = new Bundle();
				data.putLong("start", this.startTime);
				data.putString("sms", sms);
				data.putString("smsAutoRead", "smsAutoReadSuccess");
				actionCenter.updateStateLocally("ms", data);
			}
		}
		
	}

	private ValueAnimator.AnimatorUpdateListener progressUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			if(progressBar == null) {
				AliUserLog.w(TAG, "update progress, null progress bar");
			} else {
				int progress = (Integer) animation.getAnimatedValue();
				if(progress != progressBar.getProgress()) {
					progressBar.setProgress(progress);
				}
			}
			
		}
		
	};

	
	/**
	 * Volatile so a write made on one thread is seen by the animation end listener.
	 */
	private volatile boolean checking = false;
	private Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {

		@Override
		public void onAnimationStart(Animator animation) {
			AliUserLog.d(TAG, "animation start");			
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			AliUserLog.d(TAG, "animation end");
			animationEnded = true;
			if(!checking) {
				updateLocalState();
			} else {
				AliUserLog.w(TAG, "animation ends with rpc on the way");
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
			
		}
		
	};
	
	/**
	 * Posts "ms" with only the start time and no "sms" entry, which is the path taken when no code
	 * was read.
	 */
	private void updateLocalState() {
		ActionCenter actionCenter = RegContext.getInstance().actionCenter;
		if(actionCenter == null) {
			AliUserLog.w(TAG, "animation end, null action center");
		} else {
			Bundle data = new Bundle();
			data.putLong("start", startTime);
			actionCenter.updateStateLocally("ms", data);
		}
	}
	
	private boolean startProgressAnimation() {
		this.progressAnimator =  ValueAnimator.ofInt(0, 1000);
		long theDuration = 0L;
		try {
			// A missing or non-numeric value throws, is swallowed, and leaves 0, which makes this
			// return false. For example, "3000" gives a three second animation.
			theDuration = Long.valueOf(ConfigResolver.getConfig(KEY_DURATION));
			AliUserLog.d(TAG, "got loading duration "+theDuration);
		} catch (Throwable t) {}
		if(0L == theDuration) {
			return false;
		}
		this.progressAnimator.setDuration(theDuration);
		this.progressAnimator.setInterpolator(new LinearInterpolator());
		this.progressAnimator.addUpdateListener(progressUpdateListener);
		this.progressAnimator.addListener(animationListener);
		this.progressAnimator.start();
		return true;
	}

	@Override
	public void afterDialog() {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		RouterPages.updateTopHandler(this);
	}

	@Override
	public void finish() {
		// The listener is removed before cancel, since a cancelled ValueAnimator still calls
		// onAnimationEnd, which would otherwise post a state while closing.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(progressAnimator != null) {
					progressAnimator.removeListener(animationListener);
					progressAnimator.cancel();
				}
			}
		});
		if(smsReader != null) {
			smsReader.dispose();
		}
		super.finish();
		// Cleared after finishing so the flag set by startActivity does not carry over.
		this.finishOnRestart = false;
	}


	@Override
	public void onBackPressed() {
		// do not back
	}

	@Override
	public void startActivity(Intent intent) {
		AliUserLog.d(TAG, "start activity override");
		super.startActivity(intent);
		// Every activity launched from here also closes this one. The flag covers a return through
		// onRestart.
		this.finishOnRestart = true;
		this.finish();
	}

	@Override
	public BaseActivity getActivity() {
		return this;
	}

	// only a state without result counts as handled here
	@Override
	public boolean handleStateChange(State state) {
		// Only type -2 states are considered. A missing result re-posts the local state and
		// consumes the change. A result whose status is not 200 (a null status counts as -1), for
		// example 500, also re-posts but returns false, as does a 200 result, which posts nothing.
		if(state == null || -2 != state.type) {
			return false;
		} else if (state.res == null) {
			this.updateLocalState();
			return true;
		}
		int resultStatus = state.res.resultStatus == null ? -1 : state.res.resultStatus;
		if(HttpURLConnection.HTTP_OK != resultStatus) {
			updateLocalState();
		}
		return false;
	}

	@Override
	public void handleVerifySuccess(String code) {
	}
}
