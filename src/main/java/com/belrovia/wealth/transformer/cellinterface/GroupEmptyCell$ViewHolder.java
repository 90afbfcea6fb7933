/*
 * Holds the emptyline view that the GroupEmptyCell runnables show and hide; it is null until
 * assigned.
 */
package com.belrovia.wealth.transformer.cellinterface;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;

class GroupEmptyCell$ViewHolder
{
  View emptyline;

  GroupEmptyCell$ViewHolder()
  {
    if (Boolean.FALSE) {
      ClassVerifier.class.toString();
    }
  }
}
