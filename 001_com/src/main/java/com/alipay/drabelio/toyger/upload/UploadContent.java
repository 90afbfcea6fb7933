package com.alipay.drabelio.toyger.upload;

/** An encrypted upload: its bytes and the signature of its key. */
public class UploadContent {
    public byte[] content;
    public byte[] contentSig;
}
