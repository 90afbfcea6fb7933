package com.alipay.mobile.commonui.widget;

/**
 * Receives the tapped row's position just before the dialog dismisses.
 */
public abstract interface APListPopDialog$OnItemClickListener
{
  public abstract void onItemClick(int position);
}
