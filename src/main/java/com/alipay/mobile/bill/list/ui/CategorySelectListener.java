package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.bill.list.common.newList.BillListStatusChangeListener;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryModel;

/** A category chosen goes into the list's query and onto its bars; the list loads again. */
final class CategorySelectListener implements BillListStatusChangeListener<CategoryModel> {
    final BillListActivity activity;

    CategorySelectListener(BillListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStatusChanged(CategoryModel category) {
        activity.categoryPopUp.onProcessReqEvent(activity.queryReq);
        boolean chosen = category != null && StringUtils.isNotEmpty(category.id);
        activity.setCategoryText(chosen && StringUtils.isNotEmpty(category.name) ? category.name
                : activity.getString(com.alipay.mobile.bill.list.R.string.category));
        activity.setCategorySelected(chosen);
        activity.showProgress("");
        activity.refreshList();
    }
}
