package com.alipay.mobile.bill.list.ui.widget;

import com.alipay.mobile.bill.list.common.newList.BillListItemModel;
import com.alipay.mobile.bill.list.common.newList.BillMainListAdapter;
import com.alipay.mobile.bill.list.utils.BillListUtils;

/**
 * Row events of the list: a tap opens the bill, the more button or a long press opens the item menu.
 */
final class ListViewCallback implements BillMainListAdapter.ListViewListener {
    final BillMainListFragment fragment;

    ListViewCallback(BillMainListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMoreClicked(BillListItemModel item) {
        BillMainListFragment.access$8600(this.fragment, item);
    }

    @Override
    public final void onItemClicked(BillListItemModel item) {
        BillListUtils.openBillItem(item);
    }

    @Override
    public final void onItemLongClicked(BillListItemModel item) {
        BillMainListFragment.access$8600(this.fragment, item);
    }
}
