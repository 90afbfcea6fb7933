package com.alipay.minicenter.common.service.rpc;

/** A key and its value, as the mini-center server's maps carry them. */
public class EntryStringString {
    public String key;
    public String value;
}
