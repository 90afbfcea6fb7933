/*
 * Receives the outcome of a location request: a failure code or a Location.
 */
package com.ali.money.shield.mssdk.common.bean;

public abstract interface LocationCallback {

    public void onFailed(int code);
    public void onLocation(Location location);
}
