/*
 * Shows the editable activity's category group and passes the new category data to the filter bar
 * when BillListUtils.hasLifeCategories accepts the response; otherwise it hides the group.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;
import com.alipay.mobile.bill.list.utils.BillListUtils;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryListRes;

final class EditableCategoryUpdateRunnable implements Runnable {
    final BillListEditableActivity activity;
    final CategoryListRes categoryRes;

    EditableCategoryUpdateRunnable(BillListEditableActivity billListEditableActivity, CategoryListRes categoryListRes) {
        this.activity = billListEditableActivity;
        this.categoryRes = categoryListRes;
    }

    @Override
    public final void run() {
        if (BillListUtils.hasLifeCategories(this.categoryRes)) {
            this.activity.filterBar.mCategoryGroup.setVisibility(View.VISIBLE);
            this.activity.filterBar.setNewCategoryData(this.categoryRes);
            return;
        }
        // GONE rather than INVISIBLE, so the hidden group takes up no layout space.
        this.activity.filterBar.mCategoryGroup.setVisibility(View.GONE);
    }
}
