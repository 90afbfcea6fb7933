package com.alipay.mobile.apmap;

public class AdapterCameraUpdate {

}
