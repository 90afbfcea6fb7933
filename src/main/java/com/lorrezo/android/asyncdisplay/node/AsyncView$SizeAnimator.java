/*
 * Animates the async view's measured size. animateTo records start and target sizes and starts a
 * 0-to-1 animation, each frame requests layout, and onMeasureView sets the interpolated size while
 * the animation runs. Ending the animation resets all four sizes to -1.
 */
package com.lorrezo.android.asyncdisplay.node;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.alipay.android.hackbyte.ClassVerifier;

class AsyncView$SizeAnimator extends ValueAnimator
  implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener
{
  final AsyncView asyncView;
  private int mStartHeight = -1;
  private int mStartWidth = -1;
  private int mTargetHeight = -1;
  private int mTargetWidth = -1;

  AsyncView$SizeAnimator(AsyncView paramAsyncView)
  {
    this.asyncView = paramAsyncView;
    setFloatValues(new float[] { 0.0F, 1.0F });
    setDuration(this.asyncView.mAnimationDuration);
    addUpdateListener(this);
    addListener(this);
    if (Boolean.FALSE)
      ClassVerifier.class.toString();
  }

  void animateTo(int paramInt1, int paramInt2)
  {
    // Negative targets are ignored.
    if ((paramInt1 < 0) || (paramInt2 < 0))
      return;
    int i = this.asyncView.getWidth();
    int j = this.asyncView.getHeight();
    // A running animation toward the same target is left alone; a new target cancels it and
    // restarts from the current size.
    if (isRunning())
    {
      if ((this.mTargetWidth == paramInt1) && (this.mTargetHeight == paramInt2))
        return;
      // cancel also fires onAnimationEnd, which resets the fields to -1, so they are assigned only
      // afterwards.
      cancel();
    }
    else if ((i == paramInt1) && (j == paramInt2))
      return;
    this.mStartWidth = i;
    this.mStartHeight = j;
    this.mTargetWidth = paramInt1;
    this.mTargetHeight = paramInt2;
    start();
  }

  @Override
  public void onAnimationCancel(Animator paramAnimator)
  {
  }

  @Override
  public void onAnimationEnd(Animator paramAnimator)
  {
    this.mStartWidth = -1;
    this.mStartHeight = -1;
    this.mTargetWidth = -1;
    this.mTargetHeight = -1;
  }

  @Override
  public void onAnimationRepeat(Animator paramAnimator)
  {
  }

  @Override
  public void onAnimationStart(Animator paramAnimator)
  {
  }

  @Override
  public void onAnimationUpdate(ValueAnimator paramValueAnimator)
  {
    this.asyncView.requestLayout();
  }

  boolean onMeasureView(AsyncView paramAsyncView)
  {
    // Returning false tells the caller to measure normally.
    if ((!isRunning()) || (this.mStartWidth < 0) || (this.mStartHeight < 0) || (this.mTargetWidth < 0) || (this.mTargetHeight < 0))
      return false;
    float f = ((Float)getAnimatedValue()).floatValue();
    // For example, going from 100 to 200 wide at f = 0.25 gives 0.25*200 + 0.75*100 = 125.
    int i = (int)(f * this.mTargetWidth + (1.0F - f) * this.mStartWidth);
    int j = (int)(f * this.mTargetHeight + (1.0F - f) * this.mStartHeight);
    paramAsyncView.setMeasuredDimension(i, j);
    return true;
  }

  @Override
  public void start()
  {
      super.start();
  }
}
