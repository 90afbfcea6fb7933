/*
 * RelativeLayout that, when inflated from XML with an android:background resource reference,
 * applies that resource again through setBackgroundResource once the superclass constructor is
 * done; creation with only a context adds nothing.
 */
package com.belrovia.wealth.themeuiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class StockRelativeLayout extends RelativeLayout
{
  private final String namespace = "http://schemas.android.com/apk/res/android";

  public StockRelativeLayout(Context context)
  {
    super(context);
  }

  public StockRelativeLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    changeBackgroundColor(attrs);
  }

  public StockRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    changeBackgroundColor(attrs);
  }

  private void changeBackgroundColor(AttributeSet attrs)
  {
    // The 0 default signals an absent attribute or a literal value, and then the background from
    // inflation stays.
    if (attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0) > 0)
      setBackgroundResource(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0));
  }
}
