/*
 * Reacts to an old-category refresh on the selection activity by deciding which of its two
 * category managers should query again.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.bill.rpc.category.OldCategoryModel;
import com.alipay.mobile.bill.list.utils.BillListOldCategoryManager;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryListRes;

import java.util.List;

final class SelectionCategoryRefreshListener implements BillListOldCategoryManager.QueryRefreshListener {
    final BillListCommonSelectionActivity activity;
    final CategoryListRes categoryRes;

    SelectionCategoryRefreshListener(BillListCommonSelectionActivity billListCommonSelectionActivity, CategoryListRes categoryListRes) {
        this.activity = billListCommonSelectionActivity;
        this.categoryRes = categoryListRes;
    }

    @Override
    public final void onRefresh(boolean isRefresh, boolean isShowError, boolean isDefaultCategory) {
        // New categories are loaded again when an error is to be shown or when no category
        // response was captured at construction.
        if (isShowError || this.categoryRes == null) {
            this.activity.newCategoryManager.loadCategories(null);
        }
        List<OldCategoryModel> oldCategoryList = this.activity.oldCategoryManager.getCategories(false);
        // Old categories are queried again when the cached list from getCategories(false) is null
        // or empty, or when a refresh was asked for.
        if (oldCategoryList == null || oldCategoryList.isEmpty() || isRefresh) {
            this.activity.oldCategoryManager.queryCategories(null);
        }
    }
}
