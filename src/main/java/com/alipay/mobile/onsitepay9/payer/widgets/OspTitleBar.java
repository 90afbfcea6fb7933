/*
 * Title bar that inflates its own layout into itself, caches its back, more, red-point and
 * progress views, and exposes the two buttons plus toggles for the red point and the progress
 * indicator.
 */
package com.alipay.mobile.onsitepay9.payer.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.mobile.onsitepay.OnsitePayResources;

public class OspTitleBar extends RelativeLayout {

	public OspTitleBar(Context context) {
		super(context);

		inflateLayout(context);
	}

	public OspTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflateLayout(context);
	}

	public OspTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		inflateLayout(context);
	}

	@SuppressLint("NewApi")
	public OspTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		inflateLayout(context);
	}

	/**
	 * All four constructors end here, so the child views are looked up however the bar is created.
	 */
	private void inflateLayout(Context context) {
		LayoutInflater.from(context).inflate(OnsitePayResources.LayoutRes2.osp_title_bar, this, true); 
		// A merge layout: a bar made in code gets no onFinishInflate, so its buttons are found here.
		onFinishInflate();
	}
	
	public View getBackBtn() {
		return backBtn;
	}

	public View getMoreBtn() {
		return moreBtn;
	}

	View backBtn;
	View moreBtn;
	View redPoint;
	View progressBar;
	@Override
	protected void onFinishInflate() {
		// When the bar comes from XML, this also runs after the constructor's call, and simply
		// reads the same views again.
		super.onFinishInflate();

		backBtn = findViewById(OnsitePayResources.IdRes2.title_bar_back_button); 
		moreBtn = findViewById(OnsitePayResources.IdRes2.more); 
		redPoint = findViewById(OnsitePayResources.IdRes2.red_point);
		progressBar = findViewById(OnsitePayResources.IdRes2.title_bar_progress);
	}
	
	/**
	 * true shows the red point; false sets it to GONE so it takes no space.
	 */
	public void setRedVisiable(boolean visiable){
      redPoint.setVisibility(visiable?View.VISIBLE:View.GONE);
	}
	
	public void startProgressBar(){
		// Posting to the progress bar's queue makes the change run on the UI thread, so callers on
		// other threads can use it; any error there is swallowed.
		progressBar.post(new Runnable() {
			
			@Override
			public void run() {
				  try{ 
					  progressBar.setVisibility(View.VISIBLE);
				  }catch(Throwable o)
				  {
					  
				  }
			}
		});
	}
		
	/**
	 * Uses the same queue as startProgressBar, so the calls run in posting order: start then stop
	 * leaves the bar hidden.
	 */
	public void stopProgressBar(){
		progressBar.post(new Runnable() {
			
			@Override
			public void run() {
				  try{ 
					  progressBar.setVisibility(View.GONE);
				  }catch(Throwable o)
				  {
					  
				  }
			}
		});
		
	}
}
