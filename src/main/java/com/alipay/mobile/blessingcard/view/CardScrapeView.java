/*
 * A scratch view that stops its parent from taking over touch events during scratching. On down
 * and move events it asks the parent chain not to intercept, then passes the event on to
 * ScrapeView's normal dispatch, so a scrolling container does not claim the scratch gesture.
 */
package com.alipay.mobile.blessingcard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

/**
 * Desc: 刮卡时阻止父布局拦截触摸事件
 */

public class CardScrapeView extends ScrapeView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public CardScrapeView(Context context) {
        super(context);
    }

    /** view填充的时候，自动调用该构造函数 */
    public CardScrapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false,
                "dispatchTouchEvent(android.view.MotionEvent)", new Class[]{MotionEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        switch (event.getAction()){

            case MotionEvent.ACTION_DOWN:
                // Asking at ACTION_DOWN claims the gesture before a scrolling parent can intercept
                // the first move.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            // Nothing is done on up: ViewGroup clears the disallow-intercept flag by itself when a
            // gesture ends with up or cancel.
            case MotionEvent.ACTION_UP:
                break;
        }

        return super.dispatchTouchEvent(event);
    }
}
