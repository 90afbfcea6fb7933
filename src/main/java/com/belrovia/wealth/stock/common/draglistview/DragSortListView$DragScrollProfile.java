package com.belrovia.wealth.stock.common.draglistview;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Maps a value w to a drag-scroll speed.
 */
public abstract interface DragSortListView$DragScrollProfile {
	// Always String.class; the ClassVerifier branch is never taken
	Class SCROLL_PROFILE_VERIFY_CLASS = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

	public abstract float getSpeed(float w);
}
