package com.alipay.mobile.group.view.activity;

import android.view.View;

final class BoxBackClickListener implements View.OnClickListener {
    final GroupBoxActivity activity;

    BoxBackClickListener(GroupBoxActivity groupBoxActivity) {
        this.activity = groupBoxActivity;
    }

    @Override
    public final void onClick(View view) {
        // The title bar back button behaves like the system back key and reports before closing.
        this.activity.closeWithReport();
    }
}
