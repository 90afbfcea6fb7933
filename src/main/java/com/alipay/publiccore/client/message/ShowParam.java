package com.alipay.publiccore.client.message;

import java.io.Serializable;

/** How a message's head shows: its colour and the watermark picture. */
public class ShowParam implements Serializable {
    public String headColor;
    public String waterMarkUrl;
}
