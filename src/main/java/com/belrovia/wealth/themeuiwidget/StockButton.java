package com.belrovia.wealth.themeuiwidget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.Button;

import com.belrovia.wealth.themeuiwidget.utils.ThemeUtils;

/**
 * Button that resolves the XML textColor, and a background that is a color resource, through
 * ThemeUtils and applies them as plain colors.
 */
public class StockButton extends Button
{
  private Context mContext;
  private final String namespace = "http://schemas.android.com/apk/res/android";

  public StockButton(Context context)
  {
    super(context);
    this.mContext = context;
  }

  public StockButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.mContext = context;
    changeTextColor(attrs);
    changeBackgroundColor(attrs);
  }

  public StockButton(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    this.mContext = context;
    changeTextColor(attrs);
    changeBackgroundColor(attrs);
  }

  private void changeBackgroundColor(AttributeSet attrs)
  {
    int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0);
    // 0 is returned when the attribute is absent or not a resource reference, so only declared
    // resources are changed.
    if (resId > 0)
    {
      resId = ThemeUtils.getThemeResourceId(this.mContext, resId);
      // A resolved color resource replaces the background with a solid color; other resource
      // types keep the background inflated from XML.
      if ("color".equals(this.mContext.getResources().getResourceTypeName(resId)))
      {
        setBackgroundColor(ContextCompat.getColor(this.mContext, resId));
      }
    }
  }

  private void changeTextColor(AttributeSet attrs)
  {
    int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "textColor", 0);
    if (resId > 0)
    {
      resId = ThemeUtils.getThemeResourceId(this.mContext, resId);
      setTextColor(ContextCompat.getColor(this.mContext, resId));
    }
  }

  @Override
  public void setTextColor(int color)
  {
    super.setTextColor(color);
  }
}
