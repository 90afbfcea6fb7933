package com.alipay.mobile.security.bio.service;

/** The bio upload's answer: the product's code (1001 passed) and the server's message. */
public class BioUploadResult {
    public int productRetCode;
    public String subMsg;
}
