/*
 * Runs on the UI thread to finish a history load for SearchHomeFragment. A non-empty list shows
 * the history block and fills it through showHistory; a null or empty list hides the block.
 */
package com.alipay.android.phone.businesscommon.globalsearch.controller;

import android.view.View;

import java.util.List;

final class ShowHistoryTask implements Runnable {
    final List list;
    final SearchHomeFragment fragment;

    ShowHistoryTask(SearchHomeFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public final void run() {
        if (list != null && list.size() > 0) {
            // Writes to the fragment's historyLayout field directly, without a null check.
            fragment.historyLayout.setVisibility(View.VISIBLE);
            fragment.showHistory(list);
        } else {
            fragment.historyLayout.setVisibility(View.GONE);
        }
    }
}
