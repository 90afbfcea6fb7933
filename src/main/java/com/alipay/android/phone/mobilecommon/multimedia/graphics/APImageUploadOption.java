package com.alipay.android.phone.mobilecommon.multimedia.graphics;

/**
 * Options of an image upload: the quality it is compressed to, and the keys of a private
 * business's storage.
 */
public class APImageUploadOption {

    public enum QUALITITY {
        /** sent as it is */
        ORIGINAL,
        /** compressed to a high quality */
        HIGH,
        /** compressed to the default quality */
        DEFAULT,
        /** compressed to a low quality */
        LOW
    }

    public QUALITITY qua = QUALITITY.DEFAULT;
    public boolean setPublic;
    public String fileKey;
    public String fileKeyToken;
    public String bizSessionID;
    public String bizType;

    public APImageUploadOption() {
    }

    public APImageUploadOption(QUALITITY qua) {
        this.qua = qua;
    }

    public QUALITITY getQua() {
        return qua;
    }

    public void setQua(QUALITITY qua) {
        this.qua = qua;
    }
}
