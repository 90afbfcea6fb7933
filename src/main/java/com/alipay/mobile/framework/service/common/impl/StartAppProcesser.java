/*
 * Launches a micro app for a scheme by one of two paths. process reads its values from params, may
 * call access$700 with the scheme URI, marks the outer service handled, then asks access$800
 * whether to use the outer service's pendingAppParams. If access$800 says yes, those params are
 * copied into the launch bundle; if not, the bundle comes from getParams. An AppLoadException from
 * either launch is logged and swallowed.
 */
package com.alipay.mobile.framework.service.common.impl;

import android.net.Uri;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.AppLoadException;

import java.util.Map;

public class StartAppProcesser
  implements SchemeServiceImpl.SchemeProcesser
{
  final SchemeServiceImpl outer;
  final Map params;
  final String actionSub;
  final Uri uriSub;
  final Uri externUriSub;
  final String sourceSub;
  final String idSub;
  final Bundle extInfo;
  final String schemeInnerSource;

  StartAppProcesser(SchemeServiceImpl outer, Map params, String actionSub, Uri uriSub, Uri externUriSub, String sourceSub, String idSub, Bundle extInfo, String schemeInnerSource)
  {
    this.outer = outer;
    this.params = params;
    this.actionSub = actionSub;
    this.uriSub = uriSub;
    this.externUriSub = externUriSub;
    this.sourceSub = sourceSub;
    this.idSub = idSub;
    this.extInfo = extInfo;
    this.schemeInnerSource = schemeInnerSource;
  }

  @Override
  public void process()
  {
    try
    {
      String host = (String)this.params.get("host");
      String appId = (String)this.params.get("appId");
      String scene = (String)this.params.get("scene");
      String sourceAppId = (String)this.params.get("sourceAppId");
      // isOutside is true only for the exact string "1"; null or "0" give false.
      boolean isOutside = "1".equals(this.params.get("isOutside"));
      // access$700 runs when host is "app" or when the action is startapp in any letter case;
      // actionSub must not be null here.
      if (("app".equals(host)) || (this.actionSub.equalsIgnoreCase("startapp")))
        SchemeServiceImpl.access$700(this.outer, this.uriSub);
      this.outer.schemeHandled = true;
      Bundle startParams;
      if (SchemeServiceImpl.access$800(this.outer, appId, this.externUriSub))
      {
        if (this.outer.pendingAppParams != null)
          startParams = new Bundle(this.outer.pendingAppParams);
        else
          startParams = new Bundle();
        startParams.putString("ap_framework_sceneId", scene);
        startParams.putString("appId", sourceAppId);
        this.outer.getMicroApplicationContext().startApp(this.sourceSub, this.idSub, startParams, this.extInfo, null);
        // The pending params are cleared after startApp, so they serve one launch only; if
        // startApp throws, they stay set.
        this.outer.pendingAppParams = null;
      }
      else
      {
        // For source touchpal the external URI is read instead of the scheme URI.
        Bundle schemeParams = this.outer.getParams("touchpal".equals(this.sourceSub) ? this.externUriSub : this.uriSub, this.schemeInnerSource);
        if (schemeParams != null)
          schemeParams.putBoolean("startFromExternal", isOutside);
        LoggerFactory.getTraceLogger().info("SchemeServiceImpl", "isOutside = " + isOutside);
        Bundle bundle = new Bundle(schemeParams);
        bundle.putString("ap_framework_sceneId", scene);
        this.outer.getMicroApplicationContext().startApp(this.sourceSub, this.idSub, bundle, this.extInfo, null);
      }
    }
    catch (AppLoadException e)
    {
      LoggerFactory.getTraceLogger().error("SchemeService", e);
    }
  }
}
