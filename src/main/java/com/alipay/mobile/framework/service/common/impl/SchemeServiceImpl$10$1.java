package com.alipay.mobile.framework.service.common.impl;

public class SchemeServiceImpl$10$1
  implements Runnable
{
  final SchemeServiceImpl$10 parent;

  SchemeServiceImpl$10$1(SchemeServiceImpl$10 parent)
  {
    this.parent = parent;
  }

  @Override
  public void run()
  {
    // Posted to the main looper by the 1002 branch of SchemeServiceImpl$10; reads parent's fields
    // when it runs.
    SchemeServiceImpl.access$400(this.parent.outer, this.parent.uri, this.parent.externUri, this.parent.extInfo, this.parent.paramMap);
  }
}
