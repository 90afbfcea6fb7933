/*
 * Wraps an activity's content and records which tagged views stay on screen long enough to count
 * as exposed. Layout, finger drags, a delayed pass after a finger lifts, focus changes and
 * becoming visible all call triggerScan. After a throttle check, it walks the view tree to add
 * newly visible tracked views to exposureViews, then advances each entry's SEEN/UNSEEN state and
 * commits those past the time threshold. Committed views move to committedViews with a copy of
 * their track info, so they are not exposed again until they drop below the area threshold, hide,
 * see a window change, or are rebound to other info. Both maps are keyed by the view's hashCode as
 * a string.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.exposure;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.RemoraInfo;
import com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.Utils;
import com.alipay.mobile.monitor.track.spm.SpmLogCator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AutoExpoFrameLayout extends FrameLayout implements GestureDetector.OnGestureListener {
	private final static String logTag = AutoExpoFrameLayout.class.getSimpleName();
	
	/**
	 * Public and mutable, so the throttle can be changed at runtime; a forced (timeout) scan
	 * ignores it.
	 */
	public static long TIME_INTERVAL = 100;                                    //两次非强制扫描之间的最小间隔（毫秒）
    
	/**
	 * Trigger codes passed down to updateExposureState. Only WINDOW_CHANGED and
	 * VIEW_STATUS_CHANGED end the SEEN period of a view that is still visible, and WINDOW_CHANGED
	 * also clears committedViews.
	 */
	public static final int TRIGGER_VIEW_CHANGED= 0;                   //acitivity view改变
    public static final int TRIGGER_WINDOW_CHANGED= 1;                  //acitivity window改变 	
	public static final int TRIGGER_VIEW_STATUS_CHANGED= 3;                  //view状态改变
	
    /**
     * Concurrent because delayedScan runs on the monitor's handler thread while other scans run
     * from layout and touch dispatch. An entry lives from its first qualifying sighting until it
     * is committed, becomes UNSEEN, or its view is hidden.
     */
    private Map<String , ExposureView> exposureViews = new ConcurrentHashMap<String , ExposureView>();//要监控的曝光view列表

    /**
     * Views already committed, with the track info they were committed with. A key is dropped
     * when its view falls below the dim threshold or is no longer shown (all keys on a window
     * change), so the view can be exposed again later; a view bound to other track info (a
     * recycled list item) counts anew.
     */
    private Map<String , RemoraInfo> committedViews = new ConcurrentHashMap<String , RemoraInfo>();
    
    private long lastScanTime;                //上次扫描时间（用于判断是否覆盖重复触发）
    /**
     * Touch-down point, used by ACTION_MOVE to tell a drag from a tap.
     */
    private float downX = 0, downY = 0;
    
	public AutoExpoFrameLayout(Context context) {
		this(context, null);
	}
	
	public AutoExpoFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
	
	public AutoExpoFrameLayout(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		//init exposure config
		ConfigMgr.INSTANCE.refreshExposureConfig();
	}

	/**
	 * 遍历{@link #exposureViews}，更新所有曝光view的状态，并将达到曝光效果的view提交曝光
	 */
	private void scanExposureViews(int trigger) {
		if (exposureViews != null && exposureViews.size() > 0) {
			// updateExposureState may remove the current entry; iterating a ConcurrentHashMap
			// tolerates that without a ConcurrentModificationException.
			for(Map.Entry<String ,ExposureView> entry : exposureViews.entrySet()){
				View view = entry.getValue().view;
				updateExposureState(trigger, exposureViews.get(String.valueOf(view.hashCode())));
			}
		}
	}

	/***
	 * 更新曝光view的曝光状态
	 * @param exposureView 曝光对象
	 */
	private void updateExposureState(int trigger, ExposureView exposureView) {
		//目前可见  
		boolean isUpScreen = calculateVisibleRatio(exposureView.view) >= ConfigMgr.INSTANCE.getDimThreshold();
		
		// When visible, INITIAL or UNSEEN starts a new period with beginTime set to now, so the
		// counted time starts at the first scan after collection, not at collection. A SEEN view
		// stays SEEN on layout or touch triggers, but a window or status trigger closes its period
		// even though it is still visible.
		if (isUpScreen) {
			switch (exposureView.lastState) {
				case ExposureView.INITIAL:
	                exposureView.lastState = ExposureView.SEEN;
	                exposureView.beginTime = SystemClock.elapsedRealtime();
					break;
				case ExposureView.SEEN:
					//窗口或view状态改变时，结束本次可见
					if (trigger ==  TRIGGER_WINDOW_CHANGED || trigger == TRIGGER_VIEW_STATUS_CHANGED){
						exposureView.lastState = ExposureView.UNSEEN;
	                    exposureView.endTime = SystemClock.elapsedRealtime();
					}
					break;
				case ExposureView.UNSEEN:
					exposureView.lastState = ExposureView.SEEN;
                    exposureView.beginTime = SystemClock.elapsedRealtime();
					break;
			}
		} else {
			// Below the threshold only a SEEN view changes, to UNSEEN; INITIAL and UNSEEN are left
			// as they are.
			switch (exposureView.lastState) {
				case ExposureView.SEEN:
					exposureView.lastState = ExposureView.UNSEEN;
                    exposureView.endTime = SystemClock.elapsedRealtime();
					break;
			}		
		}

		// The time test reads only beginTime, so a view that just became UNSEEN is still committed
		// if it was visible longer than the threshold. With a threshold of 500 and beginTime 1000,
		// a scan at 1600 commits it; at 1400 an UNSEEN entry is dropped instead and a SEEN one
		// keeps waiting.
		if (exposureView.isSatisfyTimeRequired()) {
			exposureView.commitExpo();
			exposureViews.remove(String.valueOf(exposureView.view.hashCode()));
			// A copy: a view keeps one track info object and a rebind changes its parts in place.
			RemoraInfo committed = new RemoraInfo();
			committed.setSemInfo(exposureView.remoraInfo.getSemInfo());
			committed.setSpmInfo(exposureView.remoraInfo.getSpmInfo());
			// Stored under the same key that the put in collectExposureViews checks, so the view
			// is skipped while its current track info equals this copy.
			committedViews.put(String.valueOf(exposureView.view.hashCode()), committed);
		} else {
			if (exposureView.lastState == ExposureView.UNSEEN) {
				//到该状态的曝光，均不是有效曝光，抛弃
				exposureViews.remove(String.valueOf(exposureView.view.hashCode()));
			}
		}
	}

	private void triggerScan(int trigger, boolean isTimeOutScan) {
		try {
			long currentTime = SystemClock.elapsedRealtime();
			if (trigger == TRIGGER_WINDOW_CHANGED) {
				// A window change ends the visible period, so committed views count anew.
				committedViews.clear();
			}
			// Compares elapsedRealtime values, like the exposure timings. With a
			// last scan at 1000 and now at 1080, the scan is skipped.
			if (isTimeOutScan || (currentTime - lastScanTime) >= TIME_INTERVAL){
                SpmLogCator.info(logTag, "扫描开始");
				lastScanTime = currentTime;
				// Collect runs before scan so views first seen in this pass are already in the
				// map; their INITIAL entries become SEEN in the same pass.
				collectExposureViews(this);
				scanExposureViews(trigger);
                SpmLogCator.info(logTag, "扫描结束，耗时:" + (SystemClock.elapsedRealtime() - currentTime));
			} else {
				SpmLogCator.info(logTag, "triggerTime interval is too close to " + TIME_INTERVAL + "ms");
			}
		} catch (Throwable t) {
			SpmLogCator.info(logTag, "exception:" + t.toString());
		}
	}
	
	/**
     * 获取view树中的曝光控件列表
     */
	@TargetApi(Build.VERSION_CODES.DONUT)
	private void collectExposureViews(View rootView) {
		// Recurses depth first from the wrapper; a hidden subtree is not walked for collection,
		// but its entries are purged.
		if (rootView != null) { 
			// 不可见控件暂不参与track
			if (!rootView.isShown()) {
				dropHiddenViews(rootView);
			} else {
				String key = String.valueOf(rootView.hashCode());
				if (Utils.isExposureView(rootView)) {
					ExposureView temp = exposureViews.get(key);
					// Must run before the put below, which only adds views that have no entry
					// and have not been committed with the same track info.
					if (temp != null && temp.isSatisfyTimeRequired()) {
						// 已满足曝光时长的先更新状态并提交
						updateExposureState(TRIGGER_VIEW_STATUS_CHANGED, temp);
					}
					
	                RemoraInfo remoraInfo = Utils.getTrackInfo(rootView);
	                // Views whose track info is null or empty get no entry, even if
	                // Utils.isExposureView accepts them.
	                if (remoraInfo != null && !remoraInfo.isEmpty()){
	                	//获取当前view的可见区域的面积比例
		                double curArea = calculateVisibleRatio(rootView);
		                double dimThreshold = ConfigMgr.INSTANCE.getDimThreshold();
		                // Example with a threshold of 0.5: a ratio of 0.62 with no entry and no
		                // equal committed info adds a new entry; a ratio of 0.3 forgets the
		                // committed record so the view can be exposed again when it reappears;
		                // 0.62 with equal committed info does nothing.
		                if (curArea >= dimThreshold
		                		&& !exposureViews.containsKey(key)
		                		&& !remoraInfo.equals(committedViews.get(key))) {
                            long curTime = SystemClock.elapsedRealtime();
                            ExposureView exposureView = new ExposureView(rootView);
                            exposureView.beginTime = curTime;
                            exposureView.lastCalTime = curTime;
                            exposureView.area = curArea;
                            exposureView.remoraInfo = remoraInfo;
                            
                            // An existing entry is kept, so beginTime is not reset while the view
                            // stays above the threshold.
                            exposureViews.put(key, exposureView);
		                } else if (curArea < dimThreshold) {
		                	committedViews.remove(key);
		                }
	                }
				}
				
				// Children are walked even when the parent is itself an exposure view, so nested
				// tracked views are collected too.
				if(rootView instanceof ViewGroup) {
					ViewGroup parent = (ViewGroup) rootView;  
					for(int i=0;i<parent.getChildCount();i++){  
						View child = parent.getChildAt(i);  
						collectExposureViews(child);  
					}  
				}
			}
		}	
	}

	/**
	 * Drops the entries of a hidden view and of its children, which are hidden with it.
	 */
	private void dropHiddenViews(View view) {
		String key = String.valueOf(view.hashCode());
		exposureViews.remove(key);
		committedViews.remove(key);
		if (view instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) view;
			for (int i = 0; i < parent.getChildCount(); i++) {
				dropHiddenViews(parent.getChildAt(i));
			}
		}
	}

	/**
	 * One Rect reused by calculateVisibleRatio instead of allocating one per view; its contents
	 * are only meaningful right after getGlobalVisibleRect fills it.
	 */
	private Rect visibleRect = new Rect();

	/***
	 * 计算view在当前屏幕的面积比例(可见面积/总面积)
     */
	private double calculateVisibleRatio(View view) {
		int width = view.getWidth();
		int height = view.getHeight();
		boolean hasVisibleRect = view.getGlobalVisibleRect(visibleRect);
		// Returns 0 when no part of the view is on screen, and also (through totalArea) when its
		// width or height is 0.
		if (!hasVisibleRect) {
			return 0.0;
		}

		double curArea = 0.0;

		// Example: a 200x100 view with a 200x60 visible rect gives 12000 / 20000 = 0.6. A third
		// visible gives 0.3333…, rounded up to 0.3334 at four places, so the rounding never pulls
		// a ratio down below the threshold.
		int totalArea = width * height;
		if (totalArea > 0) {
			curArea = visibleRect.width() * visibleRect.height() * // area
					1.0
					/ totalArea;
			curArea = new BigDecimal(curArea).setScale(4, RoundingMode.UP).doubleValue();
		}

		return curArea;
	}
	
	/**
	 * These GestureDetector callbacks do nothing and return false, reporting nothing as consumed.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		long startTime = System.currentTimeMillis();
		triggerScan(TRIGGER_VIEW_CHANGED, false);
		SpmLogCator.info(logTag, "onLayout end costTime=" +(System.currentTimeMillis() - startTime)+"--");
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override 
	public boolean dispatchTouchEvent(MotionEvent ev) {
		//  MOVE的时候扫一次，UP的时候延迟再扫一次
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// A move of more than 20 px on either axis from the down point counts as a drag.
				// For example, going from (100,100) to (115,125) triggers a scan, and going to
				// (110,115) does not.
				if (Math.abs(ev.getX() - downX) > 20 || Math.abs(ev.getY() - downY) > 20) { // 移动超出点击范围才扫描
					long startTime = System.currentTimeMillis();
					SpmLogCator.info(logTag, "dispatchTouchEvent begin");
					triggerScan(TRIGGER_VIEW_CHANGED, false);
                    SpmLogCator.info(logTag, "dispatchTouchEvent end costTime=" +(System.currentTimeMillis() - startTime)+"--\n");
				} else {
                    SpmLogCator.info(logTag, "onInterceptTouchEvent ACTION_MOVE but not in click limit");
				}
				break;
			case MotionEvent.ACTION_UP:
				//延迟1秒再扫描一次，捕获事件完成后导致的view变化
				Handler handler = AutoExpoMonitor.getInstance().getThreadHandle();
				if (handler != null) {
					// Removing the pending run first means several lifts within a second give one
					// forced scan, 1 s after the last one. It runs on the monitor's handler thread
					// and bypasses the TIME_INTERVAL throttle.
					handler.removeCallbacks(delayedScan);
					handler.postDelayed(delayedScan, 1000);
				}
				break;
			default:
				break;
		}

		//点击触屏动作接口回调
		if (screenTouchListener != null) {
			// The listener gets a copy from MotionEvent.obtain, since the framework reuses ev
			// after dispatch.
			screenTouchListener.onScreenTouchEvent(getContext(),MotionEvent.obtain(ev));
		}
		return super.dispatchTouchEvent(ev);
	}
	
	private Runnable delayedScan = new Runnable(){
		@Override
		public void run() {
			triggerScan(TRIGGER_VIEW_CHANGED, true);
		}
	};
	
	@Override
	public void dispatchWindowFocusChanged(boolean hasFocus) {
		SpmLogCator.info(logTag, "dispatchWindowFocusChanged begin");
		long startTime = System.currentTimeMillis();
		// Treated as a window change, so committedViews is cleared and every visible view can be
		// exposed again. The scan runs before super passes the focus change to the children.
		triggerScan(TRIGGER_WINDOW_CHANGED, false);
		SpmLogCator.info(logTag, "dispatchWindowFocusChanged end"+(System.currentTimeMillis() - startTime)+"--");
		super.dispatchWindowFocusChanged(hasFocus);
	}

	@Override
	protected void dispatchVisibilityChanged(View changedView, int visibility) {
		// Only becoming VISIBLE scans; hiding is handled by the next scan, where isShown being
		// false purges the entries.
		if (visibility == VISIBLE) {
			long startTime = System.currentTimeMillis();
			triggerScan(TRIGGER_WINDOW_CHANGED, false);
			SpmLogCator.info(logTag, "dispatchVisibilityChanged end costTime=" +(System.currentTimeMillis() - startTime)+"--");
		}
		super.dispatchVisibilityChanged(changedView, visibility);
	}

	//-------------------点击触屏动作接口回调---------------------
	private static OnScreenTouchListener screenTouchListener;

	public interface OnScreenTouchListener{
		void onScreenTouchEvent(Context context, MotionEvent event);
	}

	public static void setOnScreenTouchListener(OnScreenTouchListener onScreenTouchListener){
		screenTouchListener = onScreenTouchListener;
	}
}
