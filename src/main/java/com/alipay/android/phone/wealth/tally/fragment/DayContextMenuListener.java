/*
 * Builds the context menu for a long-pressed day-list entry from the flow that the fragment stored
 * beforehand in selectedFlow.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.view.ContextMenu;
import android.view.View;

import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;

final class DayContextMenuListener implements View.OnCreateContextMenuListener {
    final TallyDayFragment fragment;

    DayContextMenuListener(TallyDayFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnCreateContextMenuListener
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // When no flow has been selected, the menu stays empty, so rows that are not flows offer
        // nothing.
        if (this.fragment.selectedFlow != null) {
            menu.setHeaderTitle(TallyUtil.getFlowDisplayRemark(this.fragment.selectedFlow));
            // The delete entry is the only item added: item id 1000, order 1, group 0. That id
            // identifies it when the item is chosen.
            menu.add(0, 1000, 1, this.fragment.getString(R.string.tally_delete));
        }
    }
}
