package com.alipay.android.msp.core.context;

import com.alipay.android.msp.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells who listens to a cashier business the events of its page (11: the page's window left the
 * screen, for a web page or its close).
 */
public class MspNotifier {

    /** Hears the business's page events. */
    public interface Listener {
        void onEvent(int event);
    }

    private final List<Listener> listeners = new ArrayList<Listener>();

    public synchronized void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyEvent(int event) {
        LogUtil.record(1, "MspNotifier:notifyEvent", "event=" + event);
        List<Listener> copy;
        synchronized (this) {
            copy = new ArrayList<Listener>(listeners);
        }
        for (Listener listener : copy) {
            listener.onEvent(event);
        }
    }
}
