/*
 * Holds the exposure switch and the time and area thresholds that AutoExpoMonitor and the exposure
 * layouts read, as an enum singleton whose defaults are enabled, 500 ms and 0.5.
 * refreshExposureConfig pulls the AUTO_EXPOSURE JSON from GlobalConfigHelper and overwrites these
 * fields. It runs 3 s after init and again each time an AutoExpoFrameLayout is constructed.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.exposure;

import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;

/**
 * 曝光监测配置管理
 */
public enum ConfigMgr {
	INSTANCE;
	
	private boolean exposureEnabled; // 是否开启
	private int timeThreshold; // 时间阈值（ms），控件可见时长超过该值才算有效曝光
	private double dimThreshold; // 尺寸阈值，控件可见区域百分比
	
	//缓存上次的配置值，如果配置值没有变化，就不需要再去重新处理结果
	private String configValue = null;
	
	private ConfigMgr() {
		this.exposureEnabled = true;
		this.timeThreshold = 500;
		this.dimThreshold = 0.5;
	}
	
	public final double getDimThreshold() {
		return dimThreshold;
	} 
	
	public final int getTimeThreshold() {
		return timeThreshold;
	} 
	
	public final void init() {
		// new Handler() binds to the calling thread's Looper, so init must be called on a Looper
		// thread; the refresh then runs on that thread after 3000 ms.
		Handler handler = new Handler();
		Runnable delayedScan =  new Runnable(){
			@Override
			public void run() {
				refreshExposureConfig();
			}
		};
		
		handler.postDelayed(delayedScan, 3000);
	} 
	
	/***
	 * 是否开启自动曝光埋点
	 */
	public final boolean isTrackerExposureOpen() {
		return exposureEnabled;
	}
	
	public final void refreshExposureConfig() {
		try {
			String realConfigValue = GlobalConfigHelper.getConfigValue("AUTO_EXPOSURE");
			try {
				// A null config always resets to the defaults; a non-null one is parsed only when
				// it differs, ignoring case, from the cached string.
				if (realConfigValue == null || !realConfigValue.equalsIgnoreCase(configValue)) {
					// 存储配置，下次调用的时候就不用再读取了
					configValue = realConfigValue;
					if (configValue != null) {
						JSONObject jsonObject = null;
						try {
							jsonObject = JSONObject.parseObject(configValue);
							if (jsonObject != null) {
								if (jsonObject.getIntValue("turnOn") == 1) {
									this.exposureEnabled = true;
								} else {
									this.exposureEnabled = false;
								}
								int timeThreshold = jsonObject.getIntValue("timeThreshold");
								// Negative values leave the current threshold unchanged; values
								// above one hour are capped, so 5000000 becomes 3600000.
								if (timeThreshold >= 0) {
									// 不能大于60分钟
									if (timeThreshold > (60 * 60 * 1000)) {
										this.timeThreshold = (60 * 60 * 1000);
									} else {
										this.timeThreshold = timeThreshold;
									}
								}
								double areaThreshold = jsonObject.getDoubleValue("areaThreshold");
								// Negative ratios are ignored. There is no upper cap, and since
								// calculateVisibleRatio never exceeds 1.0, a value above 1 means
								// no view can reach it.
								if (areaThreshold >= 0) {
									this.dimThreshold = areaThreshold;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// 没有配置时恢复默认值
						this.exposureEnabled = true;
						this.timeThreshold = 500;
						this.dimThreshold = 0.5;
					}
				}
			} catch (Throwable e) {
			}
			StringBuilder sb = new StringBuilder();
			sb.append("trackerExposureOpen:").append(this.exposureEnabled).append(" timeThreshold:").append(timeThreshold).append(" dimThreshold:").append(dimThreshold);
		} catch (Throwable e) {
		}
	}
}
