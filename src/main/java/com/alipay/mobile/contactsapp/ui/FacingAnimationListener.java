/*
 * Swaps the views of a FacingCreateChatRoom around the slide of its code area. When the slide
 * starts it hides the head tips, progress bar, error tips and keypad. When it ends it shows the
 * member area and confirm button and removes the head tips and code area.
 */
package com.alipay.mobile.contactsapp.ui;

import android.view.View;
import android.view.animation.Animation;

final class FacingAnimationListener
  implements Animation.AnimationListener
{
  final FacingCreateChatRoom room;

  FacingAnimationListener(FacingCreateChatRoom room)
  {
    this.room = room;
  }

  public final void onAnimationEnd(Animation animation)
  {
    this.room.memberArea.setVisibility(View.VISIBLE);
    this.room.confirmButton.setVisibility(View.VISIBLE);
    this.room.headTips.setVisibility(View.GONE);
    this.room.codeArea.setVisibility(View.GONE);
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
    // INVISIBLE keeps the head tips' layout space while the code area slides up by their measured
    // height.
    this.room.headTips.setVisibility(View.INVISIBLE);
    this.room.progressBar.setVisibility(View.GONE);
    this.room.errorTips.setVisibility(View.GONE);
    this.room.keyBoard.setVisibility(View.GONE);
  }
}
