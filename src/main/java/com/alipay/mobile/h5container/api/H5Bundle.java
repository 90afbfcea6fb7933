package com.alipay.mobile.h5container.api;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** What a start of the container takes: the start parameters and the listeners to tell. */
public class H5Bundle {

    private Bundle params;
    private final List<H5Listener> listeners = new ArrayList<>();

    public H5Bundle() {
        this.params = new Bundle();
    }

    public Bundle getParams() {
        return params;
    }

    public void setParams(Bundle params) {
        this.params = params == null ? new Bundle() : params;
    }

    public void addListener(H5Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(H5Listener listener) {
        listeners.remove(listener);
    }

    public List<H5Listener> getListeners() {
        return listeners;
    }
}
