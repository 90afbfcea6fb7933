/*
 * Adapter and click handler for the auto transfer-out rule list. It keeps the rules in its own
 * list and builds or reuses one FundAutoTransferItem row per position. It reacts to row actions:
 * delete starts rule authorization through FundAutoTransferOutClientManager, edit opens the
 * setting screen for the rule, and a title click opens the rule's execution results. Row positions
 * serve as item ids, and onItemClick uses them as indexes into rules.
 */
package com.alipay.mobile.fund.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.fund.component.FundAutoTransferItem;
import com.alipay.mobile.fund.component.FundAutoTransferItem_;
import com.alipay.mobile.fund.manager.FundAutoTransferOutClientManager;
import com.alipay.mobile.fund.util.AutoTransferItemEnum;
import com.alipay.mobile.fund.util.FundLogAgent;
import com.alipay.mobile.fund.util.FundSpmTracker;
import com.alipay.mobilewealth.biz.service.gw.model.mfund.TransferSetRule;
import com.alipay.mobilewealth.core.model.models.common.BizItem;

import java.util.ArrayList;
import java.util.List;

final class TransferOutRuleListAdapter extends BaseAdapter implements
        AdapterView.OnItemClickListener, FundAutoTransferItem.OpListener {
    private final FundAutoTransferOutListActivity activity;
    /**
     * Filled from outside this class. Each callback's index argument is a position in this list,
     * and getView passes that position to each row through setBizId.
     */
    final List<TransferSetRule> rules = new ArrayList<>();

    public TransferOutRuleListAdapter(FundAutoTransferOutListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDelete(int i) {
        FundLogAgent.logAuthRuleClick();
        // An index outside the list throws. A null entry at a valid index is skipped without
        // starting authorization.
        final TransferSetRule rule = rules.get(i);
        if (rule != null) {
            FundAutoTransferOutClientManager.getInstance().authRule(activity.mApp, activity, rule.ruleId, activity
                    .passwordTokenCreator);
        }
    }

    @Override
    public final void onEdit(int i) {
        FundLogAgent.logOpenRuleSettingsClick();
        TransferSetRule rule = rules.get(i);
        Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(), FundAutoTransferOutSettingActivity_.class);
        intent.putExtra("ruleId", rule.ruleId);
        // The setting screen is started with request code 1 and receives the rule id as "ruleId".
        activity.mMicroApplicationContext.startActivityForResult(activity.mApp, intent, 1);
    }

    /**
     * 查看执行结果
     */
    @Override
    public final void onTitleClick(int i) {
        TransferSetRule rule = rules.get(i);
        if (rule != null) {
            FundLogAgent.logOpenRuleResultClick();
            openResultListPage(rule.ruleId);
        }
    }

    private void openResultListPage(String ruleId) {
        Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(), FundAutoTransferResultActivity_.class);
        intent.putExtra("ruleId", ruleId);
        intent.putExtra("type", "transferOut");
        // Passes the rule id and the fixed type "transferOut" as extras.
        activity.mMicroApplicationContext.startActivity(activity.mApp, intent);
    }

    @Override
    public final int getCount() {
        return rules.size();
    }

    @Override
    public final Object getItem(int position) {
        return rules.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, which keeps onItemClick's id-to-index lookup valid.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FundAutoTransferItem transferItem;
        // A row is built and wired to this adapter as its listener only once. Recycled rows keep
        // that listener and are just cast back.
        if (convertView == null) {
            transferItem = FundAutoTransferItem_.build(activity);
            // typeEnum is a static field, so setting it here affects every FundAutoTransferItem,
            // not only this row.
            FundAutoTransferItem.typeEnum = AutoTransferItemEnum.TYPE_AUTO_TRANSFER_OUT;
            convertView = transferItem.setOpListener(this);
        } else {
            transferItem = (FundAutoTransferItem) convertView;
        }
        TransferSetRule rule = rules.get(position);
        List<BizItem> bizItems = rule.bizItems;

        // Every bind sets the position, items, texts and icon again, so a recycled row never shows
        // the previous rule's data.
        transferItem.setBizId(position)
                .setBizItems(bizItems)
                .setRightText(rule.lastExecutestatus)
                .setLeftText(rule.fundAutoTransferMemoInfo.memo)
                .setIcon(rule.fundAutoTransferMemoInfo.memoLogoUrl, R.drawable.fund_auto_transfer_out_default);
        // Status "F" in any letter case, for example "f", gives the warning style. Any other
        // value, including null, gives the normal style.
        if ("F".equalsIgnoreCase(rule.lastStatus)) {
            transferItem.warn();
        } else {
            transferItem.normal();
        }
        // Whether operation buttons show is decided by the activity's hasRules and is the same for
        // every row.
        if (activity.hasRules) {
            transferItem.showOpBtn();
        } else {
            transferItem.hideOpBtn();
        }
        return convertView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ids outside 0 to size-1 are ignored. Since getItemId returns the position, a valid id is
        // the index of the tapped rule.
        if (id >= 0 && id < rules.size()) {
            FundSpmTracker.trackClick("a124.b3592.c8301.d14614");
            TransferSetRule rule = rules.get((int) id);
            if (rule != null) {
                onEdit((int) id);
            }
        }
    }
}
