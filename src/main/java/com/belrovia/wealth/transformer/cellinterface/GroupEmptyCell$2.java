/*
 * Shows the group empty cell's emptyline view when run, 0 being View.VISIBLE. The cell's holder
 * and its emptyline must already be set.
 */
package com.belrovia.wealth.transformer.cellinterface;

import com.alipay.android.hackbyte.ClassVerifier;

class GroupEmptyCell$2
  implements Runnable
{
  final GroupEmptyCell cell;

  GroupEmptyCell$2(GroupEmptyCell cell)
  {
    this.cell = cell;
    if (Boolean.FALSE) {
      ClassVerifier.class.toString();
    }
  }

  public void run()
  {
    cell.holder.emptyline.setVisibility(0);
  }
}
