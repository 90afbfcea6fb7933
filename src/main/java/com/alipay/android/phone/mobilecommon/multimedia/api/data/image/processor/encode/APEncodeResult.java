package com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.encode;

/** A compressed image: its JPEG bytes and a code (0 on success). */
public class APEncodeResult {
    public byte[] encodeData;
    public int code;

    public boolean isSuccess() {
        return code == 0 && encodeData != null;
    }
}
