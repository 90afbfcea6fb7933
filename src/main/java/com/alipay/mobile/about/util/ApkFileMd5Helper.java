/*
 * Computes the MD5 checksum of a file by streaming it through MessageDigest in 1024-byte chunks
 * and rendering the digest as a hex string. An error while opening or reading is logged and yields
 * null, and a stream that was opened is closed in every case.
 */
package com.alipay.mobile.about.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public final class ApkFileMd5Helper
{
  /**
   * Indexed by a four-bit value from 0 to 15, so it must keep exactly sixteen entries.
   */
  private static final char[] HEX_DIGITS = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70 };

  public static String getFileMd5(String paramString)
  {
    String localObject1 = null;
    byte[] arrayOfByte = new byte[1024];
    FileInputStream localFileInputStream = null;
    try
    {
      localFileInputStream = new FileInputStream(paramString);
      MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
      if (localMessageDigest == null)
      {
        localObject1 = "";
      }
      else
      {
        byte[] arrayOfByte2;
        synchronized (localMessageDigest)
        {
          int i;
          while ((i = localFileInputStream.read(arrayOfByte)) > 0)
            localMessageDigest.update(arrayOfByte, 0, i);
          arrayOfByte2 = localMessageDigest.digest();
        }
        localObject1 = toHex(arrayOfByte2);
      }
    }
    catch (Exception localException)
    {
      LoggerFactory.getTraceLogger().error("StackTrace", localException);
    }
    finally
    {
      if (localFileInputStream != null)
      {
        try
        {
          localFileInputStream.close();
        }
        catch (IOException localIOException1)
        {
          LoggerFactory.getTraceLogger().error("StackTrace", localIOException1);
        }
      }
    }
    return localObject1;
  }

  /**
   * Each byte yields two characters, high nibble first. The mask keeps the top four bits and the
   * unsigned shift moves them down, so a byte 0xA7 picks table entries 10 and then 7, and the
   * output is twice the input length.
   */
  private static String toHex(byte[] paramArrayOfByte)
  {
    StringBuilder localStringBuilder = new StringBuilder(2 * paramArrayOfByte.length);
    for (int i = 0; i < paramArrayOfByte.length; i++)
    {
      localStringBuilder.append(HEX_DIGITS[((0xF0 & paramArrayOfByte[i]) >>> 4)]);
      localStringBuilder.append(HEX_DIGITS[(0xF & paramArrayOfByte[i])]);
    }
    return localStringBuilder.toString();
  }
}
