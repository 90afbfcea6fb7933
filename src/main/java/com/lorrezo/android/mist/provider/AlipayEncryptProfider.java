package com.lorrezo.android.mist.provider;

import com.lorrezo.android.mist.api.Config;

import java.security.MessageDigest;

/**
 * Digests text for the engine's cache keys: "md5" (or any other MessageDigest name) as lower-case
 * hex. Returns null when the algorithm isn't there.
 */
public class AlipayEncryptProfider implements Config.EncryptProvider {

    @Override
    public String encryptToText(String algorithm, String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm.toUpperCase());
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
