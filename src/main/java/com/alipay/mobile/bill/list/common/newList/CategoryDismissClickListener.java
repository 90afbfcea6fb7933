/*
 * Click listener that dismisses the category popup it was built with, whichever view was tapped.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.view.View;

final class CategoryDismissClickListener implements View.OnClickListener {
    final NewCategoryFilterPopUpWindow window;

    CategoryDismissClickListener(NewCategoryFilterPopUpWindow newCategoryFilterPopUpWindow) {
        this.window = newCategoryFilterPopUpWindow;
    }

    public final void onClick(View view) {
        this.window.dismiss();
    }
}
