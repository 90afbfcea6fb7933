/*
 * Puts a spinning ProgressBar in the place of the arrow image of an APTableView row, and later
 * restores the arrow and the right-hand text. showProcessOnTableView saves the arrow's
 * LayoutParams object and its width into fields, and hideProcessAndShowText reads both back. So
 * hideProcessAndShowText needs showProcessOnTableView to have run first with an arrow present.
 */
package com.alipay.ccrapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.ccrapp.ResourceIds;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTableView;

public class CcrApTableViewWithProgress extends APTableView {
	
	private ProgressBar progressBar;
	
	private int savedArrowWidth;
	
	RelativeLayout.LayoutParams arrowLayoutParams;
	
	public CcrApTableViewWithProgress(Context paramContext) {
		super(paramContext);
	}

	public CcrApTableViewWithProgress(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public CcrApTableViewWithProgress(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}
	
	public void hideProcessAndShowText(String point){
		if(progressBar != null){
			progressBar.setVisibility(View.GONE);
		}
		TextView textView = getRightTextView();
		if(textView != null){
			textView.setVisibility(View.VISIBLE);
			getRightTextView().setVisibility(View.VISIBLE);
			APImageView arrowImage = getArrowImage();
			// Restoring the saved width on the shared params object returns the arrow to its
			// original width before it is shown again.
			arrowLayoutParams.width = savedArrowWidth;
			arrowImage.setLayoutParams(arrowLayoutParams);
			getArrowImage().setVisibility(View.VISIBLE);
			textView.setText(point);
		}
	}
	
	public void showProcessOnTableView(){
		APImageView arrowImage = getArrowImage();
		progressBar = new ProgressBar(getContext());
		progressBar.setIndeterminateDrawable(getContext().getResources().getDrawable(ResourceIds.DrawableIds.progress_spinner_black));
		
	    if(arrowImage != null){
	    	
	    	// The spinner is given this same LayoutParams object, so narrowing it to half the row
	    	// height also sizes the spinner; a row 96 pixels high gives both a width of 48.
	    	arrowLayoutParams = (android.widget.RelativeLayout.LayoutParams)arrowImage.getLayoutParams();
	    	savedArrowWidth = arrowLayoutParams.width;
	    	
	    	arrowLayoutParams.width = getHeight()/2;
	    	
	    	arrowImage.setVisibility(View.GONE);
	    	getRightTextView().setVisibility(View.GONE);
	    }
	    if(arrowLayoutParams != null){
	    	progressBar.setLayoutParams(arrowLayoutParams);
	    	progressBar.setVisibility(View.VISIBLE);
	    	addView(progressBar);
	    }
	}
	
}
