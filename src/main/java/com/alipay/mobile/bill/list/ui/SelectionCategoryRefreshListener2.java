/*
 * Reacts to a category refresh on the selection screen by choosing which category managers to
 * reload. The new category manager reloads when data changed or no CategoryListRes was captured.
 * The old manager re-queries when its list is null or empty or when the refresh came from the
 * network.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.bill.rpc.category.OldCategoryModel;
import com.alipay.mobile.bill.list.utils.BillListOldCategoryManager;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryListRes;

import java.util.List;

final class SelectionCategoryRefreshListener2 implements BillListOldCategoryManager.QueryRefreshListener {
    final BillListSelectionActivity activity;
    final CategoryListRes categoryListRes;

    SelectionCategoryRefreshListener2(BillListSelectionActivity billListSelectionActivity, CategoryListRes categoryListRes) {
        this.activity = billListSelectionActivity;
        this.categoryListRes = categoryListRes;
    }

    @Override
    public final void onRefresh(boolean refreshFromNetwork, boolean dataChanged, boolean allLoaded) {
        // A null captured response forces the reload even when nothing changed.
        if (dataChanged || this.categoryListRes == null) {
            this.activity.newCategoryManager.loadCategories(null);
        }
        List<OldCategoryModel> categories = this.activity.oldCategoryManager.getCategories(false);
        if (categories == null || categories.isEmpty() || refreshFromNetwork) {
            this.activity.oldCategoryManager.queryCategories(null);
        }
    }
}
