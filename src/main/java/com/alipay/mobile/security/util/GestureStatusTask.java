/*
 * Writes the gesture on/off flag to the SecurityGuardHelper data store off the calling thread,
 * storing "opened" or "closed" under AlipayGestureStatus depending on the flag fixed at
 * construction.
 */
package com.alipay.mobile.security.util;

import android.os.AsyncTask;

final class GestureStatusTask extends AsyncTask<Object, Object, Object> {
    final boolean enabled;

    GestureStatusTask(final boolean enabled) {
        super();
        this.enabled = enabled;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        if (enabled) {
            SecurityGuardHelper.putString("AlipayGestureStatus", "opened");
        } else {
            SecurityGuardHelper.putString("AlipayGestureStatus", "closed");
        }
        return null;
    }
}
