package com.alipay.mobile.common.transport.httpdns;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The hosts' addresses as the network layer's own resolution keeps them, by host. */
public class HttpDns {

    /** What is known of one host: a CNAME, or its addresses. */
    public static class HttpdnsIP {
        private String cname;
        private HttpdnsIPEntry[] ipEntries;

        public String getCname() {
            return cname;
        }

        public HttpdnsIPEntry[] getIpEntries() {
            return ipEntries;
        }
    }

    private final Map<String, HttpdnsIP> cache = new ConcurrentHashMap<String, HttpdnsIP>();

    /** The record kept for the host, or null. */
    public HttpdnsIP getLocal(String host) {
        return host == null ? null : cache.get(host);
    }
}
