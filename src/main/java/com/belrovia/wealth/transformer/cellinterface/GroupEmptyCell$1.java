/*
 * Hides the group empty cell's emptyline view when run. 8 is View.GONE, so the view also stops
 * taking layout space. The cell's holder must already be set.
 */
package com.belrovia.wealth.transformer.cellinterface;

import com.alipay.android.hackbyte.ClassVerifier;

class GroupEmptyCell$1
  implements Runnable
{
  final GroupEmptyCell cell;

  GroupEmptyCell$1(GroupEmptyCell cell)
  {
    this.cell = cell;
    if (Boolean.FALSE) {
      ClassVerifier.class.toString();
    }
  }

  public void run()
  {
    cell.holder.emptyline.setVisibility(8);
  }
}
