/*
 * Per-request settings: target URL, connection timeout, request type, SE reader name, and retry
 * count and delay. Retries default to 0 with a 10000 delay; only the three-argument constructor
 * changes them, and neither has a setter, so both are fixed after construction.
 */
package com.calnelio.tsm.agentlibrary.proxy;

public class ServiceParameters {
    /**
     * Equals the field's implicit default, since no constructor assigns requestType.
     */
    public static final int REQUEST_TYPE_DEFAULT = 0;
    /**
     * Starts at 0 whichever constructor is used, until setConnectionTimeout is called.
     */
    private int connectionTimeout;
    private int requestType;
    private String seReaderName;
    private long retryCount = 0L;
    private long retryDelay = 10000L;
    private String url;

    public ServiceParameters() {
        connectionTimeout = 0;
    }

    /**
     * Stores the URL without checking it; null or empty is accepted here.
     */
    public ServiceParameters(String url) {
        this.url = url;
    }

    public ServiceParameters(String url, long retryCount, long retryDelay) {
        this.url = url;
        this.retryCount = retryCount;
        this.retryDelay = retryDelay;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getRequestType() {
        return requestType;
    }

    public long getRetryCount() {
        return retryCount;
    }

    public long getRetryDelay() {
        return retryDelay;
    }

    public String getSEReaderName() {
        return seReaderName;
    }

    public String getUrl() {
        return url;
    }

    public void setConnectionTimeout(int timeout) {
        connectionTimeout = timeout;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setSEReaderName(String seReaderName) {
        this.seReaderName = seReaderName;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
