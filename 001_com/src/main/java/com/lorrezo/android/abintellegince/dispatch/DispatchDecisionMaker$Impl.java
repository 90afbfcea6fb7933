package com.lorrezo.android.abintellegince.dispatch;

import com.alipay.android.hackbyte.ClassVerifier;
import com.lorrezo.android.abintellegince.dispatch.impl.DispatchDecisionMakerImpl;

public class DispatchDecisionMaker$Impl
{
  private static DispatchDecisionMaker instance;

  public DispatchDecisionMaker$Impl()
  {
    if (Boolean.FALSE) {
      ClassVerifier.class.toString();
    }
  }

  public static DispatchDecisionMaker getInstance()
  {
    if (instance == null)
      instance = new DispatchDecisionMakerImpl();
    return instance;
  }
}
