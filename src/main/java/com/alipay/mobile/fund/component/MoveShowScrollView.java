/*
 * Scroll view that reports each scroll position change to at most one listener, with no offsets
 * passed on.
 */
package com.alipay.mobile.fund.component;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.commonui.widget.APScrollView;

public class MoveShowScrollView extends APScrollView {
	public static final float doAnimationScale = 0.48F;
	private ScrollChangedListener scrollChangedListener;

	public MoveShowScrollView(Context context) {
		super(context);
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	public MoveShowScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MoveShowScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressWarnings("SuspiciousNameCombination")
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The parent's handling runs first, so the listener is notified after the scroll change
		// has been handled.
		super.onScrollChanged(l, t, oldl, oldt);

		// With no listener set, scrolling is handled only by the parent; a new listener set later
		// replaces the old one.
		if (null != scrollChangedListener) {
			scrollChangedListener.onScrollChanged();
		}
	}

	public ScrollChangedListener getScrollChangedListener() {
		return scrollChangedListener;
	}

	public void setScrollChangedListener(
			ScrollChangedListener scrollChangedListener) {
		this.scrollChangedListener = scrollChangedListener;
	}

	/**
	 * The callback takes no arguments, so an implementer must query the view itself for the
	 * current scroll position.
	 */
	public abstract static interface ScrollChangedListener {
		Class VERIFY_CLASS = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

		public abstract void onScrollChanged();
	}

}
