package com.alipay.android.phone.o2o.o2ocommon.h5bridge;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Passes sync messages on to pages: a page registers the biz channels it listens to
 * ("registerSyncData", param "biz" a list of names) and then receives each message of those
 * channels as an "o2oSyncData" event. Channels that got a red-dot message while no page was asking
 * are kept until a page reads them with "getRedDotSyncData".
 */
public class H5SyncDataPlugin implements O2OJSPlugin {
    static final String ACTION_REGISTER = "registerSyncData";
    static final String ACTION_RED_DOT = "getRedDotSyncData";
    static final String EVENT_SYNC_DATA = "o2oSyncData";

    private static final List<Listener> listeners = new ArrayList<Listener>();
    private static final Set<String> redDotBiz = new LinkedHashSet<String>();

    private static class Listener {
        final H5SyncDataPlugin owner;
        final H5BridgeContext context;
        final Set<String> biz;

        Listener(H5SyncDataPlugin owner, H5BridgeContext context, Set<String> biz) {
            this.owner = owner;
            this.context = context;
            this.biz = biz;
        }
    }

    /** Sends one sync message to every page that listens to its biz channel. */
    public static void sendToWeb(String biz, String msgData) {
        List<Listener> targets = new ArrayList<Listener>();
        synchronized (listeners) {
            for (Listener listener : listeners) {
                if (listener.biz.contains(biz)) {
                    targets.add(listener);
                }
            }
        }
        JSONObject param = new JSONObject();
        param.put("biz", biz);
        param.put("data", msgData);
        for (Listener listener : targets) {
            listener.context.sendToWeb(EVENT_SYNC_DATA, param, null);
        }
    }

    /** Remembers that a red dot came in on the channel, for the next page that asks. */
    public static void addRedDotSyncData(String biz) {
        if (biz == null) {
            return;
        }
        synchronized (redDotBiz) {
            redDotBiz.add(biz);
        }
    }

    @Override
    public boolean supportAction(String action) {
        return ACTION_REGISTER.equals(action) || ACTION_RED_DOT.equals(action);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        if (ACTION_REGISTER.equals(event.getAction())) {
            Set<String> biz = new LinkedHashSet<String>();
            JSONObject param = event.getParam();
            JSONArray names = param == null ? null : param.getJSONArray("biz");
            if (names != null) {
                for (int i = 0; i < names.size(); i++) {
                    biz.add(names.getString(i));
                }
            }
            synchronized (listeners) {
                listeners.add(new Listener(this, context, biz));
            }
            context.sendSuccess();
        } else {
            JSONArray list = new JSONArray();
            synchronized (redDotBiz) {
                list.addAll(redDotBiz);
                redDotBiz.clear();
            }
            context.sendBridgeResult("biz", list);
        }
        return true;
    }

    @Override
    public void register(H5EventFilter filter) {
        filter.addAction(ACTION_REGISTER);
        filter.addAction(ACTION_RED_DOT);
    }

    @Override
    public void onRelease() {
        synchronized (listeners) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                if (listeners.get(i).owner == this) {
                    listeners.remove(i);
                }
            }
        }
    }
}
