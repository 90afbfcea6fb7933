/*
 * Two-label row that inflates its layout, keeps the left and right text views, and lets callers
 * set the text of each. attachNewFlag2LeftText inserts a badge next to the left label, inside that
 * label's own parent. All three constructors go through initView, so both labels are found before
 * any setter can be called.
 */
package com.alipay.android.phone.discovery.envelope.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.mpass.badge.ui.BadgeView;

public class TempTableView extends AULinearLayout
{
  public static ChangeQuickRedirect changeQuickRedirect;
  private static final int layoutId = ResourceIds.LayoutRes2.temp_table_view;
  public View contentView;
  private AUTextView leftTextView;
  private AUTextView rightTextView;

  public TempTableView(Context paramContext) {
    super(paramContext);
    initView(paramContext);
  }

  public TempTableView(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    initView(paramContext);
  }

  public TempTableView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
    initView(paramContext);
  }

  private void initView(Context paramContext)
  {
    if (PatchProxy.proxy(new Object[]{paramContext}, this, changeQuickRedirect, false, "initView(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported)
      return;
    LayoutInflater.from(paramContext).inflate(layoutId, this, true);
    this.leftTextView  = ((AUTextView)findViewById(ResourceIds.IdRes2.item_left_text));
    this.rightTextView = ((AUTextView)findViewById(ResourceIds.IdRes2.list_right_text));
  }

  public void setLeftText(String text)
  {
    if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, "setLeftText(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    // A null text shows the left label empty.
    this.leftTextView.setText(text);
  }

  public void setRightText(String text) {
    if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, "setRightText(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    // Same as setLeftText, but for the right label.
    this.rightTextView.setText(text);
  }

  /** Shows the badge (the form's new-template flag) right after the left text. */
  public void attachNewFlag2LeftText(BadgeView badge) {
    // The badge goes into the left label's parent, which may be a group nested inside the inflated
    // layout rather than this view itself. indexOfChild(label) + 1 places the badge right after
    // the label. For example, a parent holding [A, label, B] becomes [A, label, badge, B].
    ViewGroup parent = (ViewGroup) this.leftTextView.getParent();
    // The badge must not already have a parent, or addView throws.
    parent.addView(badge, parent.indexOfChild(this.leftTextView) + 1);
  }
}
