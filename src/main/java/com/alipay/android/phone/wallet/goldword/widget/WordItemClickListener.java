/*
 * Click handler for one word in a WordWall. It logs a click whose tracking code ends with the
 * item's 1-based position and gives the clicked view focus. Only when that item is not already the
 * wall's focused one does it call focusItem and report its WordDetailVO to the wall's item
 * listener.
 */
package com.alipay.android.phone.wallet.goldword.widget;

import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.giftprod.biz.word.crowd.vo.WordDetailVO;
import com.alipay.mobile.antui.basic.AUTextView;

final class WordItemClickListener
  implements View.OnClickListener
{
  final WordWall wall;
  final int index;
  final AUTextView view;
  final WordDetailVO detail;

  WordItemClickListener(WordWall wall, int index, AUTextView view, WordDetailVO detail)
  {
    this.wall = wall;
    this.index = index;
    this.view = view;
    this.detail = detail;
  }

  public final void onClick(View clicked)
  {
    // Index 0 is logged with suffix _1, and index 2 with _3.
    SpmTracker.click(this.wall.getContext(), "a365.b3908.c9264.d16541_" + (1 + this.index), "LuckyMoney");
    this.view.requestFocus();
    // Clicking the word that is already focused neither re-animates it nor notifies the listener
    // again.
    if (this.wall.focusIndex != this.index)
    {
      this.wall.focusItem(this.index);
      if (this.wall.itemClickListener != null)
        this.wall.itemClickListener.onItemClick(this.detail);
    }
  }
}
