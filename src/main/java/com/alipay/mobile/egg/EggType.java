package com.alipay.mobile.egg;

/**
 * What an egg effect shows: an image falling over the screen.
 */
public enum EggType {
    Image
}
