/*
 * Lays children out in one row from left to right. When they run out of width, it inserts an
 * inflated "more" view showing how many items are hidden and hides the children after it.
 * onMeasure finds the first child that does not fit, adds the more view at that index, sets
 * moreShown and measures again. moreShown blocks another insert while that view is still attached.
 * onLayout then gives every child after firstHiddenIndex zero size. The hidden count uses the
 * total set through setMChildNum.
 */
package com.alipay.mobile.group.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.group.GroupResources;
import com.alipay.mobile.group.util.ClickUtils;

public class AutoLineEllipseFeedLayout extends ViewGroup {

	public void setCellViewWidth(int width) {
	}

	public void setCellViewHeight(int height) {
	}

	/**
	 * 1 once the more view is added; onMeasure resets it to 0 when that view is no longer a child.
	 */
	private int moreShown;

	private View moreView;

	public void setMChildNum(int mChildNum) {
		this.childNum = mChildNum;
		LogCatUtil.debug("AutoLineEllipseFeedLayout",  "childNum=" + childNum);
	}

	/**
	 * Index where the more view goes; onLayout gives zero size to children after it.
	 */
	private int firstHiddenIndex;
	private int childNum;

	public AutoLineEllipseFeedLayout(Context context) {
		super(context);
	}

	public AutoLineEllipseFeedLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public AutoLineEllipseFeedLayout(Context context, AttributeSet attributeSet, int n) {
		super(context, attributeSet, n);
	}

	/**
	 * Every child is placed at top 0, starting at x 0 without padding, right of the previous one.
	 * When firstHiddenIndex is 3, children 0 to 3 (3 is then the more view) keep their size and 4
	 * onward get zero width and height. An index of 0 hides nothing.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = this.getChildCount();
		this.destroyDrawingCache();
		int childLeft = 0;
		View childView;
		for (int i = 0; i < childCount; ++i) {
			childView = this.getChildAt(i);
			int childWidth = childView.getMeasuredWidth();
			int childHeight = childView.getMeasuredHeight();
			// For 隐藏加载更多后面的子View
			if ((0 < this.firstHiddenIndex) && (i > this.firstHiddenIndex)) {
				childWidth = 0;
				childHeight = 0;
			}

			childView.layout(childLeft, 0, childLeft + childWidth, childHeight);
			childLeft += childWidth;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A "more" view that was removed with the children no longer counts, so the overflow
		// check runs again.
		if ((null == this.moreView) || (this.moreView.getParent() != this)) {
			this.moreShown = 0;
		}
		int height = 0;
		// Starts from the horizontal padding and adds each measured width. The overflow test then
		// adds the current child's width once more.
		int width = this.getPaddingLeft() + this.getPaddingRight();
		int containerChildCount = this.getChildCount();
		int containerWidth = MeasureSpec.getSize(widthMeasureSpec);
		int index = 0;
		int childMeasuredHeight = 0;
		// true once the children no longer fit and the "more" view must be inserted
		boolean overflow;
		do {
			if (index >= containerChildCount) {
				overflow = false;
				break;
			}

			View view = this.getChildAt(index);
			measureChild(view, widthMeasureSpec, heightMeasureSpec);
			int childMeasuredWidth = view.getMeasuredWidth();
			childMeasuredHeight = view.getMeasuredHeight();
			LogCatUtil.debug("AutoLineEllipseFeedLayout",  "index is " + index + ", childWidth is " + childMeasuredWidth + ", childHeight is " + childMeasuredHeight);
			width += childMeasuredWidth;
			// With container 300, no padding and 100px children, index 0 gives 100+100, index 1
			// gives 200+100 and index 2 gives 300+100 > 300. Index 2 therefore becomes
			// firstHiddenIndex.
			if ((width + childMeasuredWidth > containerWidth) && (0 == this.moreShown)) {
				this.firstHiddenIndex = index;
				overflow = true;
				break;
			}

			++index;
		} while (true);

		LogCatUtil.debug("AutoLineEllipseFeedLayout",  "Container width is " + MeasureSpec.getSize(widthMeasureSpec));
		// Height comes from the last child measured plus vertical padding; the measured width is
		// always the full spec size.
		height += childMeasuredHeight + this.getPaddingTop() + this.getPaddingBottom();
		if (!overflow) {
			this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		} else {
			FrameLayout v = (FrameLayout) LayoutInflater.from(this.getContext()).inflate(GroupResources.LayoutRes2.more_view, null);
			// With childNum 10 and firstHiddenIndex 2, the label reads "+" followed by the
			// formatted 8. A count of 0 shows "...", and a negative count is only logged, leaving
			// the text as inflated.
			int more = childNum - firstHiddenIndex;
			if (more > 0){
				String number = "+"+ ClickUtils.formatCount(getContext(), more);
				((TextView)v.findViewById(GroupResources.IdRes2.text_info)).setText(number);
			} else if (more == 0){
				((TextView)v.findViewById(GroupResources.IdRes2.text_info)).setText("...");
			}else{
				LogCatUtil.error("AutoLineEllipseFeedLayout",  "show number:" + more);
			}

			if (null != this.moreClickListener) {
				v.setOnClickListener(this.moreClickListener);
			}

			// Inserting at firstHiddenIndex pushes the overflowing child after the more view. The
			// second measure sees moreShown set, runs the loop without overflow and sets the size.
			this.addView(v, this.firstHiddenIndex);
			this.moreView = v;
			this.moreShown = 1;
			this.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private View.OnClickListener moreClickListener;

	/**
	 * Attached only when a more view is created, so it must be set before the overflowing measure.
	 */
	public void setOnMoreViewClickListener(View.OnClickListener listener) {
		this.moreClickListener = listener;
	}
}
