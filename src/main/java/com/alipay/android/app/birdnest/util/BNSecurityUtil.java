/*
 * Hashing, signature-checking and hex-formatting helpers. getMD5 and bytes2Hex produce lowercase
 * hex with two digits per byte, and verify checks a SHA1withRSA signature over a file's bytes
 * using a Base64 X.509 public key.
 */
package com.alipay.android.app.birdnest.util;

import android.text.TextUtils;
import android.util.Base64;

import com.alipay.birdnest.util.FBLogger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;

public class BNSecurityUtil {
    public static final String TAG = "BNSecurityUtil";

    /**
     * Returns null for null or empty input, or when MD5 is unavailable. Each char is cast to one
     * byte, keeping only its low 8 bits, so 'A' hashes as 0x41 and chars above 0xFF lose their
     * high byte.
     */
    public static String getMD5(String str) {
        String str2 = null;
        if (TextUtils.isEmpty(str)) {
            return str2;
        }
        MessageDigest instance;
        try {
            instance = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            FBLogger.e(TAG, "exception detail", e);
            return str2;
        }
        char[] toCharArray = str.toCharArray();
        byte[] bArr = new byte[toCharArray.length];
        for (int i = 0; i < toCharArray.length; i++) {
            bArr[i] = (byte) toCharArray[i];
        }
        byte[] digest = instance.digest(bArr);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i2 = 0; i2 < digest.length; i2++) {
            int i3 = digest[i2] & 255;
            // Bytes below 16 get a leading zero, so every byte yields two digits and the digest
            // string is 32 characters long.
            if (i3 < 16) {
                stringBuffer.append("0");
            }
            stringBuffer.append(Integer.toHexString(i3));
        }
        return stringBuffer.toString();
    }

    /**
     * str is the file path, str2 the Base64 public key and str3 the Base64 signature; flag 2
     * selects NO_WRAP decoding. Any exception from decoding, key parsing or reading the file is
     * logged and yields false.
     */
    public static boolean verify(String str, String str2, String str3) {
        boolean z = false;
        try {
            byte[] decode = Base64.decode(str2, 2);
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(decode);
            PublicKey generatePublic = KeyFactory.getInstance("RSA").generatePublic(x509EncodedKeySpec);
            byte[] decode2 = Base64.decode(str3, 2);
            Signature instance = Signature.getInstance("SHA1withRSA");
            instance.initVerify(generatePublic);
            FileInputStream fileInputStream = new FileInputStream(str);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
            byte[] bArr = new byte[1024];
            while (bufferedInputStream.available() != 0) {
                int read = bufferedInputStream.read(bArr);
                instance.update(bArr, 0, read);
            }
            bufferedInputStream.close();
            fileInputStream.close();
            z = instance.verify(decode2);
        } catch (Exception e) {
            FBLogger.e(TAG, "verify exception", e);
        }
        FBLogger.d(TAG, "signature verify result " + z);
        return z;
    }

    /**
     * Example: the bytes 0x0A and 0xFF give "0aff". Padding to two digits keeps every byte at a
     * fixed width.
     */
    public static String bytes2Hex(byte[] bArr) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : bArr) {
            String toHexString = Integer.toHexString(b & 255);
            if (toHexString.length() == 1) {
                stringBuilder.append('0').append(toHexString);
            } else {
                stringBuilder.append(toHexString);
            }
        }
        return stringBuilder.toString().toLowerCase(Locale.ENGLISH);
    }
}
