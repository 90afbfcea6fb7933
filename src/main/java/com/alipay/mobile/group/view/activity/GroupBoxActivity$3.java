package com.alipay.mobile.group.view.activity;

import android.view.View;

final class GroupBoxActivity$3 implements View.OnClickListener {
    final GroupBoxActivity this$0;

    GroupBoxActivity$3(GroupBoxActivity groupBoxActivity) {
        this.this$0 = groupBoxActivity;
    }

    @Override
    public final void onClick(View view) {
        // The title bar back button behaves like the system back key and reports before closing.
        this.this$0.closeWithReport();
    }
}
