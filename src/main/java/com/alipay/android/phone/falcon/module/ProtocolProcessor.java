/*
 * Declares a public class with no fields or methods.
 */
package com.alipay.android.phone.falcon.module;

public class ProtocolProcessor {
}
