package com.alipay.mobile.common.transport.httpdns;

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

    /** The record kept for the host: none, as this build resolves no host itself. */
    public HttpdnsIP getLocal(String host) {
        return null;
    }
}
