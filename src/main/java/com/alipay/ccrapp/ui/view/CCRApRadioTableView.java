/*
 * Swaps the toggle at the right of an APRadioTableView row for a spinning ProgressBar while work
 * is pending, then swaps back. The progressBar field is set only in showProcessOnTableView, so
 * that method must run before hideProcessAndShowToggle for the spinner to be hidden.
 * hideProcessAndShowToggle also sets the toggle's checked state from its argument.
 */
package com.alipay.ccrapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.alipay.ccrapp.ResourceIds;
import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APRadioTableView;

public class CCRApRadioTableView extends APRadioTableView {

	/**
	 * Holds the spinner from the latest showProcessOnTableView call; it stays null until then, and
	 * hideProcessAndShowToggle skips hiding it while null.
	 */
	private ProgressBar progressBar;
	
	public CCRApRadioTableView(Context paramContext) {
		super(paramContext);
	}

	public CCRApRadioTableView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public CCRApRadioTableView(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}
	
	/**
	 * The arrow image made invisible by showProcessOnTableView is not made visible again here;
	 * only the spinner and the toggle change.
	 */
	public void hideProcessAndShowToggle(boolean showToggle){
		if(progressBar != null){
			progressBar.setVisibility(View.GONE);
		}
		ToggleButton toggleButton = getToggleButton();
		if(toggleButton != null){
			toggleButton.setVisibility(View.VISIBLE);
			toggleButton.setChecked(showToggle);
			LoggerFactory.getTraceLogger().info("qazwsx", "change status：" + showToggle);
		}
		
	}
	
	public void showProcessOnTableView(){
		ToggleButton toggleButton = getToggleButton();
		
		progressBar = new ProgressBar(getContext());
	    progressBar.setIndeterminateDrawable(getContext().getResources().getDrawable(
	    		ResourceIds.DrawableIds.progress_spinner_black));
	    
	    if(toggleButton != null){
			toggleButton.setVisibility(View.GONE);
		}
	    RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
	            RelativeLayout.LayoutParams.WRAP_CONTENT,
	            RelativeLayout.LayoutParams.WRAP_CONTENT);
	    layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    // For this rule any non-zero anchor counts as true, so -1 centres the spinner vertically
	    // in the row.
	    layoutParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);
	    layoutParam.rightMargin = getContext().getResources().getDimensionPixelOffset(
	    		ResourceIds.DimenIds.activity_horizontal_padding);
	    layoutParam.width = layoutParam.height = 
	    		(int) BankCardUtils.dpToPx(getContext(), 30);
	    
	    progressBar.setLayoutParams(layoutParam);
	    progressBar.setVisibility(View.VISIBLE);
	    setArrowImageVisibility(View.INVISIBLE);
	    addView(progressBar);
	}
	
}
