/*
 * Plain View whose constructors all funnel into the three-argument one, which applies any
 * android:background resource reference again through setBackgroundResource.
 */
package com.belrovia.wealth.themeuiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StockSplitView extends View
{
  private final String namespace = "http://schemas.android.com/apk/res/android";

  public StockSplitView(Context context)
  {
    // Passes null attrs so that creation from code reaches the same constructor.
    this(context, null);
  }

  public StockSplitView(Context context, AttributeSet attrs)
  {
    // defStyleAttr 0 means no default style attribute is looked up.
    this(context, attrs, 0);
  }

  public StockSplitView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    changeBackgroundColor(attrs);
  }

  private void changeBackgroundColor(AttributeSet attrs)
  {
    // attrs is null when the view is created from code
    if ((attrs != null) && (attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0) > 0))
      setBackgroundResource(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0));
  }
}
