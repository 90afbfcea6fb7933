package com.ali.user.mobile.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ali.user.mobile.security.ui.R;

/**
 * The dialog of a request that failed for the network (dialog_network): what to check (the
 * mobile data, the wifi, the app's network permission, reopening); its close button cancels it.
 */
public class AUNetworkPopDialog extends Dialog {

    public AUNetworkPopDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_network);
        View close = findViewById(R.id.closeButton);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
        }
    }
}
