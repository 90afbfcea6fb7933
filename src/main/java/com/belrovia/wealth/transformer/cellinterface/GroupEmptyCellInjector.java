/*
 * Declares one constant whose condition is always true, making its value String.class.
 */
package com.belrovia.wealth.transformer.cellinterface;

import com.alipay.android.hackbyte.ClassVerifier;

class GroupEmptyCellInjector
{
    public static final Class sInjector = Boolean.TRUE?String.class:ClassVerifier.class;
}
