/*
 * Callback for a change at a Uri, with an untyped extra payload.
 */
package com.alipay.mobile.personalbase.notification;

import android.net.Uri;

public interface DataContentObserver {

    void onChanged(Uri uri, boolean selfChange, Object extra);
}
