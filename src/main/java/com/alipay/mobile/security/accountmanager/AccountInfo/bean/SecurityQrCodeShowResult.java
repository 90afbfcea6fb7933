package com.alipay.mobile.security.accountmanager.AccountInfo.bean;

import com.alipay.mobilesecurity.core.model.qrcode.QrcodeQueryRes;

/**
 * What the account QR code page shows: the server's answer about the user's code, the code's
 * picture (PNG or JPEG bytes) and the picture style it was drawn in ("" for the server's default).
 */
public class SecurityQrCodeShowResult {

    private QrcodeQueryRes qrcodeQueryRes;
    private byte[] qrCodeImgByteArr;
    private String currentQrPicStyle = "";

    public QrcodeQueryRes getQrcodeQueryRes() {
        return qrcodeQueryRes;
    }

    public void setQrcodeQueryRes(QrcodeQueryRes qrcodeQueryRes) {
        this.qrcodeQueryRes = qrcodeQueryRes;
    }

    public byte[] getQrCodeImgByteArr() {
        return qrCodeImgByteArr;
    }

    public void setQrCodeImgByteArr(byte[] qrCodeImgByteArr) {
        this.qrCodeImgByteArr = qrCodeImgByteArr;
    }

    public String getCurrentQrPicStyle() {
        return currentQrPicStyle;
    }

    public void setCurrentQrPicStyle(String currentQrPicStyle) {
        this.currentQrPicStyle = currentQrPicStyle;
    }
}
