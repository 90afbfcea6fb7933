/*
 * A micro application whose only job is to open the about screen; every other lifecycle hook is
 * empty and no entry class name is reported.
 */
package com.alipay.mobile.about.app;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.about.ui.AboutMainActivity_;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;

public class AboutApp extends ActivityApplication
{
  /**
   * Builds the intent against the global application context and lets the micro application
   * context start it, so both onStart and onRestart open the screen again.
   */
  private void startAboutActivity()
  {
    Intent localIntent = new Intent(AlipayApplication.getInstance().getApplicationContext(), AboutMainActivity_.class);
    getMicroApplicationContext().startActivity(this, localIntent);
  }

  public String getEntryClassName()
  {
    return null;
  }

  protected void onCreate(Bundle paramBundle)
  {
  }

  protected void onDestroy(Bundle paramBundle)
  {
  }

  protected void onRestart(Bundle paramBundle)
  {
    LoggerFactory.getTraceLogger().info("ABOUT", "onRestart");
    startAboutActivity();
  }

  protected void onStart()
  {
    LoggerFactory.getTraceLogger().info("ABOUT", "onStart");
    startAboutActivity();
  }

  protected void onStop()
  {
  }
}
