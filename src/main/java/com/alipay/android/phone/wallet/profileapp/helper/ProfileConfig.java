package com.alipay.android.phone.wallet.profileapp.helper;

import com.alipay.android.phone.wallet.profileapp.ui.ProfileActivity;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;

import java.util.ArrayList;

public final class ProfileConfig
{
  public int maxProfileCount;
  public ArrayList<ProfileActivity> profilePages;
  
  private ProfileConfig()
  {
    // Read once, when Holder is first loaded; the value falls back to 7 when the config
    // has none, and later config changes are not picked up.
    this.maxProfileCount = SocialConfigManager.getInstance().getInt("SOCIAL_PROFILE_NUM", 7);
    SocialLogger.info("pfap_SCM", "SOCIAL_PROFILE_NUM : " + this.maxProfileCount);
  }
  
  /**
   * Holder idiom: the JVM creates the single instance lazily and thread-safely on first access to
   * this class.
   */
  public static final class Holder
  {
    private static ProfileConfig instance = new ProfileConfig();
    
    public static ProfileConfig getInstance()
    {
      return instance;
    }
  }
}
