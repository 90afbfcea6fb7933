/*
 * Micro-application that opens OtpInsideManageActivity and forwards the bundle it was given as
 * intent extras. onCreate and onRestart store that bundle, and onStart builds and launches the
 * intent. Because onRestart replaces the stored bundle before calling onStart, a restart
 * relaunches the activity with the newest extras.
 */
package com.alipay.android.phone.authorization.app;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.deviceAuthorization.ui.OtpInsideManageActivity;
import com.alipay.mobile.framework.app.ActivityApplication;

public class OtpInsideManageApp extends ActivityApplication {

    private Bundle launchExtras;

    public OtpInsideManageApp() {

    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        launchExtras = paramBundle;
    }

    @Override
    protected void onStart() {
        Intent localIntent = new Intent(getMicroApplicationContext().getApplicationContext(),
            OtpInsideManageActivity.class);
        // A null bundle is skipped, so the activity starts with no extras.
        if (launchExtras != null) {
            localIntent.putExtras(launchExtras);
        }
        getMicroApplicationContext().startActivity(this, localIntent);
    }

    @Override
    protected void onStop() {

    }

    @Override
    protected void onDestroy(Bundle paramBundle) {
    }

    @Override
    protected void onRestart(Bundle paramBundle) {
        launchExtras = paramBundle;
        onStart();
    }

    @Override
    public String getEntryClassName() {
        return null;
    }

}
