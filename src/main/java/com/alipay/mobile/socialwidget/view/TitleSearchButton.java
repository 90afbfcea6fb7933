/*
 * Builds a title-bar search button: it inflates its layout into itself, and a tap on the
 * background view starts the app with the fixed ID "20001003", passing a Bundle whose actionSrc is
 * "friendTab".
 */
package com.alipay.mobile.socialwidget.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.socialwidget.R;

public class TitleSearchButton
  extends APRelativeLayout
{
  public static ChangeQuickRedirect patchRedirect;
  private APRelativeLayout searchButtonBg;
  
  public TitleSearchButton(Context context)
  {
    super(context);
    // If PatchProxy handles this call, nothing is inflated and the tap listener is never set.
    if (PatchProxy.proxy(new Object[] { context }, this, patchRedirect, false, "initLayout(android.content.Context)", new Class[] { Context.class }, Void.TYPE).isSupported) {
      return;
    }
    // Inflates with attachToRoot true so the background view is a child of this button and can be
    // found below.
    LayoutInflater.from(context).inflate(R.layout.titlebar_search_button, this, true);
    this.searchButtonBg = ((APRelativeLayout)findViewById(R.id.launcher_title_search_button_bg));
    this.searchButtonBg.setOnClickListener(new View.OnClickListener()
    {
      public static ChangeQuickRedirect patchRedirect;

      public void onClick(View v)
      {
        if (PatchProxy.proxy(new Object[] { v }, this, patchRedirect, false, "onClick(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported) {
          return;
        }
        TitleSearchButton.this.goTargetApp("20001003");
      }
    });
  }
  
  /**
   * Starts the given app through the application's MicroApplicationContext with a null first
   * argument; an AppLoadException is only logged, so a failed launch leaves the user where they
   * were.
   */
  private void goTargetApp(String appId)
  {
    if (PatchProxy.proxy(new Object[] { appId }, this, patchRedirect, false, "goTargetApp(java.lang.String)", new Class[] { String.class }, Void.TYPE).isSupported) {
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putString("actionSrc", "friendTab");
    try
    {
      AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, appId, bundle);
    }
    catch (AppLoadException e)
    {
      LoggerFactory.getTraceLogger().error("TitleSearchButton", e);
    }
  }
  
  /**
   * Both lifecycle methods only delegate to the superclass unless PatchProxy handles the call.
   */
  public void onAttachedToWindow()
  {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onAttachedToWindow()", new Class[0], Void.TYPE).isSupported) {
      return;
    }
    super.onAttachedToWindow();
  }
  
  public void onDetachedFromWindow()
  {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onDetachedFromWindow()", new Class[0], Void.TYPE).isSupported) {
      return;
    }
    super.onDetachedFromWindow();
  }
}
