/*
 * Adapts AUNoticeDialog's argument-less negative click to a standard
 * DialogInterface.OnClickListener. It passes the helper's current noticeDialog and the fixed value
 * 1. A null listener turns the click into a no-op.
 */
package com.alipay.mobile.personalbase.ui;

import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.dialog.AUNoticeDialog.OnClickNegativeListener;

public class SocialDialogNegativeListener implements OnClickNegativeListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final DialogInterface.OnClickListener clickListener;
	final SocialDialogHelper helper;
	SocialDialogNegativeListener(SocialDialogHelper helper, DialogInterface.OnClickListener listener) {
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
			clickListener.onClick(helper.noticeDialog, 1);
		}
	}
}
