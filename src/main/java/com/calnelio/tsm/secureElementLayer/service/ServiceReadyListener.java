package com.calnelio.tsm.secureElementLayer.service;

/**
 * Told when the secure element service is connected and its readers can be used.
 */
public interface ServiceReadyListener {
    void onServiceReady();
}
