package com.alipay.offlinepay.usersslwrapper;

/**
 * Stand-in for the offline pay's native crypto library (its JNI wrapper; the library is not in
 * the tree and no registry serves it): nothing is signed, verified or digested, every call
 * answers null.
 */
public class CryptoJNI {

    public static String sm2Sign(String hexData, String privateKey, int signMode) { return null; }

    public static String sm2Verify(String hexData, String hexSignData, String publicKey, int signMode) { return null; }

    public static String ecdsaSign(String hexData, String privateKey, String eccName) { return null; }

    public static String ecdsaVerify(String hexData, String hexSignData, String publicKey, String eccName) { return null; }

    public static String sm3Digest(String hexData) { return null; }

    public static String sm3Verify(String hexData, String hexDigestData) { return null; }

    public static String sha1Digest(String hexData) { return null; }

    public static String sha1Verify(String hexData, String hexDigestData) { return null; }

    public static String sha256Digest(String hexData) { return null; }

    public static String sha256Verify(String hexData, String hexDigestData) { return null; }
}
