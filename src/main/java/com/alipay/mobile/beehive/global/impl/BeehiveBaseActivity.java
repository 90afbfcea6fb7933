package com.alipay.mobile.beehive.global.impl;

import android.os.Bundle;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.framework.app.ui.BaseActivity;

/**
 * The base of beehive's pages: a framework activity whose page view is tracked under the spm id
 * that the page gives (getSpmID, for the object getSpmObject); a page without an id is not tracked.
 */
public class BeehiveBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSpmID() != null) {
            SpmTracker.onPageCreate(getSpmObject(), getSpmID());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getSpmID() != null) {
            SpmTracker.onPageResume(getSpmObject(), getSpmID());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getSpmID() != null) {
            SpmTracker.onPagePause(getSpmObject(), getSpmID(), null, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getSpmID() != null) {
            SpmTracker.onPageDestroy(getSpmObject());
        }
    }

    /** The object the page view is tracked for: the page itself. */
    protected Object getSpmObject() {
        return this;
    }

    /** The page's spm id; null: not tracked. */
    protected String getSpmID() {
        return null;
    }
}
