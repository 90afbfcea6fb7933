package com.belrovia.wealth.stock.common.draglistview;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Called with no arguments when an item is removed.
 */
public abstract interface DragSortListView$RemoveListener {
	// Always String.class; the ClassVerifier branch is never taken
	Class REMOVE_LISTENER_VERIFY_CLASS = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

	public abstract void remove();
}
