/*
 * Reads and writes text files whose contents are triple-DES encrypted with the key from
 * EncryptUtil.getKey, via FileCacheUtil and TriDesCBC.
 */
package com.alipay.mobile.phone.deviceauth.util;

import android.content.Context;

import com.alipay.mobile.phone.deviceauth.engine.DeviceAuthContext;

import java.io.File;

/**
 * @ClassName: EncryptFileUtils
 */
public class EncryptFileUtils {

    public static String readEncryptedFile(File logFile){
        String encryptStr = FileCacheUtil.readFile(logFile);
        String decryptStr = null;
        Context context = DeviceAuthContext.getInstance().getContext();
        // Null comes back for a missing or unreadable file or a failed decryption; an empty file
        // yields an empty string.
        if(null != encryptStr){
            decryptStr = TriDesCBC.decrypt(EncryptUtil.getKey(context), encryptStr);
        }
        return decryptStr;
    }

    public static boolean writeEncryptedFile(String fileAbsPath,String content){
        Context context = DeviceAuthContext.getInstance().getContext();
        String encryptStr = null;
        if(null != content){
            encryptStr = TriDesCBC.encrypt(EncryptUtil.getKey(context), content);
        }

        // The path is resolved under the cache directory; null content or a failed encryption
        // leaves an empty file.
        return FileCacheUtil.writeFile(fileAbsPath,encryptStr,context);
    }
}
