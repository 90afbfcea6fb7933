package com.alipay.mobile.bill.list.ui;

import com.alipay.bill.rpc.category.OldCategoryModel;

import java.util.List;

/** Reads the cached categories off the main thread and hands them to the page on it. */
final class ReloadCategoriesTask implements Runnable {
    final BillListBaseActivity activity;

    ReloadCategoriesTask(BillListBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final List<OldCategoryModel> categories = activity.getCachedCategories();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.onCategoriesLoaded(categories);
                }
            }
        });
    }
}
