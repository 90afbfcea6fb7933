/*
 * Abstract vertical card layout whose constructors call init. init sets the orientation, keeps the
 * context and runs the subclass's inflateLayout, logging how many milliseconds it took. Subclasses
 * supply the layout, data binding, menu view and title view.
 */
package com.alipay.mobile.personalbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.personalbase.log.SocialLogger;

public abstract class ProfileBaseCardView extends APLinearLayout
{
  public static ChangeQuickRedirect changeQuickRedirect;
  protected Context mContext;

  public ProfileBaseCardView(Context context)
  {
    super(context);
    init(context);
  }

  public ProfileBaseCardView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context)
  {
    if (PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, "init(android.content.Context)", new Class[] { Context.class }, Void.TYPE).isSupported) return;
    setOrientation(1);
    this.mContext = context;
    // inflateLayout runs inside the superclass constructor, before subclass field initializers
    // have run, so it must not rely on them.
    long start = System.currentTimeMillis();
    inflateLayout(context);
    long end = System.currentTimeMillis();
    SocialLogger.debug("pb", "inflate " + getClass().getSimpleName() + " cost:" + (end - start));
  }

  public abstract void bindData(String data);

  public abstract void inflateLayout(Context context);

  public abstract View getMenu();

  public abstract TextView getTitleTv();
}
