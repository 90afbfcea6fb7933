package com.alipay.mobile.nebula.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A plugin that the container creates when one of its events first arrives: the bundle it comes
 * from, its class, the scope of the nodes it serves ("page", "session" or "service") and its
 * events, separated by "|".
 */
public class H5PluginConfig {

    public String bundleName;
    public String className;
    public String scope;
    public List<String> eventList = new ArrayList<>();

    public H5PluginConfig() {
    }

    public H5PluginConfig(String bundleName, String className, String scope, String events) {
        this.bundleName = bundleName;
        this.className = className;
        this.scope = scope;
        setEvents(events);
    }

    public void setEvents(String events) {
        eventList = new ArrayList<>();
        if (TextUtils.isEmpty(events)) {
            return;
        }
        for (String event : events.split("\\|")) {
            String trimmed = event.trim();
            if (!trimmed.isEmpty() && !eventList.contains(trimmed)) {
                eventList.add(trimmed);
            }
        }
    }

    public boolean configInvalid() {
        return TextUtils.isEmpty(className) || TextUtils.isEmpty(scope) || eventList == null || eventList.isEmpty();
    }

    @Override
    public String toString() {
        return "H5PluginConfig{bundle=" + bundleName + ", class=" + className + ", scope=" + scope + ", events=" + eventList + "}";
    }
}
