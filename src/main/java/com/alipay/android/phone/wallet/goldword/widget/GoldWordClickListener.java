/*
 * Click handler that calls edit() on the GoldWord it was built with whenever its view is clicked.
 */
package com.alipay.android.phone.wallet.goldword.widget;

import android.view.View;

final class GoldWordClickListener
  implements View.OnClickListener
{
  final GoldWord word;

  GoldWordClickListener(GoldWord word)
  {
    this.word = word;
  }

  public final void onClick(View view)
  {
    this.word.edit();
  }
}
