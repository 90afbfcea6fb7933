package com.alipay.mobile.deviceAuthorization.ui;

import android.view.View;

/**
 * The detail page's remove button: once the detail has loaded, asks the user to confirm the
 * removal of the authorization.
 */
final class DeleteButtonClickListener implements View.OnClickListener {
    final AuthDetailsInfoActivity activity;

    DeleteButtonClickListener(AuthDetailsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.hasResult) {
            AuthDetailsInfoActivity.showDeleteConfirmDialog(activity);
        }
    }
}
