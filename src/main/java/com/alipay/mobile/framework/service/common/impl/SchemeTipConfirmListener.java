/*
 * Positive-button handler for the scheme tip dialog, which lets the user go on past the tip. It
 * holds the verify URIs, the extra bundle and the parameter map captured when the dialog was
 * built. On a click it closes the dialog and resumes scheme handling with those values.
 */
package com.alipay.mobile.framework.service.common.impl;

import android.net.Uri;
import android.os.Bundle;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;

import java.util.Map;

public class SchemeTipConfirmListener
  implements AUNoticeDialog.OnClickPositiveListener
{
  final SchemeServiceImpl outer;
  final AUNoticeDialog dialog;
  /**
   * verifyUri and verifyExternUri are forwarded as given and in this order, with no null checks
   * here.
   */
  final Uri verifyUri;
  final Uri verifyExternUri;
  final Bundle extInfo;
  final Map paramMap;

  SchemeTipConfirmListener(SchemeServiceImpl outer, AUNoticeDialog dialog, Uri verifyUri, Uri verifyExternUri, Bundle extInfo, Map paramMap)
  {
    this.outer = outer;
    this.dialog = dialog;
    this.verifyUri = verifyUri;
    this.verifyExternUri = verifyExternUri;
    this.extInfo = extInfo;
    this.paramMap = paramMap;
  }

  @Override
  public void onClick()
  {
    // Continues through access$300 with the verify URIs. This is the same call
    // InnerCoreVerifyCallback makes for its six accepted codes.
    this.dialog.dismiss();
    SchemeServiceImpl.access$300(this.outer, this.verifyUri, this.verifyExternUri, this.extInfo, this.paramMap);
  }
}
