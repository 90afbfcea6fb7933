package com.alipay.android.phone.discovery.envelope;

public class SimpleTextWatcher {

}
