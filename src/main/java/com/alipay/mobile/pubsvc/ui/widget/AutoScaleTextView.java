package com.alipay.mobile.pubsvc.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.R;

/**
 * A TextView that shrinks its text size until the text fits the width minus padding. It never goes
 * below minTextSize, which defaults to 8 px.
 */
public class AutoScaleTextView extends TextView
{
  /**
   * This is static, so all instances share it, and each new instance overwrites it. 0 means the
   * display metrics could not be read.
   */
  private static float scaledDensity = 0.0F;
  private float currentTextSize;
  private boolean textAutoScale = true;
  private float minTextSize;
  private Paint scratchPaint = new Paint();
   
  public AutoScaleTextView(Context context)
  {
    this(context, null);
  }

  public AutoScaleTextView(Context context, AttributeSet attrs)
  {
    this(context, attrs, R.attr.autoScaleTextViewStyle);
  }

  public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoScaleTextView, defStyle, 0);
    // getDimension returns pixels, and the 8.0 default is also in pixels.
    this.minTextSize = typedArray.getDimension(R.styleable.AutoScaleTextView_minTextSize, 8.0F);
    typedArray.recycle();
    this.currentTextSize = getTextSize();
    try
    {
      Resources resources = this.getContext().getResources();
      resources.getDisplayMetrics();
      scaledDensity = resources.getDisplayMetrics().scaledDensity;
    }
    catch (Exception exception)
    {
      LoggerFactory.getTraceLogger().error("StackTrace", exception);
    }
  }

  // binary search for the largest text size that still fits into the given width
  private void fitTextToWidth(String text, int width)
  {
    if (width > 0 && text != null && text.length() != 0)
    {
      float low = this.minTextSize;
      float high = this.currentTextSize;
      int availableWidth = width - getPaddingLeft() - getPaddingRight();
      this.scratchPaint.set(getPaint());
      // high, the size set by setTextSize, is the upper bound and low the lower bound. The loop
      // stops once they are within 0.5 px. Example: 40 to 8 gives mid 24; if that fits, low
      // becomes 24, then mid 32 is tried.
      while (high - low > 0.5F)
      {
        float mid = (high + low) / 2.0F;
        this.scratchPaint.setTextSize(mid);
        if (this.scratchPaint.measureText(text) >= availableWidth)
        {
          high = mid;
          continue;
        }
        low = mid;
      }
      // low is the largest size that fit, or minTextSize if none did. Unit 0 is pixels. This
      // overload leaves currentTextSize as it was, so later text is fitted from the same size.
      setTextSize(0, low);
    }
  }

  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
  {
    super.onSizeChanged(width, height, oldWidth, oldHeight);
    // Only a width change triggers a refit; height changes keep the size.
    if ((this.textAutoScale) && (width != oldWidth))
      fitTextToWidth(getText().toString(), width);
  }

  @Override
  protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
  {
    super.onTextChanged(text, start, lengthBefore, lengthAfter);
    // During TextView's own constructor the field initialisers have not yet run, so textAutoScale
    // is still false and no fit happens. A width of 0 before layout also skips the fit.
    if (this.textAutoScale)
      fitTextToWidth(text.toString(), getWidth());
  }

  public void setMinTextSize(float minTextSize)
  {
    this.minTextSize = minTextSize;
  }

  public void setTextAutoScale(boolean textAutoScale)
  {
    this.textAutoScale = textAutoScale;
  }

  @Override
  public void setTextSize(float size)
  {
    super.setTextSize(size);
    // Multiplying by scaledDensity turns sp into px the way TextView does. Without metrics, the
    // size TextView computed is used instead.
    if (scaledDensity != 0.0F)
      this.currentTextSize = (scaledDensity * size);
    else
      this.currentTextSize = getTextSize();
  }
}
