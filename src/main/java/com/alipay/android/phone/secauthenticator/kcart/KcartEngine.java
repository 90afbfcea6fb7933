package com.alipay.android.phone.secauthenticator.kcart;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.LinkedList;

/**
 * The behaviour trail of the logged-in user: each page or tab entered and left, with the time in
 * seconds, the newest MAX_EVENTS kept. A login or logout starts a new trail. The server that the
 * raw and monitor data go to can't be had, so the uploads only log what they would send.
 */
public class KcartEngine {

    private static final String TAG = "KcartEngine";
    static final int MAX_EVENTS = 200;

    private static final KcartEngine INSTANCE = new KcartEngine();

    private final LinkedList<JSONObject> events = new LinkedList<JSONObject>();
    private String userId;

    public static KcartEngine getInstance() {
        return INSTANCE;
    }

    /** The user entered a page or tab (null: none). */
    public void enter(String page) {
        add("enter", page);
    }

    /** The user left a page or tab (null: none). */
    public void exit(String page) {
        add("exit", page);
    }

    private synchronized void add(String action, String page) {
        if (page == null) {
            return;
        }
        JSONObject event = new JSONObject();
        event.put("time", System.currentTimeMillis() / 1000);
        event.put("action", action);
        event.put("page", page);
        events.add(event);
        if (events.size() > MAX_EVENTS) {
            events.removeFirst();
        }
    }

    public synchronized void login(String userId) {
        this.userId = userId;
        events.clear();
    }

    public synchronized void logout() {
        this.userId = null;
        events.clear();
    }

    /** The trail as JSON text: the user, the time asked (seconds) and the events in order. */
    public synchronized String extract(long nowSeconds) {
        JSONObject trail = new JSONObject();
        trail.put("userId", userId);
        trail.put("time", nowSeconds);
        trail.put("events", new JSONArray(new LinkedList<Object>(events)));
        return trail.toJSONString();
    }

    /** Sends the trail (with the reason, may be null) to the server; it can't be had. */
    public synchronized void uploadRawData(String reason) {
        LoggerFactory.getTraceLogger().info(TAG, "raw data not sent (no server): " + events.size() + " events, " + reason);
    }

    /** Sends the engine's own counts to the server; it can't be had. */
    public synchronized void uploadMonitorData() {
        LoggerFactory.getTraceLogger().info(TAG, "monitor data not sent (no server): " + events.size() + " events");
    }
}
