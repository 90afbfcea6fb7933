package com.alipay.mobile.beehive.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Events by name within the process: a subscriber registers either as an IEventSubscriber for
 * some names, or as any object whose @Subscribe methods name theirs; post hands an event to each
 * on the thread it asked for. Subscribers are held until they unregister.
 */
public class EventBusManager {
    private static final EventBusManager INSTANCE = new EventBusManager();

    private final Map<String, List<Receiver>> receivers = new ConcurrentHashMap<String, List<Receiver>>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    public EventBusManager() {
    }

    /** A bus of its own for the named business, apart from the shared instance. */
    public EventBusManager(String name) {
    }

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    private static final class Receiver {
        final Object subscriber;
        final Method method;
        final ThreadMode threadMode;

        Receiver(Object subscriber, Method method, ThreadMode threadMode) {
            this.subscriber = subscriber;
            this.method = method;
            this.threadMode = threadMode;
        }

        void deliver(String name, Object event) {
            if (method == null) {
                ((IEventSubscriber) subscriber).onEvent(name, event);
                return;
            }
            try {
                if (method.getParameterTypes().length == 0) {
                    method.invoke(subscriber);
                } else {
                    method.invoke(subscriber, event);
                }
            } catch (Exception e) {
                throw new RuntimeException("event " + name + " to " + method, e);
            }
        }
    }

    /** Registers the object's @Subscribe methods. */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || method.getParameterTypes().length > 1) {
                    continue;
                }
                method.setAccessible(true);
                add(subscribe.name(), new Receiver(subscriber, method, ThreadMode.of(subscribe.threadMode())));
            }
        }
    }

    public void register(IEventSubscriber subscriber, ThreadMode threadMode, String... names) {
        if (subscriber == null || names == null) {
            return;
        }
        for (String name : names) {
            add(name, new Receiver(subscriber, null, threadMode == null ? ThreadMode.CURRENT : threadMode));
        }
    }

    private void add(String name, Receiver receiver) {
        if (name == null) {
            return;
        }
        List<Receiver> list = receivers.get(name);
        if (list == null) {
            synchronized (receivers) {
                list = receivers.get(name);
                if (list == null) {
                    list = new CopyOnWriteArrayList<Receiver>();
                    receivers.put(name, list);
                }
            }
        }
        for (Receiver r : list) {
            if (r.subscriber == receiver.subscriber && r.method == receiver.method) {
                return;
            }
        }
        list.add(receiver);
    }

    /** Unregisters the subscriber from every name. */
    public void unregister(Object subscriber) {
        for (List<Receiver> list : receivers.values()) {
            remove(list, subscriber);
        }
    }

    public void unregister(Object subscriber, String... names) {
        if (names == null) {
            return;
        }
        for (String name : names) {
            List<Receiver> list = name == null ? null : receivers.get(name);
            if (list != null) {
                remove(list, subscriber);
            }
        }
    }

    private static void remove(List<Receiver> list, Object subscriber) {
        List<Receiver> gone = new ArrayList<Receiver>();
        for (Receiver r : list) {
            if (r.subscriber == subscriber) {
                gone.add(r);
            }
        }
        list.removeAll(gone);
    }

    public void post(final Object event, final String name) {
        List<Receiver> list = name == null ? null : receivers.get(name);
        if (list == null) {
            return;
        }
        for (final Receiver r : list) {
            Runnable delivery = new Runnable() {
                @Override
                public void run() {
                    r.deliver(name, event);
                }
            };
            switch (r.threadMode) {
                case UI:
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        delivery.run();
                    } else {
                        mainHandler.post(delivery);
                    }
                    break;
                case BACKGROUND:
                    background.execute(delivery);
                    break;
                default:
                    delivery.run();
                    break;
            }
        }
    }

    public void postByName(String name) {
        post(null, name);
    }
}
