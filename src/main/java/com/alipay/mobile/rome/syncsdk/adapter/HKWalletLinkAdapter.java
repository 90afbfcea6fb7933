/*
 * Changes only the host, so HK apps still inherit false for every feature, including tunnel
 * switching.
 */
package com.alipay.mobile.rome.syncsdk.adapter;

public class HKWalletLinkAdapter extends DefaultLongLinkAdapter{

    @Override
    public String getLonglinkHost() {
        return LINK_HOST_HK;
    }
}
