/*
 * Applies one ViewInfo to a real child of the async view. A visible entry is attached if needed
 * and shown, and when its bounds changed it is measured and laid out at exactly those bounds. A
 * hidden entry becomes INVISIBLE.
 */
package com.lorrezo.android.asyncdisplay.node;

import android.graphics.Rect;
import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;

class AsyncView$3
  implements ViewInfoSurface$ViewRenderer
{
  final AsyncView asyncView;

  AsyncView$3(AsyncView paramAsyncView)
  {
    this.asyncView = paramAsyncView;
    if (Boolean.FALSE)
      ClassVerifier.class.toString();
  }

  @Override
  public void renderView(ViewInfoSurface$ViewInfo paramViewInfo)
  {
    View localView = paramViewInfo.view;
    if (paramViewInfo.visible)
    {
      if (localView.getParent() == null)
        this.asyncView.addView(localView, -2, -2);
      localView.setVisibility(0);
      Rect localRect = paramViewInfo.bounds;
      // Skipping unchanged bounds avoids a measure and layout pass for views that have not moved.
      if ((localView.getLeft() != localRect.left) || (localView.getTop() != localRect.top) || (localView.getRight() != localRect.right) || (localView.getBottom() != localRect.bottom))
      {
        localView.measure(View.MeasureSpec.makeMeasureSpec(localRect.width(), 1073741824), View.MeasureSpec.makeMeasureSpec(localRect.height(), 1073741824));
        localView.layout(localRect.left, localRect.top, localRect.right, localRect.bottom);
      }
    }
    else
    {
      // INVISIBLE keeps the view attached, so showing it again needs no addView.
      localView.setVisibility(4);
    }
  }
}
