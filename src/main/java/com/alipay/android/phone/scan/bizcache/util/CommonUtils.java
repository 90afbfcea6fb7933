/*
 * Turns strings into lowercase hex digests. getMD5 hashes one string with MD5. getSHA1 sorts two
 * strings, joins them and hands the result to getSHA1HexString for SHA-1. Each method first offers
 * its call to PatchProxy through the shared changeQuickRedirect field, returns the proxied result
 * when isSupported is set, and otherwise computes the digest itself.
 */
package com.alipay.android.phone.scan.bizcache.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class CommonUtils
{
    /**
     * Shared by all three methods as the redirect handed to PatchProxy.proxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getMD5(String s)
        throws NoSuchAlgorithmException
    {
      PatchProxyResult ret = PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, "getMD5(java.lang.String)", new Class[]{String.class}, String.class);
      if (ret.isSupported) {
        return (String) ret.result;
      }
      MessageDigest digest = MessageDigest.getInstance("MD5");
      // getBytes() uses the platform default charset, so the same text can give a different digest
      // on a device with another default.
      digest.update(s.getBytes());
      byte[] messageDigest = digest.digest();
      StringBuffer hexString = new StringBuffer();
      for (int i = 0; i < messageDigest.length; i++) {
        String h = Integer.toHexString(0xFF & messageDigest[i]);
        // Integer.toHexString drops leading zeros, so byte 0x0A gives "a" and becomes "0a". Every
        // byte then takes two characters, and an MD5 result is always 32 characters.
        if (h.length() < 2) {
          hexString.append(0);
        }
        hexString.append(h);
      }
      return hexString.toString();
    }

    public static String getSHA1(String first, String second)
      throws NoSuchAlgorithmException
    {
      PatchProxyResult ret = PatchProxy.proxy(new Object[]{first, second}, null, changeQuickRedirect, true, "getSHA1(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
      if (ret.isSupported) {
        return (String) ret.result;
      }
      // The two ids are joined with no separator, so ("ab","c") and ("a","bc") both hash "abc".
      String[] ids = {first, second};
      StringBuffer sb = new StringBuffer();
      // Sorting makes the result independent of argument order: ("b","a") and ("a","b") both hash
      // "ab".
      Arrays.sort(ids);
      for (String id : ids) {
        sb.append(id);
      }
      return getSHA1HexString(sb.toString());
    }
    
    public static String getSHA1HexString(String id)
            throws NoSuchAlgorithmException
          {
            PatchProxyResult ret = PatchProxy.proxy(new Object[]{id}, null, changeQuickRedirect, true, "getSHA1HexString(java.lang.String)", new Class[]{String.class}, String.class);
            if (ret.isSupported) {
              return (String) ret.result;
            }
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(id.getBytes());
            byte[] messageDigest = md.digest();
            StringBuffer hexString = new StringBuffer();
            int len = messageDigest.length;
            // SHA-1 yields 20 bytes, so with the zero padding below the string is 40 hex
            // characters.
            for (int i = 0; i < len; i++) {
              String h = Integer.toHexString(0xFF & messageDigest[i]);
              if (h.length() < 2) {
                hexString.append(0);
              }
              hexString.append(h);
            }
            return hexString.toString();
          }
}
