/*
 * Icon view that acts as a checkbox. The click listener that each constructor installs toggles
 * mIsChecked. setChecked swaps the icon-font glyph between the checked and unchecked resource
 * strings. The accessibility hooks report the view as checkable, along with its current state.
 */
package com.alipay.android.phone.wallet.goldword.widget;

import com.alipay.mobile.antui.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.alipay.mobile.antui.iconfont.AUIconView;

public class ProtocolCheckBox
  extends AUIconView
{
  /**
   * Package-visible so ProtocolCheckBoxClickListener can flip it. It starts false, and this class
   * sets the icon only inside setChecked.
   */
  boolean mIsChecked;

  public ProtocolCheckBox(Context context)
  {
    super(context);
    initListener();
  }

  public ProtocolCheckBox(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initListener();
  }

  public ProtocolCheckBox(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initListener();
  }

  private void initListener()
  {
    setOnClickListener(new ProtocolCheckBoxClickListener(this));
  }

  public boolean isChecked()
  {
    return this.mIsChecked;
  }

  public void onInitializeAccessibilityEvent(AccessibilityEvent event)
  {
    super.onInitializeAccessibilityEvent(event);
    // Lets accessibility events from this view carry the checked state.
    event.setChecked(this.mIsChecked);
  }

  public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info)
  {
    super.onInitializeAccessibilityNodeInfo(info);
    info.setCheckable(true);
    info.setChecked(this.mIsChecked);
  }

  public void setChecked(boolean checked)
  {
    this.mIsChecked = checked;
    // The glyph string is looked up on every call, so the icon always matches the flag just
    // stored.
    String icon = getResources().getString(checked ? R.string.iconfont_checked : R.string.iconfont_unchecked);
    setIconfontUnicode(icon);
  }
}
