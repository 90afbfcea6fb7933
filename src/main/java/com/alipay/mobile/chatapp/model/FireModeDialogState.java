package com.alipay.mobile.chatapp.model;

public class FireModeDialogState {
    public boolean hasShutDown;
    public int type;
    public String userId;
}
