package com.alipay.mobile.common.transport.h5;

import com.alipay.mobile.common.transport.http.HttpUrlRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * A web page's HTTP request through the client's network (H5NetworkManager): its method, headers,
 * body, timeout and the link it asks for (linkType 1: the long link (SPDY), 2: plain HTTP).
 */
public class H5HttpUrlRequest extends HttpUrlRequest {

    /** 1: the long link (SPDY); 2: plain HTTP. */
    public int linkType;

    private String requestMethod = "GET";
    private final List<String[]> headers = new ArrayList<String[]>();
    private byte[] reqData;
    private long timeout;
    private boolean asyncMonitorLog;

    public H5HttpUrlRequest(String url) {
        super(url);
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    /** The headers in the order added, each {name, value}. */
    public List<String[]> getHeaders() {
        return headers;
    }

    public void setReqData(byte[] reqData) {
        this.reqData = reqData;
    }

    public byte[] getReqData() {
        return reqData;
    }

    /** Connect and read timeout in milliseconds; 0 leaves the manager's default. */
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getTimeout() {
        return timeout;
    }

    /** Whether the request's monitor log is written off the calling thread. */
    public void setAsyncMonitorLog(boolean asyncMonitorLog) {
        this.asyncMonitorLog = asyncMonitorLog;
    }

    public boolean isAsyncMonitorLog() {
        return asyncMonitorLog;
    }
}
