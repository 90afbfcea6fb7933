/*
 * Draws progress as a ring of 48 short radial ticks, painting the first ones in the completed
 * color and the rest in the uncompleted color. setProgress stores a value on a 0 to 100 scale and
 * redraws; both colors stay 0 until their setters are called. The tick stroke width comes from a
 * dimension resource read once in init.
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.util.ResourceUtils;

public class CircularProgressBar
  extends View
{
  private static final int CIRCLE_DEGREE = 360;
  private static final int PROGRESS_MAX_VALUE = 100;
  private static final float TICK_DENSITY = 7.5F;
  private static final float TICK_WIDTH = 20.0F;
  public static ChangeQuickRedirect changeQuickRedirect;
  private Paint mCirclePaint;
  /**
   * 已完成的颜色
   */
  private int mCompletedColor;
  /**
   * 进度
   */
  private float mProgress;
  /**
   * 未完成的颜色
   */
  private int mUncompletedColor;
  
  public CircularProgressBar(Context context)
  {
    this(context, null);
  }
  
  public CircularProgressBar(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init();
  }
  
  private void init()
  {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "init()", new Class[0], Void.TYPE).isSupported) {
      return;
    }
    int i = (int)ResourceUtils.getDimen(R.dimen.ar_record_progress_stroke);
    this.mCirclePaint = new Paint();
    this.mCirclePaint.setAntiAlias(true);
    this.mCirclePaint.setStyle(Paint.Style.STROKE);
    this.mCirclePaint.setStrokeWidth(i);
  }
  
  public void onDraw(Canvas canvas)
  {
    if (PatchProxy.proxy(new Object[] { canvas }, this, changeQuickRedirect, false, "onDraw(android.graphics.Canvas)", new Class[] { Canvas.class }, Void.TYPE).isSupported) {
      return;
    }
    float f1 = getWidth() / 2;
    float f2 = getHeight() / 2;
    // Completed ticks are 48 * progress / 100, truncated: 50 gives 24, 37.5 gives 18, anything
    // over 100 fills every tick and anything below 0 fills none.
    int i = (int)(360.0F / 7.5F * this.mProgress / 100.0F);
    int j = 0;
    while (j < 360.0F / 7.5F)
    {
      if (j < i) {
        this.mCirclePaint.setColor(this.mCompletedColor);
      } else {
        this.mCirclePaint.setColor(this.mUncompletedColor);
      }
      // Each tick is a 20 px line from y 30 to y 10 at the horizontal centre, so it sits near the
      // top edge whatever the view height.
      canvas.drawLine(f1, 30.0F, f1, 10.0F, this.mCirclePaint);
      // Rotations add up on the canvas: tick j lands j * 7.5 degrees clockwise from the top, and
      // the 48 steps total 360.
      canvas.rotate(7.5F, f1, f2);
      j += 1;
    }
  }
  
  public void setCompletedColor(int mCompletedColor)
  {
    this.mCompletedColor = mCompletedColor;
  }
  
  public void setProgress(float mProgress)
  {
    if (PatchProxy.proxy(new Object[] { new Float(mProgress) }, this, changeQuickRedirect, false, "setProgress(float)", new Class[] { Float.TYPE }, Void.TYPE).isSupported) {
      return;
    }
    this.mProgress = mProgress;
    invalidate();
  }
  
  public void setUncompletedColor(int mUncompletedColor)
  {
    this.mUncompletedColor = mUncompletedColor;
  }
}
