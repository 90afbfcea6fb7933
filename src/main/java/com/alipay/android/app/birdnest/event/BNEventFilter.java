package com.alipay.android.app.birdnest.event;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** The actions (script call names) that a plugin handles. */
public class BNEventFilter {
    private final Set<String> actions = new LinkedHashSet<String>();

    public void addAction(String action) {
        if (action != null) {
            actions.add(action);
        }
    }

    public boolean hasAction(String action) {
        return action != null && actions.contains(action);
    }

    public Set<String> getActions() {
        return Collections.unmodifiableSet(actions);
    }
}
