/*
 * Dialog button listener that only writes a debug log line on click and changes no slider or page
 * state.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import android.content.DialogInterface;

import com.alipay.mobile.verifyidentity.log.VerifyLogCat;

final class BioListFaceHintDialogListener implements DialogInterface.OnClickListener {
    final BioListActivity activity;

    BioListFaceHintDialogListener(BioListActivity bioListActivity) {
        this.activity = bioListActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        VerifyLogCat.d(BioListActivity.TAG, "人脸无法识别提醒");
    }
}
