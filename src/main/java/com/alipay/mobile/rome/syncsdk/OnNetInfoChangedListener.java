package com.alipay.mobile.rome.syncsdk;

import android.net.NetworkInfo;

/** Told when the device's network changes (the active network, or null when there is none). */
public interface OnNetInfoChangedListener {
    void onNetInfoChanged(NetworkInfo networkInfo);
}
