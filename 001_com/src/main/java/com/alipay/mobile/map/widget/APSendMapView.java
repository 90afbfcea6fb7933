package com.alipay.mobile.map.widget;

public interface APSendMapView {

}
