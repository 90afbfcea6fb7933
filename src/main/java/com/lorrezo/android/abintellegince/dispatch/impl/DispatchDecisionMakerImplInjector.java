/*
 * Publishes a single Class constant that is fixed once during static initialization and never
 * reassigned.
 */
package com.lorrezo.android.abintellegince.dispatch.impl;

import com.alipay.android.hackbyte.ClassVerifier;

class DispatchDecisionMakerImplInjector {
  public static final Class sInjector;

  static
  {
    Object injector;
    if (Boolean.TRUE.booleanValue())
      injector = String.class;
    else
      injector = ClassVerifier.class;
    // The stored value is String.class.
    sInjector = (Class) injector;
  }
}
