/*
 * Callback that is handed the integer error code from processing a scheme.
 */
package com.alipay.mobile.framework.service.common;

/**
 * scheme process result
 * 
 */
public interface SchemeProcessCallback {

	public void onResult(int errorCode);
}
