/*
 * A detail activity whose track flag is always the string "false"; it logs a debug line after the
 * parent onCreate finishes.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import android.os.Bundle;

import com.alipay.mobile.common.utils.LogCatUtil;

public class LifeDetailActivity extends BaseDetailActivity
{
  @Override
  public final String getTrackFlag()
  {
    return "false";
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    LogCatUtil.debug("PP_LifeDetailActivity", "onCreate: entry");
  }
}
