package com.alipay.ccrapp.util;

import android.app.Activity;
import android.view.View;

/** The arrival time row's help icon: opens the help page the config links to. */
public class ArriveTimeHelpListener implements View.OnClickListener {
    private final String link;
    private final Activity activity;

    public ArriveTimeHelpListener(String link, Activity activity) {
        this.link = link;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isFinishing()) {
            BankCardUtils.openWebApp(link, null);
        }
    }
}
