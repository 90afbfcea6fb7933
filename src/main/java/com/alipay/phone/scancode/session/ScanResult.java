package com.alipay.phone.scancode.session;

/** One code result of a scan session: the code's text. */
public class ScanResult {
    public String text;
}
