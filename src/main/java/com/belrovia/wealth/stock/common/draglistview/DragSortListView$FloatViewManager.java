/*
 * Callbacks that create a floating view for a list position, receive each point it is dragged to,
 * and take that view back for disposal.
 */
package com.belrovia.wealth.stock.common.draglistview;

import android.graphics.Point;
import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;

public abstract interface DragSortListView$FloatViewManager {

	// Always String.class; the ClassVerifier branch is never taken
	Class FLOAT_VIEW_MANAGER_VERIFY_CLASS = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

  public abstract View onCreateFloatView(int position);

  public abstract void onDragFloatView(Point floatPoint);

  public abstract void onDestroyFloatView(View floatView);
}
