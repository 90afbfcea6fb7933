package com.alipay.mobile.apmap.model;

public class AdapterCameraPosition {
    public boolean target;
    public float zoom;
}
