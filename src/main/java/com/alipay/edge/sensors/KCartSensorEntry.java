/*
 * Entry point that wires page tracking into the KCART sensor collector. registerKCartAspect2 hooks
 * activity lifecycle methods with the KCartSensorEntry$2 advice and registers the
 * KCartSensorEntry$1 receiver for launcher tab changes. Both routes end in startOrSwitchNewPage,
 * which either moves a running collection to a new page or starts one for a page with a known id.
 */
package com.alipay.edge.sensors;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.apmobilesecuritysdk.commonbiz.RushTimeUtil;
import com.alipay.apmobilesecuritysdk.sensors.biz.SensorCollectBiz;
import com.alipay.apmobilesecuritysdk.sensors.config.SensorConfigStorage;
import com.alipay.apmobilesecuritysdk.sensors.data.PageName;
import com.alipay.apmobilesecuritysdk.sensors.engine.SensorCollectManager;
import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class KCartSensorEntry {
	
	static TraceLogger log = LoggerFactory.getTraceLogger();
	
	
	/**
	 * register for KCart
	 */
	public static void registerKCartAspect2() {
		// Any failure is swallowed. A failure after the point cut registration leaves the
		// lifecycle hooks in place without the tab receiver.
		try {
			Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
			//switch off or rush time: do not register
			if (SensorConfigStorage.getInstance(context).getSensorSwitch() == 0 || RushTimeUtil.isRushTime()) {
				log.info("SensorCollect","registerKCartAspect() sensor switch off, not register aspect.");
				return;
			}
			
			String[] advicePatternsArr = { 
					"void com.alipay.mobile.framework.app.ui.BaseActivity.onResume()",
					"void com.alipay.mobile.framework.app.ui.BaseActivity.onPause()",
					"void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onResume()",
					"void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onPause()",
					"void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.startActivity(Intent)",// startActivity
			};
			FrameworkPointCutManager.getInstance().registerPointCutAdvice(advicePatternsArr, new KCartSensorEntry$2());

			//register receiver
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.alipay.mobile.LAUNCHER_TAB_CHANGED");
			localBroadcastManager.registerReceiver(new KCartSensorEntry$1(), intentFilter);

			log.info("SensorCollect","registerKCartAspect() success. switch on,register aspect.");
		} catch (Throwable e) {
		}
	}

	/**
	 * Switches the running collection to the given page, or starts collecting if the page is a known one.
	 */
	static void startOrSwitchNewPage(String pageName) {
		SensorCollectManager manager = SensorCollectManager.getInstance(SensorCollectBiz.KCART);
		// While collecting, every page change is forwarded whatever its page id. Starting a new
		// collection needs PageName.getPageId to be nonzero, and the page is set before
		// startCollect so collection begins on it.
		if (manager.collecting.get()) {
			manager.onSwitchToNewPage2(pageName);
		} else {
			log.info("SensorCollect", "startOrSwitchNewPage() pageName = " + pageName);
			if (PageName.getPageId(pageName) != 0) {
				manager.onSwitchToNewPage2(pageName);
				manager.startCollect();
			}
		}
	}
	
}
