/*
 * Keeps a per-user counter in social preferences. incrementSetTipTimes bumps the counter and
 * shouldShowSetTip compares it with a caller-supplied limit. The first shouldShowSetTip call in a
 * process also runs a one-time removal of old-format keys before reading.
 */
package com.alipay.android.phone.wallet.profileapp.helper;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class SetTipUtil
{
  /**
   * Static, so the cleanup runs at most once per process. It is set even when the cleanup throws,
   * so a failed cleanup is not retried.
   */
  private static boolean cleaned = false;
  
  /**
   * Appends the current user id so each account on the device has its own counter.
   */
  private static String buildTipKey(String prefix)
  {
    return prefix + BaseHelperUtil.obtainUserId();
  }
  
  /**
   * The counter reads as 0 when nothing is stored, so the first call stores 1.
   */
  public static void incrementSetTipTimes()
  {
    String showSetTipTimesKey = buildTipKey("SHOW_SET_TIP_TIMES_PREFIX_");
    int showTimes = SocialPreferenceManager.getInt(1, showSetTipTimesKey, 0);
    SocialPreferenceManager.applyInt(1, showSetTipTimesKey, showTimes + 1);
  }
  
  /**
   * Returns true once the stored count has reached maxTimes and false while it is below. For
   * example, with maxTimes 3 it is false after two increments and true after the third. A maxTimes
   * of 0 or less gives true even when no count is stored.
   */
  public static boolean shouldShowSetTip(int maxTimes)
  {
    boolean isMaxTimesInvalid;
    // Once per process, remove stored keys starting with "SHOW_SET_TIP_TIMES_PREFIX_com".
    if (!cleaned) {
      try
      {
        boolean hasOldKey = false;
        APSharedPreferences socialSharedPreferences = SocialPreferenceManager.getSocialSharedPreferences(1);
        Map<String, ?> map = socialSharedPreferences.getAll();
        Set<String> keySet;
        if (map != null)
        {
          keySet = map.keySet();
          Iterator localIterator = keySet.iterator();
          for (;;)
          {
            if (!localIterator.hasNext()) {
              break;
            }
            String key = (String)localIterator.next();
            if ((key != null) && (key.startsWith("SHOW_SET_TIP_TIMES_PREFIX_com")))
            {
              socialSharedPreferences.remove(key);
              hasOldKey = true;
            }
          }
        }
        // Changes are applied only when at least one key was removed.
        if (hasOldKey) {
          socialSharedPreferences.apply();
        }
      }
      catch (Exception e)
      {
        SocialLogger.error("pfap_", e);
      }
      cleaned = true;
    }
    int showTimes = SocialPreferenceManager.getInt(1, buildTipKey("SHOW_SET_TIP_TIMES_PREFIX_"), 0);
    if (showTimes < maxTimes) {
      isMaxTimesInvalid = false;
    } else {
      isMaxTimesInvalid = true;
    }
    return isMaxTimesInvalid;
  }
}
