/*
 * A list row that shows one arrival channel from an ArrivingTypeInfoV993PB: the channel name on a
 * radio button, an HTML description, and checked and enabled states taken from the channel's
 * default and enable flags. The radio button takes no clicks or focus of its own, so its state
 * changes only through code. When it becomes checked, it tells a parent ArriveGroupListView to
 * make this row the selected one. Helper queries report whether the channel is enabled, default or
 * checked, and whether an amount is over its high limit, which also unchecks the row.
 */
package com.alipay.mobile.fund.component;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APRadioButton;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobilewealth.core.model.models.mfund.ArrivingTypeInfoV993PB;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

@EViewGroup(resName="arrive_item_view")
public class ArriveItemView extends APFrameLayout
  implements CompoundButton.OnCheckedChangeListener
{

  @ViewById
  APTextView descView;

  @ViewById
  APRadioButton selectRadioButton;
  private ArrivingTypeInfoV993PB arriveInfo;

  public ArriveItemView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    if (Boolean.FALSE)
    {
      ClassVerifier.class.toString();
    }
  }

  public ArriveItemView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public ArriveItemView(Context context)
  {
    super(context);
  }

  @AfterViews
  void init()
  {
    setBackgroundResource(R.drawable.fund_item_bg_selector);
    // Keeps the radio button from consuming taps or focus, so its state is changed only from code.
    this.selectRadioButton.setClickable(false);
    this.selectRadioButton.setFocusable(false);
  }

  public ArriveItemView setTitle(String title)
  {
    this.selectRadioButton.setText(title);
    return this;
  }

  public ArriveItemView setDesc(String desc)
  {
    // The description is parsed as HTML, so tags in it are rendered rather than shown as text.
    this.descView.setText(Html.fromHtml(desc));
    return this;
  }

  public APRadioButton getRadioButton()
  {
    return this.selectRadioButton;
  }

  public void setArriveInfo(ArrivingTypeInfoV993PB info)
  {
    // On null, the listener is removed before unchecking so clearing the row does not notify the
    // parent group; arriveInfo keeps its previous value.
    if (info == null)
    {
      setTitle(null);
      setDesc("");
      this.selectRadioButton.setOnCheckedChangeListener(null);
      this.selectRadioButton.setChecked(false);
      return;
    }
    this.arriveInfo = info;
    // The listener is attached before setChecked, so a channel marked default immediately reports
    // itself to the parent group as selected.
    this.selectRadioButton.setOnCheckedChangeListener(this);
    setTitle(info.channelName);
    setDesc(info.arrivingTypeQuota);
    this.selectRadioButton.setChecked(info.channelDefault);
    this.selectRadioButton.setEnabled(info.channelEnable);
  }

  public boolean isChannelEnable()
  {
    return (this.arriveInfo != null) && (this.arriveInfo.channelEnable);
  }

  public void setArriveChecked(boolean checked)
  {
    // An unbound or disabled channel can never be checked this way; calling setArriveChecked(true)
    // on it unchecks the button.
    this.selectRadioButton.setChecked(isChannelEnable() && checked);
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    // Only a change to checked is forwarded, and only when the direct parent is an
    // ArriveGroupListView.
    if ((isChecked) && ((getParent() instanceof ArriveGroupListView)))
      ((ArriveGroupListView)getParent()).changeSelectView(this, false);
  }

  public void hideCheckbox()
  {
    this.selectRadioButton.setCompoundDrawables(null, null, null, null);
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.descView.getLayoutParams();
    // Integer division cuts the description's left margin to a third, for example 45 to 15 or 46
    // to 15.
    layoutParams.leftMargin = (layoutParams.leftMargin / 3);
    requestLayout();
  }

  public boolean isChecked()
  {
    if (isChannelEnable())
      return this.selectRadioButton.isChecked();
    return false;
  }

  public ArrivingTypeInfoV993PB getArriveTypeInfo()
  {
    return this.arriveInfo;
  }

  public boolean checkAmountOverLimited(double amount)
  {
    boolean overLimited = false;
    if (this.arriveInfo != null)
    {
      // The limit string is parsed on every call, so a null or non-numeric highLimit makes
      // parseDouble throw.
      double highLimit = Double.parseDouble(this.arriveInfo.highLimit);
      // a negative limit means no limit
      overLimited = (amount > highLimit) && (highLimit >= 0.0D);
    }
    // For example, an amount of 6000 with a limit of 5000 is over and unchecks the row, while a
    // limit of -1 never counts as over.
    if (overLimited)
      setArriveChecked(false);
    return overLimited;
  }

  public boolean isDefault()
  {
    return (this.arriveInfo != null) && (this.arriveInfo.channelDefault);
  }

  public String getHighLimitExceedContent()
  {
    if (this.arriveInfo != null)
      return this.arriveInfo.highLimitExceedContent;
    return null;
  }

  public boolean hasHighLimitExceedContent()
  {
    return (this.arriveInfo != null) && (StringUtils.isNotBlank(this.arriveInfo.highLimitExceedContent));
  }
}
