package com.alipay.android.phone.mobilecommon.multimedia.file;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APDecryptRsp;

/** Hears the end of a file's decryption. */
public interface APDecryptCallback {
    void onDecryptFinish(APDecryptRsp rsp);
}
