package com.alipay.mobile.personalbase.share.inner;

public class LogMonitor {
    public String bizLogMonitor;
    public String contentId;
    public String contentSource;
    public String contentType;
    public String dtLogMonitor;
}
