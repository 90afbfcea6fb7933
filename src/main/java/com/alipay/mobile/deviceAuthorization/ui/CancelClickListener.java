package com.alipay.mobile.deviceAuthorization.ui;

import android.content.DialogInterface;
import android.view.View;

import com.alipay.android.phone.authorization.R;
import com.alipay.mobile.deviceAuthorization.behavior.UserBehaviorTracker;

/**
 * The detail page's cancel-authorization button: asks the user first; only confirming starts the
 * cancel.
 */
final class CancelClickListener implements View.OnClickListener {
    final InsideDetailActivity activity;

    CancelClickListener(InsideDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        UserBehaviorTracker.track("UC-PMC-171201-08", "cancelclick", activity.scope, null);
        activity.alert(null, activity.getString(R.string.paymng_deauth_confirm),
                activity.getString(R.string.auth_dialog_btn_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startCancelAuth();
                    }
                }, activity.getString(R.string.auth_dialog_btn_cancel), null);
    }
}
