/*
 * Subclass that wires FundAutoTransferOutListActivity to its views and runs its UI-thread methods
 * on the main thread. onCreate registers this activity on its own notifier and sets the layout.
 * That fires onViewChanged, which binds titleBar and ruleListView and then calls initViews.
 * showRules and onRuleRemoved post tasks through UiThreadExecutor, and the static callSuper
 * helpers reach the parent versions that these overrides hide.
 */
package com.alipay.mobile.fund.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferOutApplyResult;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FundAutoTransferOutListActivity_ extends FundAutoTransferOutListActivity implements HasViews, OnViewChangedListener {
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	// 主线程任务通过以下方法调用父类实现
	static void callSuperShowRules(FundAutoTransferOutListActivity_ activity, FundAutoTransferOutApplyResult applyResult) {
		activity.superShowRules(applyResult);
	}

	static void callSuperOnRuleRemoved(FundAutoTransferOutListActivity_ activity, String ruleId) {
		activity.superOnRuleRemoved(ruleId);
	}
	
	@Override
	public final void showRules(FundAutoTransferOutApplyResult applyResult) {
		// Posts the work instead of running it directly, so the parent's showRules runs on the UI
		// thread whichever thread calls this.
		UiThreadExecutor.runTask("", new TransferOutListResultRunnable(this, applyResult), 0L);
	}

	@Override
	public final void onRuleRemoved(String arg0) {
		UiThreadExecutor.runTask("", new TransferOutListMessageRunnable(this, arg0), 0L);
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The previous global notifier is swapped out and restored after super.onCreate, so the
		// registration lands only on this activity's notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Runs after the notifier is restored. The override below then notifies listeners, which
		// binds the views and runs initViews.
		setContentView(R.layout.fund_auto_transfer_out_list);
	}

	@Override
	public final void onViewChanged(HasViews hasViews) {
		// The list field is bound to the view with id settingListView, not to an id matching its
		// own name.
		ruleListView = ((ListView) hasViews.findViewById(R.id.settingListView));
		titleBar = ((APTitleBar) hasViews.findViewById(R.id.titleBar));

		initViews();
	}

	@Override
	public final void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public final void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public final void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	private void superShowRules(FundAutoTransferOutApplyResult applyResult) {
		super.showRules(applyResult);
	}

	private void superOnRuleRemoved(String ruleId) {
		super.onRuleRemoved(ruleId);
	}
}
