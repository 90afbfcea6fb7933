/*
 * Dialog button handler that closes the profile activity; the button index is ignored, so every
 * button finishes it.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
    final ProfileActivity activity;

    FinishClickListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.finish();
    }
}
