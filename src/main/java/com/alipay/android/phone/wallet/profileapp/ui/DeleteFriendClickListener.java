/*
 * Dialog button handler that shows a progress dialog and then asks the activity to delete the
 * friend, whichever button was pressed.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.content.DialogInterface;

final class DeleteFriendClickListener implements DialogInterface.OnClickListener {
    final ProfileActivity activity;


    DeleteFriendClickListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is shown first. In ProfileActivity_, deleteFriend returns at once and does
        // its work on a background thread.
        this.activity.showProgressDialog(null);
        this.activity.deleteFriend();
    }
}
