package com.alipay.mobile.common.transport.httpdns;

/**
 * The network layer's http-dns client. It answers from the records it keeps; this build resolves
 * no host over http-dns, so it keeps none and every host goes to the system's resolver.
 */
public class AlipayHttpDnsClient {

    private static final AlipayHttpDnsClient INSTANCE = new AlipayHttpDnsClient();

    private final HttpDns httpDns = new HttpDns();

    public static AlipayHttpDnsClient getDnsClient() {
        return INSTANCE;
    }

    /** The kept record of the host, or null. */
    public HttpDns.HttpdnsIP queryLocalIPByHost(String host) {
        return httpDns.getLocal(host);
    }
}
