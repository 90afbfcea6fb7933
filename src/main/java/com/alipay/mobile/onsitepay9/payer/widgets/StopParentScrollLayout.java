package com.alipay.mobile.onsitepay9.payer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.LinearLayout;

/**
 * A layout that, when set to, keeps its scrolling parents from taking its touches (an H5 area
 * inside a scrolling page): it asks the parents up to the given number of levels (0: all) not
 * to intercept while a touch goes on.
 */
public class StopParentScrollLayout extends LinearLayout {
    private boolean disallowIntercept;
    private int levels;

    public StopParentScrollLayout(Context context) {
        super(context);
    }

    public StopParentScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StopParentScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDisallowIntercept(boolean disallow, int levels) {
        this.disallowIntercept = disallow;
        this.levels = levels;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (disallowIntercept) {
            int action = ev.getActionMasked();
            boolean touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
            ViewParent parent = getParent();
            for (int i = 0; parent != null && (levels <= 0 || i < levels); i++) {
                parent.requestDisallowInterceptTouchEvent(touching);
                parent = parent.getParent();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
