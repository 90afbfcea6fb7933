/*
 * Click handler whose only action is to ask the editable activity to show its date window.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

final class EditableRefreshClickListener implements View.OnClickListener {
    final BillListEditableActivity activity;

    EditableRefreshClickListener(BillListEditableActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showDateWindow();
    }
}
