package com.alipay.mobile.chatapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener of a tap on it (a touch that neither scrolls nor flings),
 * e.g. to close the page that shows a long text in it.
 */
public class ClickedScrollView extends ScrollView {
    private OnClickListener clickedListener;
    private final GestureDetector detector;

    public ClickedScrollView(Context context) {
        this(context, null);
    }

    public ClickedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (clickedListener != null) {
                    clickedListener.onClick(ClickedScrollView.this);
                    return true;
                }
                return false;
            }
        });
    }

    public void setClickedListener(OnClickListener listener) {
        this.clickedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
