/*
 * Generated subclass that moves TelviLixActivity's work onto the right threads and fills its
 * fields from views and Intent extras. Result handling, detail rendering and taxi opening are
 * posted to the main thread and dropped if the activity is finishing by then; pass deletion runs
 * on a background executor. After onCreate sets the layout, the notifier calls onViewChanged,
 * which binds views, reads the extras and finally calls afterViews.
 */
package com.alipay.mobile.alipassapp.ui.passdetail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.alipay.kabaoprod.biz.mwallet.pass.result.PassInfoResult;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.antui.basic.AUScrollView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TelviLixActivity_ extends TelviLixActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

	
	@Override
	public final void onPassInfoResult(final PassInfoResult result, final String flag) {
	    // Posted with zero delay even when called from the main thread, so the parent's handler
	    // runs later rather than inline. It is skipped once the activity is finishing.
	    UiThreadExecutor.runTask("", new Runnable() {
	        @SuppressWarnings("synthetic-access")
	        public void run() {
	            if (!isFinishing()) {
	                TelviLixActivity_.super.onPassInfoResult(result, flag);
	            }
	        }
	    }, 0L);
	}

	@Override
	public final void deletePass(final String passTypeId) {
	    // The parent's deletion runs off the main thread. Any Throwable, errors included, is
	    // handed to the default uncaught-exception handler instead of escaping the task.
	    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
	        @SuppressWarnings("synthetic-access")
	        public void execute() {
	            try {
	                TelviLixActivity_.super.deletePass(passTypeId);
	            } catch (Throwable localThrowable) {
	                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
	            }
	        }
	    });
	}

	@Override
	public final void renderPassDetail() {
	    UiThreadExecutor.runTask("", new Runnable() {
	        @SuppressWarnings("synthetic-access")
	        public void run() {
	            if (!isFinishing()) {
	            	TelviLixActivity_.super.renderPassDetail();
	            }
	        }
	    }, 0L);
	}

	@Override
	public final void openTaxi() {
	    UiThreadExecutor.runTask("", new Runnable() {
	        @SuppressWarnings("synthetic-access")
	        public void run() {
	            if (!isFinishing()) {
	            	TelviLixActivity_.super.openTaxi();
	            }
	        }
	    }, 0L);
	}

	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The own notifier is active only while super.onCreate runs. The setContentView call below
		// fires it, which triggers onViewChanged.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.kb_alipass_detail);
	}

	@Override
	public final void onViewChanged(HasViews hasViews) {
		scrollView = ((AUScrollView) hasViews.findViewById(R.id.detail_scroll_view));
		titleBar2 = ((APTitleBar) hasViews.findViewById(R.id.titlebar));
		deniedText = ((AUTextView) hasViews.findViewById(R.id.alipass_access_deny));
        giftStub = ((ViewStub) hasViews.findViewById(R.id.vs_gift_from));
        if (super.getIntent() != null) {
            // openTime and the extras are read only when the activity has an Intent, and
            // afterViews runs only in that case.
            openTime = System.currentTimeMillis();
            Intent localIntent = super.getIntent();
            if (null != localIntent) {
                Bundle localBundle = localIntent.getExtras();
                if (null != localBundle) {
                    this.monitorLog = localBundle.getString("dtLogMonitor");
                    this.passId = localBundle.getString("p");
                    this.partnerId = localBundle.getString("partnerId");
                    this.serialNumber = localBundle.getString("serialNumber");
                    // Missing flags default to false for the list origin and the invalid state,
                    // and to true for caching.
                    this.fromList = localBundle.getBoolean("pass_from_list", false);
                    this.bizType = localBundle.getString("b");
                    this.supportCache = localBundle.getBoolean("pass_is_cacheable", true);
                    this.invalid = localBundle.getBoolean("is_invalid");
                    // One-letter business codes are widened: t becomes TRAVEL, c COUPON, d
                    // DISCOUNT. Any other value, null included, is kept as given.
                    if (StringUtils.equals("t", this.bizType)) {
                        this.bizType = "TRAVEL";
                    } else if (StringUtils.equals("c", this.bizType)) {
                        this.bizType = "COUPON";
                    } else if (StringUtils.equals("d", this.bizType)) {
                        this.bizType = "DISCOUNT";
                    }
                }
            }
            // Runs last, once the views and extras above are assigned.
            afterViews();
        }
	}
	
	@Override
	public final void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each setContentView variant re-runs binding, so replacing the content repeats the extras
		// parsing and afterViews.
		viewChangedNotifier.notifyViewChanged(this);
	}

	@Override
	public final void setContentView(View view) {
		super.setContentView(view);
		viewChangedNotifier.notifyViewChanged(this);
	}

	@Override
	public final void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewChangedNotifier.notifyViewChanged(this);
	}
}
