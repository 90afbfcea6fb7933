package com.alipay.mobile.security.gesture.ui;

import android.view.View;

/** "Change gesture": the current gesture is checked first, then the setting page opens. */
final class ModifyPasswordClickListener implements View.OnClickListener {

    final GesturePasswordSetActivity activity;

    ModifyPasswordClickListener(GesturePasswordSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.bizType = BizType.MODIFYPASSWORD;
        activity.handleBizType(false);
    }
}
