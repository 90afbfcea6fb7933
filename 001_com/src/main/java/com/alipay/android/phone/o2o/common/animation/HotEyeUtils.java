package com.alipay.android.phone.o2o.common.animation;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.o2o.o2ocommon.R$drawable;

import java.util.Random;

/**
 * Picks one of the eight built-in avatar drawables at random.
 */
public class HotEyeUtils
{
  private static final int[] avatarResIds = new int[] { R$drawable.hoteye_avatar_0, R$drawable.hoteye_avatar_1, R$drawable.hoteye_avatar_2, R$drawable.hoteye_avatar_3, R$drawable.hoteye_avatar_4, R$drawable.hoteye_avatar_5, R$drawable.hoteye_avatar_6, R$drawable.hoteye_avatar_7 };
  private static final Random random = new Random();

  public HotEyeUtils()
  {
    if (!Boolean.FALSE.booleanValue())
      return;
    ClassVerifier.class.toString();
  }

  public static int getHotEyeAvatar()
  {
    // The bound of 8 must match the length of avatarResIds, or ids are skipped or the index goes
    // out of range.
    return avatarResIds[random.nextInt(8)];
  }
}
