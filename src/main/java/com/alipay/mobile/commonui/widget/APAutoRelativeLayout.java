/*
 * Places children left to right in rows, and starts a new row when a child's right edge would
 * reach the width. onMeasure measures the children through the superclass, then stores each
 * child's box in map, keyed by the child view. onLayout only moves each child to its stored box,
 * so a measure pass must come first. The measured height is the bottom edge of the last child.
 */
package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.ui.R;

import java.util.Hashtable;

public class APAutoRelativeLayout extends APRelativeLayout {
	
	int currentBottom;
	
	Hashtable map = new Hashtable();
	
	public APAutoRelativeLayout(Context context) {
		super(context);
	}
	
	public APAutoRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public APAutoRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Sums the measured widths of the start children that end just before index count, one child
	 * per recursive call. For example, getPosition(2, 5) is width(3) + width(4), and a start of 0
	 * gives 0.
	 */
	public int getPosition(int start, int count) {
		if(start>0) {
			return getPosition(start-1, count-1) + getChildAt(count-1).getMeasuredWidth();
		}
		return 0;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// for children
		int childCount = getChildCount();
		for(int index=0;index<childCount;index++) {
			View child = getChildAt(index);

			APAutoRelativeLayout.Position position = (APAutoRelativeLayout.Position)map.get(child);
			
			// super.onLayout is not called, so a child with no entry in map is not placed.
			if(position != null) {
				child.layout(position.left, position.top, position.right, position.bottom);
			}
		}
	}
	
	int mLeft;
	int mTop;
	int mRight;
	int mBottom;
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		
		mLeft = 0;
		mRight = 0;
		mTop = 0;
		mBottom = 0;
		
		int childCount = getChildCount();
		int startIndex = 0;
		for(int index=0;index<childCount;index++) {
			Position position = new Position();
			View child = getChildAt(index);
			
			// mLeft is the summed width of the earlier children in this row. With a width of 100
			// and children 40 wide, child 2 gets left 80 and right 120. That is not below 100, so
			// it wraps to left 0 and right 40.
			mLeft = getPosition(index-startIndex, index);
			mRight = mLeft + child.getMeasuredWidth();
			if(mRight < measureWidth) {

			} else {
				startIndex = index;
				mLeft = getPosition(startIndex-startIndex, startIndex);
				mRight = mLeft + child.getMeasuredWidth();
				// A first child that is too wide stays at top 0. Otherwise the row moves down by
				// the previous child's height alone, and the float dimension is truncated to int
				// by +=.
				if(index > 0) {
					mTop += getChildAt(index-1).getMeasuredHeight();
					// 特殊的view，top上要添加额外间距
					if(child.getTag() != null && "moreTop".equals(child.getTag().toString())) {
						mTop += getContext().getResources().getDimension(R.dimen.social_tag_search_extra_top);
					}
				}
				
			}
			
			mBottom = mTop + child.getMeasuredHeight();

			position.left = mLeft;
			position.top = mTop;
			position.right = mRight;
			position.bottom = mBottom;
			
			map.put(child, position);
		}
		
		//调用该方法必须在上面之后
		setMeasuredDimension(measureWidth, mBottom);
	}

	/** Where onMeasure placed a child, for onLayout. */
	static class Position {
		int left;
		int top;
		int right;
		int bottom;
	}

}
