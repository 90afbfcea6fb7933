package com.alipay.mobile.map.exception;

/** A reverse geocode that could not be done (the geocoding service failed to answer). */
public class GeocodeException extends Exception {
}
