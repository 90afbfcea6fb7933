/*
 * Scroll view that never scrolls to bring a focused child into view, and whose touch interception
 * can be switched off through the Interceptable flag.
 */
package com.alipay.mobile.emotion.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alipay.mobile.commonui.widget.APScrollView;
import com.alipay.mobile.emotion.widget.Interceptable;

/**
 * 自动滚动到可获得焦点的子View的ScrollView的代替方法
 * ListView和SCrollView本身并没有提供禁用自动滚动的方法
 * 只有将 computeScrollDeltaToGetChildRectOnScreen() 重写返回0（不滚动）
 */
public class NoAutoScrollView extends APScrollView implements Interceptable{
    /**
     * 为true时不拦截触摸事件，交给子View处理
     */
    private boolean intercept_able = false;
    
    public NoAutoScrollView(Context context) {
        super(context);
    }
    public NoAutoScrollView(Context context, AttributeSet arg1) {
        super(context, arg1);
    }
    public NoAutoScrollView(Context context, AttributeSet arg1,
            int arg2) {
        super(context, arg1, arg2);
    }

    // 这个方法决定了ScrollView中获得focus的子View是否需要滚动到可见区域
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }

    @Override
    public boolean isIntercept() {
        return intercept_able;
    }

    @Override
    public void setIntercept(boolean intercept_able) {
        this.intercept_able = intercept_able;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the flag set, this view never intercepts, so touches reach its children; otherwise
        // the normal scroll view logic decides.
        return this.isIntercept() ? false : super.onInterceptTouchEvent(ev);
    }
}
