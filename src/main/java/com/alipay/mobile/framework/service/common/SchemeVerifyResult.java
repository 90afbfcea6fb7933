/*
 * Holds the redirect url, error code and boolean outcome of a scheme verification, all set
 * together by the constructor.
 */
package com.alipay.mobile.framework.service.common;

/**
 * verify result
 * 
 */
public class SchemeVerifyResult {
	
	public String mRedirectUrl;	
	public int mErrorCode;
	public boolean mVerifyResult;

	public SchemeVerifyResult(String redirectUrl, int errorCode, boolean result) {
	    mRedirectUrl = redirectUrl;
	    mErrorCode = errorCode;
	    mVerifyResult = result;
	}
}
