/*
 * Scheme processor that opens the external URI as an H5 page by starting app 20000067 with the
 * parameters from getParams. When an h5HoldChecker is installed and reports those params as held,
 * nothing starts and the scheme is not marked handled.
 */
package com.alipay.mobile.framework.service.common.impl;

import android.net.Uri;
import android.os.Bundle;

public class StartH5Processer
  implements SchemeServiceImpl.SchemeProcesser
{
  final SchemeServiceImpl outer;
  final Uri externUriSub;
  final String schemeInnerSource;
  final String scene;
  final String sourceAppId;
  final Bundle extInfo;

  StartH5Processer(SchemeServiceImpl outer, Uri externUriSub, String schemeInnerSource, String scene, String sourceAppId, Bundle extInfo)
  {
    this.outer = outer;
    this.externUriSub = externUriSub;
    this.schemeInnerSource = schemeInnerSource;
    this.scene = scene;
    this.sourceAppId = sourceAppId;
    this.extInfo = extInfo;
  }

  @Override
  public void process()
  {
    Bundle params = this.outer.getParams(this.externUriSub, this.schemeInnerSource);
    if ((this.outer.h5HoldChecker == null) || (params == null) || (!this.outer.h5HoldChecker.isH5Hold(params)))
    {
      this.outer.schemeHandled = true;
      // The scene and sourceAppId are written into the same bundle that getParams returned, so
      // that bundle is changed in place before the launch.
      params.putString("ap_framework_sceneId", this.scene);
      params.putString("appId", this.sourceAppId);
      this.outer.getMicroApplicationContext().startApp(null, "20000067", params, this.extInfo, null);
    }
  }
}
