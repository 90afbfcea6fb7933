package com.alipay.mobile.security.gesture.ui;

import android.content.Intent;
import android.view.View;

/** The gesture setting row: opens the gesture password setting page, marked as opened from here. */
final class GestureSettingClickListener implements View.OnClickListener {
    final GestureSceneSettingActivity activity;

    GestureSettingClickListener(GestureSceneSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, GesturePasswordSetActivity_.class);
        intent.putExtra("isFromInside", true);
        intent.putExtra("isFromSceneSetting", true);
        this.activity.startActivity(intent);
    }
}
