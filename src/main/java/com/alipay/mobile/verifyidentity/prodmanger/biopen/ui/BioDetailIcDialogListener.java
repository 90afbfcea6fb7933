/*
 * Logs a behavior event when the dialog button is pressed, recording selectCode "0" and the
 * activity's sceneId under a fixed event id; sceneId is read at click time, not when the listener
 * is created.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import android.content.DialogInterface;

import java.util.HashMap;
import java.util.Map;

final class BioDetailIcDialogListener implements DialogInterface.OnClickListener {
    final BioDetailActivity activity;

    BioDetailIcDialogListener(BioDetailActivity bioDetailActivity) {
        this.activity = bioDetailActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Map hashMap = new HashMap();
        hashMap.put("selectCode", "0");
        hashMap.put("sceneId", this.activity.sceneId);
        BioDetailActivity.logBehavior(this.activity, "UC-MobileIC-20180315-4", "", hashMap);
    }
}
