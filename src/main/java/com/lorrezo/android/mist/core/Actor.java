package com.lorrezo.android.mist.core;

import java.util.Map;

/**
 * Who binds a view without a loaded template: it carries the monitor params to report binds and
 * clicks with, and the template (its json) to report with a failure.
 */
public class Actor {
    private Map<String, String> monitorParams;
    private Object template;

    public Map<String, String> getMonitorParams() {
        return monitorParams;
    }

    public Object getTemplate() {
        return template;
    }
}
