package com.alipay.android.phone.businesscommon.clean;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;

/**
 * The storage clean app (app id 20000775, which the chats' general settings open for "clear
 * cache"): it opens the storage clean page, which reads no extras.
 */
public class CleanApp extends ActivityApplication {

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle extras) {
    }

    @Override
    protected void onStart() {
        getMicroApplicationContext().startActivity(this,
                new Intent(AlipayApplication.getInstance().getApplicationContext(), CleanUI.class));
    }

    @Override
    protected void onRestart(Bundle extras) {
        onStart();
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onDestroy(Bundle extras) {
    }
}
