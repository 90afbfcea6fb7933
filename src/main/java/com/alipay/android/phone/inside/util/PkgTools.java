/*
 * Reads the signing certificate of an installed package through PackageManager and turns it into
 * either a SHA-256 fingerprint string or the modulus text of its public key. Both methods use only
 * the first signature entry. Every failure is caught and logged, and then the fingerprint method
 * returns null and the key method returns an empty string.
 */
package com.alipay.android.phone.inside.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class PkgTools {
    private static final char[] HEX_MAP = "0123456789ABCDEF".toCharArray();


    /**
     * 获取指定包名的指纹
     */
    public static String getPkgSHA256FingerPrint(Context context, String pkg) {
        String fpStr = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
            Signature[] arrSign = pi.signatures;
            // A package with no signatures makes this index throw, which ends in the catch with a
            // null result.
            byte[] sha256 = MessageDigest.getInstance("SHA-256").digest(arrSign[0].toByteArray());

            // Each byte becomes two uppercase hex digits, with a colon after every byte but the
            // last, so 32 digest bytes give 3 * 32 - 1 = 95 characters; for example, byte 0xA7
            // writes A7.
            StringBuilder sb = new StringBuilder((sha256.length * 3) - 1);
            for (int i = 0, len = sha256.length - 1; i <= len; i++) {
                final byte b = sha256[i];
                sb.append(HEX_MAP[(b & 0xF0) >> 4]);
                sb.append(HEX_MAP[b & 0x0F]);
                if (i < len) {
                    sb.append(':');
                }
            }

            fpStr = sb.toString();
        } catch (Throwable t) {
            LogCatLog.e("PkgTools", t);
        }  // end try

        return fpStr;
    }


    /**
     * 获取指定包的公钥
     */
    public static String getPublicKey(Context context, String pkg) {
        String publicKey = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
            Signature[] arrSign = pi.signatures;
            byte[] certByteArray = arrSign[0].toByteArray();
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certByteArray));
            publicKey = cert.getPublicKey().toString();
            if (!TextUtils.isEmpty(publicKey)) {
                int keyIndex = publicKey.indexOf("modulus");
                if (keyIndex != -1) {
                    // Skips the seven letters of modulus plus the one separator after them, then
                    // takes the text up to the last comma. If that comma comes before the modulus,
                    // substring throws and the catch leads to an empty string.
                    keyIndex += 8;
                    return publicKey.substring(keyIndex, publicKey.lastIndexOf(",")).trim();
                }
            }
        } catch (Throwable t) {
            LogCatLog.e("PkgTools", "getPublicKey failed" + t.getMessage());
        }  // end try

        return "";
    }  // end getPublicKey
}
