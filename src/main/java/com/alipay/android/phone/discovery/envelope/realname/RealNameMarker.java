/*
 * Empty interface declaring no methods, usable only as a type marker.
 */
package com.alipay.android.phone.discovery.envelope.realname;

public interface RealNameMarker {
}
