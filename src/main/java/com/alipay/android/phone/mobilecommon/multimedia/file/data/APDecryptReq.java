package com.alipay.android.phone.mobilecommon.multimedia.file.data;

/** A cached encrypted file to decrypt: its cloud id, its key, and where the plain file goes. */
public class APDecryptReq {
    public String cloudId;
    public String fileKey;
    public String destFilePath;
    public String businessId;
}
