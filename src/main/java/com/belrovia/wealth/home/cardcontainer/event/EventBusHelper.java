/*
 * Static facade over a single lazily created EventBusManager named AlertCardEventBus: subscribers
 * register for named events on a chosen thread mode, and posts deliver a payload under an event
 * name.
 */
package com.belrovia.wealth.home.cardcontainer.event;

import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.belrovia.wealth.home.cardcontainer.ContainerLoggerUtil;

public final class EventBusHelper {

    private static EventBusManager instance;

    private static EventBusManager getInstance() {
        // Created on first use by any of the methods, so every caller shares the same bus.
        if(instance == null) {
            instance = new EventBusManager("AlertCardEventBus");
        }
        return instance;
    }

    /**
     * 解除注册
     */
    public static void unregister3(IEventSubscriber subscriber) {
        getInstance().unregister(subscriber);
    }

    /**
     * 注册指定线程监听
     */
    public static void register3(IEventSubscriber subscriber, ThreadMode threadMode, String... events) {
        getInstance().register(subscriber, threadMode, events);
    }

    /**
     * 分发事件
     */
    public static void dispatch(EventInfo eventInfo){
        // A null EventInfo is ignored; otherwise its action becomes the event name and its extras,
        // which may be null, become the payload.
        if(eventInfo != null) {
            post3(eventInfo.getAction(), eventInfo.getExtras());
        }
    }

    /**
     * 分发原生事件
     */
    public static void post3(String event, Object data) {
        ContainerLoggerUtil.logDebug("EventBusHelper", " notify Event key = " + event);

        getInstance().post(data, event);
    }
}
