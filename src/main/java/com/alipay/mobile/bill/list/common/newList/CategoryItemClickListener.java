/*
 * Applies a category chosen in a sub-grid to the popup. It stores the category as the selection,
 * informs the status listener, tracks a click that carries the category id, and closes the popup.
 */
package com.alipay.mobile.bill.list.common.newList;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryModel;

import java.util.HashMap;

final class CategoryItemClickListener implements NewCategorySubGridView.OnCategoryItemClickListener {
    final NewCategoryFilterPopUpWindow window;

    CategoryItemClickListener(NewCategoryFilterPopUpWindow newCategoryFilterPopUpWindow) {
        this.window = newCategoryFilterPopUpWindow;
    }

    @Override
    public final void onCategoryClick(CategoryModel category) {
        // The selection is stored before the status listener runs, so the listener sees the new
        // value.
        this.window.selectedCategory = category;
        if (this.window.statusListener != null) {
            this.window.statusListener.onStatusChanged(this.window.selectedCategory);
        }
        // A null category still reaches the status listener and still closes the popup, but it
        // skips tracking.
        if (this.window.selectedCategory != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("newcategory", this.window.selectedCategory.id);
            SpmTracker.click(this,"a113.b566.c9733.d17505", "BILL", params);
        }
        this.window.dismiss();
    }
}
