package com.alipay.mobile.security.bio.service;

/**
 * One upload for the bio upload service: the encrypted content and behaviour log with their
 * signatures, the public key they were made for, and whether the caller waits for the answer.
 */
public class BioUploadItem {
    public byte[] content;
    public byte[] contentSig;
    public byte[] log;
    public String bisToken;
    public String publicKey;
    public boolean isNeedSendResponse;
}
