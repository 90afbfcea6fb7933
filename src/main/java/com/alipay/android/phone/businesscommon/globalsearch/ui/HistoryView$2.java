package com.alipay.android.phone.businesscommon.globalsearch.ui;

import android.view.View;

import java.util.List;

final class HistoryView$2 implements Runnable {
    final List results;
    final HistoryView HistoryView;

    HistoryView$2(HistoryView owner, List list) {
        HistoryView = owner;
        results = list;
    }

    @Override
    public final void run() {
        int position = 0;
        // moreView is taken out first so child indices match history rows exactly; it is appended
        // again after the last row.
        HistoryView.container.removeView(HistoryView.moreView);
        HistoryView.items.clear();
        // With no history, both title and root are hidden (8 is View.GONE, 0 is View.VISIBLE).
        if (results == null || results.size() <= 0) {
            HistoryView.titleView.setVisibility(8);
            HistoryView.rootView.setVisibility(8);
            return;
        }
        HistoryView.items.addAll(results);
        HistoryView.titleView.setVisibility(0);
        HistoryView.rootView.setVisibility(0);
        int oldCount = HistoryView.container.getChildCount();
        int newCount = HistoryView.items.size();
        // Rows beyond the new count are removed. If removal throws, every row is cleared and
        // rebuilt by the loop below.
        if (oldCount > newCount) {
            int i = newCount;
            do {
                if (i >= oldCount) {
                    break;
                }
                try {
                    HistoryView.container.removeViewAt(i);
                } catch (Exception exception) {
                    HistoryView.container.removeAllViews();
                    break;
                }
                i++;
            } while (true);
        }
        // Existing child rows are rebound in place; only missing positions get a newly inflated
        // row.
        for (; position < newCount; position++) {
            View convertView = null;
            if (HistoryView.container.getChildCount() > position) {
                convertView = HistoryView.container.getChildAt(position);
            }
            if (convertView == null) {
                HistoryView.container.addView(HistoryView.getHistoryItemView(position, null, HistoryView.container));
            } else {
                HistoryView.getHistoryItemView(position, convertView, HistoryView.container);
            }
        }

        HistoryView.container.addView(HistoryView.moreView);
    }
}
