package com.calnelio.tsm.agentlibrary.proxy;

/**
 * A failure of the over-the-air session with the TSM proxy (a bad request, answer or script).
 */
public class ProxyException extends Exception {
    public ProxyException(String detailMessage) {
        super(detailMessage);
    }
}
