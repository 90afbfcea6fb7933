package com.alipay.mobile.beehive.live.listeners;

/**
 * Told what a live push view goes through: its state, its network and its errors. The view
 * reports live events and network status; by default they are handed on as state and network
 * changes, so a listener implements the forms it needs.
 */
public interface ILiveListener {
    default void onLiveStateChanged(int state) {
    }

    default void onNetStatusChanged(int netType) {
    }

    default void onError(int errorCode, String errorMsg) {
    }

    /** A push event code (1002 started, 1101 and 1102 camera and microphone ready ...). */
    default void onLiveEvent(int event) {
        onLiveStateChanged(event);
    }

    default void onNetworkStatus(int status) {
        onNetStatusChanged(status);
    }
}
