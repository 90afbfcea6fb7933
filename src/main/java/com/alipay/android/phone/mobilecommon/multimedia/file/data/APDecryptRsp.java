package com.alipay.android.phone.mobilecommon.multimedia.file.data;

/** The end of a decryption: result 0 on success, else a failure's code. */
public class APDecryptRsp {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;

    public int result = RESULT_FAIL;
    public String destFilePath;
}
