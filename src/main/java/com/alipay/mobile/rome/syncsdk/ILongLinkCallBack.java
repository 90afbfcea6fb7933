package com.alipay.mobile.rome.syncsdk;

import com.alipay.mobile.rome.syncsdk.connection.LinkState;

/** The sync's side of the long link: link states, the link's registration steps and the packets it receives. */
public interface ILongLinkCallBack extends ICommonCallback {

    void onLinkState(LinkState linkState);

    void onLongLinkDeviceBinded();

    void onLongLinkRegistered();

    void onLongLinkUserBinded();

    void onReceiveDirectData(byte[] data);

    void processPacketSync(byte[] data);

    String queryUserId();
}
