/*
 * Save handler for the tag editor that reads the typed name from tagNameInput at click time.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

final class TagEditSaveClickListener implements View.OnClickListener {
    final BillTagEditActivity activity;

    TagEditSaveClickListener(BillTagEditActivity activityVar) {
        this.activity = activityVar;
    }

    @Override
    public final void onClick(View v) {
        // editMode 1 renames the existing tagId to the typed name; every other mode creates a new
        // tag. Either way, a fixed tracking click is logged after the call.
        if (this.activity.editMode == 1) {
            BillTagEditActivity.renameTag(this.activity, this.activity.tagId, this.activity.tagNameInput.getInputedText());
        } else {
            BillTagEditActivity.createTag(this.activity, this.activity.tagNameInput.getInputedText());
        }
        SpmTracker.click(this.activity, "a113.b4127.c9739.d17517", "BILL");
    }
}
