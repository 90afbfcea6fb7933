package com.alipay.mobile.security.faceauth.ui.bank;

import android.view.View;

/** The navigation page's start button: goes on to the detect page with the page's request. */
class StartDetectClickListener implements View.OnClickListener {

    private final NavigationActivity activity;

    StartDetectClickListener(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.gotoDetectPage(activity.mAntDetectParameter);
    }
}
