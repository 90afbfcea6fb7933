/*
 * Backs the auto transfer-in rule list by rendering each TransferSetRule in rules as a
 * FundAutoTransferItem row and turning row actions into navigation or manager calls. Every int the
 * callbacks receive is used as an index into rules, and getItemId returns the position, so the row
 * id in onItemClick and the position agree. Row clicks and the edit action open the rule setting
 * page for a result, and the title opens the result page. The remaining action asks
 * FundAutoTransferInClientManager.authorizeRule to act on the rule using the activity's
 * passwordTokenCreator. Whether the op buttons show follows the activity's pending flag at bind
 * time.
 */
package com.alipay.mobile.fund.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;

import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.fund.component.FundAutoTransferItem;
import com.alipay.mobile.fund.component.FundAutoTransferItem.OpListener;
import com.alipay.mobile.fund.component.FundAutoTransferItem_;
import com.alipay.mobile.fund.manager.FundAutoTransferInClientManager;
import com.alipay.mobile.fund.util.AutoTransferItemEnum;
import com.alipay.mobile.fund.util.FundLogAgent;
import com.alipay.mobile.fund.util.FundSpmTracker;
import com.alipay.mobilewealth.biz.service.gw.model.mfund.TransferSetRule;
import com.alipay.mobilewealth.common.service.facade.result.pwd.PasswordTokenCreator;
import com.alipay.mobilewealth.core.model.models.common.BizItem;

import java.util.ArrayList;
import java.util.List;

final class AutoTransferInListAdapter extends BaseAdapter implements OnItemClickListener,
		OpListener {
	private final FundAutoTransferInListActivity activity;
	/**
	 * Read by position in every callback; this adapter itself never adds or removes entries.
	 */
	final List<TransferSetRule> rules = new ArrayList<>();

	public AutoTransferInListAdapter(FundAutoTransferInListActivity fundAutoTransferInListActivity) {
		this.activity = fundAutoTransferInListActivity;
	}

	@Override
	public final void onDelete(int i) {
		FundAutoTransferInClientManager fundAutoTransferInClientManager;
		FundLogAgent.logAuthorizeClick();
		// An empty list makes this a no-op, and a null entry at i is skipped as well.
		if (rules != null && rules.size() > 0) {
			TransferSetRule transferSetRule = rules.get(i);
			if (transferSetRule != null) {
				fundAutoTransferInClientManager = FundAutoTransferInClientManager.getInstance();
				ActivityApplication activityApplication = activity.mApp;
				FundAutoTransferInListActivity fundAutoTransferInListActivity = activity;
				String str = transferSetRule.ruleId;
				PasswordTokenCreator passwordTokenCreator = activity.passwordTokenCreator;
				// Verifies the payment password, then sends the request for this rule
				fundAutoTransferInClientManager.authorizeRule(activityApplication, fundAutoTransferInListActivity, str, passwordTokenCreator);
			}
		}
	}

	@Override
	public final void onEdit(int i) {
        FundLogAgent.logSettingsClick();
		TransferSetRule transferSetRule = rules.get(i);
        Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(), FundAutoTransferInSettingActivity_.class);
        intent.putExtra("ruleId", transferSetRule.ruleId);
        // Request code 1 identifies this launch when the setting page hands its result back to the
        // activity.
        this.activity.mMicroApplicationContext.startActivityForResult(activity.mApp, intent, 1);
	}

	@Override
	public final void onTitleClick(int i) {
		TransferSetRule transferSetRule = rules.get(i);
		if (transferSetRule != null) {
			FundLogAgent.logResultClick();
			String str = transferSetRule.ruleId;
			Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(), FundAutoTransferResultActivity_.class);
			intent.putExtra("ruleId", str);
			intent.putExtra("type", "transferIn");
			this.activity.mMicroApplicationContext.startActivity(activity.mApp, intent);
		}
	}

	@Override
	public final int getCount() {
		return rules.size();
	}

	@Override
	public final Object getItem(int i) {
		return rules.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewGroup) {
		View view2;
		FundAutoTransferItem fundAutoTransferItem;
		if (view == null) {
			fundAutoTransferItem = FundAutoTransferItem_.build(activity);
			// typeEnum is static on FundAutoTransferItem, so this assignment applies to the whole
			// class rather than to this row alone; it is made only when a new row is built.
			FundAutoTransferItem.typeEnum = AutoTransferItemEnum.TYPE_AUTO_TRANSFER_IN;
			view2 = fundAutoTransferItem.setOpListener(this);
		} else {
			fundAutoTransferItem = (FundAutoTransferItem) view;
			view2 = view;
		}
		TransferSetRule transferSetRule = rules.get(i);
		List<BizItem> list = transferSetRule.bizItems;
		// setBizId(i) stores the position on the row; a recycled row is given its new position
		// here, so the row's actions index the rule it now shows.
		fundAutoTransferItem.setBizId(i).setBizItems(list).setRightText(transferSetRule.lastExecutestatus).setLeftText(transferSetRule.fundAutoTransferMemoInfo.memo).setIcon(transferSetRule.fundAutoTransferMemoInfo.memoLogoUrl, R.drawable.fund_auto_transfer_in_default);
		// A lastStatus of "F", in either letter case, switches the row to warn style; any other
		// value, including null, gets normal style.
		if ("F".equalsIgnoreCase(transferSetRule.lastStatus)) {
			fundAutoTransferItem.warn();
		} else {
			fundAutoTransferItem.normal();
		}
		if (activity.pending) {
			fundAutoTransferItem.showOpBtn();
		} else {
			fundAutoTransferItem.hideOpBtn();
		}
		return view2;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
		// Guards the index because the id comes from the list view; since getItemId returns the
		// position, an id of 3 selects rules.get(3).
		if (j >= 0 && j < rules.size()) {
            FundSpmTracker.click("a124.b3590.c8279.d14602");
			if (rules.get((int) j) != null) {
				onEdit((int) j);
			}
		}
	}
}
