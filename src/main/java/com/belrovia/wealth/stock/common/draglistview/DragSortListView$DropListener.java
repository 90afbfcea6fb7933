package com.belrovia.wealth.stock.common.draglistview;

import com.alipay.android.hackbyte.ClassVerifier;

public abstract interface DragSortListView$DropListener {
	// Always String.class; the ClassVerifier branch is never taken
	Class DROP_LISTENER_VERIFY_CLASS = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

	/**
	 * Receives both positions of the dropped item.
	 */
	public abstract void drop(int oldPosition, int newPosition);
}
