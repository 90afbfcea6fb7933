package com.alipay.mobile.pubsvc.tmlife.view.activity;

import android.view.View;

/**
 * The "new messages" tip: hides it and loads the home again, which shows the new dynamics.
 */
class UnReadViewClickListener implements View.OnClickListener {

    private final TMLifeHomeActivity activity;

    UnReadViewClickListener(TMLifeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.unReadTipView.setVisibility(View.GONE);
        activity.onRefresh();
    }
}
