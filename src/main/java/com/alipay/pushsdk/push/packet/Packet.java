package com.alipay.pushsdk.push.packet;

/**
 * A message on the push channel: its packet type (0 the registration), message type, priority,
 * data and text content. Its wire form depends on the protocol version, so each version's packet
 * (made by the packet factory for that version) reads it in its own way.
 */
public abstract class Packet {

    public int priority;
    public String content;

    private int type;
    private int msgType;
    private String data;

    public void setType(int type) {
        this.type = type;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Reads the packet from the bytes received on the push channel. */
    public abstract void parse(byte[] data);
}
