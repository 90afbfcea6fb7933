/*
 * Callback that reports a list scroll with its view and first visible item.
 */
package com.belrovia.wealth.stock.stockdetail;

import android.widget.AbsListView;

public interface SDActivityListener {
    void onScroll(AbsListView view, int firstVisibleItem);
}
