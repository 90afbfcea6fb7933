package com.alipay.mobile.bill.list.ui.widget;

import com.alipay.mobile.bill.list.common.BillListItemDeletor;
import com.alipay.mobile.bill.list.common.newList.BillListItemModel;

/**
 * A bill was deleted on the server: it leaves the list.
 */
final class ItemDeleteCallback implements BillListItemDeletor.DeleteCallback {
    final BillMainListFragment fragment;

    ItemDeleteCallback(BillMainListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemDeleted(BillListItemModel model) {
        BillMainListFragment.access$9600(this.fragment, model);
    }
}
