/*
 * Handles the title bar's back button: it hides the keyboard for the amount box, then runs the
 * activity's back handling, which finishes it.
 */
package com.alipay.mobile.contactsapp.ui;

import android.view.View;

import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;

final class BackButtonClickListener implements View.OnClickListener {
    private final ChargeFundActivity activity;

    BackButtonClickListener(ChargeFundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        KeyBoardUtil.hideKeyBoard(activity.context, activity.amountInput);
        activity.onBackPressed();
    }
}
