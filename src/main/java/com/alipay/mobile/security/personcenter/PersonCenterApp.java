/*
 * Micro-app entry that opens PersonCenterActivity whenever the app starts or restarts; the other
 * lifecycle hooks do nothing.
 */
package com.alipay.mobile.security.personcenter;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;

public class PersonCenterApp extends ActivityApplication {
    public static final String APPID = "20000070";

    @Override
    protected void onCreate(Bundle arg0) {

    }

    @Override
    protected void onStart() {
        // The intent is built on the application context and started through the micro-application
        // context, with this app passed along.
        Intent intent = new Intent(
                AlipayApplication.getInstance().getApplicationContext(),
                PersonCenterActivity.class);
        getMicroApplicationContext().startActivity(this, intent);
    }

    @Override
    protected void onStop() {

    }

    @Override
    protected void onRestart(Bundle arg0) {
        // A restart goes through onStart, so it opens PersonCenterActivity again.
        onStart();
    }

    @Override
    protected void onDestroy(Bundle arg0) {

    }

    @Override
    public String getEntryClassName() {
        return null;
    }

}
