/*
 * Launches a feedback screen, choosing between a guide page and the plain feedback info page.
 * onCreate and onRestart store the incoming bundle. onStart reads that bundle and two values from
 * the config service, publishes the config values into static fields that other code can read,
 * picks the target activity, copies the bundle into the intent and starts it. The start goes
 * through the micro application context saved in onCreate.
 */
package com.alipay.mobile.about.app;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.about.biz.FeedbackExtras;
import com.alipay.mobile.about.ui.FeedbackGuideActivity;
import com.alipay.mobile.about.ui.FeedbackInfoActivity;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.ext.security.AuthService;

public class FeedbackApp extends ActivityApplication
{
  /**
   * Rewritten on every onStart from the config service, and null when the service is absent or the
   * key is unset. Only the exact, case-sensitive string YES enables the guide page.
   */
  public static String SWITCH_VALUE;
  public static String SWITCH_VALUE_Title;
  private MicroApplicationContext appContext;
  private Bundle params;

  /**
   * Returns null when the config service cannot be found, so a missing service is treated like a
   * missing key.
   */
  private static String getConfigValue(String paramString)
  {
    ConfigService localConfigService = (ConfigService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
    if (localConfigService == null)
      return null;
    return localConfigService.getConfig(paramString);
  }

  public String getEntryClassName()
  {
    return null;
  }

  protected void onCreate(Bundle paramBundle)
  {
    this.params = paramBundle;
    this.appContext = getMicroApplicationContext();
  }

  protected void onDestroy(Bundle paramBundle)
  {
  }

  protected void onRestart(Bundle paramBundle)
  {
    // Only the bundle is replaced here. appContext keeps the value set in onCreate, so starting
    // after a restart depends on onCreate having run first.
    this.params = paramBundle;
  }

  protected void onStart()
  {
    String str = null;
    if (this.params != null)
      str = this.params.getString(FeedbackExtras.REQUEST_GUIDE_KEY);
    SWITCH_VALUE = getConfigValue(FeedbackExtras.SWITCH_CONFIG_KEY);
    SWITCH_VALUE_Title = getConfigValue(FeedbackExtras.SWITCH_TITLE_CONFIG_KEY);
    LoggerFactory.getTraceLogger().debug("FeedbackApp", "input params: switch " + SWITCH_VALUE + " req " + str);
    // The guide page is only shown when requested, switched on and the user is logged in
    Intent localIntent = null;
    // A null bundle, a missing key or any value other than exactly YES falls through to the info
    // page.
    if (("YES".equals(str)) && ("YES".equals(SWITCH_VALUE)))
    {
      AuthService localAuthService = (AuthService)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
      if ((localAuthService != null) && (localAuthService.isLogin()))
        localIntent = new Intent(AlipayApplication.getInstance().getApplicationContext(), FeedbackGuideActivity.class);
    }
    if (localIntent == null)
      localIntent = new Intent(AlipayApplication.getInstance().getApplicationContext(), FeedbackInfoActivity.class);
    // The caller's extras go in first, so a feedback id already present in them is overwritten by
    // the one added next.
    if (this.params != null)
      localIntent.putExtras(this.params);
    // Feedback id made of the device id and the current time
    localIntent.putExtra(FeedbackExtras.FEEDBACK_ID_KEY, LoggerFactory.getLogContext().getDeviceId() + System.currentTimeMillis());
    try
    {
      this.appContext.startActivity(this, localIntent);
    }
    catch (Exception localException)
    {
      LoggerFactory.getTraceLogger().error("FeedbackApp", "start FeedBackActivity_ error");
    }
  }

  protected void onStop()
  {
  }
}
