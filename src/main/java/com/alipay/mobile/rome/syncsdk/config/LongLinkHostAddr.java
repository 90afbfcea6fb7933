package com.alipay.mobile.rome.syncsdk.config;

/** The long link's server: host, port, SSL, and the verify info for its certificate. Unset until the sync's init info gives it. */
public final class LongLinkHostAddr {

    private static final LongLinkHostAddr INSTANCE = new LongLinkHostAddr();

    private volatile String host;
    private volatile int port;
    private volatile boolean sslFlag;
    private volatile String verifyInfo;

    private LongLinkHostAddr() {
    }

    public static LongLinkHostAddr getInstance() {
        return INSTANCE;
    }

    public synchronized void setLongLinkAddr(String host, int port, boolean sslFlag) {
        this.host = host;
        this.port = port;
        this.sslFlag = sslFlag;
    }

    public void setVerifyInfo(String verifyInfo) {
        this.verifyInfo = verifyInfo;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
