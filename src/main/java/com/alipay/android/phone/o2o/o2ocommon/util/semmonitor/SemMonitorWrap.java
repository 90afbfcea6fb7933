/*
 * Static entry points for SEM tagging on views: tag creation, reading and clearing are passed to
 * SemTracker, and the source SEM of a page is read through TrackerHelper. setSemTag only tags the
 * view when it gets a non-null entity map.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.semmonitor;

import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.sem.SemTracker;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.monitor.track.spm.TrackerHelper;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.Map;

public class SemMonitorWrap {
	public static void clearSemTag(View view) {
		SemTracker.clearSemTag(view);
	}

	public static String createSemInfo(String bizCode, String targetId) {
		return SemTracker.createSemInfo(bizCode, targetId);
	}
	
	public static String getSemInfoByView(View view){
		return SemTracker.getSemInfo(view);
	}

	/**
	 * With no argument, the page is whatever SpmTracker reports as the current top page.
	 */
	public static String getSrcSem() {
		return getSrcSem(SpmTracker.getTopPage());
	}

	/**
	 * The context is first turned into a window by CommonUtils.convertWindow, and that window is
	 * what TrackerHelper looks up.
	 */
	public static String getSrcSem(Object context) {
		return TrackerHelper.instance.getSrcSem(CommonUtils.convertWindow(context));
	}


	public static void setSemTag(View v, String bizCode, String semPosition,
			String semType, int area, Map<String, String> entityInfo) {
		// A null entity map leaves the view untagged and only logs an error, so callers must pass
		// at least an empty map.
		if(entityInfo != null){
			// The source argument is always the fixed string "LORREZO", and the entity map goes
			// through SpmMonitorWrap.checkParam4 first.
			SemTracker.setSemTag(v, "LORREZO", bizCode, semPosition, semType, area,SpmMonitorWrap.checkParam4(entityInfo));
		}else{
			O2OLog.getInstance().error("SemMonitorWrap", "semTracker entityInfo不能为空");			
		}
	}

}
