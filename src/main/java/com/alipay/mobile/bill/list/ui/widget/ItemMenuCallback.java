package com.alipay.mobile.bill.list.ui.widget;

import com.alipay.mobile.bill.list.common.constans.BillItemFunctionType;
import com.alipay.mobile.bill.list.common.newList.BillListItemModel;
import com.alipay.mobile.bill.list.utils.BillItemMoreFunctionController;

/**
 * A choice in one bill's menu: delete the bill, or put it into the small tally.
 */
final class ItemMenuCallback implements BillItemMoreFunctionController.ItemMoreFunctionListener {
    final BillMainListFragment fragment;
    final BillListItemModel model;

    ItemMenuCallback(BillMainListFragment fragment, BillListItemModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public final void onFunctionSelected(BillItemFunctionType type) {
        if (type == BillItemFunctionType.delete) {
            BillMainListFragment.access$9200(this.fragment, this.model);
        } else if (type == BillItemFunctionType.smallTally) {
            this.fragment.mAdapter.moreFunctionController.putIntoSmallBill(this.model);
        }
    }

    @Override
    public final void onCancel() {
    }
}
