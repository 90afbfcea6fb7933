/*
 * One key-value row in an auto-transfer entry, with a title text and a value text set together by
 * setTitleAndValue.
 */
package com.alipay.mobile.fund.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

@EViewGroup(resName = "fund_auto_transfer_kv_item")
public class FundAutoTransferKvItem extends APFrameLayout{
	
	@ViewById
	TextView title;
	@ViewById
	TextView value;

	public FundAutoTransferKvItem(Context context) {
		super(context);
	}

	public FundAutoTransferKvItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FundAutoTransferKvItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setTitleAndValue(String title,String value){
		// Both fields are bound only once FundAutoTransferKvItem_ has inflated the layout, so call
		// this on an instance made by its build.
		this.title.setText(title);
		this.value.setText(value);
	}
}
