package com.alipay.mobile.bill.list.common.newList;

import android.widget.PopupWindow;

/** The category group is no longer marked once its window closes. */
final class ProgressResultCallback implements PopupWindow.OnDismissListener {
    final CategoryBarClickListener parent;

    ProgressResultCallback(CategoryBarClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onDismiss() {
        this.parent.bar.mCategoryTextView.setSelected(false);
        this.parent.bar.mCategoryImageView.setSelected(false);
    }
}
