package com.alipay.mobile.fund.util;

import java.math.BigDecimal;

/**
 * Money arithmetic on amounts held as floats, done in decimal so that cents are not lost.
 */
public class WealthMath {
    public static float subtract(float a, float b) {
        return new BigDecimal(Float.toString(a)).subtract(new BigDecimal(Float.toString(b))).floatValue();
    }

    public static int compare(float a, float b) {
        return new BigDecimal(Float.toString(a)).compareTo(new BigDecimal(Float.toString(b)));
    }
}
