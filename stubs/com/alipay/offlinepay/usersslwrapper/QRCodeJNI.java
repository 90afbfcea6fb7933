package com.alipay.offlinepay.usersslwrapper;

/**
 * Stand-in for the offline pay code's native library (its JNI wrapper; the library is not in the
 * tree and no registry serves it): it makes no code, so every call answers null.
 */
public class QRCodeJNI {

    public static String generateCardQRcode(String offlineData, String privateKey) {
        return null;
    }
}
