package com.alipay.mobile.security.accountmanager.AccountInfo.biz;

import android.app.Activity;
import android.graphics.Bitmap;

import com.alipay.mobile.security.accountmanager.AccountInfo.bean.SecurityQrCodeShowResult;
import com.alipay.mobilesecurity.core.model.qrcode.QrcodeQueryRes;

/** The account QR code's data: asked from the security gateway and kept per user on the device. */
public interface SecurityAccountQrCode {

    /** The user's kept code, or null when none is kept. */
    SecurityQrCodeShowResult getCacheQrCodeData(String userId);

    /** Asks the gateway for the user's code, loads its picture and keeps both (RpcException when the call fails). */
    void putCacheQrCodeData(String userId);

    /** Keeps the user's code with a picture of another style. */
    void updateCacheQrCodeData(String userId, QrcodeQueryRes qrcodeQueryRes, byte[] qrCodeImg, String qrPicStyle);

    /** Saves the picture to the phone's pictures and says whether that worked. */
    void saveQrImgToDCIM(Activity activity, Bitmap bitmap);
}
