package com.alipay.mobile.bill.list.ui.widget;

import com.alipay.bill.rpc.category.OldCategoryModel;
import com.alipay.mobile.bill.list.utils.BillListOldCategoryManager;
import com.alipay.mobile.common.utils.LogCatUtil;

import java.util.List;

/**
 * The old categories are queried once the page is up; the manager keeps them for the date
 * window, which reads them when it is first opened.
 */
final class CategoryQueryCallback implements BillListOldCategoryManager.QueryCategoryListener {
    final BillMainListFragment fragment;

    CategoryQueryCallback(BillMainListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCategoriesLoaded(List<OldCategoryModel> models) {
        LogCatUtil.info("billapp", "old categories loaded: " + (models == null ? 0 : models.size()));
    }
}
