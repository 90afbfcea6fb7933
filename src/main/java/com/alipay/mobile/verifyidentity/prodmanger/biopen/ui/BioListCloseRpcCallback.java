/*
 * Turns the close RPC result code into a toast and a slider state for the list row the dialog was
 * opened for. Only code 1000 marks the row close; every other branch either reverts it to open or,
 * for 1004, leaves it untouched. Codes compare without case, and a null code matches none of them
 * and lands in the system-error branch.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.verifyidentity.prodmanger.biopen.helper.BioOpenHelper;
import com.alipay.mobileic.core.model.rpc.MICProdmngResponse;

final class BioListCloseRpcCallback implements BioOpenHelper.RpcCallBack {
    final BioListCloseDialogListener dialogListener;

    BioListCloseRpcCallback(BioListCloseDialogListener bioListCloseDialogListener) {
        this.dialogListener = bioListCloseDialogListener;
    }

    @Override
    public final void onResult(String str, String str2, String str3, boolean z, MICProdmngResponse mICProdmngResponse) {
        // Example: code 1000 shows close_success and records close, so the row's slider stays off.
        if ("1000".equalsIgnoreCase(str3)) {
            this.dialogListener.activity.toast(this.dialogListener.activity.getResources().getString(R.string.close_success), R.drawable.open_success, 0);
            BioListActivity.updateSliderStatus(this.dialogListener.activity, this.dialogListener.position, "close");
        } else if (!"1001".equalsIgnoreCase(str3)) {
            // Code 2003 and the RPC_EXCEPTION string share the network_error toast and revert the
            // slider to open.
            if ("2003".equalsIgnoreCase(str3) || "RPC_EXCEPTION".equalsIgnoreCase(str3)) {
                this.dialogListener.activity.toast(this.dialogListener.activity.getResources().getString(R.string.network_error), R.drawable.warning, 0);
                BioListActivity.updateSliderStatus(this.dialogListener.activity, this.dialogListener.position, "open");
            } else if ("1004".equalsIgnoreCase(str3)) {
                this.dialogListener.activity.toast(this.dialogListener.activity.getResources().getString(R.string.open_success), R.drawable.open_success, 0);
            } else if ("1003".equalsIgnoreCase(str3)) {
                BioListActivity.updateSliderStatus(this.dialogListener.activity, this.dialogListener.position, "open");
            } else {
                this.dialogListener.activity.toast(this.dialogListener.activity.getResources().getString(R.string.system_error), R.drawable.warning, 0);
                BioListActivity.updateSliderStatus(this.dialogListener.activity, this.dialogListener.position, "open");
            }
        } else {
            this.dialogListener.activity.toast(this.dialogListener.activity.getResources().getString(R.string.system_error), R.drawable.warning, 0);
            BioListActivity.updateSliderStatus(this.dialogListener.activity, this.dialogListener.position, "open");
        }
    }
}
