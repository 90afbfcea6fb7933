/*
 * Runnable that records a zoom level and applies it to MaScanTopView's scan fragment.
 */
package com.alipay.mobile.scan.ui.ma;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.phone.scancode.support.ScanRecorder;

public final class ZoomTask implements Runnable {
	public static ChangeQuickRedirect redirectTarget;
	final MaScanTopView view;
	final int zoomLevel;

	ZoomTask(MaScanTopView view, int zoomLevel) {
		this.view = view;
		this.zoomLevel = zoomLevel;
	}

	@Override
	public final void run() {
		if (PatchProxy.proxy(new Object[0], this, redirectTarget, false,
				"run()", new Class[0], Void.TYPE).isSupported)
			return;

		Logger.d("MaScanTopView", "onGetMaProportion(startContinuousZoom), qrArea");
		// The level is recorded even when there is no fragment to apply it to.
		ScanRecorder.recordEnlargeZoom(zoomLevel);
		if (view.scanFragment != null) {
			view.scanFragment.setZoom(zoomLevel);
		}
	}
}
