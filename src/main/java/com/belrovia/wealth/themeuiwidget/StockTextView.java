package com.belrovia.wealth.themeuiwidget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that applies the XML textColor, and a background that is a color resource, as plain
 * colors, without ThemeUtils.
 */
public class StockTextView extends TextView
{
  protected final String namespace = "http://schemas.android.com/apk/res/android";
  private Context mContext;

  public StockTextView(Context context)
  {
    super(context);
    this.mContext = context;
  }

  /**
   * attrs is read without a null check in both XML constructors.
   */
  public StockTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.mContext = context;
    changeTextColor(attrs);
    changeBackgroundColor(attrs);
  }

  public StockTextView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    this.mContext = context;
    changeTextColor(attrs);
    changeBackgroundColor(attrs);
  }

  private void changeBackgroundColor(AttributeSet attrs)
  {
    int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0);
    // A color resource is applied as a solid color; other resource types keep the background
    // inflated from XML.
    if (resId > 0 && "color".equals(this.mContext.getResources().getResourceTypeName(resId)))
      setBackgroundColor(ContextCompat.getColor(this.mContext, resId));
  }

  private void changeTextColor(AttributeSet attrs)
  {
    int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "textColor", 0);
    if (resId > 0)
      setTextColor(ContextCompat.getColor(this.mContext, resId));
  }
}
