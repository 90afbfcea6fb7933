package com.alipay.mobile.common.transport;

/** The answer to a request: its data and content type. */
public class Response {

    protected byte[] resData;
    protected String contentType;

    public byte[] getResData() {
        return resData;
    }

    public void setResData(byte[] resData) {
        this.resData = resData;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
