/*
 * Returns 1 only when FalconNativeSupportHelper reports NEON support and the named FalconARConfig
 * from ConfigManager exists and is on. Otherwise it returns 0, and the config is never looked up
 * when NEON is missing.
 */
package com.alipay.android.phone.falcon.arplatform;

import com.alipay.android.phone.falcon.ar.render.cloudconfig.ConfigManager;
import com.alipay.android.phone.falcon.ar.render.cloudconfig.FalconARConfig;

public class FalconCompatableHelper {

  public static int isSupportNeon(String config) {

    boolean supportNeon = FalconNativeSupportHelper.isDeviceSupportNEONProcess();

    boolean neonSwitch = false;
    if (supportNeon) {
      FalconARConfig neonConfig = ConfigManager.getInstance().getFalconARConfig(config);
      neonSwitch = neonConfig == null ? false : neonConfig.isFalconAROn();
      supportNeon = supportNeon && neonSwitch;
    } 
    return supportNeon ? 1 : 0 ;
  }
}
