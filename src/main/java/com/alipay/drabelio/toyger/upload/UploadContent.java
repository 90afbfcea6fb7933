package com.alipay.drabelio.toyger.upload;

/** An encrypted upload: its bytes and the signature of its key. */
public class UploadContent {
    public byte[] content;
    public byte[] contentSig;
    /** Whether the content was compressed before it was encrypted. */
    public boolean isCompressed;

    public UploadContent() {
    }

    public UploadContent(byte[] content, byte[] contentSig, boolean isCompressed) {
        this.content = content;
        this.contentSig = contentSig;
        this.isCompressed = isCompressed;
    }
}
