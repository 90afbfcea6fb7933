/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries its own
 * Base64 codec for the ciphertext. encryptAes encrypts the UTF-8 bytes of the text and passes the
 * result to encodeBase64. decryptAes runs decodeBase64, which streams through decodeBase64ToStream
 * and base64Value, then decrypts and reads the result as UTF-8. Both directions build the key from
 * key.getBytes() and use a block-sized, zero-filled IV, so the two sides must match. Any failure
 * is logged when SdkLog.logger is set, and the method returns null.
 */
package com.cmic.sso.sdk.util;

import com.cmic.sso.sdk.SdkLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AESUtils {
  /**
   * Standard Base64 alphabet, indexed by the 6-bit value, so 26 maps to 'a' and 63 to '/'.
   */
  private static final char[] base64Chars =
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

  /**
   * Inverse of base64Chars. '=' yields 0 so padding adds no bits, and any character outside the
   * alphabet throws RuntimeException.
   */
  private static int base64Value(final char paramChar)
  {
    if ((paramChar >= 'A') && (paramChar <= 'Z'))
      return paramChar - 'A';
    if ((paramChar >= 'a') && (paramChar <= 'z'))
      return 26 + (paramChar - 'a');
    if ((paramChar >= '0') && (paramChar <= '9'))
      return 52 + (paramChar - '0');
    switch (paramChar)
    {
    case '+':
      return 62;
    case '/':
      return 63;
    case '=':
      return 0;
    }
    throw new RuntimeException("unexpected code: " + paramChar);
  }


  //加密
  public static String encryptAes(String key, String data)
  {
    String s = null;
    try
    {
      SecretKeySpec localSecretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
      Cipher localCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      // Mode 1 is Cipher.ENCRYPT_MODE. The IV length comes from getBlockSize, which is 16 for AES.
      localCipher.init(1, localSecretKeySpec, new IvParameterSpec(new byte[localCipher.getBlockSize()]));
      s = encodeBase64(localCipher.doFinal(data.getBytes("UTF-8")));
    }catch (Throwable localThrowable){
      if (SdkLog.logger != null)
      {
        SdkLog.logger.error("AESUtils", "have exception", localThrowable);
      }
    }
    return s;
  }

  private static String encodeBase64(final byte[] data) {

    final int length = data.length;
    final StringBuffer ret = new StringBuffer((data.length * 3) / 2);
    int lineCounter = 0;
    int i;
    // The loop handles only full 3-byte groups. For length 5, end is 2, so bytes 0-2 are encoded
    // and i stops at 3, leaving a two-byte tail. Empty input skips the loop and matches neither
    // tail case, which gives an empty string.
    final int end = length - 3;

    for (i = 0; i <= end; i += 3) {

      final int d = ((data[i] & 0x0ff) << 16) | ((data[i + 1] & 0x0ff) << 8)
                                                | (data[i + 2] & 0x0ff);
      ret.append(base64Chars[(d >> 18) & 0x3f]);
      ret.append(base64Chars[(d >> 12) & 0x3f]);
      ret.append(base64Chars[(d >> 6) & 0x3f]);
      ret.append(base64Chars[d & 0x3f]);
      // a space follows every 15 encoded groups
      lineCounter++;
      if (lineCounter > 14) {
        lineCounter = 0;
        ret.append(" ");
      }

    }

    // Two leftover bytes carry 16 bits, which fill three characters, so one '=' follows. One
    // leftover byte gives two characters plus '=='; with length 4, for example, i is 3 here.
    if (i == length + 0 - 2) {
      final int d = ((data[i] & 0x0ff) << 16) | ((data[i + 1] & 255) << 8);
      ret.append(base64Chars[(d >> 18) & 0x3f]);
      ret.append(base64Chars[(d >> 12) & 0x3f]);
      ret.append(base64Chars[(d >> 6) & 0x3f]);
      ret.append("=");

    }else if (i == length + 0 - 1) {
      final int d = ((data[i] & 0x0ff) << 16);
      ret.append(base64Chars[(d >> 18) & 0x3f]);
      ret.append(base64Chars[(d >> 12) & 0x3f]);
      ret.append("==");
    }
    return ret.toString();
  }


  private static void decodeBase64ToStream(String data, OutputStream ostream) throws IOException
  {
    int i = 0;
    int j = data.length();
    // Each pass consumes exactly four characters. A final group shorter than four makes charAt
    // throw StringIndexOutOfBoundsException.
    while (true) {
      // skip whitespace and control characters between groups
      while ((i < j) && (data.charAt(i) <= ' ')) {
        i++;
      }
      if (i == j) {
        return;
      }
      int k = base64Value(data.charAt(i)) << 18;
      k += (base64Value(data.charAt(i + 1)) << 12);
      k += (base64Value(data.charAt(i + 2)) << 6);
      k += base64Value(data.charAt(i + 3));
      ostream.write(k >> 16 & 0xFF);
      // A '=' in the third or fourth slot ends decoding after one or two bytes, so anything after
      // the first padded group is ignored.
      if (data.charAt(i + 2) == '=') {
        return;
      }
      ostream.write(k >> 8 & 0xFF);
      if (data.charAt(i + 3) == '=') {
        return;
      }
      ostream.write(k & 0xFF);
      i += 4;
    }
  }

  //base64解码
  private static byte[] decodeBase64(String data)
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    try
    {
      decodeBase64ToStream(data, localByteArrayOutputStream);
    }
    catch (Throwable localThrowable1){
      // Any decode failure, such as a bad character or a short group, surfaces as a bare
      // RuntimeException. decryptAes catches it and returns null.
      throw new RuntimeException();
    }
    byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
    try
    {
      localByteArrayOutputStream.close();
    }
    catch (Throwable localThrowable2)
    {
      if (SdkLog.logger != null)
      {
        SdkLog.logger.error("AESUtils", "have exception", localThrowable2);
      }
    }
    return arrayOfByte;
  }


  //解密
  public static String decryptAes(String key, String data)
  {
    String s = null;
    try
    {
      byte[] bytes = decodeBase64(data);
      SecretKeySpec localSecretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
      Cipher localCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      // Mode 2 is Cipher.DECRYPT_MODE. The key and zero IV must equal those used by encryptAes;
      // otherwise the output differs or doFinal throws and null is returned.
      localCipher.init(2, localSecretKeySpec, new IvParameterSpec(new byte[localCipher.getBlockSize()]));
      byte[] arrayOfByte = localCipher.doFinal(bytes);
      s = new String(arrayOfByte, "UTF-8");
    }
    catch (Throwable localThrowable)
    {
      if (SdkLog.logger != null)
      {
        SdkLog.logger.error("AESUtils", "have exception", localThrowable);
      }
    }
    return s;
  }

}
