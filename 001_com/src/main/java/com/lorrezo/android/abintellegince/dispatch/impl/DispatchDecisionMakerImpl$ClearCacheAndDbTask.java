package com.lorrezo.android.abintellegince.dispatch.impl;

import com.alipay.android.hackbyte.ClassVerifier;
import com.lorrezo.android.abintellegince.configmng.ConfigManageService$Impl;

class DispatchDecisionMakerImpl$ClearCacheAndDbTask
  implements Runnable
{
  final DispatchDecisionMakerImpl maker;

  DispatchDecisionMakerImpl$ClearCacheAndDbTask(DispatchDecisionMakerImpl maker)
  {
    this.maker = maker;
    if (Boolean.FALSE) {
      ClassVerifier.class.toString();
    }
  }

  public void run()
  {
    ConfigManageService$Impl.getInstance().clearCacheAndDb();
  }
}
