/*
 * Holds at most one header content view pinned above the list. receiveContentView takes the view
 * from whatever parent has it, and sendContentView releases it. mSectionHeight records the docked
 * header's height, which ASListView adds to the docker's top to find where the next section header
 * starts pushing the docked one up. setContentOffset then shifts the content by changing its top
 * margin, including to negative values.
 */
package com.alipay.mobile.bill.list.utils.asListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Stack;

public class ASListViewHeaderDocker extends RelativeLayout {
	
	public static final int STATE_NO_CONTENT = 1;
    public static final int STATE_CONTENT_OFFSET_ZERO = 2;
    public static final int STATE_CONTENT_OFFSET_NONZERO = 3;

    /**
     * Height of the docked header; 0 after sendContentView.
     */
    public int mSectionHeight;
    public Stack<Object> mItemStack;
    
	public ASListViewHeaderDocker(Context context) {
        super(context);
        this.mSectionHeight = 0;
        this.mItemStack = new Stack<Object>();
    }
    
    public int getContentHeight() {
        return this.mSectionHeight;
    }

    
	/**
	 * Compares by identity against direct children, so ASListView can skip re-docking the view
	 * already shown.
	 */
	public boolean hasContentView(View contentView) {
        boolean hasTheView = false;
        //iterate over each sub item
        for (int childIdx = 0; childIdx < this.getChildCount(); childIdx++) {
            View child = this.getChildAt(childIdx);
            if (contentView == child) {
                hasTheView = true;
                
                break;
            }
        }
        
        return hasTheView;
    }
	
	public boolean isEmptyContent() {
        return this.getChildCount() == 0;
    }
	
	/**
	 * Replaces any docked view. The content view is detached from its list wrapper first because a
	 * view can have only one parent. Its current layout params must be non-null because their
	 * height is reused, and topMargin applies the list's offset.
	 */
	public void receiveContentView(View contentView,
            int sectionHeight, int topMargin) {
		//cache the section height
        this.mSectionHeight = sectionHeight;
        
        //remove all the children
        this.removeAllViews();
        
        //---------remove the content view from parent
        if (null != contentView.getParent()) {
            ((ViewGroup) contentView.getParent())
                .removeView(contentView);
        }
        //----------add a new child
        
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                ((ViewGroup.LayoutParams) contentView
                        .getLayoutParams()).height);
        lp.topMargin = topMargin;
        
        contentView.setLayoutParams(lp);
        this.addView(contentView);
        
        contentView.requestLayout();
    }
	
	/**
	 * Resets the first child's params to the recorded height when its measured height differs; the
	 * new params carry no top margin.
	 */
	public void refreshContentViewHeight() {
        View contentView = this.getChildAt(0);
        if (null != contentView &&
                contentView.getMeasuredHeight() != this.mSectionHeight) {
            LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT, this.mSectionHeight);
            contentView.setLayoutParams(lp);
        }
    }
	
	/**
	 * Empties the docker and returns the removed view, or null if it was already empty; the
	 * returned view is not reattached here.
	 */
	public View sendContentView() {
        this.mSectionHeight = 0;
        
        View contentView;
        if (this.getChildCount() == 0) {
            contentView = null;
        } else {
            contentView = this.getChildAt(0);
            this.removeAllViews();
        }
        
        return contentView;
    }
	
	/**
	 * Does nothing when empty; otherwise casts the child's params to RelativeLayout.LayoutParams,
	 * the type receiveContentView sets.
	 */
	public void setContentOffset(int topMargin) {
        if (this.getChildCount() == 0) {
            return;
        }
        
        View offsetView = this.getChildAt(0);
        LayoutParams lp = (LayoutParams) offsetView
                .getLayoutParams();
        lp.topMargin = topMargin;
        
        offsetView.setLayoutParams(lp);
    }
	
	/**
	 * Constructor used by layout inflation; unlike the one-argument constructor it leaves
	 * mItemStack null and mSectionHeight at 0.
	 */
	public ASListViewHeaderDocker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
