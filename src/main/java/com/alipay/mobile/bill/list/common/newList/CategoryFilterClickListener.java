/*
 * Click listener that makes the category popup load its categories again. The tapped view is
 * ignored, so the listener can be attached to any view.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.view.View;

final class CategoryFilterClickListener implements View.OnClickListener {
    final NewCategoryFilterPopUpWindow window;

    CategoryFilterClickListener(NewCategoryFilterPopUpWindow newCategoryFilterPopUpWindow) {
        this.window = newCategoryFilterPopUpWindow;
    }

    public final void onClick(View view) {
        this.window.loadCategories();
    }
}
