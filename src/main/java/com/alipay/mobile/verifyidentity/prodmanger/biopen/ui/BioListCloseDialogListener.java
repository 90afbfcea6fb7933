/*
 * On confirming the close dialog, sends a CLOSE_BIO RPC with an empty first argument, the module
 * and the row's parameter bundle. The result goes to a callback that keeps this listener, and
 * through it the row position.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import com.alipay.mobile.verifyidentity.prodmanger.biopen.helper.BioOpenHelper;

final class BioListCloseDialogListener implements DialogInterface.OnClickListener {
    final int position;
    final String module;
    final Bundle params;
    final BioListActivity activity;

    BioListCloseDialogListener(BioListActivity bioListActivity, String str, Bundle bundle, int i) {
        this.activity = bioListActivity;
        this.module = str;
        this.params = bundle;
        this.position = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BioOpenHelper.doBioRpcRequest("", this.module, "CLOSE_BIO", this.params, new BioListCloseRpcCallback(this));
    }
}
