package com.alipay.mobile.personalbase.share;

public class SendMessageToZFB {
    public static Object Resp;
}
