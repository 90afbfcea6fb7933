package com.alipay.mobile.rome.syncsdk.service;

/** What the long link tells its manager: its registration steps and the sync packets it receives. */
public interface ILongLinkNotifier {

    void onLongLinkDeviceBinded();

    void onLongLinkRegistered();

    void onLongLinkUserBinded();

    void onReceivedPacketSync(byte[] bytes);
}
