package com.alipay.mobile.common.amnet.api.model;

/** Data the long link received: its channel (see ChannelType) and the bytes. */
public class AcceptedData {
    public byte channel;
    public byte[] data;
}
