/*
 * Runs on the urgent executor after a camera move: it queries nearby places with true, the same
 * flag PoiLocationListener passes for a strict search, then passes null to
 * addOrUpdateCurrLocationHeader when the center differs from currlocation.
 */
package com.alipay.mobile.beehive.poiselect.ui;

final class NearbyQueryTask implements Runnable {
    final CameraChangeListener owner;

    NearbyQueryTask(CameraChangeListener cameraChangeListener) {
        this.owner = cameraChangeListener;
    }

    @Override
    public final void run() {
        this.owner.fragment.queryNearbyLocationsAndShowFooter(true);
        if (this.owner.fragment.currlocation != null) {
            if (this.owner.fragment.currlocation.getLatitude() != this.owner.fragment.latitude || this.owner.fragment.currlocation.getLongitude() != this.owner.fragment.longitude) {
                this.owner.fragment.addOrUpdateCurrLocationHeader(null);
            }
        }
    }
}
