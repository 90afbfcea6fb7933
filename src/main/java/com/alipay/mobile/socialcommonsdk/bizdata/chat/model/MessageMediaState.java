package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

public class MessageMediaState {
    public int audioState;
    public int gameState;
}
