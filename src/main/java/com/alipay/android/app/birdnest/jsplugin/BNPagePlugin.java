/*
 * Closes the owning page when a script sends the "closePage" action.
 */
package com.alipay.android.app.birdnest.jsplugin;

import android.text.TextUtils;

import com.alipay.android.app.birdnest.event.BNEvent;
import com.alipay.android.app.birdnest.event.BNEventFilter;
import com.alipay.android.app.birdnest.event.BNJSSimplePlugin;
import com.alipay.android.app.birdnest.page.BNPageImpl;

public class BNPagePlugin extends BNJSSimplePlugin {
    public static final String TAG = "BNPagePlugin";
    /**
     * Page given at construction; close requests are forwarded to it.
     */
    private BNPageImpl mPage;

    public BNPagePlugin(BNPageImpl page) {
        mPage = page;
    }

    @Override
    public boolean onHandleEvent(BNEvent event) {
        if (TextUtils.equals(event.getAction(), "closePage")) {
            mPage.exitPage();
        }
        // Returns true for every event; an action other than closePage does nothing but still
        // counts as handled.
        return true;
    }

    @Override
    public void onPrepare(BNEventFilter filter) {
        filter.addAction("closePage");
    }
}
