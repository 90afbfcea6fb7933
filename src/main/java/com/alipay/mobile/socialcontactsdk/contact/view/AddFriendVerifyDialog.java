package com.alipay.mobile.socialcontactsdk.contact.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.ui.FriendVerifyActivity_;

/**
 * Shown when the server wants a friend request to be verified (result 315): the user confirms and
 * the verification form (FriendVerifyActivity) opens with the request's parameters, or cancels.
 * The callback hears which (isSuccess true once the form was opened).
 */
public class AddFriendVerifyDialog {

    public interface AddFriendVerifyDialogCallBack {
        void addFriendButtonCallBack(int numberId, boolean isSuccess);
    }

    private final Activity activity;
    private final AddFriendVerifyDialogCallBack callBack;

    public AddFriendVerifyDialog(Activity activity, AddFriendVerifyDialogCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    /** params: the addFriend parameters (userId, loginId, source ...). */
    public void addFriendRecheck(final Bundle params) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.add_friend_verify_title)
                .setPositiveButton(R.string.add_friend_verify_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(activity, FriendVerifyActivity_.class);
                        if (params != null) {
                            intent.putExtras(params);
                        }
                        activity.startActivity(intent);
                        if (callBack != null) {
                            callBack.addFriendButtonCallBack(which, true);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) {
                            callBack.addFriendButtonCallBack(which, false);
                        }
                    }
                })
                .show();
    }
}
