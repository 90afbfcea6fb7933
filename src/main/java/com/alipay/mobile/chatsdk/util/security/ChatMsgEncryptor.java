/*
 * Encrypts and decrypts chat message text by passing it, with the application context taken from
 * the framework singleton, to the storage encryptor's encrypt, decrypt and dynamic decrypt calls.
 * Each of the three methods hands null or empty input back as is, and turns any exception into a
 * null result plus a warning log under LOGTAG.
 */
package com.alipay.mobile.chatsdk.util.security;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.mobile.chatsdk.util.LogUtilChat;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * 加解密聊天消息，出异常时记录日志并返回null
 *
 */
public class ChatMsgEncryptor {

    private static final String LOGTAG   = "chatsdk_" + ChatMsgEncryptor.class.getSimpleName();
    
    public static String decrypt(String encrypted){
    	String source = encrypted;
    	if (!TextUtils.isEmpty(encrypted)) {
            try {
            	source = TaobaoSecurityEncryptor.decrypt(AlipayApplication.getInstance().getApplicationContext(), encrypted);
            } catch (Exception e) {
            	// Null rather than the input marks a failure, so a caller can tell it apart from
            	// empty input, which is returned unchanged.
            	source = null;
            	LogUtilChat.w(LOGTAG, "decrypt:[ encrypted=" + encrypted + " ]" + "[ e="+e+" ]");
            }
        }
    	return source;
    }

    public static String dynamicDecrypt(String encrypted){
        String source = encrypted;
        if (!TextUtils.isEmpty(encrypted)) {
            try {
                source = TaobaoSecurityEncryptor.dynamicDecrypt(AlipayApplication.getInstance().getApplicationContext(), encrypted);
            } catch (Exception e) {
                source = null;
                LogUtilChat.w(LOGTAG, "dynamicDecrypt:[ encrypted=" + encrypted + " ]" + "[ e="+e+" ]");
            }
        }
        return source;
    }


    public static String encrypt(String source){
    	String encrypted = source;
    	if (!TextUtils.isEmpty(source)) {
            try {
            	encrypted = TaobaoSecurityEncryptor.encrypt(AlipayApplication.getInstance().getApplicationContext(), source);
            } catch (Exception e) {
            	encrypted = null;
            	// Unlike the decrypt paths, only the exception is logged here, not the input text.
            	LogUtilChat.w(LOGTAG, "encrypt:[ e="+e+" ]");
            }
        } 
    	return encrypted;
    }
    
}
