package com.alipay.android.phone.o2o.o2ocommon.util.route;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The message bus of the O2O pages. A callback subscribes to a message class, with or without a
 * tag; a message goes to the subscribers of its class and of the class's superclasses, on the main
 * thread. A post without a tag reaches the subscribers without one, a post with a tag only those
 * that gave the same tag. A sticky message is kept by its class and also handed to each later
 * subscriber through subscribeForStickEvent, until removeStickyEvent.
 */
public class RouteManager {

    private static volatile RouteManager instance;

    private final Map<Class<?>, List<Subscriber>> subscribers = new HashMap<>();
    private final Map<Class<?>, Object> stickyEvents = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static class Subscriber {
        final String tag;
        final IRouteCallback callback;

        Subscriber(String tag, IRouteCallback callback) {
            this.tag = tag;
            this.callback = callback;
        }
    }

    public static RouteManager getInstance() {
        if (instance == null) {
            synchronized (RouteManager.class) {
                if (instance == null) {
                    instance = new RouteManager();
                }
            }
        }
        return instance;
    }

    public void subscribe(Class<?> msgClass, IRouteCallback callback) {
        subscribe(msgClass, null, callback);
    }

    public synchronized void subscribe(Class<?> msgClass, String tag, IRouteCallback callback) {
        if (msgClass == null || callback == null) {
            return;
        }
        List<Subscriber> list = subscribers.get(msgClass);
        if (list == null) {
            list = new ArrayList<>();
            subscribers.put(msgClass, list);
        }
        for (Subscriber s : list) {
            if (s.callback == callback && equal(s.tag, tag)) {
                return;
            }
        }
        list.add(new Subscriber(tag, callback));
    }

    public void unSubscribe(Class<?> msgClass, IRouteCallback callback) {
        unSubscribe(msgClass, null, callback);
    }

    public synchronized void unSubscribe(Class<?> msgClass, String tag, IRouteCallback callback) {
        List<Subscriber> list = subscribers.get(msgClass);
        if (list == null) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            Subscriber s = list.get(i);
            if (s.callback == callback && equal(s.tag, tag)) {
                list.remove(i);
            }
        }
        if (list.isEmpty()) {
            subscribers.remove(msgClass);
        }
    }

    public void post(Object msg) {
        post(msg, null);
    }

    public void post(final Object msg, String tag) {
        if (msg == null) {
            return;
        }
        final List<IRouteCallback> targets = new ArrayList<>();
        synchronized (this) {
            for (Class<?> c = msg.getClass(); c != null; c = c.getSuperclass()) {
                List<Subscriber> list = subscribers.get(c);
                if (list == null) {
                    continue;
                }
                for (Subscriber s : list) {
                    if (equal(s.tag, tag) && !targets.contains(s.callback)) {
                        targets.add(s.callback);
                    }
                }
            }
        }
        if (targets.isEmpty()) {
            return;
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (IRouteCallback callback : targets) {
                    callback.onRouteMessage(msg);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            mainHandler.post(deliver);
        }
    }

    public void postStickyEvent(Object msg) {
        if (msg == null) {
            return;
        }
        synchronized (this) {
            stickyEvents.put(msg.getClass(), msg);
        }
        post(msg);
    }

    public void subscribeForStickEvent(Class<?> msgClass, final IRouteCallback callback) {
        subscribe(msgClass, callback);
        final Object sticky;
        synchronized (this) {
            sticky = stickyEvents.get(msgClass);
        }
        if (sticky != null && callback != null) {
            callback.onRouteMessage(sticky);
        }
    }

    public synchronized void removeStickyEvent(Class<?> msgClass) {
        stickyEvents.remove(msgClass);
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
