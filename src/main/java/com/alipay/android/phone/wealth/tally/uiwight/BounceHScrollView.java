/*
 * Horizontal scroller that pages by screen width. It records the x of the first move and of the
 * release, and on release it posts message 1 to its BounceScrollHandler. snapToPage rounds the
 * scroll position to a whole page and keeps the optional RoundIndicator and currentPage in step.
 * scrollToPage targets a page through a delayed message 2.
 */
package com.alipay.android.phone.wealth.tally.uiwight;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

public class BounceHScrollView extends HorizontalScrollView {
	
	RoundIndicator roundIndicator = null;
	
	int currentPage = 0;

	int lastPage = 0;
    
    /**
     * downX holds the x of the first move event of a gesture. snapToPage resets both this field
     * and upX to 0.
     */
    float downX = 0;
    
    float upX = 0;

	Handler handler  = new BounceScrollHandler(this);

    public BounceHScrollView(Context context){
    	super(context);
    }
    
    public BounceHScrollView(Context context, AttributeSet attrs){
    	super(context, attrs);
    }
    
    public BounceHScrollView(Context context, AttributeSet attrs, int defStyle){
    	super(context, attrs, defStyle);
    }

    /**
     * Snaps to the page the swipe direction points to and updates the indicator.
     */
    static void snapToPage(BounceHScrollView view) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) view.getContext().getSystemService("window")).getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int targetX;
        // Integer division floors the result to a page start. Forward swipes add 9/10 of a width,
        // so moving more than 1/10 past a boundary goes on to the next page: with width 1080 and
        // scrollX 200, (200+972)/1080 = 1, so the target is 1080. Backward swipes add only 1/10:
        // scrollX 900 gives 1008/1080 = 0.
        if (view.downX > view.upX) {
            targetX = (view.getScrollX() + screenWidth * 9 / 10) / screenWidth * screenWidth;
        } else {
            targetX = (view.getScrollX() + screenWidth / 10) / screenWidth * screenWidth;
        }
        view.downX = 0;
        view.upX = 0;
        view.smoothScrollTo(targetX, 0);
        if (view.roundIndicator != null) {
            view.roundIndicator.setCurSel(targetX / screenWidth);
        }
        view.currentPage = targetX / screenWidth;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public RoundIndicator getRoundIndicator() {
        return roundIndicator;
    }
    
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        boolean result = true;
        
    	if (ev.getAction() == MotionEvent.ACTION_MOVE) {
    	    // Only the first move after a reset sets downX. If that x is below 1, a later move
    	    // overwrites it.
    	    if (downX < 1)
    	    {
    	        downX = ev.getX();
    	    }
    	} else if (ev.getAction() == MotionEvent.ACTION_UP) {    	    
    	    upX = ev.getX();
    	    // The release is consumed here and never reaches the superclass, so the default
    	    // handling of the lift is skipped. Further work goes through handler message 1.
    	    handler.sendMessageDelayed( handler.obtainMessage(1), 1);
    	    return result;
	    }
    	
    	result = super.onTouchEvent(ev);

        return result;
        
    }
    
    public void scrollToPage(int page)
    {
    	DisplayMetrics dm = new DisplayMetrics();  
        ((WindowManager) this.getContext().getSystemService("window")).getDefaultDisplay().getMetrics(dm);  
        int screenWidth = dm.widthPixels;

    	Message msg  = new Message();
    	msg.what = 2;
    	// Message 2 carries the target x, page times screen width, and is sent after 5ms. The
    	// indicator and currentPage change at once, before any scrolling happens.
    	msg.arg1 = screenWidth  * page;
		handler.sendMessageDelayed(msg, 5);
		if(roundIndicator != null){
			roundIndicator.setCurSel(page);
		}
		currentPage = page;
    }


    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setRoundIndicator(RoundIndicator roundIndicator) {
        this.roundIndicator = roundIndicator;
    }
}
