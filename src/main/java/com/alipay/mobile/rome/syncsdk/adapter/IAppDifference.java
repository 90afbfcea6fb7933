/*
 * Describes the per-app differences for the long link: which host to use and which transport
 * features are supported.
 */
package com.alipay.mobile.rome.syncsdk.adapter;

public interface IAppDifference {
    public static final String LINK_HOST = "longlink.example";
    public static final String LINK_HOST_HK = "longlink-hk.example";

    public String getLonglinkHost();

    public boolean isSpdySupported();

    public boolean isMmtpSupported();

	public boolean isTunnelSwitchSupported();
}
