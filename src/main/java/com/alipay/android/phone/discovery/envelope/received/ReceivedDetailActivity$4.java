/*
 * Runnable that showProgressDialogWithBlank posts via runOnUiThread. It makes the blank shader
 * visible and then opens a progress dialog with the given message, which onCreate passes as an
 * empty string.
 */
package com.alipay.android.phone.discovery.envelope.received;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public final class ReceivedDetailActivity$4 implements Runnable { // 运行在UI线程中
  public static ChangeQuickRedirect changeQuickRedirect;
  final ReceivedDetailActivity activity;
  final String message;
  ReceivedDetailActivity$4(ReceivedDetailActivity paramReceivedDetailActivity, String paramString)
  {
    this.activity = paramReceivedDetailActivity;
    this.message = paramString;
  }

  @Override
  public final void run() {
	if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect , false , "run()" , new Class[0] , Void.TYPE).isSupported) {
		return;
	}
	this.activity.showBlank();
   this.activity.showProgressDialog(this.message);
  }
}
