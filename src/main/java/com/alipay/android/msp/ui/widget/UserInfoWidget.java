package com.alipay.android.msp.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The payer's names at the top of a trade's page: the name it greets and the sign-in name. */
public class UserInfoWidget extends LinearLayout {
    private final TextView helloView;
    private final TextView loginView;

    public UserInfoWidget(Context context) {
        super(context);
        setOrientation(VERTICAL);
        helloView = new TextView(context);
        loginView = new TextView(context);
        addView(helloView);
        addView(loginView);
    }

    public void updateInfo(String helloName, String loginName) {
        helloView.setText(TextUtils.isEmpty(helloName) ? "" : helloName);
        loginView.setText(TextUtils.isEmpty(loginName) ? "" : loginName);
    }
}
