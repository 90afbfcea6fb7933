package com.alipay.mobile.citycard.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.List;
import java.util.Timer;

/**
 * 实现轮播的ViewPager.
 */
public class ScrollPageView extends ViewPager {

	public static final String TAG = "CityCard/ScrollPageView";

	/**
	 * 页面停留的时间
	 */
	long pageDwellMsecs = 10000l;
	
	long lastPageTime = 0l;
	
	/**
	 * Timer for auto scrolling pages
	 */
	private Timer autoScrollTimer;
	Handler handler = new ScrollPageHandler(this);
	
	//pages
	List<View> viewList;
	
	//PagerAdapter
	private PagerAdapter viewPagerAdapter = new ScrollPagerAdapter(this);
	
	/**
	 * 页面变化监听器
	 */
	OnPageChangeListener pageChangeListener;


	/*
	 * 构造函数
	 */
	public ScrollPageView(Context context) {
		// Field initializers have already run, so init() sees the adapter and handler.
		super(context);
		init();
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}
	
	/*
	 * 构造函数
	 */
	public ScrollPageView(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}
	
	/**
	 * 设置adapter和内部的页面变化监听器
	 */
	private void init() {
		setAdapter(viewPagerAdapter);
		// Calls super directly because the override below only stores the listener. This internal
		// listener is the one ViewPager actually calls.
		super.setOnPageChangeListener(new ScrollPageChangeListener(this));
		notifyAdapterChanged();
	}
	
	/**
	 * 
	 * 通知 adapter改变,更新显示的页面
	 */
	private void notifyAdapterChanged(){
		if (viewPagerAdapter != null) {
			viewPagerAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Getter for {@link #pageDwellMsecs}
	 * @return
	 */
	public long getPageDwellMsecs() {
		return pageDwellMsecs;
	}

	/**
	 * Getter for {@link #viewList}
	 * @return
	 */
	public List<View> getViewList() {
		return viewList;
	}
	
	/**
	 * Getter for viewPagerAdapter
	 */
	public PagerAdapter getViewPagerAdapter(){
		return viewPagerAdapter;
	}
	
	/**
	 * Set on Page Change Listener
	 * @param listener
	 */
	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		// Null is ignored and the previous listener is kept.
		if (listener != null) {
			this.pageChangeListener = listener;
		}
	}
	
	/**
	 * Setter for {@link #pageDwellMsecs}
	 * @param pageDwellMsecs
	 */
	public void setPageDwellMsecs(long pageDwellMsecs) {
		this.pageDwellMsecs = pageDwellMsecs;
	}

	/**
	 * Setter for {@link #viewList}
	 * @param viewList
	 */
	public void setViewList(List<View> viewList) {
		this.viewList = viewList;
		notifyAdapterChanged();
	}
	
	/**
	 * 
	 * Setter for ViewPagersAdapter
	 */
	public void setViewPagerAdapter(PagerAdapter viewPagerAdapter){
		this.viewPagerAdapter = viewPagerAdapter;
		// Re-running init() also registers a new internal ScrollPageChangeListener. With a null
		// adapter, setAdapter(null) runs and the notify is skipped.
		init();
	}

	/**
	 * start auto scrolling pages
	 */
	public void startAutoScroll() {
		// Cancels any earlier timer so repeated starts never leave two timers running.
		if (autoScrollTimer != null) { // clear
			autoScrollTimer.cancel();
			autoScrollTimer.purge();
		}
		autoScrollTimer = new Timer();
		// The first run comes after pageDwellMsecs (10000 ms by default), then every 1000 ms.
		// AutoScrollTask runs on the Timer's own thread.
		autoScrollTimer.schedule(new AutoScrollTask(this), pageDwellMsecs,
				1000);
	}

	/**
	 * stop auto scrolling pages
	 */
	public void stopAutoScroll() {
		if (autoScrollTimer != null) {
			// A cancelled Timer cannot be reused, so startAutoScroll always creates a new one.
			autoScrollTimer.cancel();
			autoScrollTimer.purge();
		}
	}
}
