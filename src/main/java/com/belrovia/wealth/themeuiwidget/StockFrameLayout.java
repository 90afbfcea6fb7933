/*
 * FrameLayout that, when inflated with an android:background resource reference, applies that
 * resource again through setBackgroundResource once the superclass constructor has run.
 */
package com.belrovia.wealth.themeuiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class StockFrameLayout extends FrameLayout
{
  private final String namespace = "http://schemas.android.com/apk/res/android";

  public StockFrameLayout(Context context)
  {
    super(context);
  }

  public StockFrameLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    changeBackgroundColor(attrs);
  }

  private void changeBackgroundColor(AttributeSet attrs)
  {
    // The 0 default comes back when the attribute is absent or is not a resource reference, so
    // literal values stay as the superclass set them.
    if (attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0) > 0)
      setBackgroundResource(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0));
  }
}
