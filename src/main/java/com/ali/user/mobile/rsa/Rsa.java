package com.ali.user.mobile.rsa;

import android.content.Context;
import android.util.Base64;

import com.ali.user.mobile.rpc.vo.mobilegw.RSAPKeyResult;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA helpers of the login module: text encrypted with a public key given in Base64 (X.509).
 */
public class Rsa {

    private static final String ALGORITHM = "RSA";

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private static RSAHandler rsaHandler;

    /**
     * The login RSA public key: asked of the login RPC once by a handler kept for the process,
     * which reuses a key it got (a null answer is asked again next time).
     */
    public static synchronized RSAPKeyResult getRSAKey(Context context) {
        if (rsaHandler == null) {
            rsaHandler = new AliuserRSAHandler(context);
        }
        return rsaHandler.getRSAKey();
    }

    /**
     * Encrypts the text (UTF-8) with the Base64 public key, block by block (PKCS#1 leaves 11 bytes
     * of each key-sized block for padding), and gives the cipher text in Base64; null when the key
     * or the cipher fails (its callers call it with no try).
     */
    public static String encrypt(String content, String key) {
        try {
            byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance(ALGORITHM).generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] plain = content.getBytes("UTF-8");
            int block = ((RSAPublicKey) publicKey).getModulus().bitLength() / 8 - 11;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < plain.length; offset += block) {
                out.write(cipher.doFinal(plain, offset, Math.min(block, plain.length - offset)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
