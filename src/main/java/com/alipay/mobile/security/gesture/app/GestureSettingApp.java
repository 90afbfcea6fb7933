package com.alipay.mobile.security.gesture.app;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.security.gesture.ui.GesturePasswordSetActivity_;

/**
 * The gesture management app (app id 20000169, which the gesture check page opens for "manage
 * gesture"): it opens the gesture password setting page (show the track, change the gesture,
 * forgot it) with the start's params as the page's extras (isFromInside, isFromSceneSetting).
 */
public class GestureSettingApp extends ActivityApplication {

    private Bundle extras;

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle extras) {
        this.extras = extras;
    }

    @Override
    protected void onStart() {
        Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(),
                GesturePasswordSetActivity_.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        getMicroApplicationContext().startActivity(this, intent);
    }

    @Override
    protected void onRestart(Bundle extras) {
        this.extras = extras;
        onStart();
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onDestroy(Bundle extras) {
    }
}
