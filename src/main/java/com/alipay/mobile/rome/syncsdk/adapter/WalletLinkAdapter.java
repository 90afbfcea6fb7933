/*
 * Adapter for the main app family: standard host, with SPDY, MMTP and tunnel switching all
 * supported.
 */
package com.alipay.mobile.rome.syncsdk.adapter;

public class WalletLinkAdapter implements IAppDifference{
	@Override
	public String getLonglinkHost(){
		return LINK_HOST;
	}

	@Override
	public boolean isSpdySupported(){
		return true;
	}

	@Override
	public boolean isMmtpSupported(){
		return true;
	}

	/**
	 * This is not part of IAppDifference; it looks up the current app again on each call.
	 */
	public String getAppName() {
		return SyncMultiAppAdapter.getCurrentApp().getAppName();
	}

	@Override
	public boolean isTunnelSwitchSupported(){
		return true;
	}
}
