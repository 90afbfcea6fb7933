/*
 * Final class with no fields or methods, used as a response field type.
 */
package com.alipay.imasp.market.point;

public final class PointInfo {
}
