/*
 * Encrypts strings with an RSA public key and returns Base64 text. The key is cached in a static
 * field and loaded on first use from default shared preferences, with a built-in fallback.
 * updateRsaPublicKey replaces the key and also stores it. The input bytes are split into chunks of
 * the cipher's block size; each chunk is encrypted on its own and the results are joined before
 * encoding. Any failure is logged and produces null.
 */
package com.alipay.android.phone.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class PasswordEncrptTool
{
  /**
   * The methods below write the same preference key as a literal string.
   */
  private static final String KEY_RSA = "trideskey";
  /**
   * Empty means not loaded yet; encryptToStr loads it on first use.
   */
  private static String rsaPublicKey = "";
  private static final String ALGORITHM = "RSA";
  private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

  public static String encryptToStr(Context context, String content)
  {
    if (TextUtils.isEmpty(rsaPublicKey))
      getRsaPublicKey(context);
    ByteArrayOutputStream outputStream = null;
    try {
      PublicKey publicKey = getPublicKeyFromX509("RSA", rsaPublicKey);
      Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      cipher.init(Cipher.ENCRYPT_MODE, publicKey);
      byte[] bytes = content.getBytes("UTF-8");
      int blockSize = cipher.getBlockSize();
      outputStream = new ByteArrayOutputStream();
      // 按块加密
      for (int i = 0; ; i += blockSize) {
        if (i >= bytes.length)
        {
          // Reached once every chunk has been written; empty input skips the encryption step and
          // comes straight here.
          String encryptStr = new String(Base64.encode(outputStream.toByteArray(), Base64.DEFAULT));
          outputStream.close();
          return encryptStr;
        }
        // The last chunk may be shorter: with a block size of 100 and 250 input bytes, chunks of
        // 100, 100 and 50 bytes are encrypted in turn.
        outputStream.write(cipher.doFinal(bytes, i, bytes.length - i < blockSize ? bytes.length - i : blockSize));
      }
    }
    catch (Exception e) {
    	// Any failure, including a bad key or null content, logs only the message and falls
    	// through to return null.
    	LoggerFactory.getTraceLogger().error("PasswordEncrptTool", e.getMessage());
    }
    finally {
      if(outputStream != null)
      {
    	  try{
    		  outputStream.close();
    	  }catch (IOException e){
    		  LoggerFactory.getTraceLogger().error("PasswordEncrptTool", e.getMessage());
    	  }
      }
    }
    return null;
  }

  private static PublicKey getPublicKeyFromX509(String algorithm, String key)
    throws NoSuchAlgorithmException, InvalidKeySpecException
  {
    // The key text must be Base64 of an X.509 SubjectPublicKeyInfo encoding.
    byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
    X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
    KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
    return keyFactory.generatePublic(keySpec);
  }

  static void getRsaPublicKey(Context context)
  {
    // Falls back to the built-in key when no key has been stored yet.
    rsaPublicKey = PreferenceManager.getDefaultSharedPreferences(context).getString(
      "trideskey",
      "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDENksAVqDoz5SMCZq0bsZwE+I3NjrANyTTwUVSf1+ec1PfPB4tiocEpYJFCYju9MIbawR8ivECbUWjpffZq5QllJg+19CB7V5rYGcEnb/M7CS3lFF2sNcRFJUtXUUAqyR3/l7PmpxTwObZ4DLG258dhE2vFlVGXjnuLs+FI2hg4QIDAQAB");
  }

  public static void updateRsaPublicKey(Context context, String publicKey)
  {
    // Empty keys are ignored, so both the stored key and the cached key stay as they were.
    if (TextUtils.isEmpty(publicKey))
      return;
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString("trideskey", publicKey);
    // commit writes synchronously, so the key is saved before the cache is updated.
    editor.commit();
    rsaPublicKey = publicKey;
  }
}
