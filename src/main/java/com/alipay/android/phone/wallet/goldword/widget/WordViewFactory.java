/*
 * ViewFactory that WordWall gives to each TextSwitcher. Every makeView call inflates a new
 * word_wall_layout view with the wall's context.
 */
package com.alipay.android.phone.wallet.goldword.widget;

import com.alipay.android.phone.wallet.goldword.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewSwitcher;


final class WordViewFactory
  implements ViewSwitcher.ViewFactory
{
  final WordWall wall;

  WordViewFactory(WordWall wall)
  {
    this.wall = wall;
  }

  public final View makeView()
  {
    // TextSwitcher accepts only TextView children, and WordWall casts them to AUTextView, so this
    // layout's root must be an AUTextView.
    return LayoutInflater.from(this.wall.getContext()).inflate(R.layout.word_wall_layout, null);
  }
}
