/*
 * Forwards a click to the bill type switcher with the pie display key and the current tally class.
 * It does nothing when no switcher is set.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.view.View;

final class MonthPieShareClickListener implements View.OnClickListener {
    final TallyMonthWithPieChartFragment_ fragment;

    MonthPieShareClickListener(TallyMonthWithPieChartFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.fragment.billTypeSwitcher != null) {
            this.fragment.billTypeSwitcher.onSwitchBillType("TALLY_SHARE_KEY_MONTHBILL_SHOW_TYPE_PIE", this.fragment.tallyClass);
        }
    }
}
