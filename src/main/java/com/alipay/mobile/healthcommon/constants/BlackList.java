/*
 * Plain holder pairing a key string with a value string.
 */
package com.alipay.mobile.healthcommon.constants;

public class BlackList {

    public String key;

    public String value;
}
