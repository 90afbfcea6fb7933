package com.alipay.mobile.bill.list.common.newList;

import android.widget.PopupWindow;

/** The filter group is no longer marked once its window closes. */
final class PaymentCallbackAdapter implements PopupWindow.OnDismissListener {
    final FilterBarClickListener parent;

    PaymentCallbackAdapter(FilterBarClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onDismiss() {
        this.parent.filterBar.mFilterTextView.setSelected(false);
        this.parent.filterBar.mFilterImageView.setSelected(false);
    }
}
