/*
 * Positive-button handler for the scheme-processing confirmation dialog. A click closes the
 * dialog, then runs processSchemeInternal on the stored URI with the outside flag set to true. The
 * int it returns goes to the callback when one was given.
 */
package com.alipay.mobile.framework.service.common.impl;

import android.net.Uri;
import android.os.Bundle;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.framework.service.common.SchemeProcessCallback;

public class ProcessSchemeConfirmListener
  implements AUNoticeDialog.OnClickPositiveListener
{
  final SchemeServiceImpl outer;
  final AUNoticeDialog dialog;
  final Uri uri;
  final String schemeInnerSource;
  final Bundle extInfo;
  final SchemeProcessCallback callBack;

  ProcessSchemeConfirmListener(SchemeServiceImpl outer, AUNoticeDialog dialog, Uri uri, String schemeInnerSource, Bundle extInfo, SchemeProcessCallback callBack)
  {
    this.outer = outer;
    this.dialog = dialog;
    this.uri = uri;
    this.schemeInnerSource = schemeInnerSource;
    this.extInfo = extInfo;
    this.callBack = callBack;
  }

  @Override
  public void onClick()
  {
    this.dialog.dismiss();
    // The dialog is already dismissed before processing runs within this click, and a null
    // callback simply discards the result.
    int result = this.outer.processSchemeInternal(this.uri, true, this.schemeInnerSource, this.extInfo);
    if (this.callBack != null)
      this.callBack.onResult(result);
  }
}
