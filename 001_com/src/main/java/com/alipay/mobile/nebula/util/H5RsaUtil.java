package com.alipay.mobile.nebula.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** RSA for pages' tokens: text encrypted with a server's public key, for the server to read. */
public class H5RsaUtil {

    private static final String TAG = "H5RsaUtil";

    /**
     * The UTF-8 bytes of content encrypted with the public key (Base64 of an X.509 key,
     * PKCS#1 padding, in blocks the key can take), as Base64 without line breaks; null when there
     * is no content or key or the encryption fails.
     */
    public static String encrypt(String content, String publicKey) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(publicKey)) {
            return null;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = content.getBytes(StandardCharsets.UTF_8);
            int block = ((RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += block) {
                out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Throwable e) {
            H5Log.e(TAG, "encrypt failed", e);
            return null;
        }
    }
}
