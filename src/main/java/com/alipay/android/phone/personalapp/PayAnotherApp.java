/*
 * A framework micro-application whose lifecycle hooks only forward launch parameters: both first
 * creation and restart call dispatch, which opens the activity that prepares the pay-for-another
 * flow. The incoming bundle travels as the "params" extra. The other lifecycle hooks are empty,
 * and no entry class name is reported.
 */
package com.alipay.android.phone.personalapp;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.personalapp.payanotherapp.ui.PAPrepareToDispatchActivity_;
import com.alipay.mobile.framework.app.ActivityApplication;

public class PayAnotherApp extends ActivityApplication {

    @Override
    protected void onCreate(Bundle bundle) {
        dispatch(bundle);
    }

    @Override
    protected void onStart() {

    }

    @Override
    protected void onRestart(Bundle bundle) {
        dispatch(bundle);
    }

    @Override
    protected void onStop() {

    }

    @Override
    protected void onDestroy(Bundle bundle) {

    }

    @Override
    public String getEntryClassName() {
        return null;
    }

    /**
     * A null bundle still starts the activity, just without the "params" extra. Starting through
     * the micro-application context with this app as owner ties the activity to this app.
     */
    private void dispatch(Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getMicroApplicationContext().getApplicationContext(), PAPrepareToDispatchActivity_.class);
        if (bundle != null) {
            intent.putExtra("params", bundle);
        }
        getMicroApplicationContext().startActivity(this, intent);
    }
}
