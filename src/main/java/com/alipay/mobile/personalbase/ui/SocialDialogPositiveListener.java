/*
 * Adapts AUNoticeDialog's argument-less positive click to a standard
 * DialogInterface.OnClickListener. It passes the helper's current noticeDialog and the fixed value
 * 0. A null listener turns the click into a no-op.
 */
package com.alipay.mobile.personalbase.ui;

import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.dialog.AUNoticeDialog.OnClickPositiveListener;

public class SocialDialogPositiveListener implements OnClickPositiveListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final DialogInterface.OnClickListener clickListener;

	final SocialDialogHelper helper;

	SocialDialogPositiveListener(SocialDialogHelper helper, DialogInterface.OnClickListener listener) {
		this.helper = helper;
		this.clickListener = listener;
	}

	@Override
	public void onClick() {
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 
				"onClick()", 
				new Class[]{}, void.class);
        if (patchRet.isSupported) {
            return;
        }
       
		if (null != clickListener) {
			// The dialog is read from the helper at click time, so it can be null if showing
			// failed or the dialog was released.
			clickListener.onClick(helper.noticeDialog, 0);
		}
	}
}
