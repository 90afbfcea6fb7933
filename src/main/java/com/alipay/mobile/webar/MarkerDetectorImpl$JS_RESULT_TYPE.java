/*
 * Result kinds reported to the JS listener; each ordinal indexes JS_RESULE_TYPE_VALUES.
 */
package com.alipay.mobile.webar;

public enum MarkerDetectorImpl$JS_RESULT_TYPE {
    loaded,
    loaded_error,
    recognized,
    tracking,
    state,
    classified
}
