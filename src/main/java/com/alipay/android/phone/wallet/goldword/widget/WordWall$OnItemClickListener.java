package com.alipay.android.phone.wallet.goldword.widget;

public abstract interface WordWall$OnItemClickListener
{
  /**
   * Receives the clicked word's WordDetailVO. It is called only when focus moves to a different
   * word.
   */
  public abstract void onItemClick(Object item);
}
