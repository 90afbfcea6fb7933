package com.alipay.mobile.rome.syncsdk;

/** What every link callback is told when the network tunnel switches: before and after the switch. */
public interface ICommonCallback {

    void onTunnelSwitch();

    void afterTunnelSwitch();
}
