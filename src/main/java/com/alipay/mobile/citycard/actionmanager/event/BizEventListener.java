package com.alipay.mobile.citycard.actionmanager.event;

/**
 * Told of each step of a city card business flow (apply, payment, load, issue), with the message
 * to show, if any.
 */
public interface BizEventListener {
    void onEvent(EventEnum event, String message);
}
