package com.alipay.mobile.map.widget;

public interface APShareMapView {

    public static class OnMapClickListener {

    }

}
