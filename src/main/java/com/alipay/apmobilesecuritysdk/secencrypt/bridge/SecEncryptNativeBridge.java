/*
 * Declares static native methods for AES encryption and decryption, byte signing and signature
 * checks, string signing, and byte encryption and decryption. All of them are implemented in
 * native code. The static initializer runs once when the class loads and sets isLoad only if
 * constructing APSE with 1 and calling doNothing throws nothing.
 */
package com.alipay.apmobilesecuritysdk.secencrypt.bridge;

import com.alipay.mobile.security.senative.APSE;

import java.util.concurrent.atomic.AtomicBoolean;

public class SecEncryptNativeBridge {
	
	private static AtomicBoolean isLoad = new AtomicBoolean(false);
	
	static {
	    if (!isLoad.get()) {
	        try {
	        	new APSE(1).doNothing();
	            isLoad.set(true);
	        } catch (Throwable e){
	            // native library not available; isLoad stays false
	       }
	    }
	}

	/**
	 * aes加密
	 */
    public static native byte[] aesEncrypt(byte[] in,int keyType,int hourCode);
	
	/**
	 * aes解密
	 */
    public static native byte[] aesDecrypt(byte[] out,int keyType,int hourCode);
	
	/**
	 * 数字签名
	 */
    public static native byte[] signByte(byte[] in);
    
    /**
	 * 验签
	 */
    public static native boolean checkSignByte(byte[] in,byte[] out);
    
    /**
	 * 验签
	 */
	public static native boolean checkSignSaltByte(byte[] in,byte[] out,byte[] out2);

    /**
	 * 加签
	 */
    public static native String sign(String in);
    
    public static native byte[] encryptByte(byte[] in);
    
    public static native byte[] decryptByte(byte[] in);
}
