package com.alipay.mobile.onsitepay9.payer.fragments;

import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.AppLoadException;

/**
 * Confirm button of the certification notice. It opens another micro app through the launcher,
 * passing bizCode "onsitepay" in the bundle.
 */
final class BarcodePayLiteFragmentOld$7$1$1 implements AUNoticeDialog.OnClickPositiveListener {
    final /* synthetic */ BarcodePayLiteFragmentOld$7$1 this$2;

    BarcodePayLiteFragmentOld$7$1$1(BarcodePayLiteFragmentOld$7$1 dialogTask) {
        this.this$2 = dialogTask;
    }

    @Override
    public final void onClick() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("bizCode", "onsitepay");
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("20000992", "20000038", bundle);
        } catch (AppLoadException e) {
            Log.e("BarcodePayLiteFragmentOld", "startApp failed", e);
        }
    }
}
