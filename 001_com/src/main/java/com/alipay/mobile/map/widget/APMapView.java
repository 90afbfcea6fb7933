package com.alipay.mobile.map.widget;

public class APMapView {

}
