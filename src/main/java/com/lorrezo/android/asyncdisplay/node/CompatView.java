/*
 * Declares underscore-named counterparts of View's protected onDraw, onMeasure and verifyDrawable,
 * which callers holding this interface can invoke directly.
 */
package com.lorrezo.android.asyncdisplay.node;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.alipay.android.hackbyte.ClassVerifier;

public abstract interface CompatView
{
  Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

  public abstract void _onDraw(Canvas paramCanvas);

  public abstract void _onMeasure(int paramInt1, int paramInt2);

  public abstract boolean _verifyDrawable(Drawable paramDrawable);
}
