package com.alipay.mobile.apmap;

import android.location.Location;

/** Hands the map the user's location: the map activates it when it shows my location and deactivates it after. */
public interface AdapterLocationSource {
    void activate(OnAdapterLocationChangedListener listener);

    void deactivate();

    interface OnAdapterLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
