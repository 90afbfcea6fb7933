/*
 * Wraps RSA so that callers pass Base64 text in and get Base64 text out. Keys arrive as Base64
 * PKCS#8 (private) or X.509 (public) strings and are rebuilt through a KeyFactory, then drive
 * either a Cipher or a SHA1WithRSA Signature. encrypt and decrypt split their input into chunks of
 * the cipher's block size and join each chunk's separately finished output, so a ciphertext from
 * encrypt must be decrypted with the matching mode and key. sign pairs with doCheck, and
 * generateRsaKey produces key strings in the encodings the other methods decode. Failures inside
 * encrypt, decrypt, sign and doCheck are logged and returned as null or false rather than thrown.
 */
package com.alipay.android.phone.barcode.util;

import android.util.Base64;

import com.alipay.mobile.common.logging.LogCatLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class Rsa {
    /**
     * Used by both sign and doCheck, so a signature only verifies if both sides use this same
     * algorithm.
     */
    public static final String SIGN_ALGORITHMS = "SHA1WithRSA";
    public static final String ALGORITHM = "RSA";
    /**
     * Map keys under which generateRsaKey stores the two Base64 key strings.
     */
    public static final String PUBLIC_KEY = "publicKey";
    public static final String PRIVATE_KEY = "privateKey";

    /**
     * Mode 0 uses the default provider with "RSA/None/PKCS1Padding". Any other value, not only
     * ALIPAY_MODE, takes "RSA/ECB/PKCS1Padding" from the provider registered as "BC".
     */
    public static final int SAMSUNG_MODE = 0;
    public static final int ALIPAY_MODE = 1;

    /**
     * description: Rsa private key decode
     * @param encryptedData Base64 encoded cipher text
     * @param privateKey Base64 encoded PKCS8 private key
     * @param mode SAMSUNG_MODE | ALIPAY_MODE
     * @return decrypted bytes, or null on failure
     */
    public static byte[] decrypt(String encryptedData, String privateKey, int mode) {
        byte[] decryptedData = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            // The Base64 text must decode to a PKCS#8 private key; a bad key surfaces as an
            // exception, and the method then returns null.
            PKCS8EncodedKeySpec pkcs8EncodedKeySpec1 = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            PrivateKey keyPrivate = keyFactory.generatePrivate(pkcs8EncodedKeySpec1);
            Cipher cipher;
            if (mode == SAMSUNG_MODE) {
                cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            } else {
                cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
            }
            cipher.init(Cipher.DECRYPT_MODE, keyPrivate);
            byte[] dataBytes = Base64.decode(encryptedData, Base64.DEFAULT);
            // Each ciphertext block is decrypted on its own, so this size must equal the length of
            // the blocks that encrypt wrote for the same key.
            int blockSize = cipher.getBlockSize();
            byteArrayOutputStream = new ByteArrayOutputStream();
            int j = 0;
            int arrLength;
            // Worked example: with a block size of 256 and 600 input bytes, the loop calls doFinal
            // on 256, 256 and 88 bytes; empty input skips the loop and yields an empty array.
            while (j < dataBytes.length) {
                arrLength = dataBytes.length - j < blockSize ? dataBytes.length - j : blockSize;
                // doFinal resets the cipher after each call, so every chunk is processed as a
                // separate PKCS#1 message and the plaintexts are concatenated in order.
                byteArrayOutputStream.write(cipher.doFinal(dataBytes, j, arrLength));
                j += blockSize;
            }
            decryptedData = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            // Any failure, from key parsing through padding errors, leaves decryptedData null, so
            // callers see null rather than an exception.
            LogCatLog.e("BarcodeSDK", "Rsa decrypt:" + e.getMessage());
        } finally {
            try {
                // Closing a ByteArrayOutputStream has no effect; the check only skips the stream
                // when setup failed before it was created.
                if (null != byteArrayOutputStream) {
                    byteArrayOutputStream.close();
                }
            } catch (IOException e) {
                LogCatLog.e("BarcodeSDK", "Rsa decrypt close Output stream" + e.getMessage());
            }
        }
        return decryptedData;
    }

    /**
     * description: Rsa doCheck
     * @param buffer signed content
     * @param sign Base64 encoded signature
     * @param publicKey Base64 encoded X509 public key
     * @return true if the signature is valid
     */
    public static boolean doCheck(byte[] buffer, String sign, String publicKey) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            // Both the key and the signature are Base64 text decoded with DEFAULT, which accepts
            // the line breaks that generateRsaKey and sign emit.
            byte[] encodedKey = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            java.security.Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(pubKey);
            signature.update(buffer);
            boolean validSign = signature.verify(Base64.decode(sign, Base64.DEFAULT));
            return validSign;
        } catch (Exception e) {
            LogCatLog.e("BarcodeSDK", "Rsa doCheck" + e.getMessage());
            return false;
        }
    }

    /**
     * description: Rsa publicKey Encrypt
     * @param buffer plain data
     * @param publicKey Base64 encoded X509 public key
     * @param mode SAMSUNG_MODE | ALIPAY_MODE
     * @return Base64 encoded cipher text, or null on failure
     */
    public static String encrypt(byte[] buffer, String publicKey, int mode) {
        String encryptedData = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            // The key string must be Base64 of an X.509 public key, the format generateRsaKey
            // returns under PUBLIC_KEY.
            PublicKey key = getPublicKeyFromX509(ALGORITHM, publicKey);
            Cipher cipher;
            if (mode == SAMSUNG_MODE) {
                cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            } else {
                cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
            }
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Each chunk of up to blockSize bytes is padded and encrypted separately, and the
            // resulting blocks are joined before Base64 encoding; decrypt relies on this layout.
            int blockSize = cipher.getBlockSize();
            byteArrayOutputStream = new ByteArrayOutputStream();
            int j = 0;
            int arrLength;
            while (j < buffer.length) {
                arrLength = buffer.length - j < blockSize ? buffer.length - j : blockSize;
                byteArrayOutputStream.write(cipher.doFinal(buffer, j, arrLength));
                j += blockSize;
            }
            // Base64.DEFAULT inserts line breaks into long output, which the DEFAULT decoding in
            // decrypt accepts.
            encryptedData = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            LogCatLog.e("BarcodeSDK", "Rsa encrypt" + e.getMessage());
        } finally {
            try {
                if (null != byteArrayOutputStream) {
                    byteArrayOutputStream.close();
                }
            } catch (IOException e) {
                LogCatLog.e("BarcodeSDK", "Rsa encrypt close Output stream" + e.getMessage());
            }
        }
        return encryptedData;
    }

    /**
     * description: Rsa key generate
     * @return map with Base64 encoded PUBLIC_KEY and PRIVATE_KEY
     * @throws NoSuchAlgorithmException
     */
    public static Map<String, String> generateRsaKey() throws NoSuchAlgorithmException {
        Map<String, String> map = new HashMap<String, String>();
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(ALGORITHM);
        // The key is 2048 bits, seeded from a fresh SecureRandom, so each call returns a new pair.
        keyPairGenerator.initialize(2048, new SecureRandom());
        KeyPair keyPair = keyPairGenerator.generateKeyPair();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        // getEncoded gives the PKCS#8 form for the private key and the X.509 form for the public
        // key, matching what getPrivateKey, getPublicKey, decrypt, encrypt, sign and doCheck
        // decode.
        String privateKeyStr = new String(Base64.encode(privateKey.getEncoded(), Base64.DEFAULT));
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        String publicKeyStr = new String(Base64.encode(publicKey.getEncoded(), Base64.DEFAULT));
        map.put(PUBLIC_KEY, publicKeyStr);
        map.put(PRIVATE_KEY, privateKeyStr);
        return map;
    }

    /**
     * description: get Rsa privateKey
     * @param privateKey Base64 encoded PKCS8 private key
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    public static RSAPrivateKey getPrivateKey(String privateKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        // Unlike decrypt and sign, this throws on a malformed key instead of returning null, and
        // the cast assumes the factory returns an RSA key.
        return (RSAPrivateKey) keyFactory.generatePrivate(pkcs8EncodedKeySpec);
    }

    /**
     * description: get Rsa publicKey
     * @param publicKey Base64 encoded X509 public key
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    public static RSAPublicKey getPublicKey(String publicKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);

        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        return (RSAPublicKey) keyFactory.generatePublic(x509EncodedKeySpec);
    }

    /**
     * Decodes the same way as getPublicKey, but takes the algorithm as a parameter and does not
     * cast to RSAPublicKey; encrypt calls it with ALGORITHM.
     */
    private static PublicKey getPublicKeyFromX509(String algorithm, String bysKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] decodedKey = Base64.decode(bysKey, Base64.DEFAULT);
        X509EncodedKeySpec x509 = new X509EncodedKeySpec(decodedKey);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        return keyFactory.generatePublic(x509);
    }

    /**
     * description: Rsa sign
     * @param buffer content to sign
     * @param privateKey Base64 encoded PKCS8 private key
     * @return Base64 encoded signature, or null on failure
     */
    public static String sign(byte[] buffer, String privateKey) {
        String signatureStr = null;
        try {
            // Uses the same PKCS#8 decoding as decrypt; a key that fails to parse makes the method
            // log and return null.
            PKCS8EncodedKeySpec pkcs8EncodedKeySpec1 = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            PrivateKey keyPrivate = keyFactory.generatePrivate(pkcs8EncodedKeySpec1);
            java.security.Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(keyPrivate);
            signature.update(buffer);
            // The signature covers the whole buffer, so doCheck must be given exactly the same
            // bytes.
            byte[] signed = signature.sign();
            signatureStr = new String(Base64.encode(signed, Base64.DEFAULT));
        } catch (Exception e) {
            LogCatLog.e("BarcodeSDK", "Rsa sign" + e.getMessage());
        }
        return signatureStr;
    }
}
