/*
 * ImageView that, when inflated from XML, applies its android:src and then its android:background
 * resource references again through setImageResource and setBackgroundResource. setThemeImage lets
 * code set an image through the same setImageResource call.
 */
package com.belrovia.wealth.themeuiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class StockImageView extends ImageView
{
  private final String namespace = "http://schemas.android.com/apk/res/android";

  public StockImageView(Context context)
  {
    super(context);
  }

  public StockImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    changeImageSrc(attrs);
    changeBackgroundColor(attrs);
  }

  public StockImageView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    changeImageSrc(attrs);
    changeBackgroundColor(attrs);
  }

  private void changeBackgroundColor(AttributeSet attrs)
  {
    if (attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0) > 0)
      setBackgroundResource(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0));
  }

  private void changeImageSrc(AttributeSet attrs)
  {
    // Only resource references pass; an absent src returns the 0 default and the drawable from
    // inflation is kept.
    if (attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0) > 0)
    {
      int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
      setImageResource(resId);
    }
  }

  /**
   * Replaces the current drawable with the given resource id.
   */
  public void setThemeImage(int resId)
  {
    setImageResource(resId);
  }
}
