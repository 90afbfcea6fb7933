/*
 * Shows the fingerprint dialog for registration or authentication, building it on first use and
 * otherwise resetting the existing one before showing it again. The dialog's mode selects its
 * display path: -1 uses a notice dialog and 0 uses a helper dialog, and each step below branches
 * on that same mode.
 */
package com.alipay.mobile.security.gesture.fingerprint;

import android.text.TextUtils;

import android.view.View;
import com.alipay.mobile.common.logging.api.LoggerFactory;

final class ShowFingerprintDialogTask implements Runnable {

	final FingerprintServiceImpl owner;
	final boolean isDoRegister;
	
	ShowFingerprintDialogTask(FingerprintServiceImpl fingerprintServiceImpl,
			boolean flag) {
		owner = fingerprintServiceImpl;
		isDoRegister = flag;
	}

	public final void run() {
		// Returns before any UI work when the owning context is gone.
		if (owner.isContextGone()) {
			return;
		}
		owner.activity.dismissProgressDialog();
		owner.createUnlocker();
		if (owner.fingerprintDialog == null) {
			owner.createFingerprintDialog(isDoRegister);
		} else {
			FingerprintDialog fingerprintdialog = owner.fingerprintDialog;
			fingerprintdialog.updateSelection(fingerprintdialog.selectedButton);
			// On reuse the removable button is taken out of the list; the contains check keeps
			// later shows from removing it again.
			if (fingerprintdialog.mode == -1) {
				if (!TextUtils.isEmpty(fingerprintdialog.removableButton)
						&& fingerprintdialog.buttonList
								.contains(fingerprintdialog.removableButton)) {
					fingerprintdialog.buttonList.remove(fingerprintdialog.removableButton);
					fingerprintdialog.noticeDialog.setButtonListInfo(
							fingerprintdialog.buttonList,
							fingerprintdialog.buttonListInfo);
				}
			} else if (fingerprintdialog.mode == 0) {
				fingerprintdialog.helper.view.setVisibility(View.GONE);
			}
		}
		LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl",
				"show fingerprint dialog, isDoRegister=" + isDoRegister);
		if (owner.fingerprintDialog.mode == -1) {
			owner.fingerprintDialog.noticeDialog.showWithoutAnim();
		} else if (owner.fingerprintDialog.mode == 0) {
			owner.fingerprintDialog.helper.dialog.show();
		}
		// The gesture entry is offered only when authenticating and the owner allows gesture
		// verification.
		if (!isDoRegister && owner.showVerifyGesture) {
			owner.fingerprintDialog.showGestureEntry();
		}
	}
}
