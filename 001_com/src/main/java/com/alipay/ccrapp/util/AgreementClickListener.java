package com.alipay.ccrapp.util;

import android.app.Activity;
import android.view.View;

/** The repay page's agreement line: tapping it shows the agreement's text. */
public class AgreementClickListener implements View.OnClickListener {
    private final Activity activity;
    private final String text;

    public AgreementClickListener(Activity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.showMessage(activity, text);
    }
}
