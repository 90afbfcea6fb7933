package com.alipay.mobile.rome.syncadapter.api;

/** The sync's side of the SPDY long link: its connecting, connected and disconnected states and the data it receives. */
public interface ISpdyCallbackWrapper {

    void onConnecting();

    void onConnected();

    void onDisconnected();

    void onRecvData(byte[] data);
}
