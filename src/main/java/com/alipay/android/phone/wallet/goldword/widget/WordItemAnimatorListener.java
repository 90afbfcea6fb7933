/*
 * Listener that WordWall.animateScale attaches to its text-size animator. When the animation ends,
 * it sets the TextView back to 28dp, so the enlarged word snaps back to its base size. The other
 * callbacks do nothing.
 */
package com.alipay.android.phone.wallet.goldword.widget;

import android.animation.Animator;
import android.util.TypedValue;
import android.widget.TextView;

final class WordItemAnimatorListener
  implements Animator.AnimatorListener
{
  final WordWall wall;
  final TextView view;

  WordItemAnimatorListener(WordWall wall, TextView view)
  {
    this.wall = wall;
    this.view = view;
  }

  public final void onAnimationCancel(Animator animator)
  {
  }

  public final void onAnimationEnd(Animator animator)
  {
    // Uses dip units explicitly, while the animated textSize property goes through
    // setTextSize(float), which uses sp.
    this.view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28.0F);
  }

  public final void onAnimationRepeat(Animator animator)
  {
  }

  public final void onAnimationStart(Animator animator)
  {
  }
}
