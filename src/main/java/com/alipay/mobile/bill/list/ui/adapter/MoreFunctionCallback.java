package com.alipay.mobile.bill.list.ui.adapter;

import com.alipay.mobile.bill.list.common.constans.BillItemFunctionType;
import com.alipay.mobile.bill.list.utils.BillItemMoreFunctionController;
import com.alipay.mobilebill.common.service.model.pb.SingleListItem;

/** The function picked from a row's menu: delete goes to the page, small tally opens its page. */
final class MoreFunctionCallback implements BillItemMoreFunctionController.ItemMoreFunctionListener {
    final BillListAdapter adapter;
    final SingleListItem item;

    MoreFunctionCallback(BillListAdapter adapter, SingleListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onFunctionSelected(BillItemFunctionType type) {
        if (type == BillItemFunctionType.delete) {
            adapter.listener.onItemDelete(item);
        } else if (type == BillItemFunctionType.smallTally) {
            adapter.moreFunctionController.openSmallBillUrl(BillItemMoreFunctionController.buildSmallBillParams(item));
        }
    }

    @Override
    public final void onCancel() {
    }
}
