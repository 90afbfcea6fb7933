/*
 * Click handler that first logs a click event with a fixed tracking code and tag, then calls
 * edit() on its GoldWord. It differs from GoldWordClickListener only by the logging.
 */
package com.alipay.android.phone.wallet.goldword.widget;

import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

final class TrackedGoldWordClickListener
  implements View.OnClickListener
{
  final GoldWord word;

  TrackedGoldWordClickListener(GoldWord word)
  {
    this.word = word;
  }

  public final void onClick(View view)
  {
    SpmTracker.click(this.word.getContext(), "a365.b3908.c9265.d16536", "LuckyMoney");
    this.word.edit();
  }
}
