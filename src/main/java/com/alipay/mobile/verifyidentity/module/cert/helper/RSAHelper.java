package com.alipay.mobile.verifyidentity.module.cert.helper;

import android.util.Base64;

import com.alipay.mobile.verifyidentity.log.VerifyLogCat;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

/**
 * Checks the identity core's signature on a certificate command (SHA1 with RSA, Base64) with the
 * core's public key of the named environment. The core's keys are not in the tree, so the table
 * holds none and every check fails: a command is never taken unchecked.
 */
public class RSAHelper {

    private static final String TAG = "RSAHelper";
    private static final String SIGN_ALGORITHM = "SHA1WithRSA";

    /** The core's public keys (Base64 X.509) by environment. */
    private static final Map<String, String> PUBLIC_KEYS = new HashMap<String, String>();

    public static boolean doCheck(String content, String sign, String pubKeyEnv) {
        String key = PUBLIC_KEYS.get(pubKeyEnv == null ? "" : pubKeyEnv);
        if (key == null || content == null || sign == null) {
            VerifyLogCat.w(TAG, "no public key for env [" + pubKeyEnv + "] or nothing to check");
            return false;
        }
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initVerify(publicKey);
            signature.update(content.getBytes("UTF-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            VerifyLogCat.e(TAG, "sign check failed", e);
            return false;
        }
    }
}
