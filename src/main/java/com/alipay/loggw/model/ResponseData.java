package com.alipay.loggw.model;

/** The answer to a log submit: the result code and its detail. */
public class ResponseData {

    public int resultCode;
    public String resultDetail;
}
