package com.alipay.mobile.common.transport.httpdns;

/** One address of a host: its ip and port. */
public class HttpdnsIPEntry {
    public String ip;
    public int port;

    public String getIpWithPort() {
        return port > 0 ? ip + ":" + port : ip;
    }

    @Override
    public String toString() {
        return getIpWithPort();
    }
}
