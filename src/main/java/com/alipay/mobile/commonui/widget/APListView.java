/*
 * A ListView that catches IndexOutOfBoundsException thrown while drawing children or building
 * accessibility info. Draw failures are reported to the monitor logger together with a name taken
 * from the hosting context. It requests a redraw after every layout pass and routes item click
 * listeners through APViewEventHelper before registering them.
 */
package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class APListView
  extends ListView
  implements APViewInterface
{
  public APListView(Context context)
  {
    super(context);
  }
  
  public APListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public APListView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  /**
   * Keeps the context's toString() up to the first '@'. For example,
   * "com.example.MainActivity@1a2b" gives "com.example.MainActivity".
   */
  private String getRunningActivityName()
  {
    String name = getContext().toString();
    return !TextUtils.isEmpty(name) ? name.substring(0, name.indexOf("@")) : "";
  }
  
  protected void dispatchDraw(Canvas canvas)
  {
    try
    {
      super.dispatchDraw(canvas);
    }
    catch (IndexOutOfBoundsException e)
    {
      // Swallowing the exception skips this frame's drawing instead of crashing; the report is
      // tagged "COMMONUI" / "DRAW_OUTBOUNDS" with the context name.
      LoggerFactory.getMonitorLogger().mtBizReport("COMMONUI", "DRAW_OUTBOUNDS", getRunningActivityName(), null);
    }
  }
  
  public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info)
  {
    try
    {
      super.onInitializeAccessibilityNodeInfo(info);
    }
    catch (IndexOutOfBoundsException e) {}
  }
  
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    // Schedules a redraw after each layout pass.
    postInvalidate();
  }
  
  public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
  {
    // The caller's listener is registered only in the wrapped form returned by APViewEventHelper.
    super.setOnItemClickListener(APViewEventHelper.wrapItemClickListener(listener));
  }
}
