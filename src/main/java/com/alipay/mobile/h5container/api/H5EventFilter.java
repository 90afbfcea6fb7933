package com.alipay.mobile.h5container.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** The actions a plugin answers, filled in by the plugin's onPrepare. */
public class H5EventFilter {

    private final List<String> actions = new ArrayList<>();

    public void addAction(String action) {
        if (action != null && !actions.contains(action)) {
            actions.add(action);
        }
    }

    public void setEventsList(List<String> events) {
        actions.clear();
        if (events != null) {
            for (String event : events) {
                addAction(event);
            }
        }
    }

    public boolean hasAction(String action) {
        return actions.contains(action);
    }

    public Iterator<String> actionIterator() {
        return Collections.unmodifiableList(actions).iterator();
    }

    public List<String> getActions() {
        return Collections.unmodifiableList(actions);
    }

    public int size() {
        return actions.size();
    }
}
