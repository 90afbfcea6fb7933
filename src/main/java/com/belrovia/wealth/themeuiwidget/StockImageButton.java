/*
 * ImageButton that, when inflated from XML with an android:background resource reference, applies
 * that resource again through setBackgroundResource after the superclass constructor; creation
 * from code with only a context does nothing extra.
 */
package com.belrovia.wealth.themeuiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class StockImageButton extends ImageButton
{
  private final String namespace = "http://schemas.android.com/apk/res/android";

  public StockImageButton(Context context)
  {
    super(context);
  }

  public StockImageButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    changeBackgroundColor(attrs);
  }

  public StockImageButton(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    changeBackgroundColor(attrs);
  }

  private void changeBackgroundColor(AttributeSet attrs)
  {
    // A missing attribute or a literal value returns the 0 default, which leaves the background
    // set by the superclass.
    if (attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0) > 0)
      setBackgroundResource(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0));
  }
}
