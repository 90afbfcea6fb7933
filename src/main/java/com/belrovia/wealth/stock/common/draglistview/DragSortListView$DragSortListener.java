/*
 * Combines the drag-start, drop and remove callbacks into one listener type.
 */
package com.belrovia.wealth.stock.common.draglistview;

public abstract interface DragSortListView$DragSortListener extends
		DragSortListView$DragListener, DragSortListView$DropListener,
		DragSortListView$RemoveListener {
}
