package com.alipay.misc;

/**
 * Empty marker class.
 */
public final class Marker {
}
