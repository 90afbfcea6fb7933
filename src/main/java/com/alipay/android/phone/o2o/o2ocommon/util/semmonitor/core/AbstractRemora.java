/*
 * Base for trackers that keep a RemoraInfo in a view tag under TrackIntegrator's SEM tag id and
 * report click and exposure events for it. Building an instance registers an auto-click listener
 * with TrackIntegrator. From then on, auto clicks whose object is a RemoraInfo reach the
 * subclass's click(View). Subclasses read and write the tag only through getRemoraTag and
 * setRemoraTag, which check the tag id. They can also build Behavor log records with
 * getBehaviorBuilder.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core;

import android.view.View;

import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.monitor.track.TrackIntegrator.OnAutoClickListener;
import com.alipay.mobile.monitor.track.spm.SpmLogCator;
import com.alipay.mobile.monitor.track.spm.merge.MergeCenter;
import com.alipay.mobile.monitor.track.spm.monitor.TrackerExecutor;

import java.util.Map;
import java.util.Set;

public abstract class AbstractRemora {

	/**
	 * Auto clicks carrying any other kind of object are ignored.
	 */
	private OnAutoClickListener autoClickListener = new OnAutoClickListener() {

		@Override
		public void onClick(String from, Object obj, View v, String pageId) {
			if(obj instanceof RemoraInfo){
				click(v);
			}
		}
	};
	protected TrackerExecutor mTrackerExecutor = MergeCenter.INSTANCE.getTrackerExcutor();
	
	/**
	 * Each instance registers its own listener, so every instance created adds one more click
	 * callback.
	 */
	protected AbstractRemora() {
		TrackIntegrator.getInstance().registerOnAutoClickListener(autoClickListener);
	}
	
	
	public abstract void click(View view);

	public abstract void exposure(View view);
	
	/**
	 * Storing null drops the whole RemoraInfo, SEM part included. Subclasses that share the tag
	 * may override this.
	 */
	public void clearRemoraTag(View view){
		this.setRemoraTag(view, null);
	}
	
	/**
	 * The seed id, the behaviour property (clickspm), the page id and the logger level (topFetch)
	 * are set first. Then up to three varargs fill param1 to param3 in order, and every entry of
	 * params is added as an extension parameter.
	 */
	protected Behavor.Builder getBehaviorBuilder(String pageSpm, String seedId,
			String clickspm, int topFetch, Map<String, String> params,
			String... arg) {
		String ua_ID = "UC-SEM";
		Behavor.Builder builder = new Behavor.Builder(ua_ID).setSeedID(seedId);

		builder.setBehaviourPro(clickspm).setPageId(pageSpm)
				.setLoggerLevel(topFetch);
		// For example, two args set param1 and param2 and leave param3 unset. Args beyond the
		// third are ignored.
		if (arg != null && arg.length > 0) {
			if (1 <= arg.length) {
				builder.setParam1(arg[0]);
			}
			if (2 <= arg.length) {
				builder.setParam2(arg[1]);
			}
			if (3 <= arg.length) {
				builder.setParam3(arg[2]);
			}
		}
		if (params != null) {
			Set<String> keySet = params.keySet();
			for (String key : keySet) {
				builder.addExtParam(key, params.get(key));
			}
		}
		return builder;
	}

	protected final RemoraInfo getRemoraTag(View v) {
		if (v == null) {
			return null;
		}
		
		int tagId = TrackIntegrator.getSemTagId();
		// The top byte of a resource id is its package id, and View.setTag(int, Object) rejects
		// keys below 2 with an exception. Checking here turns that into a logged null result
		// instead.
		if (tagId >>> 24 < 2) {
		    SpmLogCator.error("tracker","The tagId must be an application-specific resource id. semTagId:"+tagId);
		    return null;
		}
		Object tag = v.getTag(tagId);
		// A tag of any other type under this id is treated as no tag.
		if (tag instanceof RemoraInfo) {
			return (RemoraInfo) tag;
		}
		return null;
	}
	protected final void setRemoraTag(View v,RemoraInfo info){
		if (v == null) {
			return;
		}
		
		int tagId = TrackIntegrator.getSemTagId();
		// Same package-id check as in getRemoraTag, so an invalid id only logs and leaves the view
		// unchanged.
		if (tagId >>> 24 < 2) {
		    SpmLogCator.error("tracker","The tagId must be an application-specific resource id. semTagId:"+tagId);
		    return;
		}
		v.setTag(tagId, info);
	}
}
