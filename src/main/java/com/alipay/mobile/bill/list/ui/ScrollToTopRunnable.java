package com.alipay.mobile.bill.list.ui;

import android.widget.ListView;

/** Puts a bill list back at its top once its first page's rows are in. */
final class ScrollToTopRunnable implements Runnable {
    final ListView listView;

    ScrollToTopRunnable(BillListActivity activity) {
        this.listView = activity.listView;
    }

    ScrollToTopRunnable(BillWordSearchActivity activity) {
        this.listView = activity.searchList;
    }

    @Override
    public final void run() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }
}
