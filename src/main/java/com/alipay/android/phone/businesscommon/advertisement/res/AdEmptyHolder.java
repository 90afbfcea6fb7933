/*
 * Declares an empty, final class that holds no fields or methods at all.
 */
package com.alipay.android.phone.businesscommon.advertisement.res;

public final class AdEmptyHolder {
}
