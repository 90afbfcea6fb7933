package com.alipay.mobile.nebulax;

import android.os.Bundle;

import com.alipay.mobile.nebulax.common.utils.NXLogger;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Events between the old container and NebulaX: a sync message the old container received, a
 * package json to save ... A side registers a handler for an event; a send hands the data to the
 * handlers of its event in the order they came, until one says it handled it.
 */
public class NebulaXCompat {

    private static final String TAG = "NebulaX:Compat";

    public enum Event {
        /** A sync message came in (bundle: "biz" the channel, "message" its data). */
        RECEIVE_SYNC,
        /** A package json is to be saved (bundle: "data" the json). */
        SAVE_PACK_JSON
    }

    public interface Handler {
        /** True when the event is handled and goes to no later handler. */
        boolean handleEvent(Event type, Bundle data);
    }

    private static final Map<Event, List<Handler>> handlers = new EnumMap<>(Event.class);

    public static void registerEvent(Event type, Handler handler) {
        if (type == null || handler == null) {
            return;
        }
        synchronized (handlers) {
            List<Handler> list = handlers.get(type);
            if (list == null) {
                list = new ArrayList<>();
                handlers.put(type, list);
            }
            if (!list.contains(handler)) {
                list.add(handler);
            }
        }
    }

    /** True when a handler handled the event. */
    public static boolean sendEvent(Event type, Bundle data) {
        List<Handler> list;
        synchronized (handlers) {
            List<Handler> registered = handlers.get(type);
            if (registered == null || registered.isEmpty()) {
                NXLogger.d(TAG, "no handler for " + type);
                return false;
            }
            list = new ArrayList<>(registered);
        }
        for (Handler handler : list) {
            try {
                if (handler.handleEvent(type, data)) {
                    return true;
                }
            } catch (Throwable t) {
                NXLogger.e(TAG, "handle " + type + " error", t);
            }
        }
        return false;
    }
}
