/*
 * Places visible children left to right and wraps to a new row when the next child would not fit
 * inside the horizontal padding, with each child vertically centred in its row. All positioning
 * happens during measure: the pass writes left, top, rowTop, rowHeight and rowMidLine into each
 * child's LayoutParams. onLayout only reads those values back and shifts them by the padding, so
 * it depends on a preceding measure. Each visible child's margins are overwritten with the fixed
 * spacing on every pass, and the row count and last row height from that pass are exposed through
 * getters.
 */
package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 自动换行流布局
 */
public class FlowLayout extends ViewGroup{
	//水平和垂直方向间隔
	private final int horizontalSpacing = 20;
	private final int verticalSpacing = 20;
	//当前行的高度和Flow所有的行数
	private int rowHeight;
	/**
	 * Reset to zero at the start of every measure pass, then counted again.
	 */
	private int rows;

	public FlowLayout(Context context) {
		super(context,null);
	}
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Only this class's LayoutParams are accepted, which keeps the unchecked casts in measure
		// and layout valid; other params are converted through generateLayoutParams.
		return p instanceof LayoutParams;
	}
	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	}
	@Override
	public LayoutParams  generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}
	@Override
	protected LayoutParams  generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}
	/**
	 * Holds only the last row's height from the latest measure, or 0 when there were no visible
	 * children.
	 */
	public final int getRowHeight() {
		return rowHeight;
	}

	public final int getRows() {
		return rows;
	}
	
	/**
	 * 取得规制后的尺寸
	 * 在这里 每个Flow的内部View的RowMidLine都已经计算出来
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 */
	protected void measureChild(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // realWidth is the widest closed row, realHeight is the summed height of closed rows, and
        // tempRealWidth and tempRowHeight describe the row still open, whose children wait in
        // tempRowChilds until their vertical positions can be fixed.
        int realWidth = 0;
        int realHeight = 0;
        int tempRealWidth = 0;
        int tempRowHeight = 0;
        int childCount = getChildCount();
        rows = 0;
        rowHeight = 0;
        ArrayList <View> tempRowChilds = new ArrayList<View>();
        // Example with 300 px of width inside padding and three 100×40 children, each taking
        // 140×80 with margins: the first two fit at left 20 and 160, which makes 280, while the
        // third gives 420 > 300 and wraps to left 20. The result is 2 rows, realWidth 280 and
        // realHeight 160.
        for (int i = 0; i < childCount; i++) {
        	View child = getChildAt(i);
			if(child.getVisibility() != GONE)
			{
				// This calls ViewGroup's three-argument measureChild rather than this method, so
				// there is no recursion; it accounts for padding but not for the margins assigned
				// just after.
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
				LayoutParams lp = (LayoutParams)child.getLayoutParams();
				// These assignments replace any margins the child declared in XML.
				lp.leftMargin = horizontalSpacing;
				lp.rightMargin = horizontalSpacing;
				lp.topMargin = verticalSpacing;
				lp.bottomMargin = verticalSpacing;
				int childW = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
				int childH = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
				//若超出宽度，行高叠加
				if (tempRealWidth + childW > sizeWidth - getPaddingLeft() - getPaddingRight()) {//换行
					/* 记住不能改变原来测量的方法，只能改变位置 */
					for (int k = 0; k < tempRowChilds.size(); k++) {
						View rowChild = tempRowChilds.get(k);
						LayoutParams tempLayoutParams = (LayoutParams) rowChild
								.getLayoutParams();
						// Centring uses the row height with margins but the child height without
						// them. For example, with rowHeight 80 and a 40 px child, rowMidLine is
						// rowTop+40 and top is rowTop+20.
						tempLayoutParams.rowHeight = tempRowHeight;
						tempLayoutParams.rowTop = realHeight;
						tempLayoutParams.rowMidLine = tempLayoutParams.rowTop
								+ (tempLayoutParams.rowHeight / 2);
						 
						tempLayoutParams.top = tempLayoutParams.rowMidLine
								- (rowChild.getMeasuredHeight() / 2);
						rowChild.setLayoutParams(tempLayoutParams);
					}
					
					// 新起一行的 需要把列表重新归零
					tempRowChilds.clear();
					// Taking childW into account as well covers a child wider than the available
					// width, which still occupies a row of its own.
					realWidth = Math.max(realWidth, Math.max(tempRealWidth, childW));
					lp.left = lp.leftMargin;
					child.setLayoutParams(lp);
					
					// When the very first child is too wide, this path runs with an empty row, so
					// zero height is added.
					realHeight += tempRowHeight;
					tempRealWidth = childW;// 新起一行的 realWidth中有一个是childW
					tempRowHeight = childH;// 换一行 当前行高度就是 childH
				} else //不换行时
				{
					
					// Each child starts at the running row width, which already includes the
					// earlier children's margins, and is shifted by its own leftMargin.
					lp.left = tempRealWidth + lp.leftMargin;
					child.setLayoutParams(lp);
					// The row is as tall as its tallest child including vertical margins.
					tempRowHeight = Math.max(tempRowHeight, childH);
					tempRealWidth = tempRealWidth + childW;
				}
				//计算尺寸 宽度和 行高 不同 处理方式不同
				
				if (tempRowChilds.isEmpty()) rows++;
				tempRowChilds.add(child);
				
				// The last row is closed at the last visible child, so GONE children at the end
				// do not leave it open.
				if(isLastVisible(i)) //如果是最后一个View
				{
					for (int k = 0; k < tempRowChilds.size(); k++) {
						View rowChild = tempRowChilds.get(k);
						LayoutParams tempLayoutParams = (LayoutParams) rowChild
								.getLayoutParams();
						tempLayoutParams.rowHeight = tempRowHeight;
						tempLayoutParams.rowTop = realHeight;
						tempLayoutParams.rowMidLine = tempLayoutParams.rowTop
								+ (tempLayoutParams.rowHeight / 2);
						
						tempLayoutParams.top = tempLayoutParams.rowMidLine
								- (rowChild.getMeasuredHeight() / 2);
						rowChild.setLayoutParams(tempLayoutParams);
					}
					
					// The final row is closed here because no later child will trigger a wrap; its
					// height becomes the exposed rowHeight.
					realWidth = Math.max(realWidth, tempRealWidth);
					realHeight += tempRowHeight;
					rowHeight = tempRowHeight;
					
				}

			
			}
        }
        // 如果为确定的 模式
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth
                : realWidth + getPaddingLeft() + getPaddingRight(),
                (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : realHeight + getPaddingTop() + getPaddingBottom());
		
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions stored during measure are relative to the content area.
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
			final View child = getChildAt(index);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
            //居上
			child.layout(lp.left, lp.top, 
                    lp.left + child.getMeasuredWidth(),
                    lp.top + child.getMeasuredHeight());
			// The padding offset is applied after layout because measure leaves it out of lp.left
			// and lp.top.
			child.offsetLeftAndRight(getPaddingLeft());
			child.offsetTopAndBottom(getPaddingTop());
		}	
	}
	/**
	 * This scans every later child, so it also returns true when all the children after index are
	 * GONE.
	 */
	private boolean isLastVisible(int index) {
		for (int j = index + 1; j < getChildCount(); j++) {
			if (getChildAt(j).getVisibility() != GONE) return false;
		}
		return true;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure records a default size, which the setMeasuredDimension call in
		// measureChild then replaces.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChild(widthMeasureSpec, heightMeasureSpec);
        
	}

	/**
	 * left and top are the child's position inside the padding, and the row fields hold the row's
	 * top, its height and its vertical centre; all are written by measure.
	 */
	public static class LayoutParams extends ViewGroup.MarginLayoutParams{
		public int height;
	    public int width;
	    public int left;
	    public int top;
	    public int rowTop;
	    public int rowHeight;
	    public int rowMidLine;

	 public LayoutParams(Context c, AttributeSet attrs) {
	  super(c, attrs);
	 }
	 public LayoutParams(int width, int height) {
	  super(width, height);
	 }

	 public LayoutParams(ViewGroup.LayoutParams source) {
	  super(source);
	 }

	 public LayoutParams(ViewGroup.MarginLayoutParams source) {
	  super(source);
	 }
	}

}
