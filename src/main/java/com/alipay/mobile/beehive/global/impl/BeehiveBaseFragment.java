package com.alipay.mobile.beehive.global.impl;

import android.support.v4.app.Fragment;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

/**
 * The base of beehive's page fragments, the fragment side of BeehiveBaseActivity: the page view is
 * tracked under the spm id that the fragment gives (getSpmID, for the object getSpmObject) while
 * it is resumed; a fragment without an id is not tracked.
 */
public class BeehiveBaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        if (getSpmID() != null) {
            SpmTracker.onPageResume(getSpmObject(), getSpmID());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getSpmID() != null) {
            SpmTracker.onPagePause(getSpmObject(), getSpmID(), null, null);
        }
    }

    /** The object the page view is tracked for: the fragment itself. */
    protected Object getSpmObject() {
        return this;
    }

    /** The fragment's spm id; null: not tracked. */
    protected String getSpmID() {
        return null;
    }
}
