/*
 * Builds session identifiers by hashing a timestamp, one random digit and the UtProxy session seed
 * with MD5. The result is a 32-character lowercase hex string. createSessionId also sets the
 * sessionStarted flag.
 */
package com.youku.playerservice.util;

import com.youku.player.util.Logger;
import com.youku.playerservice.statistics.proxy.UtProxy;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SessionUnitil {
    private static boolean sessionStarted;
    public static String sessionId = null;
    public static Map<String, String> sessionParams = new HashMap<String, String>();

    public SessionUnitil() {
    }

    public static String createSessionId() {
        sessionStarted = true;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date myDate = new Date();
        String time = simpleDateFormat.format(myDate);
        // Strips the separators so only digits remain: the 19-character formatted stamp becomes 14
        // digits, substring(2) drops the first two year digits, and three zeros are appended,
        // giving 15 characters.
        time = time.replace("-", "").replace("-", "").replace(":", "").replace(":", "").
                replace(" ", "");
        time = time.substring(2) + "000";
        // The random part is a single digit from 0 to 9.
        final String newSessionID = md5(time + (int) (Math.random() * 10) + UtProxy.getInstance().sessionSeed);
        return newSessionID;
    }

    private static String md5(String value) {
        String key = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(value.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String str = Integer.toHexString(0xFF & messageDigest[i]);
                // Integer.toHexString drops leading zeros, so a byte like 0x0a gives "a", which is
                // padded to "0a" to keep two characters per byte.
                while (str.length() < 2) {
                    str = "0" + str;
                }
                hexString.append(str);
            }
            key = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            Logger.errorWithDefaultTag("Util.md5()", e);
        }
        return key;
    }
}
