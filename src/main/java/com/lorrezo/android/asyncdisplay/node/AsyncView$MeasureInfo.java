/*
 * Bundles a child view with the width and height measure specs it is to be measured with, so the
 * three travel as one object.
 */
package com.lorrezo.android.asyncdisplay.node;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;

class AsyncView$MeasureInfo
{
  int heightMeasureSpec;
  View view;
  int widthMeasureSpec;

  AsyncView$MeasureInfo(View paramView, int paramInt1, int paramInt2)
  {
    this.view = paramView;
    this.widthMeasureSpec = paramInt1;
    this.heightMeasureSpec = paramInt2;
    if (Boolean.FALSE)
      ClassVerifier.class.toString();
  }
}
