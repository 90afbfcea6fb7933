package com.alipay.mobile.socialcontactsdk.contact.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * The confirmation before a group is created with people who are not yet friends: a message, a
 * check box (add them as friends) and two buttons; the listener hears the box's state and the
 * button (DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE).
 */
public class InviteDialog {

    public interface InviteDialogClickListener {
        void onClick(boolean checkFlag, int which);
    }

    private final Activity activity;

    public InviteDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String message, String checkText, String positive, String negative,
                     final InviteDialogClickListener listener) {
        final CheckBox checkBox = new CheckBox(activity);
        checkBox.setText(checkText);
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(checkBox.isChecked(), which);
                }
            }
        };
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setView(checkBox)
                .setPositiveButton(positive, onClick)
                .setNegativeButton(negative, onClick)
                .show();
    }

    public void showDialog(String message, String checkText, String positive, String negative,
                           InviteDialogClickListener listener) {
        show(message, checkText, positive, negative, listener);
    }
}
