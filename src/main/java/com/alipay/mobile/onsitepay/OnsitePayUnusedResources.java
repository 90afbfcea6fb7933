/*
 * Empty final class with no members; it holds no resource ids.
 */
package com.alipay.mobile.onsitepay;

public final class OnsitePayUnusedResources {
}
