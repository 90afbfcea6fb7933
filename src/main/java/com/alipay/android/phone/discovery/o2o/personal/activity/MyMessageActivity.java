/*
 * Hosts the message page and passes lifecycle and key events to its view delegate. On creation it
 * sends a local "message.dismiss" broadcast and logs a page-open event. Each lifecycle method
 * calls the delegate first and then the base class.
 */
package com.alipay.android.phone.discovery.o2o.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.o2o.comment.personal.delegate.MyMessageDelegate;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.mobile.android.mvp.scene.app.presenter.ActivityPresenter;
import com.lorrezo.android.o2oadapter.api.utils.O2OUtils;

public class MyMessageActivity extends ActivityPresenter<MyMessageDelegate> {
    public static final int RESULT_CODE = 1;

    public MyMessageActivity() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = new Intent();
        intent.setAction("com.alipay.android.phone.lorrezo.message.dismiss");
        // The LocalBroadcastManager is taken from the application context, so receivers registered
        // on that shared instance get the dismiss action.
        LocalBroadcastManager.getInstance(O2OUtils.getInstance().getApplicationContext()).sendBroadcast(intent);
        MonitorLogWrap.behavorOpenPage("UC-KB-151222-127", "msgpage");
    }

    @Override
    protected Class<MyMessageDelegate> getDelegateClass() {
        return MyMessageDelegate.class;
    }

    @Override
    protected void onStart() {
        viewDelegate.onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        viewDelegate.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        viewDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The delegate sees every key press, but its result is not used; the return value comes
        // from the base class alone.
        viewDelegate.onKeyDown(i, keyEvent);
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public String getPageSpmId() {
        // Page SPM id that tracking uses for this screen.
        return "a13.b48";
    }
}
