/*
 * Read-only helpers that look at a view's SEM tag slot directly.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core;

import android.view.View;

import com.alipay.mobile.monitor.track.TrackIntegrator;

public class Utils {
	/**
	 * Unlike AbstractRemora.getRemoraTag, this reads the tag without checking for a null view or
	 * the tag id's range.
	 */
	public static RemoraInfo getTrackInfo(View view) {
		Object viewTag = view.getTag(TrackIntegrator.getSemTagId());
		return viewTag instanceof RemoraInfo ? (RemoraInfo) viewTag : null;
	}

	/**
	 * Any non-null tag under the SEM id counts as exposable, even one that is not a RemoraInfo.
	 */
	public static boolean isExposureView(View view) {
		if (view != null && view.getTag(TrackIntegrator.getSemTagId()) != null) {
			return true;
		}
		return false;
	}
}
