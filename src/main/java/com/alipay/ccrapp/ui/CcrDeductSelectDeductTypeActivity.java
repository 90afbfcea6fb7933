/*
 * Screen where the user picks one of two deduction types, all amount or minimum amount, shown as
 * two rows with check boxes that act as a radio pair. init pre-selects a row from the incoming
 * debitType extra. Every tap on a row or on its check box goes through selectOption, which leaves
 * only the tapped option checked. Confirm, the title-bar back button and the hardware back key all
 * finish the activity and return the chosen option as the debitType extra.
 */
package com.alipay.ccrapp.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.alipay.ccrapp.ResourceIds;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextViewWithCheckBox;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(resName="ccr_deduct_select_deduct_type")
public class CcrDeductSelectDeductTypeActivity extends BaseActivity
  implements View.OnClickListener
{

  @ViewById(resName="radioGroup1")
  protected APLinearLayout radioGroup;

  @ViewById(resName="ccr_seclectConfirmButton")
  protected Button confirmButton;

  @ViewById(resName="radioGroup1_button1")
  protected APTextViewWithCheckBox allAmountOption;

  @ViewById(resName="radioGroup1_button2")
  protected APTextViewWithCheckBox minAmountOption;

  @ViewById(resName="title_name")
  protected APTitleBar titleBar;

  /**
   * Checks allAmount first, so it wins if both boxes are checked; with neither checked, the Intent
   * carries no debitType extra at all.
   */
  private void returnResult()
  {
    Intent localIntent = new Intent();
    if (this.allAmountOption.getRightCheckBox().isChecked())
      localIntent.putExtra("debitType", "allAmount");
    else if (this.minAmountOption.getRightCheckBox().isChecked())
      localIntent.putExtra("debitType", "minAmount");
    // Result code 0 is Activity.RESULT_CANCELED, so the caller learns the choice from the extra,
    // not from the code.
    setResult(0, localIntent);
    finish();
  }

  /**
   * Any id other than the two row ids changes nothing.
   */
  private void selectOption(int paramInt)
  {
    if (paramInt == ResourceIds.ViewIds.radioGroup1_button1)
    {
      this.allAmountOption.getRightCheckBox().setChecked(true);
      this.minAmountOption.getRightCheckBox().setChecked(false);
    }
    else if (paramInt == ResourceIds.ViewIds.radioGroup1_button2)
    {
      this.minAmountOption.getRightCheckBox().setChecked(true);
      this.allAmountOption.getRightCheckBox().setChecked(false);
    }
  }

  @AfterViews
  protected void init()
  {
    this.confirmButton.setOnClickListener(this);
    String debitType = getIntent().getStringExtra("debitType");
    // A missing or empty extra defaults to allAmount. Matching ignores case, so MINAMOUNT selects
    // the minimum row. Any other value leaves both check boxes as the layout set them.
    if ((debitType == null) || ("".equalsIgnoreCase(debitType)))
      debitType = "allAmount";
    if ("allAmount".equalsIgnoreCase(debitType))
      selectOption(ResourceIds.ViewIds.radioGroup1_button1);
    else if ("minAmount".equalsIgnoreCase(debitType))
      selectOption(ResourceIds.ViewIds.radioGroup1_button2);
    // Listeners go on both the rows and their inner check boxes, because onClick matches rows by
    // id and check boxes by object identity.
    this.allAmountOption.getRightCheckBox().setOnClickListener(this);
    this.minAmountOption.getRightCheckBox().setOnClickListener(this);
    this.allAmountOption.setOnClickListener(this);
    this.minAmountOption.setOnClickListener(this);
    this.titleBar.setBackButtonListener(this);
  }

  public void onClick(View paramView)
  {
    // Builds the same result as returnResult, so confirming and going back return identical extras
    // for the same check-box state.
    if (paramView.getId() == ResourceIds.ViewIds.ccr_seclectConfirmButton)
    {
      Intent localIntent = new Intent();
      if (this.allAmountOption.getRightCheckBox().isChecked())
        localIntent.putExtra("debitType", "allAmount");
      else if (this.minAmountOption.getRightCheckBox().isChecked())
        localIntent.putExtra("debitType", "minAmount");
      setResult(0, localIntent);
      finish();
    }
    else if (paramView.getId() == ResourceIds.ViewIds.radioGroup1_button1)
      selectOption(ResourceIds.ViewIds.radioGroup1_button1);
    else if (paramView.getId() == ResourceIds.ViewIds.radioGroup1_button2)
      selectOption(ResourceIds.ViewIds.radioGroup1_button2);
    else if (paramView == this.allAmountOption.getRightCheckBox())
      selectOption(ResourceIds.ViewIds.radioGroup1_button1);
    else if (paramView == this.minAmountOption.getRightCheckBox())
      selectOption(ResourceIds.ViewIds.radioGroup1_button2);
    else if (paramView == this.titleBar.getImageBackButton())
      returnResult();
  }

  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // 4 is the back key
    if (paramInt == 4)
      returnResult();
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
}
