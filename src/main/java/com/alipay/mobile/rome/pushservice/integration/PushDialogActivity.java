package com.alipay.mobile.rome.pushservice.integration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * A push message shown as a dialog (show style bit 1, action "alipayclient.action.SHOW_MESSAGE"
 * with the push_* extras): its title and text; closing it ends the page.
 */
public class PushDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        show(intent);
    }

    private void show(Intent intent) {
        new AlertDialog.Builder(this).setTitle(intent.getStringExtra("push_show_title"))
                .setMessage(intent.getStringExtra("push_show_text"))
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                }).show();
    }
}
