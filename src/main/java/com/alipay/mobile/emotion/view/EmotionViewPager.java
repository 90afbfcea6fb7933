/*
 * A ViewPager that uses a fixed-duration page scroller and can be told to stop intercepting
 * touches, so its children get every event. When interception is allowed, it takes over a gesture
 * once the finger has moved more than 10 dp sideways.
 */
package com.alipay.mobile.emotion.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.emotion.widget.FixedSpeedScroller;
import com.alipay.mobile.emotion.widget.Interceptable;

import java.lang.reflect.Field;

public class EmotionViewPager extends ViewPager implements Interceptable{
    /**
     * When true, onInterceptTouchEvent never intercepts; it is set through setIntercept.
     */
    private boolean intercept_able=false;
    float preX;

    public EmotionViewPager(Context context) {
        super(context);
    }

    public EmotionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Swaps ViewPager's private mScroller for a FixedSpeedScroller, so page changes take 150
        // ms. Only this constructor does so, and on failure it logs and keeps the default
        // scroller.
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(getContext(),
                    new DecelerateInterpolator());
            mField.set(this, mScroller);
            mScroller.setmDuration(150);
        } catch (Exception e) {
        	LoggerFactory.getTraceLogger().warn("EmotionViewPager", "mScroller error!");
        }
    }

    @Override
    public boolean isIntercept() {
        return intercept_able;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isIntercept()) {
            return false;
        } else {
            // ACTION_DOWN records the starting x. Later events measure the horizontal distance
            // from it against 10 dp converted to pixels.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                preX = event.getX();
            } else if (Math.abs(event.getX() - preX) > DensityUtil.dip2px(getContext(), 10)) {// 添加限制，上下滚动灵敏度高
                return true;
            }
            return super.onInterceptTouchEvent(event);
        }

    }
    @Override
    public void setIntercept(boolean intercept_able) {
        this.intercept_able=intercept_able;
    }
}
