/*
 * Contract for starting location updates that report back through a LocationCallback.
 */
package com.ali.money.shield.mssdk.common.bean;

import android.content.Context;

public abstract interface LocationProvider {

    public void requestLocationUpdates(Context context, LocationCallback callback);
}
