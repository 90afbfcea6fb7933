package com.alipay.mobile.nebula.provider;

import android.location.Location;

/** The last location the client knows. */
public interface H5LastKnowLocationProvider {

    Location getLocation();

    boolean isInChina();
}
