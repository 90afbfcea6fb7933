/*
 * Stores the app name and tag in static fields and holds the Context only through a weak
 * reference. On the first init call with a live Context, it loads the player option flags from the
 * "player_egg" shared preferences into the PlayerEgg singleton. PlayerEgg's initData flag makes
 * that load happen once, but each later init still overwrites the name, tag and context.
 */
package com.youku.nativeplayer;

import android.content.Context;

import com.youku.player.util.Logger;
import com.youku.player.util.PlayerEgg;
import com.youku.player.util.SystemUtils;
import com.youku.uplayer.LogTag;

import java.lang.ref.WeakReference;

public class Profile {
  public static String appName;
  public static String appTag = "";
  public static boolean debugFlag = false;
  public static boolean enabled = true;
  public static String dataDirPrefix = "/data/data/";

  public static WeakReference<Context> contextRef;

  public static boolean logEnabled = false;
  public static boolean initialized = false;

  public static void init(String name, String tag, Context context)
  {
    initialized = true;
    appName = name;
    appTag = tag;
    // The weak reference lets the static field point at the Context without keeping it alive.
    contextRef = new WeakReference(context);
    String str = "PlayerEgg init --> Profile.mContext != null :" + ((contextRef != null) && (contextRef.get() != null)) + " / isInitData :" + PlayerEgg.getInstance().initData;
    Logger.debug(LogTag.TAG_PLAYER, str);
    // Skips the load when the Context is already collected or an earlier call already filled
    // PlayerEgg.
    if ((contextRef != null) && (contextRef.get() != null) && (!PlayerEgg.getInstance().initData)) {
      // Mode 4 is Context.MODE_MULTI_PROCESS, chosen on API level 9 and up; older devices get 0,
      // MODE_PRIVATE.
      PlayerEgg.getInstance().prefs = contextRef.get().getSharedPreferences("player_egg", PlayerEgg.isModernSdk() ? 4 : 0);
      if (PlayerEgg.getInstance().prefs != null) {
        PlayerEgg.getInstance().decodeType = PlayerEgg.getInstance().prefs.getString("player_decode", "player_decode_default");
        PlayerEgg.getInstance().loadSo = PlayerEgg.getInstance().prefs.getBoolean("player_load_so", false);
        // When the system property equals 1, native library loading is forced on whatever the
        // stored preference says.
        if (SystemUtils.getSystemPropertyInt("debug.youkuplayer.nativeload") == 1) {
          PlayerEgg.getInstance().loadSo = true;
        }
        PlayerEgg.getInstance().useH265 = PlayerEgg.getInstance().prefs.getBoolean("player_use_h265", false);
        // Set only inside the null check, so if prefs came back null the next init call tries
        // again.
        PlayerEgg.getInstance().initData = true;
        Logger.debug(LogTag.TAG_PLAYER, "PlayerEgg init --> player_decode :" + PlayerEgg.getInstance().decodeType + " / player_load_so :" + PlayerEgg.getInstance().loadSo);
      }
    }
  }
}
