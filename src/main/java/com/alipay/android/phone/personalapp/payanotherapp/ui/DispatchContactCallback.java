/*
 * Handles the contact picker's result for PAPrepareToDispatchActivity. The first entry of the list
 * goes to onAccountSelected, and a null or empty list closes the activity.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.app.Activity;
import android.view.View;

import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;

import java.util.List;

final class DispatchContactCallback implements NextOperationCallback {
    private final PAPrepareToDispatchActivity activity;

    DispatchContactCallback(final PAPrepareToDispatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleNextOperation(final int requestCode, final Activity activity, final View currentRelatedUiControl, final List resultList) {
        if (resultList != null && !resultList.isEmpty()) {
            // Only index 0 is read, so extra selections are dropped; an entry that is not a
            // ContactAccount throws ClassCastException.
            final ContactAccount selectedAccount = (ContactAccount) resultList.get(0);
            this.activity.onAccountSelected(selectedAccount);
        } else {
            this.activity.finish();
        }
        // Returns false on both paths.
        return false;
    }
}
