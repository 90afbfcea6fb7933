/*
 * Checkbox row that inflates a layout holding a check icon and a label, and makes the whole row
 * clickable so a tap anywhere on it toggles the icon. The Checkable methods all hand off to the
 * icon, which holds the only checked state. The label's text and color come from the check_box
 * styleable attributes at construction. setText can replace the text later.
 */
package com.alipay.android.phone.discovery.envelope.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.common.AUCheckIcon;

public class CouponCheckBox extends LinearLayout
  implements View.OnClickListener, Checkable
{
  public static ChangeQuickRedirect changeQuickRedirect;
  private AUCheckIcon checkIcon;
  private TextView titleText;

  public CouponCheckBox(Context paramContext)
  {
    super(paramContext);
    // Passes a null attribute set, so obtainStyledAttributes yields no text and the default color
    // is used.
    initView(paramContext, null);
  }

  public CouponCheckBox(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initView(paramContext, paramAttributeSet);
  }

  public CouponCheckBox(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initView(paramContext, paramAttributeSet);
  }

  private void initView(Context paramContext, AttributeSet paramAttributeSet) {
    if (PatchProxy.proxy(new Object[]{paramContext, paramAttributeSet}, this, changeQuickRedirect, false, "initView(android.content.Context,android.util.AttributeSet)", new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported)
      return;
    // Inflating with attachToRoot true puts the layout under this view, and this must happen
    // before the findViewById calls below can find the icon and label.
    LayoutInflater.from(paramContext).inflate(ResourceIds.LayoutRes2.view_coupon_checkbox, this, true);
    this.checkIcon = ((AUCheckIcon)findViewById(ResourceIds.IdRes2.chk_box));
    this.titleText = ((TextView)findViewById(ResourceIds.IdRes2.text));
    // The row listens to its own clicks, so onClick runs for a tap anywhere on it.
    setOnClickListener(this);

    TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, ResourceIds.Styleable.check_box);
    String textStr = localTypedArray.getString(ResourceIds.Styleable.check_box_text);
    // Falls back to #666666 when the attribute is absent. recycle comes after both reads because
    // the array cannot be read once it has been recycled.
    int i = localTypedArray.getColor(ResourceIds.Styleable.check_box_textColor, Color.parseColor("#666666"));
    localTypedArray.recycle();

    // When the text attribute is missing, textStr is null and the label shows empty.
    this.titleText.setText(textStr);
    this.titleText.setTextColor(i);
  }

  @Override
  public boolean isChecked()
  {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isChecked()", new Class[0], Boolean.TYPE);
    if (result.isSupported)
      return ((Boolean)result.result).booleanValue();
    // The checked state lives only in the icon; this view keeps no flag of its own.
    return this.checkIcon.isChecked();
  }

  @Override
  public void onClick(View paramView)
  {
    if (PatchProxy.proxy(new Object[]{paramView}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported)
      return;
    // Calls toggle on the icon directly rather than going through this view's toggle().
    this.checkIcon.toggle();
  }

  @Override
  public void setChecked(boolean paramBoolean)
  {
    if (PatchProxy.proxy(new Object[]{new Byte(paramBoolean ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setChecked(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported)
      return;
    this.checkIcon.setChecked(paramBoolean);
  }

  public void setText(String paramString)
  {
    if (PatchProxy.proxy(new Object[]{paramString}, this, changeQuickRedirect, false, "setText(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported)
      return;
    this.titleText.setText(paramString);
  }

  @Override
  public void toggle()
  {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toggle()", new Class[0], Void.TYPE).isSupported)
      return;
    this.checkIcon.toggle();
  }
}
