/*
 * A selectable row inflated from money_range_check_item, with its text view and check icon exposed
 * as public fields.
 */
package com.alipay.mobile.bill.list.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.commonui.widget.APAutoResizeTextView;

public class MoneyRangeCheckItemView extends LinearLayout {
	private static final int LAYOUT = R.layout.money_range_check_item;
	public APAutoResizeTextView textView;
	public View checkIcon;

	public MoneyRangeCheckItemView(Context context) {
		super(context);
		initView();
	}

	public MoneyRangeCheckItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(LAYOUT, this);
		textView = (APAutoResizeTextView)findViewById(R.id.text_view);
		checkIcon = findViewById(R.id.checked_icon);
	}

	@Override
	public void setSelected(boolean selected) {
		textView.setSelected(selected);
		checkIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
	}
}
