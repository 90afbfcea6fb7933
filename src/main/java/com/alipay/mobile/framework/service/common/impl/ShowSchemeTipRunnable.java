package com.alipay.mobile.framework.service.common.impl;

public class ShowSchemeTipRunnable
  implements Runnable
{
  final InnerCoreVerifyCallback parent;

  ShowSchemeTipRunnable(InnerCoreVerifyCallback parent)
  {
    this.parent = parent;
  }

  @Override
  public void run()
  {
    // Posted to the main looper by the 1002 branch of InnerCoreVerifyCallback; reads parent's fields
    // when it runs.
    SchemeServiceImpl.access$400(this.parent.outer, this.parent.uri, this.parent.externUri, this.parent.extInfo, this.parent.paramMap);
  }
}
