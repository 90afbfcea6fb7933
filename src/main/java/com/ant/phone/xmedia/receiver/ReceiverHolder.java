package com.ant.phone.xmedia.receiver;

/** An algorithm that takes camera frames through an image receiver, which it hands out. */
public interface ReceiverHolder {
    Object getReceiver();
}
