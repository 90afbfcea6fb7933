/*
 * Turns a view about its vertical axis with perspective while moving it in depth and scaling it.
 * For each frame applyTransformation interpolates angle, depth and scale from the constructor's
 * ranges, builds a matrix with a Camera, divides its perspective term by screen density and shifts
 * it so the change is centred on the given point. The Camera is only created in initialize, which
 * must therefore run before any frame is applied.
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class FuRotate3dAnimation
  extends Animation
{
  public static ChangeQuickRedirect changeQuickRedirect;
  Context context;
  private Camera mCamera;
  private final float mCenterX;
  private final float mCenterY;
  private final float mDepthZ;
  private final float mFromDegrees;
  private final float mFromScaleX;
  private final float mFromScaleY;
  private final boolean mReverse;
  private final float mToDegrees;
  private final float mToScaleX;
  private final float mToScaleY;
  float scale = 1.0F;
  
  public FuRotate3dAnimation(Context context, float mFromDegrees, float mToDegrees, float mCenterX, float mCenterY, float mDepthZ, float mFromScaleX, float mToScaleX, float mFromScaleY, float mToScaleY, boolean mReverse)
  {
    this.context = context;
    this.mFromDegrees = mFromDegrees;
    this.mToDegrees = mToDegrees;
    this.mCenterX = mCenterX;
    this.mCenterY = mCenterY;
    this.mDepthZ = mDepthZ;
    this.mFromScaleX = mFromScaleX;
    this.mToScaleX = mToScaleX;
    this.mFromScaleY = mFromScaleY;
    this.mToScaleY = mToScaleY;
    this.mReverse = mReverse;
    // Screen density, for example 3.0 at 480 dpi; used in every frame.
    this.scale = context.getResources().getDisplayMetrics().density;
    new StringBuilder().append(this.scale);
  }
  
  public void applyTransformation(float interpolatedTime, Transformation transformation)
  {
    if (PatchProxy.proxy(new Object[] { new Float(interpolatedTime), transformation }, this, changeQuickRedirect, false, "applyTransformation(float,android.view.animation.Transformation)", new Class[] { Float.TYPE, Transformation.class }, Void.TYPE).isSupported) {
      return;
    }
    // Linear angle: with 0 to 360 and interpolatedTime 0.25 the view stands at 90 degrees.
    float f1 = this.mFromDegrees + (this.mToDegrees - this.mFromDegrees) * interpolatedTime;
    float f2 = this.mCenterX;
    float f3 = this.mCenterY;
    Camera camera = this.mCamera;
    Matrix matrix = transformation.getMatrix();
    // save and restore keep this frame's translate and rotate from carrying into the next frame.
    camera.save();
    // With reverse the depth goes from 0 out to mDepthZ; without it, from mDepthZ back to 0.
    if (this.mReverse) {
      camera.translate(0.0F, 0.0F, this.mDepthZ * interpolatedTime);
    } else {
      camera.translate(0.0F, 0.0F, this.mDepthZ * (1.0F - interpolatedTime));
    }
    camera.rotateY(f1);
    camera.getMatrix(matrix);
    camera.restore();
    // Scale grows linearly, e.g. 0 to 1 gives 0.5 halfway; preScale applies it to points before
    // the rotation.
    matrix.preScale(this.mFromScaleX + (this.mToScaleX - this.mFromScaleX) * interpolatedTime, this.mFromScaleY + (this.mToScaleY - this.mFromScaleY) * interpolatedTime);
    float[] values = new float[9];
    values[0] = 0;
    values[1] = 0;
    values[2] = 0;
    values[3] = 0;
    values[4] = 0;
    values[5] = 0;
    values[6] = 0;
    values[7] = 0;
    values[8] = 0;
    matrix.getValues(values);
    // scale the perspective term by screen density
    values[6] /= this.scale;
    matrix.setValues(values);
    // Moving by minus the centre first and back afterwards makes (mCenterX, mCenterY) the fixed
    // point of the turn and scale.
    matrix.preTranslate(-f2, -f3);
    matrix.postTranslate(f2, f3);
  }
  
  public void initialize(int width, int height, int parentWidth, int parentHeight)
  {
    if (PatchProxy.proxy(new Object[] { new Integer(width), new Integer(height), new Integer(parentWidth), new Integer(parentHeight) }, this, changeQuickRedirect, false, "initialize(int,int,int,int)", new Class[] { Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE }, Void.TYPE).isSupported) {
      return;
    }
    super.initialize(width, height, parentWidth, parentHeight);
    this.mCamera = new Camera();
  }
}
