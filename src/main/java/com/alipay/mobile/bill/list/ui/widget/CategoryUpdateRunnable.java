package com.alipay.mobile.bill.list.ui.widget;

import com.alipay.mobilebill.common.service.model.resp.category.CategoryListRes;

/**
 * Hands new category data to the filter bar (on the UI thread).
 */
final class CategoryUpdateRunnable implements Runnable {
    final BillMainListFragment fragment;
    final CategoryListRes res;

    CategoryUpdateRunnable(BillMainListFragment fragment, CategoryListRes res) {
        this.fragment = fragment;
        this.res = res;
    }

    @Override
    public final void run() {
        if (this.fragment.mFilterBar != null) {
            this.fragment.mFilterBar.setNewCategoryData(this.res);
        }
    }
}
