package com.alipay.mobile.map.exception;

public class GeocodeException {

}
