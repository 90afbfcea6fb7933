/*
 * Fills HistoryView's container with the fetched keywords, reusing existing row views by index. It
 * first takes moreView out so the children line up with items, and hides the title and root on a
 * null or empty list. It then trims extra rows, rebinds or inflates one row per keyword, and
 * appends moreView again.
 */
package com.alipay.android.phone.businesscommon.globalsearch.ui;

import android.view.View;

import java.util.List;

final class ShowHistoryRunnable implements Runnable {
    final List results;
    final HistoryView historyView;

    ShowHistoryRunnable(HistoryView owner, List list) {
        historyView = owner;
        results = list;
    }

    @Override
    public final void run() {
        int position = 0;
        // Removing moreView first keeps child i aligned with items[i].
        historyView.container.removeView(historyView.moreView);
        historyView.items.clear();
        if (results == null || results.size() <= 0) {
            // View.GONE: with no history the whole section is hidden.
            historyView.titleView.setVisibility(8);
            historyView.rootView.setVisibility(8);
            return;
        }
        historyView.items.addAll(results);
        // View.VISIBLE once there is at least one keyword.
        historyView.titleView.setVisibility(0);
        historyView.rootView.setVisibility(0);
        int oldCount = historyView.container.getChildCount();
        int newCount = historyView.items.size();
        // Rows past the new count are removed, starting at index newCount.
        if (oldCount > newCount) {
            int i = newCount;
            do {
                if (i >= oldCount) {
                    break;
                }
                try {
                    historyView.container.removeViewAt(i);
                } catch (Exception exception) {
                    // If a removal fails, every child is dropped, and the loop below inflates each
                    // row anew.
                    historyView.container.removeAllViews();
                    break;
                }
                i++;
            } while (true);
        }
        for (; position < newCount; position++) {
            View convertView = null;
            // Children kept from the previous list are rebound in place; positions without a child
            // get a newly inflated row.
            if (historyView.container.getChildCount() > position) {
                convertView = historyView.container.getChildAt(position);
            }
            if (convertView == null) {
                historyView.container.addView(historyView.getHistoryItemView(position, null, historyView.container));
            } else {
                historyView.getHistoryItemView(position, convertView, historyView.container);
            }
        }

        // moreView goes back after the last row.
        historyView.container.addView(historyView.moreView);
    }
}
