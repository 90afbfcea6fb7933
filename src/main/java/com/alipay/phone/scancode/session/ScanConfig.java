/*
 * Empty final class with no fields or methods.
 */
package com.alipay.phone.scancode.session;

public final class ScanConfig {
}
