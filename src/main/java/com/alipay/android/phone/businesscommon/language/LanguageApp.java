/*
 * Micro-application entry that opens LanguageSettingActivity on start and forwards the bundle
 * received in onCreate as intent extras. GenericButtonListener later reads the same bundle through
 * getBundle. onCreate must run before onStart for the extras to be attached.
 */
package com.alipay.android.phone.businesscommon.language;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;

public class LanguageApp extends ActivityApplication {

    private Bundle mBundle;

    public Bundle getBundle(){
        return mBundle;
    }

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        mBundle = bundle;
    }

    @Override
    protected void onDestroy(Bundle arg0) {

    }

    @Override
    protected void onRestart(Bundle arg0) {

    }

    @Override
    protected void onStart() {
        Intent langIntent = new Intent(AlipayApplication.getInstance().getApplicationContext(), LanguageSettingActivity.class);
        // No extras are added when the app was created without a bundle.
        if(mBundle != null){
            langIntent.putExtras(mBundle);
        }
        getMicroApplicationContext().startActivity(this,langIntent);
    }

    @Override
    protected void onStop() {

    }

}
