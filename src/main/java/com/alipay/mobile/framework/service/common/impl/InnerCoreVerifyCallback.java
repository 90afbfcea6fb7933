/*
 * Receives the result of an outer-scheme verification and routes the scheme onward by the result's
 * error code. The constructor captures the two URIs, the extra bundle and the parameter map so
 * that onResult can pass them on later. Any code not matched below is logged and then dropped.
 */
package com.alipay.mobile.framework.service.common.impl;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.common.OuterSchemeVerifyCallback;
import com.alipay.mobile.framework.service.common.OuterSchemeVerifyResult;

import java.util.Map;

public class InnerCoreVerifyCallback
  implements OuterSchemeVerifyCallback
{
  final SchemeServiceImpl outer;
  final Uri uri;
  final Uri externUri;
  final Bundle extInfo;
  final Map paramMap;

  InnerCoreVerifyCallback(SchemeServiceImpl outer, Uri uri, Uri externUri, Bundle extInfo, Map paramMap)
  {
    this.outer = outer;
    this.uri = uri;
    this.externUri = externUri;
    this.extInfo = extInfo;
    this.paramMap = paramMap;
  }

  @Override
  public void onResult(OuterSchemeVerifyResult result)
  {
    int errorCode = result.mErrorCode;
    LoggerFactory.getTraceLogger().info("SchemeServiceImpl", "processInnerCoreWithVerify, errorCode=" + errorCode);
    // Only these six codes continue directly. Code 1002 posts ShowSchemeTipRunnable to the main
    // looper so it runs on the UI thread. Code 1003 reprocesses the redirect URL, with isOutside
    // true only when paramMap holds the exact string "1".
    if ((errorCode == 2003) || (errorCode == 2005) || (errorCode == 2001) || (errorCode == 2002) || (errorCode == 1000) || (errorCode == 1004))
      SchemeServiceImpl.access$300(this.outer, this.uri, this.externUri, this.extInfo, this.paramMap);
    else if (errorCode == 1002)
      new Handler(Looper.getMainLooper()).post(new ShowSchemeTipRunnable(this));
    else if (errorCode == 1003)
      this.outer.processSchemeInternal(Uri.parse(result.mRedirectUrl), "1".equals(this.paramMap.get("isOutside")), (String)this.paramMap.get("schemeInnerSource"), this.extInfo);
  }
}
