package com.belrovia.wealth.stock.common.draglistview;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Told when a drag begins.
 */
public abstract interface DragSortListView$DragListener {

  // Always String.class; the ClassVerifier branch is never taken
  Class DRAG_LISTENER_VERIFY_CLASS = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

  public abstract void onDragStart();
  
}
