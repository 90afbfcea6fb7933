/*
 * Runs when the user confirms turning the feature off from the menu dialog: stores "N" under "f",
 * asks the host to stop through ActionDispatcher, closes the popup menu and finishes the activity.
 */
package com.alipay.android.phone.wallet.standalone;

import com.alipay.android.phone.wallet.standalone.util.ActionDispatcher;
import com.alipay.android.phone.wallet.standalone.view.ConfirmDialog2;

final class ExitDialogListener implements ConfirmDialog2.ConfirmDialogListener {
    final BarcodeFragment fragment;

    ExitDialogListener(BarcodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.securityHelper.put("f", "N");
        ActionDispatcher.getInstance().dispatch(fragment.getContext(), "ACTION_STOP_ONSITEPAY", null);
        fragment.popupMenu.popupWindow.dismiss();
        fragment.getActivity().finish();
    }
}
