package com.alipay.mobile.beehive.eventbus;

/** Hears the events it registered for by name. */
public interface IEventSubscriber {
    void onEvent(String name, Object event);
}
