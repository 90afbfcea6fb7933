/*
 * Subclass that binds the deduction-type picker to its ccr_deduct_select_deduct_type layout. While
 * the parent's onCreate runs, its own OnViewChangedNotifier is current with this activity
 * registered on it. After the previous notifier is restored, setContentView sets the layout, and
 * each overload's notifyViewChanged calls onViewChanged. onViewChanged assigns the five view
 * fields and then calls the parent's init.
 */
package com.alipay.ccrapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alipay.ccrapp.ResourceIds;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextViewWithCheckBox;
import com.alipay.mobile.commonui.widget.APTitleBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CcrDeductSelectDeductTypeActivity_
  extends CcrDeductSelectDeductTypeActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public final void onCreate(Bundle paramBundle)
  {
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    // Registration has to happen while this activity's notifier is current, which is why it comes
    // between the two replaceNotifier calls.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    setContentView(ResourceIds.LayoutIds.ccr_deduct_select_deduct_type);
  }

  public final void onViewChanged(HasViews paramHasViews)
  {
    this.allAmountOption = ((APTextViewWithCheckBox)paramHasViews.findViewById(ResourceIds.ViewIds.radioGroup1_button1));
    this.minAmountOption = ((APTextViewWithCheckBox)paramHasViews.findViewById(ResourceIds.ViewIds.radioGroup1_button2));
    this.confirmButton = ((Button)paramHasViews.findViewById(ResourceIds.ViewIds.ccr_seclectConfirmButton));
    this.titleBar = ((APTitleBar)paramHasViews.findViewById(ResourceIds.ViewIds.title_name));
    this.radioGroup = ((APLinearLayout)paramHasViews.findViewById(ResourceIds.ViewIds.radioGroup1));
    // init reads the check boxes, the button and the title bar, so it must run after these
    // assignments. Calling setContentView again rebinds the fields and runs init again, setting
    // the listeners anew.
    init();
  }

  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Notifying after the parent call lets findViewById search the hierarchy that was just set.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public final void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
}
