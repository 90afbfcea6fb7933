/*
 * Dialog button listener that sends a deferred close request once the user confirms. It holds the
 * token, module, action and parameter bundle captured when the dialog was built, and passes them
 * with the "close" operation to doBioRequest.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import android.content.DialogInterface;
import android.os.Bundle;

final class BioDetailCloseDialogListener implements DialogInterface.OnClickListener {
    final Bundle params;
    final String token;
    final String module;
    final String action;
    final BioDetailActivity activity;

    BioDetailCloseDialogListener(BioDetailActivity bioDetailActivity, String str, String str2, String str3, Bundle bundle) {
        this.activity = bioDetailActivity;
        this.token = str;
        this.module = str2;
        this.action = str3;
        this.params = bundle;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BioDetailActivity.doBioRequest(this.activity, "close", this.token, this.module, this.action, this.params);
    }
}
