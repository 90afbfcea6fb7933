/*
 * Pre-wraps text into explicit lines by measuring each character with the view's Paint against a
 * fixed pixel width and, when a line limit is set, cuts the text to that many lines ending in
 * "...". setText sends text that is not single-line through autoSplitText, which also reports
 * truncation and sets or clears the click listener. The same width is forced onto the layout
 * params at attach.
 */
package com.belrovia.wealth.themeuiwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrovia.wealth.uiwidget.util.MobileUtil;

public class MultiLineAlignTextView
  extends StockTextView
{
  /**
   * -1 means no limit; otherwise it is the number of visible lines.
   */
  private int mAlignMaxLines = -1;
  /**
   * Unwrapped text last accepted by setText; an equal string is skipped without being split again.
   */
  private String mCurrentText;
  private OnEllipsizedEvent mEllipisedEvent;
  private boolean isSingleLine = false;
  private View.OnClickListener mOnMoreClickListener;
  /**
   * Pixel width used as the layout width and, minus padding, as the wrap budget.
   */
  private int mTextWidth;

  public MultiLineAlignTextView(Context context)
  {
    super(context);
    init();
  }

  public MultiLineAlignTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  public MultiLineAlignTextView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init();
  }

  private String autoSplitText(String text)
  {
    boolean ellipsized = false;
    Paint paint = getPaint();
    float maxWidth = this.mTextWidth - getPaddingLeft() - getPaddingRight();
    String[] rawLines = text.replaceAll("\r", "").split("\n");
    StringBuilder builder = new StringBuilder();
    for (String rawLine : rawLines)
    {
      if (paint.measureText(rawLine) <= maxWidth)
      {
        builder.append(rawLine);
      }
      else
      {
        // wrap character by character when the line is wider than the view
        float lineWidth = 0.0F;
        for (int charIndex = 0; charIndex != rawLine.length(); charIndex++)
        {
          char ch = rawLine.charAt(charIndex);
          lineWidth += paint.measureText(String.valueOf(ch));
          // The empty and newline checks force at least one character onto each line, so a
          // character wider than maxWidth cannot loop forever. Example: maxWidth 100, characters
          // 30 wide, "abcd": a, b and c reach 90, d reaches 120, so a newline is added and d is
          // retried from 0, giving "abc\nd".
          if (lineWidth <= maxWidth || builder.length() == 0 || builder.charAt(builder.length() - 1) == '\n')
          {
            builder.append(ch);
          }
          else
          {
            builder.append("\n");
            charIndex--;
            lineWidth = 0.0F;
          }
        }
      }
      builder.append("\n");
    }

    // Drops the newline added after the final line unless the input ended with one, so "ab" comes
    // back as "ab".
    if (!text.endsWith("\n"))
      builder.deleteCharAt(builder.length() - 1);
    String[] lines = builder.toString().replaceAll("\r", "").split("\n");
    if ((lines != null) && (this.mAlignMaxLines != -1))
    {
      if (lines.length > this.mAlignMaxLines)
      {
        builder = new StringBuilder();
        int lineNumber = 1;
        for (String line : lines)
        {
          if (lineNumber < this.mAlignMaxLines)
          {
            builder.append(line);
            lineNumber++;
            builder.append("\n");
            continue;
          }
          if (lineNumber == this.mAlignMaxLines)
          {
            // the last visible line is cut to leave room for the ellipsis
            float availableWidth = maxWidth - paint.measureText("...");
            float width = 0.0F;
            for (int charIndex = 0; charIndex != line.length(); charIndex++)
            {
              char ch = line.charAt(charIndex);
              width += paint.measureText(String.valueOf(ch));
              // Width only grows, so once a character overflows, none after it is appended.
              // Example: maxWidth 100 and "..." 30 wide leave 70, which keeps two 30-wide
              // characters.
              if (width <= availableWidth)
                builder.append(ch);
            }
            builder.append("...");
          }
          break;
        }
        if (this.mOnMoreClickListener != null)
          setOnClickListener(this.mOnMoreClickListener);
        ellipsized = true;
      }
      else
      {
        // Within the limit, any click listener on the view is removed.
        setOnClickListener(null);
      }
    }
    // Fires on every split, with false when no limit is set or nothing was cut.
    if (this.mEllipisedEvent != null)
      this.mEllipisedEvent.ellipsizeCallBack(ellipsized);
    return builder.toString();
  }

  private void init()
  {
    // The context must be an Activity because of the cast.
    this.mTextWidth = (MobileUtil.getScreenWidth((Activity)getContext()) - MobileUtil.dpToPx(67.0F));
  }

  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    ViewGroup.LayoutParams layoutParams = getLayoutParams();
    layoutParams.width = this.mTextWidth;
    setLayoutParams(layoutParams);
  }

  public void setAlignMaxLines(int alignMaxLines)
  {
    this.mAlignMaxLines = alignMaxLines;
  }

  public void setOnEllipsizedEvent(OnEllipsizedEvent ellipsizedEvent)
  {
    this.mEllipisedEvent = ellipsizedEvent;
  }

  public void setOnMoreClickListener(View.OnClickListener onMoreClickListener)
  {
    this.mOnMoreClickListener = onMoreClickListener;
  }

  @Override
  public void setSingleLine(boolean singleLine)
  {
    super.setSingleLine(singleLine);
    this.isSingleLine = singleLine;
  }

  @Override
  public void setText(CharSequence text, TextView.BufferType type)
  {
    if (!this.isSingleLine)
    {
      String str = text.toString();
      // Returns before splitting, so no callback fires and changed limits or widths are not
      // applied.
      if ((this.mCurrentText != null) && (this.mCurrentText.equals(str)))
        return;
      String splitText = autoSplitText(text.toString());
      // An empty split result falls through to plain setText with the raw text and leaves
      // mCurrentText unchanged.
      if (!TextUtils.isEmpty(splitText))
      {
        this.mCurrentText = str;
        super.setText(splitText, type);
        return;
      }
    }
    super.setText(text, type);
  }

  /**
   * The argument is a dp margin subtracted from the screen width; the layout width follows only at
   * the next attach.
   */
  public void setTextWidth(int marginDp)
  {
    this.mTextWidth = (MobileUtil.getScreenWidth((Activity)getContext()) - MobileUtil.dpToPx(marginDp));
  }

  public static abstract interface OnEllipsizedEvent
  {
    public abstract void ellipsizeCallBack(boolean ellipsized);
  }
}
