package com.alipay.mobile.apmap.model;

public class AdapterCameraPosition {
    public String target;
    public float zoom;
}
