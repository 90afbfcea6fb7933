/*
 * Keeps GoldWord.editing in step with the focus of the watched view, and tells the word's
 * text-change listener when editing starts.
 */
package com.alipay.android.phone.wallet.goldword.widget;

import android.view.View;

final class GoldWordFocusListener
  implements View.OnFocusChangeListener
{
  final GoldWord word;

  GoldWordFocusListener(GoldWord word)
  {
    this.word = word;
  }

  public final void onFocusChange(View view, boolean hasFocus)
  {
    this.word.editing = hasFocus;
    // Only gaining focus fires onEditStart. Losing focus just clears editing, which
    // GoldWordTextWatcher checks before it reports any input.
    if ((hasFocus) && (this.word.textChangeListener != null))
      this.word.textChangeListener.onEditStart();
  }
}
