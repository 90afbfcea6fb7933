/*
 * Marker type through which the host activity holds its back-press page.
 */
package com.alipay.android.phone.discovery.envelope.common;

public interface BackPressedCallback {
  
}
