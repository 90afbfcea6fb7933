package com.lorrezo.android.abintellegince.dispatch.impl;

import com.alipay.android.hackbyte.ClassVerifier;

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
    com.lorrezo.android.abintellegince.configmng.ConfigManageService.Impl.getInstance().clearCacheAndDb();
  }
}
