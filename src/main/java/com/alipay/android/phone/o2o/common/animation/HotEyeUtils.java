/*
 * Returns one of eight avatar drawable resource IDs at random, using a single Random that all
 * callers share.
 */
package com.alipay.android.phone.o2o.common.animation;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.Random;

public class HotEyeUtils
{
  private static final int[] avatarResIds = new int[] { com.alipay.android.phone.o2o.o2ocommon.R.drawable.hoteye_avatar_0, com.alipay.android.phone.o2o.o2ocommon.R.drawable.hoteye_avatar_1, com.alipay.android.phone.o2o.o2ocommon.R.drawable.hoteye_avatar_2, com.alipay.android.phone.o2o.o2ocommon.R.drawable.hoteye_avatar_3, com.alipay.android.phone.o2o.o2ocommon.R.drawable.hoteye_avatar_4, com.alipay.android.phone.o2o.o2ocommon.R.drawable.hoteye_avatar_5, com.alipay.android.phone.o2o.o2ocommon.R.drawable.hoteye_avatar_6, com.alipay.android.phone.o2o.o2ocommon.R.drawable.hoteye_avatar_7 };
  private static final Random random = new Random();

  public HotEyeUtils()
  {
    if (!Boolean.FALSE.booleanValue())
      return;
    ClassVerifier.class.toString();
  }

  public static int getHotEyeAvatar()
  {
    // nextInt(8) yields 0 to 7, one per array entry, so adding an avatar also needs this bound
    // raised.
    return avatarResIds[random.nextInt(8)];
  }
}
