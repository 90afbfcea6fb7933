/*
 * Encrypts a string with Rsa, using the rsaPK of the key that Rsa.getRSAKey returns for the
 * launcher application's context.
 */
package com.ali.user.mobile.util;

import com.ali.user.mobile.rsa.Rsa;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * rsa utils
 * 
 */
public class RsaUtils {

    public static String encrypt(String content) {
        return Rsa.encrypt(content, Rsa.getRSAKey(LauncherApplicationAgent.getInstance().getApplicationContext()).rsaPK);
    }
    
}
