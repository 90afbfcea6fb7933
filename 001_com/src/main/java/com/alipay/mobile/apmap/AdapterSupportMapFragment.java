package com.alipay.mobile.apmap;

public class AdapterSupportMapFragment {
    private Object adapterMap;
    private Object supportMapFragment;

    public Object getAdapterMap() {
        return adapterMap;
    }

    public Object getSupportMapFragment() {
        return supportMapFragment;
    }
}
