/*
 * Decides whether NEON native processing may be used on this device. A static map from lower-cased
 * manufacturer to a comma-separated, lower-cased model list marks the devices to exclude, and
 * isDeviceSupportNEONProcess checks Build.MANUFACTURER and Build.MODEL against it. Separately, a
 * marker file on external storage, created or deleted by toggleForceDisable and detected by
 * isForceDisable, gives a switch that lasts across restarts.
 */
package com.alipay.android.phone.falcon.arplatform;

import android.os.Build;
import android.os.Environment;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.falcon.util.log.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FalconNativeSupportHelper
{
  private static final String LOCAL_NEON_DISABLEFILE = "alipay/multimedia/.disableNEONNative";
  private static final String TAG = "FalconNativeSupportHelper";
  /**
   * Keys and values are lower case, to match the lower-cased Build values that inNEONBlackList
   * compares.
   */
  private static Map sBlackMap_NEON;

  static
  {
    sBlackMap_NEON = new HashMap();
    try
    {
      sBlackMap_NEON.put("samsung", "GT-I9103,GT-P7310,GT-P7300,GT-P7510,GT-P5210,GT-P5200".toLowerCase());
      sBlackMap_NEON.put("hisense", "HS-T96".toLowerCase());
      sBlackMap_NEON.put("zte", "ZTE U930,ZTE U880F1,ZTE U970".toLowerCase());
      sBlackMap_NEON.put("motorola", "Xoom,Xoom Wifi,MB860,MB855".toLowerCase());
      sBlackMap_NEON.put("asus", "Transformer TF101".toLowerCase());
      sBlackMap_NEON.put("lge", "LG-P990".toLowerCase());
      sBlackMap_NEON.put("huawei", "HUAWEI P6-T00".toLowerCase());
      sBlackMap_NEON.put("lenovo", "Lenovo K80M".toLowerCase());
    }
    catch (Throwable e)
    {
      LogUtil.logError("FalconNativeSupportHelper", e);
    }
  }

  public FalconNativeSupportHelper()
  {
    if (Boolean.FALSE)
      ClassVerifier.class.toString();
  }

  /**
   * Matches a model by substring within the joined list, so a name that is part of a listed entry
   * also matches; for example, "xoom" is found in "xoom,xoom wifi,mb860,mb855". A manufacturer
   * missing from the map is never listed.
   */
  private static boolean inNEONBlackList(Map blackMap)
  {
    String manufacturer = Build.MANUFACTURER.toLowerCase();
    boolean inList = false;
    if (blackMap.containsKey(manufacturer))
    {
      String models = (String)blackMap.get(manufacturer);
      inList = models.contains(Build.MODEL.toLowerCase());
    }
    LogUtil.logError("FalconNativeSupportHelper", "inNEONBlackList: " + inList + ", [" + Build.MANUFACTURER + "#" + Build.MODEL + "]");
    return inList;
  }

  /**
   * Returns true unless the device is listed; an error during the check is logged and also gives
   * true.
   */
  public static boolean isDeviceSupportNEONProcess()
  {
    boolean supported = true;
    try
    {
      if (inNEONBlackList(sBlackMap_NEON))
        supported = false;
    }
    catch (Throwable e)
    {
      LogUtil.logError("FalconNativeSupportHelper", "isSupportNativeProcess error", e);
    }
    return supported;
  }

  /**
   * Returns false when external storage is not mounted, whatever the state of the file.
   */
  public static boolean isForceDisable()
  {
    boolean mounted = "mounted".equals(Environment.getExternalStorageState());
    boolean disabled = false;
    if (mounted)
    {
      File disableFile = new File(Environment.getExternalStorageDirectory(), "alipay/multimedia/.disableNEONNative");
      disabled = false;
      if (disableFile.exists())
        disabled = true;
    }
    return disabled;
  }

  /**
   * Does nothing when external storage is not mounted. Passing true creates the parent folders and
   * an empty marker file, logging any failure; passing false deletes the file if it exists.
   */
  public static void toggleForceDisable(boolean disable)
  {
    LogUtil.logDebug("FalconNativeSupportHelper", "toggleForceDisable disable: " + disable);
    if ("mounted".equals(Environment.getExternalStorageState()))
    {
      File disableFile = new File(Environment.getExternalStorageDirectory(), "alipay/multimedia/.disableNEONNative");
      if (disable)
      {
        disableFile.getParentFile().mkdirs();
        try
        {
          disableFile.createNewFile();
          return;
        }
        catch (Exception e)
        {
          LogUtil.logError("FalconNativeSupportHelper", "toggleForceDisable error, " + e);
          return;
        }
      }
      if (disableFile.exists())
        disableFile.delete();
    }
  }
}
