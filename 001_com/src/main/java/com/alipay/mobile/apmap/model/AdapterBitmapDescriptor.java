package com.alipay.mobile.apmap.model;

public class AdapterBitmapDescriptor {

}
