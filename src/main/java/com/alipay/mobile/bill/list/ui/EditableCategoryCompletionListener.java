/*
 * Callback from the new category manager that gives the editable activity the category response
 * captured at construction, but only when the completion value is Boolean true.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.bill.list.utils.BillListNewCategoryManager;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryListRes;

final class EditableCategoryCompletionListener implements BillListNewCategoryManager.CompletionListener {
    final BillListEditableActivity activity;
    final CategoryListRes categoryRes;

    EditableCategoryCompletionListener(BillListEditableActivity billListEditableActivity, CategoryListRes categoryListRes) {
        this.activity = billListEditableActivity;
        this.categoryRes = categoryListRes;
    }

    @Override
    public final void onCompleted(Object model) {
        Boolean isRefresh = (Boolean) model;
        // A null or false value makes the activity apply null categories instead of the saved
        // response; a value that is not a Boolean fails at the cast above.
        if (isRefresh == null || !isRefresh.booleanValue()) {
            this.activity.applyCategories(null);
        } else {
            this.activity.applyCategories(this.categoryRes);
        }
    }
}
