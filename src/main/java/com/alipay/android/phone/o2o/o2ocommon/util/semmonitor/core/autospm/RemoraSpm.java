/*
 * Singleton tracker for spm events. It stores an SpmInfo inside the view's RemoraInfo tag and
 * reports clicks and exposures through SpmTracker against the current top page. setSpmTag builds
 * and stores the info. Clicks arrive through the auto-click listener registered by
 * AbstractRemora's constructor, and exposure is called by the caller. Views with no tag or an
 * empty spm id produce no event.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.autospm;

import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.AbstractRemora;
import com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.RemoraInfo;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

import java.util.Map;

public class RemoraSpm extends AbstractRemora {

	/**
	 * The holder creates the instance on the first call to get(), so the auto-click listener is
	 * registered once, at that time.
	 */
	private static class LazyHolder {
		private static final RemoraSpm instance = new RemoraSpm();
	}

	public static final RemoraSpm get() {
		return LazyHolder.instance;
	}

	/**
	 * An existing RemoraInfo is reused, so its SEM part survives. The object is written back in
	 * case it was newly created.
	 */
	private void storeSpmInfo(View view, SpmInfo data) {
		if (view == null) {
			return;
		}
		RemoraInfo info = getRemoraTag(view);
		info = info == null ? new RemoraInfo() : info;
		info.setSpmInfo(data);
		setRemoraTag(view, info);
	}
	
	/**
	 * Only the spm part is cleared, and the RemoraInfo stays on the view even if it is now empty.
	 */
	@Override
	public void clearRemoraTag(View view) {
		storeSpmInfo(view, null);
	}

	@Override
	public void click(View view) {
		RemoraInfo info = getRemoraTag(view);
		if (info == null) {
			return;
		}
		SpmInfo spmInfo = info.getSpmInfo();
		if (spmInfo == null || TextUtils.isEmpty(spmInfo.getSpmId())) {
			return;
		}

		SpmTracker.click(SpmTracker.getTopPage(), spmInfo.getSpmId(),
				spmInfo.getBizCode(), 1, spmInfo.getParam4());
	}

	@Override
	public void exposure(View view) {
		RemoraInfo info = getRemoraTag(view);
		if (info == null) {
			return;
		}
		SpmInfo spmInfo = info.getSpmInfo();
		if (spmInfo == null || TextUtils.isEmpty(spmInfo.getSpmId())) {
			return;
		}

		// Modes other than MODE_NORMAL and MODE_MERGE produce no exposure.
		int mode = spmInfo.getMode();
		if (mode == SpmInfo.MODE_NORMAL) {
			SpmTracker.expose(SpmTracker.getTopPage(), spmInfo.getSpmId(),
					spmInfo.getBizCode(), 1, spmInfo.getParam4());
		} else if (mode == SpmInfo.MODE_MERGE) {
			// pos is stored as a string. setSpmTag fills it from an int, so Integer.valueOf can
			// parse it back.
			SpmTracker.mergeExpose(SpmTracker.getTopPage(), spmInfo.getSpmId(),
					spmInfo.getBizCode(), spmInfo.getParam4(),
					Integer.valueOf(spmInfo.getPos()));
		}
	}

	public void setSpmTag(View view, String bizType, String spmPageId, int pos,
			Map<String, String> entityInfo, int mode) {
		SpmInfo data = new SpmInfo();
		// The page id gets ".auto" appended. For example, "a1.b2" becomes "a1.b2.auto".
		data.setSpmId(spmPageId + ".auto");
		data.setBizCode(bizType);
		data.setPos(String.valueOf(pos));
		data.setEntityInfo(entityInfo);
		data.setMode(mode);
		storeSpmInfo(view, data);
	}
}
