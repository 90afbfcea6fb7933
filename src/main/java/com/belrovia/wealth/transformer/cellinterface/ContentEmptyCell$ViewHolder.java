/*
 * Holds the emptyline view of a content empty cell; the field is null until something assigns it.
 */
package com.belrovia.wealth.transformer.cellinterface;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;

class ContentEmptyCell$ViewHolder
{
  View emptyline;

  ContentEmptyCell$ViewHolder()
  {
    if (Boolean.FALSE) {
      ClassVerifier.class.toString();
    }
  }
}
