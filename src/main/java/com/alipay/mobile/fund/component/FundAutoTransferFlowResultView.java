/*
 * Shows the two-step result of an auto-transfer: two step icons joined by a line image, each step
 * with a title and an optional tip. showSuccess, showNormal and showFail bind the two
 * AutoTransferResultInfo values the same way and differ only in title colours and in the three
 * images. The view fields are filled by the FundAutoTransferFlowResultView_ subclass when it
 * inflates the layout, so these methods can run only after that.
 */
package com.alipay.mobile.fund.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.ui.R;
import com.alipay.mobilewealth.biz.service.gw.model.mfund.AutoTransferResultInfo;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

@EViewGroup(resName = "fund_auto_transfer_flow_result_view")
public class FundAutoTransferFlowResultView extends APRelativeLayout {

	/**
	 * Title colours: COLOR_NORMAL for both titles in showNormal, blue for a finished step, red for
	 * the failed second step.
	 */
	private static final int COLOR_NORMAL = Color.parseColor("#333333");

	private static final int COLOR_BLUE = Color.parseColor("#00AAFF");
	
	private static final int COLOR_RED = Color.parseColor("#ec1b3e");

	@ViewById
	ImageView flowOne;
	@ViewById
	ImageView flowLine;
	@ViewById
	ImageView flowTwo;

	@ViewById
	TextView flowOneTip;
	@ViewById
	TextView flowTwoTip;

	@ViewById
	TextView flowOneTitle;
	@ViewById
	TextView flowTwoTitle;

	public FundAutoTransferFlowResultView(Context context) {
		super(context);
	}

	public FundAutoTransferFlowResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FundAutoTransferFlowResultView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Arguments are, in order, the first step icon, the connecting line and the second step icon.
	 */
	private void setFlowImages(int one, int line, int two) {
		flowOne.setImageResource(one);
		flowLine.setImageResource(line);
		flowTwo.setImageResource(two);
	}

	
	private void bindFlowInfo(AutoTransferResultInfo one,
			AutoTransferResultInfo two) {

		// A null step blanks its title and tip but leaves the tip's visibility as an earlier call
		// set it.
		if (one == null) {
			flowOneTitle.setText("");
			flowOneTip.setText("");
		} else {
			flowOneTitle.setText(one.lastExecuteView);
			String applyDay = one.applyDay;
			// A blank apply day hides the tip with GONE instead of showing empty text; a later
			// non-blank day makes it visible again.
			if (StringUtils.isNotBlank(applyDay)) {
				flowOneTip.setVisibility(View.VISIBLE);
				flowOneTip.setText(applyDay);
			} else {
				flowOneTip.setVisibility(View.GONE);
			}
		}

		if (two == null) {
			flowTwoTitle.setText("");
			flowTwoTip.setText("");
		} else {
			flowTwoTitle.setText(two.lastExecuteView);
			String applyDay = two.applyDay;
			if (StringUtils.isNotBlank(applyDay)) {
				flowTwoTip.setVisibility(View.VISIBLE);
				flowTwoTip.setText(applyDay);
			} else {
				flowTwoTip.setVisibility(View.GONE);
			}
		}

	}

	public void showFail(AutoTransferResultInfo one,
			AutoTransferResultInfo two) {
		// The first step is shown as done in blue and the second as failed in red.
		bindFlowInfo(one,two);
		flowOneTitle.setTextColor(COLOR_BLUE);
		flowTwoTitle.setTextColor(COLOR_RED);
		// The ok and fail icons are joined by the green_red line.
		setFlowImages(R.drawable.info_ok_large,com.alipay.android.phone.wealth.fund.R.drawable.green_red,R.drawable.info_fail_large);
	}

	public void showNormal(AutoTransferResultInfo one,
			AutoTransferResultInfo two) {
		bindFlowInfo(one,two);
		flowOneTitle.setTextColor(COLOR_NORMAL);
		flowTwoTitle.setTextColor(COLOR_NORMAL);
		// Both steps are drawn in gray with the waiting icon, the gray line and profit_begin.
		setFlowImages(com.alipay.android.phone.wealth.fund.R.drawable.info_wait_large_gray,
				com.alipay.android.phone.wealth.fund.R.drawable.gray_gray,
				com.alipay.android.phone.wealth.fund.R.drawable.profit_begin);
	}
	

	public void showSuccess(AutoTransferResultInfo one,
			AutoTransferResultInfo two) {
		// Both titles are blue and the line is green_green, ending in profit_finish.
		bindFlowInfo(one,two);
		flowOneTitle.setTextColor(COLOR_BLUE);
		flowTwoTitle.setTextColor(COLOR_BLUE);
		setFlowImages(R.drawable.info_ok_large,com.alipay.android.phone.wealth.fund.R.drawable.green_green,
				com.alipay.android.phone.wealth.fund.R.drawable.profit_finish);
	}
}
