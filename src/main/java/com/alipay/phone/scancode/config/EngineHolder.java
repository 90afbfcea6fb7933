/*
 * Empty holder class with no fields or methods.
 */
package com.alipay.phone.scancode.config;

public final class EngineHolder {
}
