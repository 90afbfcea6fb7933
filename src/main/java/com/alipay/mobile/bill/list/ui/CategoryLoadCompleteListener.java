package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.bill.list.utils.BillListNewCategoryManager;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryListRes;

/** The categories answered replace the page's and show its category groups (or hide them). */
final class CategoryLoadCompleteListener implements BillListNewCategoryManager.CompletionListener {
    final BillListActivity activity;

    CategoryLoadCompleteListener(BillListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompleted(Object result) {
        CategoryListRes res = (CategoryListRes) result;
        if (res != null) {
            activity.categoryListRes = res;
        }
        activity.updateCategoryView(true, activity.categoryListRes);
    }
}
