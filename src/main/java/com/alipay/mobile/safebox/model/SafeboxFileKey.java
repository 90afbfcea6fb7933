package com.alipay.mobile.safebox.model;

/**
 * Plain holder pairing a file key with its token. Both fields stay null until set, and neither
 * setter checks its input.
 */
public class SafeboxFileKey {
    private String fileKey;
    private String fileKeyToken;

    public String getFileKey() {
        return fileKey;
    }

    public String getFileKeyToken() {
        return fileKeyToken;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setFileKeyToken(String fileKeyToken) {
        this.fileKeyToken = fileKeyToken;
    }

}
