/*
 * Process-wide singleton that keeps the server config string and its version in preferences
 * through PreferenceHelper. Each value is encrypted on write and decrypted on read, using DESCoder
 * with Base64 text and the seed from Contacts. The sound switch passes through unencrypted.
 * encrypt and decrypt catch any exception, log it with BioLog and return an empty string, so a
 * failed read looks like an empty value rather than an error.
 */
package com.alipay.mobile.security.faceauth.config;

import android.content.Context;

import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.DESCoder;
import com.alipay.mobile.security.bio.utils.PreferenceHelper;

public class Config {

    public static Config _instance = null;

    /**
     * The synchronized lazy creation lets concurrent first calls share one instance.
     */
    public synchronized static Config getInstance() {
        if (_instance == null) {
            _instance = new Config();
        }

        return _instance;
    }

    private Config() {
    }


    public String getServerConfig(Context context) {
        String serverConfig = PreferenceHelper.getServerConfig(context);
        return decrypt(serverConfig);
    }


    public void setServerConfig(Context context, String serverConfig) {
        String cipherText = encrypt(serverConfig);
        PreferenceHelper.setServerConfig(context, cipherText);
    }


    public String getServerConfigVersion(Context context) {
        String serverConfigVersion = PreferenceHelper.getServerConfigVersion(context);
        return decrypt(serverConfigVersion);
    }

    public void setServerConfigVersion(Context context, String serverVersion) {
        String cipherText = encrypt(serverVersion);
        PreferenceHelper.setServerConfigVersion(context, cipherText);
    }

    /**
     * Reverses encrypt in three steps: Base64 text to bytes, DES decryption, then bytes to a
     * String in the platform default charset.
     */
    public String decrypt(String data) {
        String result = "";
        try {
            byte[] src = DESCoder.decryptBASE64(data);

            byte[] dest = DESCoder.decryptMode(src, Contacts.DETECT_FACE_DES_SEED);
            result = new String(dest);
        } catch (Exception e) {
            BioLog.e(e.toString());
        }
        return result;
    }


    /**
     * getBytes uses the platform default charset, matching new String in decrypt. Null data throws
     * inside the try and yields an empty string.
     */
    public String encrypt(String data) {
        String result = "";
        try {
            byte[] src = DESCoder.encryptMode(data.getBytes(), Contacts.DETECT_FACE_DES_SEED);

            result = DESCoder.encryptBASE64(src);
        } catch (Exception e) {
            BioLog.e(e.toString());
        }
        return result;
    }


    public boolean isSoundEnable(Context context) {
        return PreferenceHelper.getSoundEnable(context);
    }


    public void setSoundEnable(Context context, boolean enable) {
        PreferenceHelper.setSoundEnable(context, enable);
    }
}
