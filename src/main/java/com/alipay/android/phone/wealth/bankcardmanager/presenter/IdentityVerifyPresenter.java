package com.alipay.android.phone.wealth.bankcardmanager.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alipay.mobile.commonui.widget.APTitleBar;

/**
 * The identity banner of step one: the entry params may bring a "title" for the title bar and a
 * "headline" for the info text; without a headline the page shows its own warning there.
 */
public class IdentityVerifyPresenter {
    public final APTitleBar titleBar;
    public final TextView infoText;
    public final Bundle params;

    public IdentityVerifyPresenter(APTitleBar titleBar, TextView infoText, Bundle params) {
        this.titleBar = titleBar;
        this.infoText = infoText;
        this.params = params;
    }

    public boolean isWarnNeeded() {
        return params == null || TextUtils.isEmpty(params.getString("headline"));
    }
}
