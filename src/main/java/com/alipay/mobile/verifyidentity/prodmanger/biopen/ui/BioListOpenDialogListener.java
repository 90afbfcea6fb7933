/*
 * On the dialog button, sets the remembered row's slider status back to open through
 * updateSliderStatus, using the position captured when the dialog was built.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import android.content.DialogInterface;

final class BioListOpenDialogListener implements DialogInterface.OnClickListener {
    final int position;
    final BioListActivity activity;

    BioListOpenDialogListener(BioListActivity bioListActivity, int i) {
        this.activity = bioListActivity;
        this.position = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BioListActivity.updateSliderStatus(this.activity, this.position, "open");
    }
}
