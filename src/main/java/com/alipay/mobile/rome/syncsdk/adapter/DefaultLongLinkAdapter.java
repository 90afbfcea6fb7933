/*
 * Fallback adapter that uses the standard host and reports SPDY, MMTP and tunnel switching all as
 * unsupported.
 */
package com.alipay.mobile.rome.syncsdk.adapter;

public class DefaultLongLinkAdapter implements IAppDifference{
	@Override
	public String getLonglinkHost(){
		return LINK_HOST;
	}

	@Override
	public boolean isSpdySupported(){
		return false;
	}

	@Override
	public boolean isMmtpSupported(){
		return false;
	}

	@Override
	public boolean isTunnelSwitchSupported(){
		return false;
	}
}
