package com.alipay.ccrapp.util;

import android.view.View;

/** A link of a page (an agreement): tapping it opens the linked page. */
public class ProgressResultCallback implements View.OnClickListener {
    private final String url;

    public ProgressResultCallback(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        BankCardUtils.openWebApp(url, null);
    }
}
