/*
 * Plain holder of two long expiry values, one for routes and one for JS APIs.
 */
package com.alipay.mobile.nebulabiz.model;

public class ExpireTimeInfo {
	public long routeExpireTime;
	public long jsApiExpireTime;
}
