package com.alipay.android.phone.discovery.envelope.guess.util;

public class ConfigData {
    public boolean loaded;
}
