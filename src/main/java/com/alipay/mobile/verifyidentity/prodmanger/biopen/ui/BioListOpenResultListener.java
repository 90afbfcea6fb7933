/*
 * Turns the open result into a toast and a slider state for the row at position. Only code 1000
 * leaves the row open; every other path, including a null result, records close. Codes compare
 * without case.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.verifyidentity.callback.ProdManagerListener;
import com.alipay.mobile.verifyidentity.data.ProdManagerResult;

final class BioListOpenResultListener implements ProdManagerListener {
    final BioListActivity activity;
    final int position;

    BioListOpenResultListener(BioListActivity bioListActivity, int i) {
        this.activity = bioListActivity;
        this.position = i;
    }

    @Override
    public final void onResult(String str, ProdManagerResult prodManagerResult) {
        if (prodManagerResult != null) {
            // Example: code 1000 toasts open_success and records open, and the early return skips
            // the fallback at the end.
            if ("1000".equalsIgnoreCase(prodManagerResult.getCode())) {
                this.activity.toast(this.activity.getResources().getString(R.string.open_success), R.drawable.open_success, 0);
                BioListActivity.updateSliderStatus(this.activity, this.position, "open");
                return;
            } else if ("2006".equalsIgnoreCase(prodManagerResult.getCode())) {
                BioListActivity.showFaceHintDialog(this.activity);
                BioListActivity.updateSliderStatus(this.activity, this.position, "close");
                return;
            } else if (!"1001".equalsIgnoreCase(prodManagerResult.getCode())) {
                // Code 2003 and the RPC_EXCEPTION string share the network_error toast.
                if ("2003".equalsIgnoreCase(prodManagerResult.getCode()) || "RPC_EXCEPTION".equalsIgnoreCase(prodManagerResult.getCode())) {
                    this.activity.toast(this.activity.getResources().getString(R.string.network_error), R.drawable.warning, 0);
                    BioListActivity.updateSliderStatus(this.activity, this.position, "close");
                    return;
                } else if ("1004".equalsIgnoreCase(prodManagerResult.getCode())) {
                    this.activity.toast(this.activity.getResources().getString(R.string.open_success), R.drawable.open_success, 0);
                    BioListActivity.updateSliderStatus(this.activity, this.position, "close");
                    return;
                } else if ("1003".equalsIgnoreCase(prodManagerResult.getCode())) {
                    BioListActivity.updateSliderStatus(this.activity, this.position, "close");
                    return;
                } else {
                    this.activity.toast(this.activity.getResources().getString(R.string.system_error), R.drawable.warning, 0);
                    BioListActivity.updateSliderStatus(this.activity, this.position, "close");
                    return;
                }
            }
        }
        // Reached for a null result or code 1001; shows system_error and records close.
        this.activity.toast(this.activity.getResources().getString(R.string.system_error), R.drawable.warning, 0);
        BioListActivity.updateSliderStatus(this.activity, this.position, "close");
    }
}
