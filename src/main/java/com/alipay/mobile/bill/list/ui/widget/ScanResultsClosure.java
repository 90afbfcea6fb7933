package com.alipay.mobile.bill.list.ui.widget;

import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.bill.list.R;

/**
 * A sort choice of the sort bar's dialog: the chosen order becomes the bar's (shown in blue, as
 * a set order type is) and the list loads again from its first page with it.
 */
final class ScanResultsClosure implements AUListDialog.OnItemClickListener {
    final BillListSortBar sortBar;

    ScanResultsClosure(BillListSortBar sortBar) {
        this.sortBar = sortBar;
    }

    @Override
    public void onItemClick(int index) {
        if (index < 0 || index >= sortBar.m_features.size()) {
            return;
        }
        sortBar.m_currentFeature = sortBar.m_features.get(index);
        sortBar.refreshByStatus(sortBar.getContext());
        sortBar.sortByDesc.setTextColor(sortBar.getResources().getColor(R.color.text_blue));
        if (sortBar.viewEventHandler != null) {
            sortBar.viewEventHandler.onLoadStateChanged(false);
        }
    }
}
