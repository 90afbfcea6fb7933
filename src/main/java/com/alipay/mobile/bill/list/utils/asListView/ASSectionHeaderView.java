/*
 * Fixed-height list item that wraps a section's header content view. The same cached content can
 * be lent to the list or moved out to the docker while the wrapper keeps its place and height.
 * sectionIndex tells the scroll listener which section a visible wrapper belongs to.
 */
package com.alipay.mobile.bill.list.utils.asListView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * section header view
 */

public class ASSectionHeaderView extends FrameLayout {
    public int sectionIndex;
    public int mContentHeight;
    
    /**
     * AbsListView.LayoutParams keep the item at the header height even while it has no content.
     */
    public ASSectionHeaderView(Context context, int contentHeight) {
        super(context);
        
        this.mContentHeight = contentHeight;
        
        this.setLayoutParams(new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, contentHeight));
    }
    
    /**
     * Detaches the content from its current parent, such as the docker, then clears the top margin
     * left from docking and sets its height to this wrapper's. Its params must be
     * MarginLayoutParams, and both getSectionHeaderView and the docker's RelativeLayout params
     * satisfy this.
     */
    public void addCellContentView(View contentView) {
        if (null == contentView) {
            return;
        }
        
        if (null != contentView.getParent()) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentView
                .getLayoutParams();
        lp.topMargin = 0;
        
        //----------content view size
        lp.height = this.mContentHeight;
        
        contentView.setLayoutParams(lp);
        
        //add content view
        this.removeAllViews();
        this.addView(contentView);
    }
    
    public boolean isEmptyHeader() {
        return this.getChildCount() == 0;
    }
    
    /**
     * Removes and returns the single content child, or null when the wrapper is empty.
     */
    public View loanContentView() {
        View contentView;
        if (this.getChildCount() == 0) {
            contentView = null;
        }else {
            contentView = this.getChildAt(0);
            this.removeView(contentView);
        }
        
        return contentView;
    }
}
