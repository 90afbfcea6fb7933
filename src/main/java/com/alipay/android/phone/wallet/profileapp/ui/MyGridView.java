/*
 * Grid view that sizes itself to show all rows and blocks its own scrolling by swallowing move
 * events. It reports touches that land outside any cell to an optional listener. Without a
 * listener, touch handling is the grid's default.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.mobile.commonui.widget.APGridView;

public class MyGridView extends APGridView {
    /**
     * Null until set; while null, onTouchEvent defers entirely to the superclass.
     */
    private TouchInvalidPositionListener touchListener;

    // Measure with the largest possible height so every row is laid out.
    @Override
    public void onMeasure(int i, int i2) {
        // Integer.MIN_VALUE has the same bits as MeasureSpec.AT_MOST, so the height acts as a cap
        // rather than an exact size and the grid reports its full content height.
        super.onMeasure(i, View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MyGridView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public void setOnTouchInvalidPositionListener(TouchInvalidPositionListener touchInvalidPositionListener) {
        this.touchListener = touchInvalidPositionListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.touchListener == null) {
            return super.onTouchEvent(motionEvent);
        }
        boolean isEnabled = isEnabled();
        // A disabled grid still consumes the touch when clickable or long-clickable, as View does,
        // but passes nothing to the listener.
        if (!isEnabled) {
            return isClickable() || isLongClickable();
        }
        // pointToPosition returns -1 when no cell is under the touch; the grid still handles the
        // event, but the listener's return value decides whether it is consumed.
        if (pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY()) == -1) {
            super.onTouchEvent(motionEvent);
            return this.touchListener.onTouchInvalidPosition();
        } else {
            return super.onTouchEvent(motionEvent);
        }
    }

    public interface TouchInvalidPositionListener {
        boolean onTouchInvalidPosition();
    }

    // Consume move events so the grid itself never scrolls.
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Because of this, onTouchEvent and the child cells never receive ACTION_MOVE events.
        return motionEvent.getAction() == MotionEvent.ACTION_MOVE ? true : super.dispatchTouchEvent(motionEvent);
    }
}
