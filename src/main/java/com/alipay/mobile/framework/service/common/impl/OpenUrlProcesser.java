/*
 * Handles a scheme that opens a URL. It takes the url and title from the external URI through the
 * outer service and, when a url is present, starts app 20000067 with them. The scene and source
 * app id captured at construction are added to the launch bundle.
 */
package com.alipay.mobile.framework.service.common.impl;

import android.net.Uri;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class OpenUrlProcesser
  implements SchemeServiceImpl.SchemeProcesser
{
  final SchemeServiceImpl outer;
  final Uri externUriSub;
  final String scene;
  final String sourceAppId;
  final Bundle extInfo;

  OpenUrlProcesser(SchemeServiceImpl outer, Uri externUriSub, String scene, String sourceAppId, Bundle extInfo)
  {
    this.outer = outer;
    this.externUriSub = externUriSub;
    this.scene = scene;
    this.sourceAppId = sourceAppId;
    this.extInfo = extInfo;
  }

  @Override
  public void process()
  {
    if (this.externUriSub != null)
      LoggerFactory.getTraceLogger().info("SchemeService", this.externUriSub.toString());
    String url = this.outer.getParamsUrl(this.externUriSub);
    String title = this.outer.getParamsTitle(this.externUriSub);
    // A null or empty url ends process without marking the scheme handled or starting anything.
    if ((url != null) && (url.length() != 0) && (url.length() != 0))
    {
      Bundle bundle = new Bundle();
      bundle.putString("url", url);
      // A missing title is sent as an empty string, so defaultTitle is always set.
      if (title == null)
        title = "";
      bundle.putString("defaultTitle", title);
      this.outer.schemeHandled = true;
      bundle.putString("ap_framework_sceneId", this.scene);
      bundle.putString("appId", this.sourceAppId);
      this.outer.getMicroApplicationContext().startApp(null, "20000067", bundle, this.extInfo, null);
    }
  }
}
