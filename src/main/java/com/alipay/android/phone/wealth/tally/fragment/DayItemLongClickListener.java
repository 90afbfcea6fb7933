/*
 * Handles a long press on the day list by recording the pressed flow in the fragment, before the
 * context menu is built from it.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.view.View;
import android.widget.AdapterView;

final class DayItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final TallyDayFragment fragment;

    DayItemLongClickListener(TallyDayFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int position2 = this.fragment.adapter.getFlowPosition(position);
        // Returning true consumes the press for rows that are not flows, so no context menu
        // appears for them.
        if (position2 < 0) {
            return true;
        }
        TallyDayFragment.selectFlowForContextMenu(this.fragment, position2 - this.fragment.listView.getHeaderViewsCount());
        // Returning false lets the list go on to show the context menu, which reads the flow just
        // selected.
        return false;
    }
}
