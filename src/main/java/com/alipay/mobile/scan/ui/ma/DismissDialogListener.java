/*
 * Positive-button handler for a notice dialog over MaScanTopView: it hides the loading indicator,
 * dismisses the dialog, and, when a page listener exists, sets result code -2 and resumes scanning
 * only if the scan fragment reports permission granted.
 */
package com.alipay.mobile.scan.ui.ma;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;

/**
 * 关闭dialog
 */
public final class DismissDialogListener implements APNoticePopDialog.OnClickPositiveListener {
	public static ChangeQuickRedirect redirectTarget;

	/**
	 * 所属view
	 */
	final MaScanTopView view;

	/**
	 * 当前管理的dialog
	 */
	final APNoticePopDialog dialog;

	DismissDialogListener(MaScanTopView view, APNoticePopDialog dialog) {
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public final void onClick() {
		if (PatchProxy.proxy(new Object[0], this, redirectTarget, false,
				"onClick()", new Class[0], Void.TYPE).isSupported)
			return;
		view.hideLoading();
		dialog.dismiss();
		if (view.pageListener != null) {
			view.pageListener.setResultCode(-2);
            // Without a fragment or without permission, resumeScan is skipped, so the result code
            // is set but scanning stays paused.
            if (view.scanFragment != null && view.scanFragment.isPermissionGranted()) {
            	view.pageListener.resumeScan();
            }
		}
	}
}
