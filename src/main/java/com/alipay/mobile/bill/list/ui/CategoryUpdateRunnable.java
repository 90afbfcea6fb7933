/*
 * Shows the selection activity's category group and passes the new category data to the filter bar
 * when BillListUtils.hasLifeCategories accepts the response; otherwise it hides the group.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;
import com.alipay.mobile.bill.list.utils.BillListUtils;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryListRes;

final class CategoryUpdateRunnable implements Runnable {
    final BillListCommonSelectionActivity activity;
    final CategoryListRes categoryRes;

    CategoryUpdateRunnable(BillListCommonSelectionActivity billListCommonSelectionActivity, CategoryListRes categoryListRes) {
        this.activity = billListCommonSelectionActivity;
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
