/*
 * Broadcast receiver that asks the activity for load type 4 on every intent it receives; the
 * context and intent contents are not read.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ProfileRequestReceiver extends BroadcastReceiver {
    final ProfileActivity activity;


    ProfileRequestReceiver(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }


    @Override
    public final void onReceive(Context context, Intent intent) {
        this.activity.requestLoad(4);
    }
}
