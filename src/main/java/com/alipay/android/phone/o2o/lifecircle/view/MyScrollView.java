/*
 * A scroll view whose automatic scrolling to bring a requested child rectangle on screen, as when
 * a child gains focus, is turned off unless scrollable is set.
 */
package com.alipay.android.phone.o2o.lifecircle.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.alipay.mobile.commonui.widget.APScrollView;

public class MyScrollView extends APScrollView{

    /**
     * Defaults to false, so automatic scrolling stays off until setScrollable(true).
     */
    private boolean scrollable;
    
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A delta of 0 leaves the scroll position where it is; the flag affects only this path.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if(this.scrollable)
            return super.computeScrollDeltaToGetChildRectOnScreen(rect);
        else
            return 0;
    }
    
    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
