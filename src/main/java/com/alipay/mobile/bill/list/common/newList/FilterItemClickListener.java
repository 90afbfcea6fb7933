/*
 * Handles taps in the filter popup's quick-filter grid. Tapping a category selects it, and tapping
 * the selected one again clears it. Either way the grid is redrawn and a click carrying the
 * category code is tracked.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.view.View;
import android.widget.AdapterView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.bill.rpc.category.OldCategoryItem;

import java.util.HashMap;

final class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final FilterPopUpWindow window;

    FilterItemClickListener(FilterPopUpWindow window) {
        this.window = window;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        OldCategoryItem category = (OldCategoryItem) this.window.quickFilterGrid.getAdapter().getItem(position);
        if (category != null) {
            // This is an identity check, so only the object already selected counts as a repeat
            // tap. For example, tapping A then A leaves no selection, while tapping A then B
            // selects B.
            if (category == this.window.selectedCategory) {
                this.window.selectedCategory = null;
            } else {
                this.window.selectedCategory = category;
            }
            // The category adapter is notified so the cells show the new selection.
            this.window.categoryAdapter.notifyDataSetChanged();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("quickclick", category.categoryCode);
            SpmTracker.click(this.window, "a113.b566.c9732.d17496", "BILL", params);
        }
    }
}
