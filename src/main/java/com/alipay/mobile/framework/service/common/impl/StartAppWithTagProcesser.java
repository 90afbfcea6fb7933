/*
 * Scheme processor that marks the outer service handled and then passes the external URI, scheme
 * URI, app id and source to access$600, in that order.
 */
package com.alipay.mobile.framework.service.common.impl;

import android.net.Uri;

public class StartAppWithTagProcesser
  implements SchemeServiceImpl.SchemeProcesser
{
  final SchemeServiceImpl outer;
  final Uri externUriSub;
  final Uri uriSub;
  final String idSub;
  final String sourceSub;

  StartAppWithTagProcesser(SchemeServiceImpl outer, Uri externUriSub, Uri uriSub, String idSub, String sourceSub)
  {
    this.outer = outer;
    this.externUriSub = externUriSub;
    this.uriSub = uriSub;
    this.idSub = idSub;
    this.sourceSub = sourceSub;
  }

  @Override
  public void process()
  {
    // The flag is set before the call, so it stays set even if access$600 throws.
    this.outer.schemeHandled = true;
    SchemeServiceImpl.access$600(this.outer, this.externUriSub, this.uriSub, this.idSub, this.sourceSub);
  }
}
