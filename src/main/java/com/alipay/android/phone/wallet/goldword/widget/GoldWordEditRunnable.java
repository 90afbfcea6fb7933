/*
 * Runnable that passes its GoldWord to the static GoldWord.expandEditButtonTouchArea each time it
 * runs.
 */
package com.alipay.android.phone.wallet.goldword.widget;

final class GoldWordEditRunnable
  implements Runnable
{
  final GoldWord word;

  GoldWordEditRunnable(GoldWord word)
  {
    this.word = word;
  }

  public final void run()
  {
    GoldWord.expandEditButtonTouchArea(this.word);
  }
}
