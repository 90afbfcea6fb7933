package com.alipay.mobile.tinyappservice.share;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;

public final class PermissionRequester
{
  public static ChangeQuickRedirect redirect;
  /**
   * Stored exactly as given, without a null check.
   */
  Context context;
  
  public PermissionRequester(Context paramContext)
  {
    this.context = paramContext;
  }
}
