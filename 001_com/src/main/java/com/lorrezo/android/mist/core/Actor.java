package com.lorrezo.android.mist.core;

public class Actor {
    private Object monitorParams;
    private Object template;

    public Object getMonitorParams() {
        return monitorParams;
    }

    public Object getTemplate() {
        return template;
    }
}
