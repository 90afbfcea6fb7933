/*
 * Infers the soft keyboard or bottom panel height from how this layout's height changes between
 * measure passes. The first global layout records the layout's measured height as the full-height
 * baseline in keyboardHeight, along with the root view's height. Each later onMeasure compares the
 * proposed height with the last measured one. A shrink reports the gap through
 * notifyKeyboardHeight, which clamps it. A growth back to near the baseline signals that the
 * keyboard closed. Nothing is reported until a listener is set and the first layout has run.
 */
package com.alipay.mobile.group.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.group.GroupResources;

/**
 * 键盘隐藏显示布局监听
 */
public class KeyBoardRelativeLayout extends APRelativeLayout {
	public interface OnSoftKeyboardListener {
		public void onKeyboardStateChanged();

		void onHeightChanged(int softKeyboardHeight);
	}

	private OnSoftKeyboardListener listener;
	/**
	 * Lower bound for reported heights, read from a dimension resource.
	 */
	private int minHeight;

	/**
	 * 是否初始打开
	 */
	private boolean initialLayout = true;
	/**
	 * 布局最大高度
	 */
	private int keyboardHeight = 0;
	/**
	 * 根视图高度
	 */
	private int rootHeight = 0;
	
	public KeyBoardRelativeLayout(Context context) {
		super(context);
		setupLayoutListener();
	}

	public KeyBoardRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupLayoutListener();
	}

	/**
	 * 键盘监听
	 */
	private void setupLayoutListener() {
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Only the first layout pass sets the baselines; later passes leave them
						// alone.
						if (initialLayout) { // 初始化
							initialLayout = false;
							keyboardHeight = getMeasuredHeight(); // 布局初始高度
							rootHeight = getRootView().getHeight();
						}
					}
				});
		minHeight = (int) getContext().getResources().getDimension(GroupResources.DimenRes.app_stage_min_height);
	}

	/**
	 * 通知键盘高度
	 */
	private void notifyKeyboardHeight(int softKeyboardHeight) {
		//
		// 检测键盘和下面表情高度
		//
		if(rootHeight >= keyboardHeight){
			// 将键盘最大高度限制为根视图高度的3/4
			int testHeight = rootHeight * 3 / 4;
			// Caps the height at three quarters of the root; with a 1600 px root, a reported 1300
			// becomes 1200.
			softKeyboardHeight = Math.min(softKeyboardHeight, testHeight);
			// Gaps under 150 px are treated as noise and not reported.
			if(softKeyboardHeight < 150){
				return;
			}
			// Raises small but accepted heights up to minHeight.
			softKeyboardHeight = Math.max(softKeyboardHeight, minHeight); 
		}
		
		// When the root is shorter than the baseline, the clamps above are skipped and the raw gap
		// is passed on.
		listener.onHeightChanged(softKeyboardHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try{
			if (listener != null) {
			    final int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
			    final int actualHeight = getMeasuredHeight();
			    // Still zero means the first global layout has not run, so there is no baseline to
			    // compare against.
			    if (keyboardHeight == 0) {
			        // 不处理
			    }else if (actualHeight > proposedheight) {
			    	// 键盘弹出，软键盘变化过程中，需要刷新才处理二次弹出过程中不断改变
			    	// 尽量以最大键盘幅度展示方式
			    	if(keyboardHeight <= actualHeight){
			        	// The baseline follows the layout upward, but snaps down only when the
			        	// drop is under 150 px, so a large drop keeps the full-height reference;
			        	// baseline 1000 with proposed 600 reports 400.
			        	keyboardHeight = actualHeight;
			    	}else{
				    	if(keyboardHeight - actualHeight < 150){
				        	keyboardHeight = actualHeight;
				    	}
			    	}
			        // 回调键盘高度,键盘高度=布局键盘高度+底部表情框
			        notifyKeyboardHeight(keyboardHeight - proposedheight);
			    } else if (actualHeight < proposedheight) {
			    	// 最大值以键盘原始高度为准
			    	if(proposedheight>=keyboardHeight){
			    		// 无键盘，展示了未知的表情高度(键盘高度-布局高度)
			    		keyboardHeight = proposedheight;
			    		listener.onKeyboardStateChanged();
			    	}else{
			    		// A gap under 150 px counts as fully closed and resets the baseline; a
			    		// larger gap, for instance 1000 minus 700, is reported as a 300 px panel.
			    		if(keyboardHeight - proposedheight < 150){
			    			keyboardHeight = proposedheight;
			    			listener.onKeyboardStateChanged();
			    		}else{
			    			// 从表情改到键盘
			    			notifyKeyboardHeight(keyboardHeight - proposedheight);
			    		}
			    	}
			    }
			}
			// The parent measure still runs after the height bookkeeping, so children are measured
			// normally.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
       }catch(Exception e){
          //bad things happened.
          setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
         
	}

	public final void setOnSoftKeyboardListener(final OnSoftKeyboardListener listener) {
		this.listener = listener;
	}
}
