/*
 * One income row, read directly by the adapter: the date label, the value text and the number its
 * bar is scaled by.
 */
package com.alipay.mobile.fund.ui;

import com.alipay.android.hackbyte.ClassVerifier;

public class FundIncomeListActivity$FundIncomeItem
{
	
  String date;
  String valueText;
  float value;

  public FundIncomeListActivity$FundIncomeItem()
  {
    if (Boolean.FALSE)
      ClassVerifier.class.toString();
  }
}
