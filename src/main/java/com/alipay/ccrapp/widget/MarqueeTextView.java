/*
 * TextView that always reports itself as focused and ignores focus losses, so behaviour that
 * depends on focus, such as marquee scrolling, keeps running when another view takes focus.
 */
package com.alipay.ccrapp.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView
{
  public MarqueeTextView(Context context)
  {
    super(context);
  }

  public MarqueeTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public MarqueeTextView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean isFocused() 
  {
    return true;
  }

  /**
   * Only focus gains reach the superclass; a loss is dropped, so the view never runs its unfocused
   * handling.
   */
  @Override
  protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) 
  {
    if (focused)
    {
      super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
  }

  @Override
  public void onWindowFocusChanged(boolean focused) 
  {
    if (focused)
    {
      super.onWindowFocusChanged(focused);
    }
  }
}
