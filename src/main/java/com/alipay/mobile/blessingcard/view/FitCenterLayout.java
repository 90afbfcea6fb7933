/*
 * A ViewGroup that sizes itself from its own minimum size and the parent's measure specs. It then
 * lays out every non-GONE child inside the padded area, shrunk by that child's margins, using a
 * fixed center gravity. onMeasure sets this view's size first and only afterwards measures the
 * children through ScaleLayoutHelper, so the children never enlarge the container. onLayout reads
 * the measured child sizes, the margins and the side widths kept in fields, and reuses two scratch
 * Rects for every child. Each overridden method first calls PatchProxy.proxy and skips its own
 * body when the result reports isSupported.
 */
package com.alipay.mobile.blessingcard.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class FitCenterLayout extends ViewGroup {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Width reserved at the start side in onLayout; onMeasure resets it to 0 on every pass, so
	 * layout begins right at the left padding.
	 */
	private int mLeftWidth;

	private int mRightWidth;

	/**
	 * Scratch rectangles reused for each child in onLayout so that no Rect is allocated per child;
	 * they carry no meaning between calls.
	 */
	private final Rect mTmpContainerRect = new Rect();
	private final Rect mTmpChildRect = new Rect();
	/**
	 * Nothing in this class changes it, so every child is centered both horizontally and
	 * vertically in its margin box.
	 */
	private int childGravity = Gravity.CENTER;

	public FitCenterLayout(Context context) {
		this(context, null);
	}

	public FitCenterLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FitCenterLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Children added without params get full width, wrapped height and zero margins.
	 */
	@Override
	public LayoutParams generateDefaultLayoutParams() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "generateDefaultLayoutParams()", new Class[0], LayoutParams.class);
		if (!result.isSupported) {
			return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		} else { 
			return (LayoutParams) result.result; 
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, "generateLayoutParams(android.util.AttributeSet)", new Class[]{AttributeSet.class}, LayoutParams.class);
		if (!result.isSupported) {
			return new LayoutParams(getContext(), attrs);
		} else { 
			return (LayoutParams) result.result; 
		}
	}

	
	/**
	 * Any other params type is rejected, so addView converts it through
	 * generateLayoutParams(ViewGroup.LayoutParams) and the cast in onLayout holds for added
	 * children.
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{p}, this, changeQuickRedirect, false, "generateLayoutParams(android.view.ViewGroup$LayoutParams)", new Class[]{ViewGroup.LayoutParams.class}, LayoutParams.class);
		if (!result.isSupported) {
			return new LayoutParams(p);
		} else { 
			return (LayoutParams) result.result; 
		}
	}

	/**
	 * Example: l=0, r=300, padding 10 on each side, zero margins and a child 100 wide give a box
	 * of 10..290; centering yields left = 10 + (280 - 100) / 2 = 100, so the child spans 100..200.
	 * The vertical position follows the same rule using top and bottom.
	 */
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, "onLayout(boolean,int,int,int,int)", new Class[]{boolean.class, int.class, int.class, int.class, int.class}, Void.TYPE).isSupported) {
			return;
		}
		int count = getChildCount();

		final int parentLeft = getPaddingLeft();
		// Right edge in this view's own coordinates, because l and r are positions in the parent.
		final int parentRight = r - l - getPaddingRight();

		final int parentStart = parentLeft + mLeftWidth;
		final int parentEnd = parentRight - mRightWidth;

		final int parentTop = getPaddingTop();
		final int parentBottom = b - t - getPaddingBottom();

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				final LayoutParams lp = (LayoutParams) child.getLayoutParams();

				final int width = child.getMeasuredWidth();
				final int height = child.getMeasuredHeight();
				mTmpContainerRect.left = parentStart + lp.leftMargin;
				mTmpContainerRect.right = parentEnd - lp.rightMargin;
				mTmpContainerRect.top = parentTop + lp.topMargin;
				mTmpContainerRect.bottom = parentBottom - lp.bottomMargin;

				// Gravity.apply writes the result into mTmpChildRect; with CENTER, a child larger
				// than the box overflows it equally on both sides.
				Gravity.apply(childGravity, width, height, mTmpContainerRect, mTmpChildRect);
				child.layout(mTmpChildRect.left,
						mTmpChildRect.top, mTmpChildRect.right, mTmpChildRect.bottom);
			}
		}
	}

	/**
	 * The measured size is the suggested minimum resolved against each spec. With EXACTLY it
	 * becomes the spec size, with AT_MOST it is the minimum capped by the limit, and with
	 * UNSPECIFIED it is the minimum.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "onMeasure(int,int)", new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
			int count = getChildCount();

			mLeftWidth = 0;
			mRightWidth = 0;

			int maxWidth = mLeftWidth + mRightWidth;
			int maxHeight = 0;

			maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
			maxWidth= Math.max(maxWidth, getSuggestedMinimumWidth());

			setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, 0),
					resolveSizeAndState(maxHeight, heightMeasureSpec, 0));

			// Children are measured against the same specs this view received, with zero space
			// used; their sizes feed only onLayout.
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() != GONE) {
					ScaleLayoutHelper.scaleMeasureChildWithMargins(child, widthMeasureSpec, 0,
							heightMeasureSpec, 0);
				}
			}
		}
	}

	/**
	 * Plain margin params; the margins shrink the box each child is centered in.
	 */
	public static class LayoutParams extends MarginLayoutParams {
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(MarginLayoutParams source) {
			super(source);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

}
