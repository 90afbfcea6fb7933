/*
 * Image view that fills its bounds with the drawable while keeping its aspect ratio, so any
 * overflow is cut from the sides or the bottom. Each constructor switches to the matrix scale
 * type, and setFrame recomputes the image matrix on every frame change before applying the frame.
 * setViewWidth and setViewHeight let a caller fix the size used in that calculation in place of
 * the view's current width and height.
 */
package com.alipay.android.phone.discovery.envelope.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUImageView;

public class TopCropImageView extends AUImageView
{

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Zero means unset; setFrame then falls back to getWidth() and getHeight().
   */
  float viewHeight = 0.0F;
  float viewWidth = 0.0F;

  public TopCropImageView(Context paramContext) {
    super(paramContext);
    // The MATRIX scale type is needed; with any other scale type the matrix set in setFrame would
    // not be used.
    setScaleType(ImageView.ScaleType.MATRIX);
  }

  public TopCropImageView(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    setScaleType(ImageView.ScaleType.MATRIX);
  }

  public TopCropImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
    setScaleType(ImageView.ScaleType.MATRIX);
  }

  // scales the image to cover the view, centered horizontally and aligned to the top
  @Override
  public boolean setFrame(int left, int top, int right, int bottom) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "setFrame(int,int,int,int)", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
    if (result.isSupported) {
      return ((Boolean)result.result).booleanValue();
    }

    // Without a drawable there are no intrinsic dimensions to scale, so the frame is applied
    // unchanged.
    if(this.getDrawable() == null){
      return super.setFrame(left, top, right, bottom);
    }

    Matrix matrix = this.getImageMatrix();
    // This runs before super.setFrame stores the new bounds, so getWidth() and getHeight() still
    // report the previous frame, which is 0 on the first layout. Sizes set through the setters
    // avoid this.
    float viewWidth = this.viewWidth == 0.0F ? getWidth() : this.viewWidth;
    float viewHeight = this.viewHeight == 0.0F ? getHeight() : this.viewHeight;

    float widthScale = viewWidth / this.getDrawable().getIntrinsicWidth();
    float heightScale = viewHeight / this.getDrawable().getIntrinsicHeight();
    // Taking the larger scale makes the image cover both dimensions. For example, a 200×100
    // drawable in a 300×300 view gives widthScale 1.5 and heightScale 3, so scale is 3 and the
    // image becomes 600×300.
    float scale = widthScale > heightScale ? widthScale : heightScale;
    matrix.setScale(scale, scale, 0.0F, 0.0F);
    // Only x is shifted. In the 600-wide example, -(600-300)/2 = -150 crops 150 px from each side.
    // y stays 0, so a 100×200 drawable scaled by 3 to 300×600 keeps its top and loses the bottom
    // 300 px.
    matrix.postTranslate(-(this.getDrawable().getIntrinsicWidth() * scale - viewWidth) / 2F, 0.0F);
    this.setImageMatrix(matrix);
    return super.setFrame(left, top, right, bottom);
  }

  public void setViewHeight(float paramFloat) {
    this.viewHeight = paramFloat;
  }

  public void setViewWidth(float paramFloat) {
    this.viewWidth = paramFloat;
  }

}
