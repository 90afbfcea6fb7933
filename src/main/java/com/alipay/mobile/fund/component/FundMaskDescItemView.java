/*
 * Frame layout holding one description text view from fund_mask_desc_item_view. The subclass binds
 * desc after inflation and then calls init(), which turns on emoji support. setDesc replaces the
 * text, while appendDesc adds to it and makes spans clickable.
 */
package com.alipay.mobile.fund.component;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.clickspan.LinkMovementClickMethod;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * @ClassName: FundMaskDescItemView
 * @Description: 蒙版下用于描述的条目
 */
@EViewGroup(resName = "fund_mask_desc_item_view")
public class FundMaskDescItemView extends APFrameLayout {

	/**
	 * Bound only after inflation, so setDesc or appendDesc called before then would use a null
	 * field.
	 */
	@ViewById
	APTextView desc;

	public FundMaskDescItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	public FundMaskDescItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FundMaskDescItemView(Context context) {
		super(context);
	}

	public void setDesc(CharSequence msg) {
		desc.setText(msg);
	}

	/**
	 * Called from the subclass's onViewChanged right after desc is bound.
	 */
	@AfterViews
	void init() {
		desc.setSupportEmoji(true);
	}

	/**
	 * @param msg 追加text
	 */
	public void appendDesc(CharSequence msg) {
		desc.append(msg);
		// The link movement method lets clickable spans in the text take taps, and the transparent
		// highlight hides the default colour shown while a span is pressed.
		desc.setMovementMethod(LinkMovementClickMethod.getInstance());
		desc.setHighlightColor(getResources().getColor(
				android.R.color.transparent));
	}
}
