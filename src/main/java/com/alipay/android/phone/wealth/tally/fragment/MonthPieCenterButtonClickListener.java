/*
 * Flips the pie chart between expense and income when its centre button is tapped. It then tells
 * the bill type switcher about the new class, reloads the month statistics, and logs the click.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alipay.android.phone.wealth.tally.uiwight.piechart.listener.OnCenterButtonClickListener;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;

import java.util.HashMap;

final class MonthPieCenterButtonClickListener implements OnCenterButtonClickListener {
    final TallyMonthWithPieChartFragment fragment;

    MonthPieCenterButtonClickListener(TallyMonthWithPieChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.alipay.android.phone.wealth.tally.uiwight.piechart.listener.OnCenterButtonClickListener
    public final void onCenterButtonClick() {
        // toggle between the two tally classes
        if (TallyConst.TALLYCLASS.EXPENSE.equalsIgnoreCase(this.fragment.tallyClass)) {
            TallyUtil.logBehaviour("JZB-10-31-01", BehaviourIdEnum.CLICKED, "incomingBut");
            this.fragment.tallyClass = TallyConst.TALLYCLASS.INCOME;
        } else {
            TallyUtil.logBehaviour("JZB-10-31-02", BehaviourIdEnum.CLICKED, "expensesBut");
            this.fragment.tallyClass = TallyConst.TALLYCLASS.EXPENSE;
        }
        // The switcher is optional; without it, tallyClass still changes on the fragment.
        if (this.fragment.billTypeSwitcher != null) {
            this.fragment.billTypeSwitcher.onTallyClassChanged(this.fragment.tallyClass);
        }
        // Statistics reload only after tallyClass has been updated and announced.
        this.fragment.loadMonthStatistics();
        HashMap<String, String> ext = new HashMap<>();
        ext.put("BillAmount", "");
        // The tracked title is the class just switched to, and BillAmount is sent empty.
        ext.put("title", this.fragment.tallyClass);
        SpmTracker.click(this.fragment.getActivity(), "a222.b2347.c5178.d8228", "cashbook", ext);
    }
}
