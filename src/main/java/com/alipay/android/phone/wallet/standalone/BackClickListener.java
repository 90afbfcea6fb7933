/*
 * Finishes the hosting activity when the title bar's back button, which BarcodeFragment wires to
 * this listener, is clicked.
 */
package com.alipay.android.phone.wallet.standalone;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final BarcodeFragment fragment;

    BackClickListener(BarcodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
