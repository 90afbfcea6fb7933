/*
 * Vertical index bar that draws a column of letters and reports which entry the finger is over.
 * The column may be preceded by one or two custom top texts and an image slot. init builds the
 * letters array from XML attributes, and onDraw divides the usable height into equal rows.
 * dispatchTouchEvent maps the touch y to the same row index and passes it to performItemClicked,
 * which translates it into a letter for whichever listener is set. It also stores the index in
 * mChoose so the next draw can show the pressed top image. insertLetter and removeLetter post
 * their edits to the view's message queue, where the inner methods replace the array and redraw.
 */
package com.alipay.mobile.personalbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APViewInterface;
import com.alipay.mobile.personalbase.R;
import com.alipay.mobile.personalbase.log.SocialLogger;

public class CustomBladeView extends View
  implements APViewInterface
{
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Default index shared by all instances, so edits always build a new array instead of writing
   * into this one.
   */
  private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
  /**
   * Pixels left unused at the bottom, set in init from 10dp; both the row layout and the touch
   * mapping exclude them.
   */
  private int bottomOffset;
  private OnItemClickListener itemClickListener;
  private String[] letters;
  private OnItemClickListenerWithTopPic itemClickListenerWithTopPic;
  private Drawable topHintDrawable;
  protected boolean mShowBkg = false;
  protected Paint mPaint = new Paint();
  /**
   * Row index currently under the finger, or -1 when nothing is touched.
   */
  protected int mChoose = -1;
  private Drawable topDrawableNormal = null;
  private Drawable topDrawableTouched = null;
  private String top1Text = "";
  private String top2Text = "";

  public CustomBladeView(Context context)
  {
    super(context);
    init(null);
  }

  public CustomBladeView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(attrs);
  }

  public CustomBladeView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init(attrs);
  }

  private void performItemClicked(int currentItem) {
    if (PatchProxy.proxy(new Object[] { new Integer(currentItem) }, this, changeQuickRedirect, false, "performItemClicked(int)", new Class[] { Integer.TYPE }, Void.TYPE).isSupported) return;
    if (this.itemClickListenerWithTopPic != null) {
      // When both top drawables exist, row 0 is the image slot and every later row j maps to
      // letters[j - 1]; otherwise row j maps directly to letters[j].
      if ((currentItem != 0) || (this.topDrawableNormal == null) || (this.topDrawableTouched == null))
      {
        String[] strLetters = getLetters();
        String letter = (this.topDrawableNormal == null) || (this.topDrawableTouched == null) ? strLetters[currentItem] : strLetters[(currentItem - 1)];
        this.itemClickListenerWithTopPic.onItemClick(letter, null);
      } else {
        // The image slot is reported as a one-character string holding the NUL character, together
        // with the hint drawable.
        this.itemClickListenerWithTopPic.onItemClick("\000", this.topHintDrawable);
      }
    }
    else if (this.itemClickListener != null)
    {
      // With both top drawables set, the plain listener receives no item callbacks at all;
      // onClickUp still reaches it from dispatchTouchEvent.
      if ((this.topDrawableNormal != null) && (this.topDrawableTouched != null)) return;

      String[] strLetters = getLetters();
      this.itemClickListener.onItemClick(strLetters[currentItem]);
    }
  }

  private void insertLetterInner(int index, String letter)
  {
    if (PatchProxy.proxy(new Object[] { new Integer(index), letter }, this, changeQuickRedirect, false, "insertLetterInner(int,java.lang.String)", new Class[] { Integer.TYPE, String.class }, Void.TYPE).isSupported) return;
    // The index may equal the length, which appends; anything outside 0..length is ignored.
    // Example: [A, B, C] with index 1 and letter X becomes [A, X, B, C].
    if ((index < 0) || (index > this.letters.length)) return;

    String[] newLetters = new String[this.letters.length + 1];
    for (int i = 0; i < index; i++) {
      newLetters[i] = this.letters[i];
    }
    newLetters[index] = letter;
    for (int i = index; i < this.letters.length; i++) {
      newLetters[(i + 1)] = this.letters[i];
    }
    this.letters = newLetters;
    invalidate();
  }

  private void removeLetterInner(String letter)
  {
    if (PatchProxy.proxy(new Object[] { letter }, this, changeQuickRedirect, false, "removeLetterInner(java.lang.String)", new Class[] { String.class }, Void.TYPE).isSupported) return;

    String[] newLetters = new String[this.letters.length - 1];
    int index = -1;
    for (int i = 0; i < this.letters.length; i++) {
      // Only the first equal entry is removed; TextUtils.equals treats two nulls as equal.
      if (TextUtils.equals(letter, this.letters[i])) {
        index = i;
        break;
      }
    }
    // With no match the array is left unchanged, though the view is still invalidated.
    if (index != -1) {
      for (int i = 0; i < index; i++) {
        newLetters[i] = this.letters[i];
      }
      for (int i = index + 1; i < this.letters.length; i++) {
        newLetters[(i - 1)] = this.letters[i];
      }
      this.letters = newLetters;
    }
    invalidate();
  }

  public boolean dispatchTouchEvent(MotionEvent ev)
  {
    PatchProxyResult result = PatchProxy.proxy(new Object[] { ev }, this, changeQuickRedirect, false, "dispatchTouchEvent(android.view.MotionEvent)", new Class[] { MotionEvent.class }, Boolean.TYPE);
    if (result.isSupported) return ((Boolean)result.result).booleanValue();

    int action = ev.getAction();
    float y = ev.getY();
    int oldChoose = this.mChoose;
    String[] strLetters = getLetters();
    int letterCount = 0;
    // An extra row for the image slot is counted only when both top drawables exist, which matches
    // onDraw.
    if ((this.topDrawableNormal != null) && (this.topDrawableTouched != null))
      letterCount = strLetters.length + 1;
    else {
      letterCount = strLetters.length;
    }
    // Worked example: height 570, bottomOffset 30 and 27 rows give 540 usable pixels, 20 per row.
    // Then y = 45 maps to 45 / 540 * 27 = 2.25, truncated to row 2. A y in the bottom offset gives
    // c >= letterCount, and the range check below filters it out.
    int c = (int)(y / (getHeight() - this.bottomOffset) * letterCount);

    switch (action)
    {
    // Action 0 is ACTION_DOWN: it shows the dark backdrop and selects the row under the finger.
    case 0:
      this.mShowBkg = true;

      // A callback fires only when the row changes, so sliding within one row reports it once.
      if ((oldChoose != c) && (c >= 0) && (c < letterCount)) {
        performItemClicked(c);

        this.mChoose = c;
        invalidate();
      }

      break;
    // ACTION_MOVE makes the same selection as down but leaves the backdrop flag alone.
    case 2:
      if ((oldChoose != c) && (c >= 0) && (c < letterCount)) {
        performItemClicked(c);

        this.mChoose = c;
        invalidate();
      }

      break;
    // ACTION_CANCEL and ACTION_UP both clear the selection and backdrop and notify every listener
    // that is set.
    case 3:
    case 1:
      this.mShowBkg = false;
      this.mChoose = -1;
      if (this.itemClickListener != null) {
        this.itemClickListener.onClickUp();
      }
      if (this.itemClickListenerWithTopPic != null) {
        this.itemClickListenerWithTopPic.onClickUp();
      }
      invalidate();
      break;
    }

    // super.dispatchTouchEvent is never called and true is always returned, so this view consumes
    // the whole gesture without going through its own onTouchEvent here.
    return true;
  }

  public String[] getLetters() {
    return this.letters;
  }

  public void init(AttributeSet attrs)
  {
    if (PatchProxy.proxy(new Object[] { attrs }, this, changeQuickRedirect, false, "init(android.util.AttributeSet)", new Class[] { AttributeSet.class }, Void.TYPE).isSupported) return;
    if (attrs != null) {
      try {
        // A failure while reading is logged; fields already read keep their values and the rest
        // stay at their defaults.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.custombladeview);
        this.topDrawableNormal = a.getDrawable(R.styleable.custombladeview_topDrawableNormal);
        this.topDrawableTouched = a.getDrawable(R.styleable.custombladeview_topDrawableTouched);
        this.topHintDrawable = a.getDrawable(R.styleable.custombladeview_topDrawableHint);
        // Without a hint drawable, the touched drawable stands in as the image sent with the
        // image-slot callback.
        if (this.topHintDrawable == null) {
          this.topHintDrawable = this.topDrawableTouched;
        }
        this.top1Text = a.getString(R.styleable.custombladeview_top1Text);
        this.top2Text = a.getString(R.styleable.custombladeview_top2Text);
        a.recycle();
      } catch (Exception e) {
        SocialLogger.error("SocialSdk_PersonalBase", e);
      }
    }
    int i = 0;

    // top1 alone gives 28 entries, and top1 with top2 gives 29. top2 without top1 is ignored,
    // leaving the default 27. getString may return null, which TextUtils.isEmpty treats as empty.
    if ((!TextUtils.isEmpty(this.top1Text)) && (TextUtils.isEmpty(this.top2Text))) {
      this.letters = new String[LETTERS.length + 1];
      this.letters[0] = this.top1Text;
      while (i < LETTERS.length) {
        this.letters[(i + 1)] = LETTERS[i];
        i++;
      }
    }
    else if ((!TextUtils.isEmpty(this.top1Text)) && (!TextUtils.isEmpty(this.top2Text))) {
      this.letters = new String[LETTERS.length + 2];
      this.letters[0] = this.top1Text;
      this.letters[1] = this.top2Text;
      while (i < LETTERS.length) {
        this.letters[(i + 2)] = LETTERS[i];
        i++;
      }
    }
    else {
      this.letters = LETTERS;
    }
    this.bottomOffset = DensityUtil.dip2px(getContext(), 10.0F);
  }

  public void insertLetter(String letter, int index)
  {
    if (PatchProxy.proxy(new Object[] { letter, new Integer(index) }, this, changeQuickRedirect, false, "insertLetter(java.lang.String,int)", new Class[] { String.class, Integer.TYPE }, Void.TYPE).isSupported) return;

    // Posted to the view's message queue, so the edit runs later on the UI thread rather than
    // inside the caller's stack.
    post(new Runnable()
    {
      public static ChangeQuickRedirect changeQuickRedirect;

      public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) return;
        CustomBladeView.this.insertLetterInner(index, letter);
      }
    });
  }

  public void onDraw(Canvas canvas)
  {
    if (PatchProxy.proxy(new Object[] { canvas }, this, changeQuickRedirect, false, "onDraw(android.graphics.Canvas)", new Class[] { Canvas.class }, Void.TYPE).isSupported) return;

    super.onDraw(canvas);
    if (this.mShowBkg) {
      // Translucent dark backdrop shown while a finger is down.
      canvas.drawColor(Color.parseColor("#44000000"));
    }
    String[] strLetters = getLetters();
    int height = getHeight() - this.bottomOffset;
    int width = getWidth();
    int letterCount = 0;
    if ((this.topDrawableNormal != null) && (this.topDrawableTouched != null))
      letterCount = strLetters.length + 1;
    else {
      letterCount = strLetters.length;
    }
    // Integer division, so leftover pixels gather at the bottom; for example, 540 pixels over 27
    // rows give 20 each.
    int singleHeight = height / letterCount;

    this.mPaint.setColor(Color.parseColor("#565656"));

    this.mPaint.setAntiAlias(true);

    // Height here is in pixels with the bottom offset already removed; below 400 the smaller font
    // dimension is used.
    if (height < 400)
      this.mPaint.setTextSize(getResources().getDimension(com.alipay.mobile.ui.R.dimen.letters_item_little_fontsize));
    else {
      this.mPaint.setTextSize(getResources().getDimension(com.alipay.mobile.ui.R.dimen.letters_item_fontsize));
    }
    for (int j = 0; j < letterCount; j++) {
      float xPos = 0.0F;

      // Row 0 is centred on the touched bitmap's width when that bitmap is present, even while the
      // normal bitmap is drawn. Both drawables are cast to BitmapDrawable.
      if (j == 0) {
        float textWidth = 0.0F;
        if (this.topDrawableTouched != null) {
          textWidth = ((BitmapDrawable)this.topDrawableTouched).getBitmap().getWidth();
        }
        else if (this.topDrawableNormal != null) {
          textWidth = ((BitmapDrawable)this.topDrawableNormal).getBitmap().getWidth();
        }
        else if (!TextUtils.isEmpty(this.top1Text))
          textWidth = this.mPaint.measureText(this.top1Text);
        else {
          textWidth = this.mPaint.measureText(strLetters[0]);
        }
        xPos = width / 2 - textWidth / 2.0F;
      }
      else if (letterCount == strLetters.length) {
        xPos = width / 2 - this.mPaint.measureText(strLetters[j]) / 2.0F;
      } else {
        xPos = width / 2 - this.mPaint.measureText(strLetters[(j - 1)]) / 2.0F;
      }
      // Baseline at the bottom of row j, that is (j + 1) * singleHeight.
      float yPos = j * singleHeight + singleHeight;

      if (j == 0) {
        if ((this.topDrawableNormal == null) || (this.topDrawableTouched == null))
        {
          if (!TextUtils.isEmpty(this.top1Text))
            canvas.drawText(this.top1Text, xPos, yPos, this.mPaint);
          else {
            canvas.drawText(strLetters[0], xPos, yPos, this.mPaint);
          }
        }
        else if (this.mChoose == 0) {
          Bitmap r = ((BitmapDrawable)this.topDrawableTouched).getBitmap();
          canvas.drawBitmap(r, xPos, (int)(yPos * 0.7), this.mPaint);
        } else {
          Bitmap r = ((BitmapDrawable)this.topDrawableNormal).getBitmap();
          canvas.drawBitmap(r, xPos, (int)(yPos * 0.7), this.mPaint);
        }
      } else if (letterCount == strLetters.length)
        canvas.drawText(strLetters[j], xPos, yPos, this.mPaint);
      else {
        canvas.drawText(strLetters[(j - 1)], xPos, yPos, this.mPaint);
      }
    }

    // Reset so each draw starts from a default paint; colour, antialiasing and text size are set
    // again every time.
    this.mPaint.reset();
  }

  public boolean onTouchEvent(MotionEvent ev) {
    PatchProxyResult result = PatchProxy.proxy(new Object[] { ev }, this, changeQuickRedirect, false, "onTouchEvent(android.view.MotionEvent)", new Class[] { MotionEvent.class }, Boolean.TYPE);
    if (result.isSupported) return ((Boolean)result.result).booleanValue();
    boolean handled = true;
    try {
      handled = super.onTouchEvent(ev);
    } catch (Exception e) {
      // Exceptions from the base handling are logged and the event is reported as handled.
      handled = true;
      SocialLogger.error("pb", e);
    }
    return handled;
  }

  public void removeLetter(String letter) {
    if (PatchProxy.proxy(new Object[] { letter }, this, changeQuickRedirect, false, "removeLetter(java.lang.String)", new Class[] { String.class }, Void.TYPE).isSupported) return;
    post(new Runnable()
    {
      public static ChangeQuickRedirect changeQuickRedirect;

      public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) return;
        CustomBladeView.this.removeLetterInner(letter);
      }
    });
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.itemClickListener = onItemClickListener;
  }

  public void setOnItemClickListener(OnItemClickListenerWithTopPic onItemClickListenerWithTopPic) {
    this.itemClickListenerWithTopPic = onItemClickListenerWithTopPic;
  }

  /**
   * onItemClick receives the entry as stored in the letters array; onClickUp marks the end of a
   * gesture.
   */
  public static abstract interface OnItemClickListener
  {
    public abstract void onItemClick(String letter);

    public abstract void onClickUp();
  }

  public static abstract interface OnItemClickListenerWithTopPic
  {
    public abstract void onItemClick(String letter, Drawable drawable);

    public abstract void onClickUp();
  }
}
