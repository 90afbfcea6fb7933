package com.alipay.mobile.publicsvc.ppchat.proguard.chat;

/** A failed call of the public account chat, as its listeners get it: a code and a text to show. */
public class ErrorResult {
    public int errorCode;
    public String errorMessage;
}
